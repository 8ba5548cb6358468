/*
 * Wraps the ads SDK's interstitial, banner and reward-video objects, plus a HuaweiSplash for
 * splash, and reports each step back through ADParam status calls. Loaded interstitials and
 * banners are kept by ADParam id, and reward ads by trimmed code, so a later show or close call
 * can find the object a load created. Flags such as plaqueShowing, videoShowing and rewarded let
 * SDK callbacks decide which outcome to report. The static setters are called from the anonymous
 * listeners and return the value they store.
 */
package com.ad.huawei;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.DipUtils;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.kinetic.api.CoreManager;

import java.util.HashMap;
import java.util.Map;

public class HuaweiAgent {

    /**
     * Keyed by ADParam id; each openPlaque call replaces the entry for its id.
     */
    public SparseArray<InterstitialAd> plaques = new SparseArray<>();
    public ADParam currentParam;
    /**
     * Lets onAdFailed tell a failure during show (true) from a failure during load (false).
     */
    public boolean plaqueShowing;
    /**
     * Set on click and cleared on impression, so a close that follows a click leaves the banner in
     * place.
     */
    public boolean bannerClicked;
    public boolean videoShowing;
    public boolean rewarded;
    /**
     * Time of the last video close or show failure; loadVideo rejects new loads for 10000 ms after
     * it.
     */
    public long lastVideoTime;
    /**
     * Keyed by trimmed code, or "" when the code is empty. openVideo and loadVideo build the key
     * the same way so they reach the same RewardAd.
     */
    public Map<String, RewardAd> rewardAds = new HashMap<>();
    public HuaweiSplash lifecycle = new HuaweiSplash();
    /**
     * Static, so it is shared by every instance: 0 idle, 2 loading, 1 loaded.
     */
    public static int bannerState;
    /**
     * openBanner clears this before it adds a banner, so it holds at most one.
     */
    public SparseArray<BannerView> banners = new SparseArray<>();

    /**
     * STREAM_MUSIC volume saved by openVideo and restored by closeVideo.
     */
    public int savedVolume = 0;

    public static int setBannerState(int state){
        bannerState = state;
        return bannerState;
    }

    public static long setLastVideoTime(HuaweiAgent huaweiAgent, long time){
        huaweiAgent.lastVideoTime = time;
        return huaweiAgent.lastVideoTime;
    }

    public static ADParam setCurrentParam(HuaweiAgent huaweiAgent,ADParam adParam){
        huaweiAgent.currentParam = adParam;
        return huaweiAgent.currentParam;
    }

    public static SparseArray getPlaques(HuaweiAgent huaweiAgent){
        return huaweiAgent.plaques;
    }

    public static boolean isPlaqueShowing(HuaweiAgent huaweiAgent){
        return huaweiAgent.plaqueShowing;
    }

    public static boolean setPlaqueShowing(HuaweiAgent huaweiAgent,boolean showing){
        huaweiAgent.plaqueShowing = showing;
        return huaweiAgent.plaqueShowing;
    }

    public static boolean isBannerClicked(HuaweiAgent huaweiAgent){
        return huaweiAgent.bannerClicked;
    }

    public static boolean setBannerClicked(HuaweiAgent huaweiAgent,boolean clicked){
        huaweiAgent.bannerClicked = clicked;
        return huaweiAgent.bannerClicked;
    }

    public static boolean setVideoShowing(HuaweiAgent huaweiAgent,boolean showing){
        huaweiAgent.videoShowing = showing;
        return huaweiAgent.videoShowing;
    }

    public static boolean setRewarded(HuaweiAgent huaweiAgent,boolean rewarded){
        huaweiAgent.rewarded = rewarded;
        return huaweiAgent.rewarded;
    }

    public void preload(ADParam openAdParam) {

    }

