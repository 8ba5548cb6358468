/* Stand-in for the Huawei ad SDK (not available here): an interstitial. It loads the ad handed to
 * HiAd.putAd for its slot, or answers NO_AD, on the main looper; once shown, the user's acts are
 * driven through that HandedAd (click, close). */
package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.openalliance.ad.inter.data.HandedAd;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;

public class InterstitialAd {
    private String adId;
    private InterstitialAdListener listener;
    private HandedAd ad;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        final HandedAd found = HiAd.getAd(adId);
        new Handler(Looper.getMainLooper()).post(() -> {
            ad = found;
            if (found != null) {
                listener.onAdLoaded();
            } else {
                listener.onAdFailed(HiAd.NO_AD);
            }
        });
    }

    /** True once a load has found an ad. */
    public boolean isLoaded() {
        return ad != null;
    }

    /** Shows the loaded ad; without one nothing shows. */
    public void show() {
        if (ad != null) {
            ad.show(listener);
        }
    }
}
