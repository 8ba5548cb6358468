/* Stand-in for the Huawei ad SDK (not available here): listener of an interstitial ad. */
package com.huawei.openalliance.ad.inter.listeners;

public interface InterstitialAdListener {
    void onAdFailed(int errorCode);

    void onAdLoaded();

    void onAdOpened();

    void onAdClicked();

    void onAdClosed();
}
