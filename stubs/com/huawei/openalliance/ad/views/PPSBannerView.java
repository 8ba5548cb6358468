/* Stand-in for the Huawei ad SDK (not available here): a banner. It loads the ad handed to
 * HiAd.putAd for its slot, or answers NO_AD, on the main looper; close() is the user closing it. */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

public class PPSBannerView extends FrameLayout {
    private String adId;
    private BannerAdListener listener;

    public PPSBannerView(Context context) {
        super(context);
    }

    public PPSBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setBannerRefresh(long seconds) {
    }

    public void setAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final boolean found = HiAd.getAd(adId) != null;
        final BannerAdListener l = listener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (found) {
                l.onAdLoaded();
            } else {
                l.onAdFailedToLoad(HiAd.NO_AD);
            }
        });
    }

    /** The user closes the banner. */
    public void close() {
        listener.onAdClosed();
    }
}