    /**
     * A new InterstitialAd is built each call, using the current activity from SDKManager.
     */
    public void openPlaque(final ADParam openAdParam, ADContainer customConfig) {
        final Activity activity = SDKManager.getInstance().getCurrentActivity();
        final InterstitialAd interstitialAd = new InterstitialAd(activity);
        openAdParam.getCode();
        interstitialAd.setAdId(openAdParam.getCode());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A load counts as a success only when plaques still holds an entry for this id;
                // otherwise it is reported as failure -18.
                if (getPlaques(HuaweiAgent.this).get(openAdParam.getId()) != null) {
                    LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdLoaded " + " getId:" + openAdParam.getId());
                    openAdParam.onDataLoaded();
                    openAdParam.setStatusLoadSuccess();
                    // When the switch is on, the show happens right after the load; showPlaque
                    // then uses customConfig, so that container must not be null.
                    if(HuaweiAdSwitch.isEnabled()){
                        showPlaque(openAdParam, customConfig);
                    }
                } else {
                    LogUtil.i("ad-huawei", "HuaweiAgent plaque load failed isLoaded:" + interstitialAd.isLoaded());
                    openAdParam.setStatusLoadFail("-18", "ad failed to load", "", "");
                }
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdFailed " + " errorCode = " + errorCode + " getId:" + openAdParam.getId());
                // When no show is in progress this is a load failure. Otherwise the show failed,
                // so the flag is reset and the open is reported failed and closed.
                if (!isPlaqueShowing(HuaweiAgent.this)) {
                    openAdParam.setStatusLoadFail("-20", "", errorCode+"", "ad failed to load");
                } else {
                    setPlaqueShowing(HuaweiAgent.this,false);
                    openAdParam.openFail("-20", "", errorCode+"", "ad failed to show");
                    openAdParam.setStatusClosed();
                }
            }

            @Override
            public void onAdOpened() {
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdOpened ");
            }

            @Override
            public void onAdClicked() {
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdClicked " + " getId:" + openAdParam.getId());
                openAdParam.onClicked();
            }

            @Override
            public void onAdLeave() {

            }

            @Override
            public void onAdClosed() {
                LogUtil.i("ad-huawei", "HuaweiAgent plaque onAdClosed " + " getId:" + openAdParam.getId());
                setPlaqueShowing(HuaweiAgent.this,false);
                // A close after the ad was shown counts as a successful open.
                openAdParam.openSuccess();
                openAdParam.setStatusClosed();
            }

