/* Stand-in for the Huawei ad SDK (not available here): listener of a shown reward ad. */
package com.huawei.openalliance.ad.inter.listeners;

public interface IRewardAdStatusListener {
    void onAdShown();

    void onAdClosed();

    void onAdClicked();

    void onRewarded();

    void onAdCompleted();

    void onAdError(int errorCode, int extra);
}
