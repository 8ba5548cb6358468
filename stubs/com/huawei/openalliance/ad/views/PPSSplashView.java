/* Stand-in for the Huawei ad SDK (not available here): the splash view. It loads the ad handed to
 * HiAd.putAd for its first slot, or answers NO_AD, on the main looper; dismiss() ends the shown
 * splash. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

public class PPSSplashView extends FrameLayout {
    /** How long a load takes before it answers: a test's call can make it slow. */
    public static long loadMillis = 0;
    private AdSlotParam slotParam;
    private AdListener listener;

    public PPSSplashView(Context context) {
        super(context);
    }

    public PPSSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSlotParam(AdSlotParam slotParam) {
        this.slotParam = slotParam;
    }

    public void setLogoResId(int resId) {
    }

    public void setMediaNameResId(int resId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean found = HiAd.getAd(slotParam.getAdIds().get(0)) != null;
        final AdListener l = listener;
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (found) {
                l.onAdLoaded();
            } else {
                l.onAdFailedToLoad(HiAd.NO_AD);
            }
        }, loadMillis);
    }

    /** The shown splash ends (its time is up or the user skips it). */
    public void dismiss() {
        listener.onAdDismissed();
    }
}