            @Override
            public void onAdImpression() {

            }
        });
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
        // Stored after loadAd is called; showPlaque and onAdLoaded look it up by the same id.
        plaques.put(openAdParam.getId(), interstitialAd);
    }

    public void openBanner(final ADParam openAdParam, final boolean report, final ADContainer customConfig) {
        final String code = openAdParam.getCode();
        LogUtil.i("ad-huawei", "HuaweiAgent banner bannerState=" + bannerState);

        // Without a container there is no activity to attach the view to, so the open fails with
        // -10.
        if (customConfig != null) {
            // Any nonzero state (loading or loaded) reports success without building a second
            // banner.
            if (bannerState == 0) {
                // Set to loading before the request, so calls made during the load take the branch
                // above.
                setBannerState(2);
                //banner view
                BannerView banner = new BannerView(customConfig.getActivity());
                if (banners.size() > 0) {
                    banners.clear();
                }
                BannerAdSize size = BannerAdSize.BANNER_SIZE_360_57;
                banner.setAdId(code);
                banner.setBannerAdSize(size);
                banner.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner  onAdLoaded");
                        setBannerState(1);
                        setCurrentParam(HuaweiAgent.this,openAdParam);
                        openAdParam.onDataLoaded();
                        openAdParam.openSuccess();
                    }

                    public void onAdFailed(int errorCode) {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdFailedToLoad   eCode=" + errorCode);
                        // The report flag controls only whether a load failure reaches the param;
                        // the state always goes back to idle so the next open can retry.
                        if (report)
                            openAdParam.openFail("-20", "", errorCode+"", "banner ad failed to load");
                        setBannerState(0);
                    }

                    public void onAdOpened() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner  onAdOpened");
                    }

                    public void onAdClicked() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdClicked");
                        setBannerClicked(HuaweiAgent.this,true);
                        openAdParam.onClicked();
                    }

                    public void onAdClosed() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdClosed");
                        // Closes only when the last event was not a click; a close right after a
                        // click keeps the banner showing.
                        if (!isBannerClicked(HuaweiAgent.this))
                            closeBanner(openAdParam);
                    }

                    @Override
                    public void onAdLeave() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdLeave");
                    }

                    @Override
                    public void onAdImpression() {
                        LogUtil.i("ad-huawei", "HuaweiAgent banner onAdImpression");
                        setBannerClicked(HuaweiAgent.this,false);
                        openAdParam.onADShow();
                    }
                });
                // Full width, 50 dp high, placed at the bottom center of the container.
                FrameLayout.LayoutParams bannerLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(customConfig.getActivity(), 50.0F));
                bannerLayoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
                banner.setLayoutParams(bannerLayoutParams);
                customConfig.addADView(banner, "banner");
                AdParam adParam = new AdParam.Builder().build();
                banner.loadAd(adParam);
                banners.put(openAdParam.getId(), banner);
                LogUtil.i("ad-huawei", "HuaweiAgent banner start load");
            } else {
                openAdParam.openSuccess();
            }
        } else {
            LogUtil.i("ad-huawei", "HuaweiAgent banner could not be open,set open failed");
            openAdParam.openFail("-10", "Can't show banner", "", "");
        }

    }

    public void onPause() {
        lifecycle.onPause();
    }

    public void onResume() {
        lifecycle.onResume();
    }

    public void closeBanner(ADParam closeAdParam) {
        LogUtil.i("ad-huawei", "HuaweiAgent closeBanner");
        // Does nothing to the view when no banner is stored. The param is still marked closed.
        if (banners.size() > 0) {
            // Resetting to idle lets the next openBanner build a new view.
            bannerState = 0;
            // Index 0 is the single banner that openBanner keeps.
            BannerView bu = banners.valueAt(0);
            UIConmentUtil.removeView(bu);
            banners.remove(closeAdParam.getId());

        }
        closeAdParam.setStatusClosed();
    }

    public void showPlaque(final ADParam openAdParam, ADContainer customConfig) {
        InterstitialAd mInterstitialAd = plaques.get(openAdParam.getId());
        // An ad that is stored but not yet loaded is treated like a missing one.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            // Set before show() so an onAdFailed during the show is reported as a show failure.
            plaqueShowing = true;
            // customConfig must be non-null here.
            mInterstitialAd.show(customConfig.getActivity());
            openAdParam.onADShow();
        } else {
            LogUtil.i("ad-huawei", "HuaweiAgent open plaque failed：interstitialAd is null");
            plaqueShowing = false;
            openAdParam.openFail("-18", "unknow error", "", "");
        }
    }

    public void closeVideo(ADParam closeAdParam) {
        videoShowing = false;
        // Starts the 10-second cooldown that loadVideo checks.
        lastVideoTime = System.currentTimeMillis();
        if (closeAdParam != null) {
            // onRewarded sets rewarded; without it the open fails with -17 and a short toast is
            // shown.
            if (!rewarded){
                closeAdParam.openFail("-17", "Didn't finish watching the video", "", "");
                Toast.makeText(CoreManager.getInstance().getActivity(), "视频未播放完成", Toast.LENGTH_SHORT).show();
            }else
                closeAdParam.openSuccess();
            closeAdParam.setStatusClosed();
        }
        // Reset for every close, so one reward never carries over to the next video.
        rewarded = false;

        // 恢复打开视频前的音量
        AudioManager audioManager = (AudioManager) CoreManager.getInstance().getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Runs even when closeAdParam is null, restoring the volume saved by openVideo.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
    }

    public void openSplash(ADParam openAdParam, ADContainer customConfig) {
        lifecycle.show(openAdParam, customConfig);
    }

    public void loadBanner(final ADParam loadAdParam) {
        // Reports success without a request; openBanner does the real load when the ad is opened.
        loadAdParam.setStatusLoadSuccess();
    }

    public void openVideo(ADParam openAdParam, ADContainer customConfig) {
        AudioManager audioManager = (AudioManager) customConfig.getActivity().getSystemService(Context.AUDIO_SERVICE);
        // Saved before the loaded check, so a failed open also overwrites savedVolume.
        savedVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Same key rule as loadVideo: a code of " 123 " becomes "123", and an empty or null code
        // becomes "".
        RewardAd rewardAd = rewardAds.get(TextUtils.isEmpty(openAdParam.getCode()) ? "" : openAdParam.getCode().trim());
        // A RewardAd must be in the cache and loaded; otherwise the open fails with -18.
        if (rewardAd != null && rewardAd.isLoaded()) {
            videoShowing = true;
            RewardAdStatusListener adStatusListener = new RewardAdStatusListener() {
                public void onRewardAdOpened() {
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onADShow");
                    openAdParam.onADShow();
                }

                public void onRewardAdFailedToShow(int errorCode) {
                    LogUtil.i("ad-huawei", "HuaweiAgent video   adError:" + errorCode);
                    setVideoShowing(HuaweiAgent.this,false);
                    // A failed show also starts the load cooldown, just like a close.
                    setLastVideoTime(HuaweiAgent.this,System.currentTimeMillis());
                    if (openAdParam != null)
                        openAdParam.openFail(""+errorCode, "video ad error:" + errorCode);
                }

                public void onRewardAdClosed() {
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onADClose");
                    closeVideo(openAdParam);
                }

                public void onRewarded(Reward reward) {
                    LogUtil.i("ad-huawei", "HuaweiAgent video   onReward");
                    if (openAdParam != null)
                        setRewarded(HuaweiAgent.this,true);
                }
            };
            rewardAd.show(customConfig.getActivity(), adStatusListener);
        } else if (openAdParam != null) {
            LogUtil.i("ad-huawei", "HuaweiAgent video open failed：openVideoParam is null");
            openAdParam.openFail("-18", "video open failed", "", "");
        }
    }

    public void loadSplash(final ADParam loadAdParam) {
        // Reports success without a request; splash loading happens in openSplash.
        loadAdParam.setStatusLoadSuccess();
    }

    public void loadVideo(final ADParam loadAdParam) {
        // Example: if the last video closed at time t, a load at t+4000 ms gives 4000 < 10000 and
        // fails with -19; a load at t+10000 ms goes ahead.
        if (videoShowing || System.currentTimeMillis() - lastVideoTime < 10000L) {
            loadAdParam.setStatusLoadFail("-19", "Has RewardAd，can not load more video", "", "");
            return;
        }
        Activity activity = SDKManager.getInstance().getCurrentActivity();
        String codeId = "";
        if (!TextUtils.isEmpty(loadAdParam.getCode()))
            codeId = loadAdParam.getCode().trim();
        RewardAd rewardAd = rewardAds.get(codeId);
        // One RewardAd is made per code and reused; every call starts a new load on it.
        if (rewardAd == null) {
            rewardAd = new RewardAd(activity, codeId);
            rewardAds.put(codeId, rewardAd);
        }
        RewardAdLoadListener adLoadListener = new RewardAdLoadListener() {
            public void onRewardAdFailedToLoad(int errorCode) {
                loadAdParam.setStatusLoadFail("-20", "", errorCode+"", "video ad failed to load");
            }

            public void onRewardedLoaded() {
                loadAdParam.onDataLoaded();
                loadAdParam.setStatusLoadSuccess();
            }
        };

        AdParam adParam = new AdParam.Builder().build();
        rewardAd.loadAd(adParam, adLoadListener);
    }
}
