/*
 * Adapts the host framework's ADParam ad requests to the Huawei ad SDK for banner, interstitial,
 * splash and rewarded video. Interstitial and video loads make real SDK requests. Banner and
 * splash loads report success at once and leave the request to the open call. Each outcome is
 * written back to the ADParam and reported through ADManager.onADTJ. Banner display is coordinated
 * through shared fields (bannerState, canAddBanner, bannerLoadedTime, the view array) and two
 * Handler runnables, which limit new banner requests to one per 60 seconds and none within 12
 * seconds of SDK init. The interstitial, video and banner paths build SDK objects and read
 * settings through mActivity, so setActivity must run before them.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.InterstitialAd;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.InterstitialAdListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.selnoVio.VigameLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuaweiAgent {
    static final String TAG = "HuaweiAgent";
    /**
     * Passed unchanged as the first argument of RewardAdLoader.loadAds.
     */
    private static final int DEVICE_TYPE = 4;
    /**
     * Static and re-read from the manifest meta-data key HUAWEI_AD_IS_TEST on every loadVideo and
     * openBanner call; when true, the configured ad codes are replaced by fixed test slot ids.
     */
    private static boolean IS_TEST = false;
    private Activity mActivity;
    /**
     * The ADParam of the video currently on screen; the show callbacks report against it, and
     * onAdClosed sets it to null so later callbacks from that show are ignored.
     */
    private ADParam openVideoParam = null;
    // 插屏
    private HashMap<Integer, InterstitialAd> mInterstitialAdMap = new HashMap<>();
    private long initTime;

    // 视频广告
    private ADParam videoParam = null;

    // Banner应用播放状态
    private static int bannerState;

    /**
     * Last ADParam passed to openBanner, reused by both runnables when they reopen the banner
     * without a caller.
     */
    private ADParam mbannerADParam;

    /**
     * Set by onRewarded and checked then reset in onAdClosed, so closing a video before the reward
     * counts as a failed open.
     */
    private boolean openSuccess;
    /**
     * True from openBanner until closeBanner; a load that finishes after a close hides the banner
     * again, and the reload runnable only reopens while this is true.
     */
    private boolean canAddBanner = true;
    /**
     * Time of the last successful banner load; starting at 0 makes the first interval huge, so the
     * first open always goes on to request.
     */
    private long bannerLoadedTime = 0;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this agent, and
     * every banner runnable is posted there.
     */
    private Handler mHandler = new Handler();
    /**
     * Keyed by ADParam id; openBanner clears it before adding, so it holds at most the current
     * banner view, which the code reads with valueAt(0).
     */
    private SparseArray<PPSBannerView> mBannerViewArray = new SparseArray<>();

    public HuaweiAgent() {
        this.initTime = 0L;
    }

    /**
     * Goes through openBanner with isForceOpen false, so the 60 s and 12 s throttles apply again.
     */
    private Runnable bannerReOpenRunnable = new Runnable() {

        @Override
        public void run() {
            if (mbannerADParam != null) {
                openBanner(mbannerADParam, false);
            }
        }
    };

    /**
     * Posted 60 s after a successful load; resetting bannerState to 0 lets openBanner pass its
     * state check, and by then the load interval is about 60 000 ms, so a new request is made.
     */
    private Runnable bannerReLoadRunnable = new Runnable() {

        @Override
        public void run() {
            bannerState = 0;

            if (canAddBanner) {
                openBanner(mbannerADParam, false);
            }
        }
    };

    // 激励视频
    private IRewardAdLoader adLoader = null;
    /**
     * The listener reads this field when a callback arrives, not the adParam captured at load
     * time, so results go to the param of the most recent loadVideo call.
     */
    private ADParam loadVideoParam = null;
    /**
     * The single ad openVideo will show; replaced by each loaded ad and set to null once shown.
     */
    private IRewardAd mIRewardAd = null;

    /**
     * 关闭Banner广告
     *
     * @param adParam
     * @return void
     */
    public void closeBanner(ADParam adParam) {
        VigameLog.c(TAG, "closeBanner");
        // Clearing this also stops a pending bannerReLoadRunnable from reopening, since that
        // runnable checks the flag; the pending reopen runnable is cancelled below instead.
        canAddBanner = false;
        // Back to 0 so the next openBanner call may request again.
        bannerState = 0;
        if (mBannerViewArray.size() > 0) {
            PPSBannerView mBannerAd = mBannerViewArray.valueAt(0);
            if (null != mBannerAd) {
                // The view is only hidden with refresh off, not removed; openBanner later makes it
                // visible again or replaces it.
                mBannerAd.setBannerRefresh(0);
                mBannerAd.setVisibility(View.GONE);
            }
        }

        mHandler.removeCallbacks(bannerReOpenRunnable);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void loadBanner(ADParam adParam) {
        // No request here: openBanner does the real loading, so the banner always reports as
        // loaded.
        adParam.setStatusLoadSuccess();
    }

    /**
     * 加载应用内插屏广告
     *
     * @param adParam
     * @return void
     */
    public void loadIntersitial(final ADParam adParam) {
        VigameLog.c(TAG, "loadIntersitial  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());
        // A new SDK object on every call; the map entry for this id is overwritten below.
        InterstitialAd adInterstitial = new InterstitialAd(mActivity);

        // 插屏广告位ID
        String adId = "";
        // A null or empty code leaves the slot id as an empty string; otherwise surrounding spaces
        // are trimmed.
        if (!TextUtils.isEmpty(adParam.getCode())) {
            adId = adParam.getCode().trim();
        }
        adInterstitial.setAdId(adId);

        // 创建广告监听
        InterstitialAdListener adListener = new InterstitialAdListener() {

            /**
             * 广告加载失败回调
             * @param errorCode 失败错误码
             */
            @Override
            public void onAdFailed(int errorCode) {
                adParam.setStatusLoadFail();
                // In this class the first onADTJ value is 0 for load results and video failures, 1
                // for open results and 2 for clicks; the second value is 1 for success and 0 for
                // failure.
                ADManager.getInstance().onADTJ(adParam, 0, 0);
                VigameLog.c(TAG, "loadIntersitial, onAdFailed  errorCode = " + errorCode + " getId:" + adParam.getId());
            }

            /**
             * 广告加载成功回调
             */
            @Override
            public void onAdLoaded() {
                adParam.setStatusLoadSuccess();
                ADManager.getInstance().onADTJ(adParam, 0, 1);
                VigameLog.c(TAG, "loadIntersitial, onAdLoaded  getId:" + adParam.getId());
            }

            /**
             * 广告展示回调
             */
            @Override
            public void onAdOpened() {
                VigameLog.c(TAG, "loadIntersitial, onAdOpened ");
            }

            /**
             * 广告点击回调
             */
            @Override
            public void onAdClicked() {
                adParam.onClicked();
                VigameLog.c(TAG, "loadIntersitial, onAdClicked  getId:" + adParam.getId());
                ADManager.getInstance().onADTJ(adParam, 2, 1);
            }

            /**
             * 广告关闭回调
             */
            @Override
            public void onAdClosed() {
                adParam.setStatusClosed();
                VigameLog.c(TAG, "loadIntersitial, onAdClosed  getId:" + adParam.getId());
            }
        };
        adInterstitial.setAdListener(adListener);

        // 加载插屏广告
        adInterstitial.loadAd();

        // Stored under the param id for openIntersitial; entries are never removed here, so a
        // repeat load for the same id replaces the earlier ad.
        mInterstitialAdMap.put(adParam.getId(), adInterstitial);
    }

    /**
     * 加载开屏广告
     *
     * @param adParam
     * @return void
     */
    public void loadSplash(final ADParam adParam) {
        // 开屏在打开时才请求，加载直接返回成功
        VigameLog.c(TAG, "loadSplash, adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());
        adParam.setStatusLoadSuccess();
    }

    /**
     * 加载视频广告
     *
     * 用户未同意隐私协议时不加载。
     *
     * @param adParam
     * @return void
     */
    public void loadVideo(final ADParam adParam) {
        VigameLog.c(TAG, "loadVideo  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());
        // Without protocol consent the param is parked in videoParam and no load status is set, so
        // the caller sees neither success nor failure.
        if (!SettingsUtil.getInstance(mActivity).isAgreeProtocol()) {
            VigameLog.c(TAG, "fail to loadVideo ad,isAgreeProtocol = false");
            videoParam = adParam;
            return;
        }
        loadVideoParam = adParam;

        String adId = "";
        if (!TextUtils.isEmpty(adParam.getCode())) {
            adId = adParam.getCode().trim();
        }

        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adId = "e7hm5vx799";
        }

        // Each call builds a new loader and drops the reference to the previous one.
        adLoader = new RewardAdLoader(mActivity, new String[]{adId});

        // 设置视频监听
        RewardAdListener rewardlistener = new RewardAdListener() {
            @Override
            public void onAdFailed(int errorCode) {
                VigameLog.b(TAG, "fail to load ad, errorCode is:" + errorCode);
                if (loadVideoParam != null) {
                    ADManager.getInstance().onADTJ(loadVideoParam, 0, 0);
                    loadVideoParam.setStatusLoadFail();
                }
            }

            @Override
            public void onAdsLoaded(Map<String, List<IRewardAd>> ads) {
                VigameLog.c(TAG, "onAdsLoaded, ad.size:" + ads.size());
                // Every ad in every list overwrites mIRewardAd and reports success, so the last ad
                // wins; for one key holding two ads, two success reports are sent and the second
                // ad is kept.
                for (String key : ads.keySet()) {
                    List<IRewardAd> list = ads.get(key);
                    if (list == null || list.isEmpty()) {
                        continue;
                    }

                    for (IRewardAd ad : list) {
                        VigameLog.c(TAG, "loadVideo    onADLoad");
                        if (loadVideoParam != null) {
                            ADManager.getInstance().onADTJ(loadVideoParam, 0, 1);
                            loadVideoParam.setStatusLoadSuccess();
                            mIRewardAd = ad;
                        }
                    }
                }
            }
        };
        adLoader.setListener(rewardlistener);
        // The loaded ad is kept for openVideo rather than shown here.
        adLoader.loadAds(DEVICE_TYPE, IS_TEST);
    }

    /**
     * 打开Banner广告
     *
     * @param adParam
     * @param isForceOpen
     * @return void
     */
    public void openBanner(final ADParam adParam, boolean isForceOpen) {
        // Set before the check below, so the failure branch at the end is reached only when
        // bannerState is not 0, meaning a load is in flight or a banner is shown.
        canAddBanner = true;
        mbannerADParam = adParam;

        // Unlike the other formats, the banner code is used untrimmed.
        String adId = adParam.getCode();

        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(mActivity, "HUAWEI_AD_IS_TEST");
        if (IS_TEST) {
            adId = "j1pcnpx5tu";
        }

        VigameLog.c(TAG, "Banner bannerState=" + bannerState);
        if (canAddBanner && bannerState == 0) {

            long currentTime = System.currentTimeMillis();
            // 防止短时间内多次上屏
            long loadedIntervalTime = currentTime - bannerLoadedTime;
            VigameLog.c(TAG, "Banner loadedIntervalTime=" + loadedIntervalTime);
            // Example: a banner loaded 20 s ago gives an interval of 20 000, so the existing view
            // is shown and a reopen is scheduled in 40 000 ms; isForceOpen skips this wait.
            if (loadedIntervalTime < 60000 && !isForceOpen) {
                // 距上次加载成功不足1分钟，显示已有的Banner，到时再重新打开
                mHandler.removeCallbacks(bannerReOpenRunnable);
                if (mBannerViewArray.size() > 0) {
                    PPSBannerView mBannerAd = mBannerViewArray.valueAt(0);
                    if (null != mBannerAd) {
                        mBannerAd.setVisibility(View.VISIBLE);
                        // Open success is reported only when a previous view exists; otherwise
                        // nothing is reported until the scheduled reopen.
                        adParam.openSuccess();
                    }
                }
                mHandler.postDelayed(bannerReOpenRunnable, 60000 - loadedIntervalTime);
                VigameLog.c(TAG, "Banner after " + (60000 - loadedIntervalTime) + " to load");
            } else {
                // Banner requests wait until 12 s past the SDK init time. With 5 s elapsed, the
                // reopen runs again after 7 s.
                long paramRequestIntervalTime = System.currentTimeMillis() - HuaweiADManager.getInstance().getInitTime();
                // 防止启动后12秒内开启banner
                if (paramRequestIntervalTime < 12000) {
                    // 12秒后再重新检查
                    mHandler.postDelayed(bannerReOpenRunnable, 12000 - paramRequestIntervalTime);

                    return;
                }

                // Both pending runnables are dropped so that only this request's callbacks drive
                // the banner from here on.
                mHandler.removeCallbacks(bannerReLoadRunnable);
                mHandler.removeCallbacks(bannerReOpenRunnable);
                // State 2 marks a request in flight; further openBanner calls take the failure
                // branch until a callback changes it.
                bannerState = 2;
                final PPSBannerView mBannerAd = new PPSBannerView(mActivity);
                // The previous view is forgotten and the host's banner container is closed before
                // the new view is added.
                if (mBannerViewArray.size() > 0) {
                    mBannerViewArray.clear();
                    ADManager.getInstance().closeAd("banner");
                }

                BannerSize bannerAdSize = BannerSize.BANNER;
                mBannerAd.setAdId(adId);
                mBannerAd.setBannerSize(bannerAdSize);

                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER;

                ViewGroup parent = (ViewGroup) mBannerAd.getParent();
                if (null != parent) {
                    parent.removeView(mBannerAd);
                }

                // Added through ADManager as a full-width strip anchored bottom-center.
                ADManager.getInstance().addView("banner", mBannerAd, lp);
                // SDK auto-refresh is off; refreshes come from the 60 s reload runnable instead.
                mBannerAd.setBannerRefresh(0);
                // 设置Banner广告监听器
                BannerAdListener adListener = new BannerAdListener() {
                    // Banner广告加载成功时调用
                    @Override
                    public void onAdLoaded() {
                        VigameLog.c(TAG, "Banner  onAdLoaded");
                        ADManager.getInstance().onADTJ(adParam, 1, 1);
                        adParam.openSuccess();
                        // Open success is reported even when the banner was closed during loading,
                        // and the view is then hidden at once.
                        if (!canAddBanner) {
                            closeBanner(adParam);
                        } else {
                            bannerState = 1;
                        }
                        // This timestamp feeds the 60 s throttle above, and the reload below is
                        // scheduled on the same 60 s cycle.
                        bannerLoadedTime = System.currentTimeMillis();
                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        mHandler.postDelayed(bannerReLoadRunnable, 60000);
                    }

                    // 加载Banner 广告失败的，errorCode代表错误的状态码
                    @Override
                    public void onAdFailedToLoad(int eCode) {
                        VigameLog.c(TAG, "Banner onAdFailedToLoad   eCode=" + eCode);
                        ADManager.getInstance().onADTJ(adParam, 0, 0);
                        // 加载失败更新标识
                        adParam.setStatusLoadFail();
                        adParam.openFail();
                        mBannerAd.setBannerRefresh(0); // 设置不自动刷新
                        // The failed view leaves the array, so the next open creates a new view
                        // instead of showing this one.
                        mBannerViewArray.remove(adParam.getId());
                        bannerState = 0;

                        // 60秒后再自动重新启动
                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        mHandler.postDelayed(bannerReOpenRunnable, 60 * 1000);
                    }

                    @Override
                    public void onAdClosed() {
                        VigameLog.c(TAG, "Banner onAdClosed");
                        // 关闭广告，10秒后重新打开
                        closeBanner(adParam);
                        // The reopen after 10 s calls openBanner, which sets canAddBanner back to
                        // true; a load less than 60 s old then just reshows the kept view.
                        mHandler.removeCallbacks(bannerReOpenRunnable);
                        mHandler.postDelayed(bannerReOpenRunnable, 10000);
                    }
                };
                mBannerAd.setAdListener(adListener);
                // 请求广告
                mBannerAd.loadAd();
                // Registered after loadAd, so a callback arriving in between still finds the view
                // through mBannerAd rather than the array.
                mBannerViewArray.put(adParam.getId(), mBannerAd);
                VigameLog.c(TAG, "Banner start load");
            }
        } else {
            VigameLog.c(TAG, "Banner could not be open,set open failed");
            adParam.openFail();
        }
    }

    /**
     * 打开插屏
     *
     * @param adParam
     * @return void
     */
    public void openIntersitial(final ADParam adParam) {
        // Only an ad cached by an earlier loadIntersitial with the same id, and already loaded, is
        // shown; anything else reports an open failure.
        InterstitialAd adInterstitial = mInterstitialAdMap.get(adParam.getId());
        if (adInterstitial != null && adInterstitial.isLoaded()) {
            adInterstitial.show();
            adParam.openSuccess();
            ADManager.getInstance().onADTJ(adParam, 1, 1);
        } else {
            adParam.openFail();
            ADManager.getInstance().onADTJ(adParam, 1, 0);
        }

    }

    /**
     * STREAM_MUSIC volume saved when a video opens and written back in onAdClosed.
     */
    private int currentVol = 0;
    /**
     * 打开开屏广告
     *
     * @param adParam
     * @return void
     */
    public void openSplash(final ADParam adParam) {
        VigameLog.c(TAG, "openSplash  adParam.getId:" + adParam.getId() + " -- code:" + adParam.getCode());
        // A new splash helper is made on every open; the splash request itself happens here, since
        // loadSplash only reports success.
        HuaweiSplash splash = new HuaweiSplash();
        // The third argument passed to the splash helper is always an empty string in this
        // overload.
        splash.openSplash(adParam.getCode(), HuaweiADManager.getInstance().getAppId(), "", adParam);
    }

    /**
     * 打开视频广告
     *
     * @param adParam
     * @return void
     */
    public void openVideo(final ADParam adParam) {

        // 记录当前音量，关闭视频后恢复
        AudioManager audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
        // Saved before the ad plays so the volume can be put back after the video changes it.
        currentVol = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Set even when no ad is ready, so the failure report below has a param to use.
        this.openVideoParam = adParam;

        if (mIRewardAd != null) {
            mIRewardAd.show(mActivity, new IRewardAdStatusListener() {
                @Override
                public void onAdShown() {
                    VigameLog.c(TAG, "loadVideo   onADShow");
                }

                @Override
                public void onAdClosed() {
                    VigameLog.c(TAG, "loadVideo   onADClose");
                    if (openVideoParam != null) {
                        // A close with no reward before it counts as a failed open and shows a
                        // toast telling the user the video did not finish.
                        if (!openSuccess) {
                            openVideoParam.openFail();
                            ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                            Toast.makeText(mActivity, "视频未播放完成", Toast.LENGTH_SHORT).show();
                        }
                        openVideoParam.setStatusClosed();
                        openVideoParam = null;
                    }
                    // Reset so the next video starts as not rewarded.
                    openSuccess = false;

                    AudioManager audioManager = (AudioManager)mActivity.getSystemService(Context.AUDIO_SERVICE);
                    // Restores the saved level with no flags, so no volume UI is shown.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol, 0);
                }

                @Override
                public void onAdClicked() {
                    VigameLog.c(TAG, "loadVideo   onADClick");
                    if (openVideoParam != null) {
                        ADManager.getInstance().onADTJ(openVideoParam, 2, 1);
                        openVideoParam.onClicked();
                    }
                }

                @Override
                public void onRewarded() {
                    // 播放完成发放奖励
                    VigameLog.c(TAG, "loadVideo   onReward");
                    if (openVideoParam != null) {
                        // Marks the show as rewarded so that onAdClosed does not report it as a
                        // failure.
                        openSuccess = true;
                        ADManager.getInstance().onADTJ(openVideoParam, 1, 1);
                        openVideoParam.openSuccess();
                    }
                }

                @Override
                public void onAdCompleted() {
                    // 视频播放完成
                    VigameLog.c(TAG, "loadVideo   onVideoComplete");

                }

                @Override
                public void onAdError(int errorCode, int extra) {
                    VigameLog.c(TAG, "loadVideo   adError " + errorCode + " " + extra);
                    if (openVideoParam != null) {
                        // Reports the failure but keeps openVideoParam, so onAdClosed still sets
                        // the closed status afterwards.
                        openVideoParam.openFail();
                        ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
                    }
                }
            });
            // A shown ad is not shown again; the next open needs a new load.
            mIRewardAd = null;
        } else if (adParam != null) {
            // No loaded ad: fail, report (openVideoParam now equals adParam) and close the request
            // straight away.
            adParam.openFail();
            ADManager.getInstance().onADTJ(openVideoParam, 0, 0);
            adParam.setStatusClosed();
        }
    }

	/**
	 * Variant that takes the splash code, app id and host id directly, for callers with no
	 * ADParam; no status is reported back.
	 */
	public void openSplash(String splashCode,String appId,String vigameId) {
		VigameLog.c(TAG, "openSplash  adParam.getId:" + appId + " -- code:" + splashCode);
        HuaweiSplash splash = new HuaweiSplash();
        splash.openSplash(splashCode, appId, vigameId);
    }
}
