/*
 * Shows a Huawei splash ad over the current activity and reports the result either through the
 * ADParam instance callbacks or, when the param id is -1, through the static ADParam.splashTrack
 * events. openSplash either binds an express splash service, with a 400 ms fallback message to
 * showSplash on a main-looper handler, or calls showSplash directly. showSplash inflates the
 * container, attaches it to the "splash" layout, loads the SplashView with load and display
 * listeners and starts a 4000 ms timeout. Failure, timeout, dismissal and click all end in
 * closeSplash and removeSplash, where the isClosed and splashRemoved flags keep the teardown and
 * reporting to one run. canShow blocks a new openSplash while an attempt is running.
 */
package com.ad.huawei;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.R;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.ui.UIConmentUtil;
import com.vimedia.core.common.utils.HandlerUtil;
import com.vimedia.core.common.utils.LogUtil;
import com.vimedia.core.common.utils.ThreadUtil;
import com.vimedia.core.kinetic.api.CoreManager;
import com.vimedia.core.kinetic.config.ConfigVigame;

import java.lang.reflect.Method;

public class HuaweiSplash {
    /**
     * An id of -1 selects the splash-track reporting path throughout the class; any other id
     * reports through this object's own callbacks.
     */
    public ADParam adParam = null;
    /**
     * Set by removeSplash and reset by openSplash; a late onAdLoaded and a repeated removeSplash
     * both return early while it is true.
     */
    public boolean isClosed = false;

    /**
     * One-shot guard for removeSplash, reset at the start of each showSplash.
     */
    public boolean splashRemoved = false;
    /**
     * Set on ad click; removeSplash and onResume read it to decide which of them reports success
     * and how long teardown waits.
     */
    public boolean clicked = false;
    /**
     * False from showSplash until removeSplash or a load failure sets it back, so openSplash
     * ignores calls during an attempt.
     */
    public boolean canShow = true;
    public RelativeLayout splashContainer = null;
    public CountDownTimer timeoutTimer;
    public SplashView splashAdView;
    public View customSplashView;
    /**
     * Set only by onAdLoaded; removeSplash uses it to choose between openFail and openSuccess.
     */
    public boolean loaded;
    /**
     * Created lazily on the main looper; message what 0 carries the ad code as obj and runs
     * showSplash.
     */
    public Handler handler = null;

    public HuaweiSplash() {

    }

    /**
     * Cancels any earlier timer, so only one timeout is pending; onTick does nothing, so only
     * onFinish matters.
     */
    private void startTimeout(long delay) {
        if (timeoutTimer != null) timeoutTimer.cancel();
        timeoutTimer = new CountDownTimer(delay, 100) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                LogUtil.i("ad-huawei", "HuaweiSplash splash 2s load timeout");
                // The failure path removes views, so it is posted to the UI thread rather than run
                // inline.
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFailAsync(HuaweiSplash.this, "-15", "load timeout", "", "");
                    }
                });
            }
        };
        timeoutTimer.start();
    }

    public void openSplash(ADParam adParam, ADContainer adContainer) {
        LogUtil.i("ad-huawei", "HuaweiSplash splash openSplash - canShow = " + canShow + "， adparam=" + adParam.toString());
        if (!canShow) return;
        this.adParam = adParam;
        isClosed = false;

        // The handler is kept across calls, so a pending fallback message from bindSplashService
        // can still be removed by a later showSplash.
        if (handler == null)
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 0) {
                        showSplashAsync(HuaweiSplash.this, (String) msg.obj);
                    }
                }
            };

        LogUtil.i("ad-huawei", "HuaweiSplash splash openSplash - id = " + adParam.getCode() + "  appKey = " + adParam.getAppKey());
        boolean emuiSupported = isEmuiSupported();
        // The express service is tried only for the id -1 case on a new enough EMUI build; every
        // other case loads the ad in-app at once.
        if (emuiSupported && this.adParam.getId() == -1) {
            bindSplashService(adParam.getCode());
            LogUtil.i("ad-huawei", "HuaweiSplash splash EMUI版本支持");
        } else {
            showSplash(adParam.getCode());
        }
    }

    /**
     * On a successful bind result the callback removes the pending fallback, so showSplash never
     * runs; on failure or silence the fallback fires.
     */
    private void bindSplashService(String code) {
        SplashServiceConnection connection = SplashServiceConnection.create(SDKManager.getInstance().getCurrentActivity(), new SplashServiceConnection.BindCallback() {
            @Override
            public void onBindResult(boolean connectSuccess) {
                if (connectSuccess && handler != null) handler.removeMessages(0);
                LogUtil.i("ad-huawei", "HuaweiSplash splash 极速开屏广告打开" + (connectSuccess ? "成功" : "失败"));
            }
        });
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        // The bind result is only logged; even when it is false, the delayed message below still
        // falls back to showSplash.
        boolean bindResult = SDKManager.getInstance().getCurrentActivity().bindService(intent, connection, Context.BIND_AUTO_CREATE);
        LogUtil.i("ad-huawei", "HuaweiSplash splash bindService result: " + bindResult);
        // Fall back to the regular splash if the service does not connect in time
        if (this.handler != null) {
            Message msg = new Message();
            msg.obj = code;
            msg.what = 0;
            // Unless a successful bind result arrives within 400 ms, this message runs showSplash.
            // onBindResult removes it on success only.
            this.handler.sendMessageDelayed(msg, 400);
        }
    }

    /**
     * Static bridge used by the handler message and otherwise just forwards to showSplash.
     */
    public static void showSplashAsync(HuaweiSplash splash, String code) {
        splash.showSplash(code);
    }

    /**
     * Forwards its four strings in order to handleOpenFail, so the second argument lands in
     * openFail's second position.
     */
    public static void openFailAsync(HuaweiSplash splash, String errorCode, String adCode, String msgCode, String msgData) {
        splash.handleOpenFail(errorCode, adCode, msgCode, msgData);
    }

    /**
     * Reports the failure once, then closes with isFailed true, so removeSplash does not add its
     * own "splash ad not showed" failure.
     */
    private void handleOpenFail(String errorCode, String adCode, String msgCode, String msgData) {
        if (this.adParam.getId() != -1) {
            LogUtil.i("ad-huawei", "HuaweiSplash splash mADParam.openFail");
            adParam.openFail(errorCode, adCode, msgCode, msgData);
        } else {
            ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADFAIL, errorCode);
        }
        closeSplash(true);
    }

    /**
     * Reads a system property through reflection on SystemProperties.get and turns the second
     * space-separated token into a number. Each failure returns false: a missing or empty
     * property, fewer than four dotted parts, a fourth part shorter than 3 characters or
     * non-numeric text.
     */
    private boolean isEmuiSupported() {
        try {
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getDeclaredMethod("get", new Class[]{String.class});
            String baseVersion = (String) method.invoke(SystemProperties, new Object[]{"persist.sys.hiview.base_version"});
            LogUtil.i("ad-huawei", "HuaweiSplash  EMUI buildVersion=" + baseVersion);
            String[] arrBuildVersion = baseVersion.split(" ")[1].split("\\.");
            // Only the first three characters of the fourth part are kept, so trailing text after
            // them is dropped before parsing.
            arrBuildVersion[3] = arrBuildVersion[3].substring(0, 3);
            int buildVersion = Integer.valueOf(arrBuildVersion[0]).intValue() * 100000 + Integer.valueOf(arrBuildVersion[1]).intValue() * 10000 + Integer.valueOf(arrBuildVersion[2]).intValue() * 1000 + Integer.valueOf(arrBuildVersion[3]).intValue();
            LogUtil.i("ad-huawei", "HuaweiSplash splash version=" + buildVersion);
            if (buildVersion > 1001170) return true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Resets the per-attempt flags and removes any pending fallback message, so the bind path
     * cannot start a second showSplash.
     */
    private void showSplash(String splashAdId) {
        LogUtil.d("ad-huawei", "HuaweiSplash splash showSplash");
        this.clicked = false;
        this.canShow = false;
        this.splashRemoved = false;
        this.loaded = false;
        this.handler.removeMessages(0);
        splashContainer = (RelativeLayout) View.inflate(SDKManager.getInstance().getCurrentActivity(), R.layout.hw_activity_splash, null);

        // For the id -1 case a placeholder view sits under the ad until onAdShowed hides it.
        if (adParam.getId() == -1) {
            customSplashView = ConfigVigame.getInstance().createSplashView(SDKManager.getInstance().getCurrentActivity(), ConfigVigame.getInstance().isBlackFirst());
            splashContainer.addView(customSplashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The container is attached to the host "splash" layout before the ad loads, so the
        // placeholder covers the screen during loading.
        SDKManager.getInstance().getLayout("splash").addView(splashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AdParam param = new AdParam.Builder().build();
        int screenOrientation = ConfigVigame.getInstance().getScreenOrientation();

        splashAdView = splashContainer.findViewById(R.id.pps_splash_view);
        FrameLayout clickableView = splashContainer.findViewById(R.id.click_view);
        // If the inflated layout lacks either view, the attempt fails with code "-10" and nothing
        // is loaded.
        if (splashAdView == null || clickableView == null) {
            String errorMsg = "HuaweiSplash splash splashAdView or click_view is null";
            handleOpenFail("-10", errorMsg, "", "");
            return;
        }

        splashAdView.setLogoResId(R.drawable.icon);
        splashAdView.setMediaNameResId(R.string.app_name);

        SplashView.SplashAdLoadListener loadListener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(final int errorCode) {
                LogUtil.e("ad-huawei", "HuaweiSplash splash onAdFailedToLoad: " + errorCode);
                // Re-enables openSplash before the asynchronous failure report runs.
                canShow = true;
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openFailAsync(HuaweiSplash.this, "", "ad failed to load", "" + errorCode, "ad failed to load");
                    }
                });
            }

            @Override
            public void onAdLoaded() {
                LogUtil.d("ad-huawei", "HuaweiSplash splash onAdLoaded isClose:" + isClosed);
                // A load that arrives after the splash was closed, for example by the timeout, is
                // ignored entirely.
                if (isClosed) return;
                loaded = true;
                if (adParam.getId() == -1)
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADDATA, adParam.getCode());
                else adParam.onDataLoaded();
                // Once data is loaded the timeout no longer applies; dismissal or click now ends
                // the splash.
                if (timeoutTimer != null) timeoutTimer.cancel();
            }

            @Override
            public void onAdDismissed() {
                LogUtil.d("ad-huawei", "HuaweiSplash splash onAdDismissed");
                // The Handler is bound to the looper of the thread calling onAdDismissed; closing
                // waits 500 ms after dismissal.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closeSplash(false);
                    }
                }, 500);
            }
        };
        LogUtil.d("ad-huawei", "HuaweiSplash splashAdView.load");
        SplashAdDisplayListener displayListener = new SplashAdDisplayListener() {
            @Override
            public void onAdShowed() {
                // The ad is now visible, so the placeholder below it is hidden.
                if (customSplashView != null) customSplashView.setVisibility(View.GONE);
                // Non-splash params get self-show, opening status and show callbacks in that
                // order; the id -1 case records SELFSHOW then SHOW events instead.
                if (adParam.getId() != -1) {
                    ImageView adTag = splashContainer.findViewById(R.id.ad_tag);
                    if (adTag != null) adTag.setVisibility(View.VISIBLE);
                    adParam.onSelfShow();
                    adParam.setStatusOpening();
                    adParam.onADShow();
                } else {
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.SELFSHOW, adParam.getCode());
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.SHOW, adParam.getCode());
                }
            }

            @Override
            public void onAdClick() {
                LogUtil.d("ad-huawei", "HuaweiSplash click_view click");
                // clicked is set before closing so removeSplash skips its success report and
                // onResume reports it when the user returns.
                clicked = true;
                if (adParam.getId() != -1)
                    adParam.onClicked();
                else
                    ADParam.splashTrack("huawei", ADParam.EVENTStatus.CLICKED, adParam.getCode());
                ThreadUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        closeSplash(false);
                    }
                });
            }
        };
        splashAdView.setAdDisplayListener(displayListener);
        // The timeout starts right after load is requested; without onAdLoaded within 4000 ms, it
        // fails the attempt with "-15".
        splashAdView.load(adParam.getCode(), screenOrientation, param, loadListener);
        startTimeout(4000);
    }

    /**
     * After a click the user has left the app; on return, success and close are reported once
     * after 500 ms, and clearing clicked keeps a later resume from reporting again.
     */
    public void onResume() {
        LogUtil.i("ad-huawei", "HuaweiSplash splash onResume");
        if (clicked) {
            clicked = false;
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adParam.getId() == -1) {
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADSUCC, adParam.getCode());
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.CLOSE, adParam.getCode());
                    } else {
                        adParam.openSuccess();
                        adParam.setStatusClosed();
                    }
                }
            }, 500);
        }
    }

    public void onPause() {
    }

    /**
     * Cancelling and clearing the timer first keeps a pending timeout from failing an attempt that
     * is already closing.
     */
    public void closeSplash(boolean isFailed) {
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        removeSplash(isFailed);
    }

    /**
     * canShow is reset before the guards, so even an early return allows a new openSplash.
     */
    private void removeSplash(boolean isFailed) {
        LogUtil.i("ad-huawei", "HuaweiSplash splash removeSplash");
        canShow = true;
        if (splashContainer == null) return;
        if (this.isClosed) return;
        SplashView splashAdView = this.splashAdView;
        if (splashAdView == null) return;
        if (splashRemoved) return;
        splashRemoved = true;
        isClosed = true;
        // destroyView runs at most once per attempt, because splashRemoved and isClosed are set
        // just before it.
        splashAdView.destroyView();
        if (adParam.getId() == -1) {
            LogUtil.i("ad-huawei", "HuaweiSplash splash removeSplash isSplash");
            // In black-first mode the container's contents are swapped for a new non-black splash
            // view that covers the screen until the delayed removal.
            if (ConfigVigame.getInstance().isBlackFirst()) {
                UIConmentUtil.removeView(customSplashView);
                splashContainer.removeAllViews();
                View splashView = ConfigVigame.getInstance().createSplashView(CoreManager.getInstance().getActivity(), false);
                if (splashView != null) {
                    splashContainer.addView(splashView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                } else {
                    LogUtil.d("ad-huawei", "createSplashView为空");
                }
            } else if (customSplashView != null) {
                customSplashView.setVisibility(View.VISIBLE);
            }
            // The container stays for 500 ms after a click or 3000 ms otherwise; LOADSUCC and
            // CLOSE are tracked here only when not clicked, since onResume tracks them after a
            // click.
            HandlerUtil.postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.i("ad-huawei", "HuaweiSplash splash removeSplash setStatusClosed");
                    UIConmentUtil.removeView(splashContainer);

                    if (!clicked) {
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.LOADSUCC, adParam.getCode());
                        ADParam.splashTrack("huawei", ADParam.EVENTStatus.CLOSE, adParam.getCode());
                    }
                }
            }, clicked ? 500 : 3000);
        } else {
            LogUtil.i("ad-huawei", "HuaweiSplash splash removeSplash not Splash");
            UIConmentUtil.removeView(splashContainer);
            // A splash that never loaded is reported as failed, unless a failure path already did.
            if (!loaded) {
                if (!isFailed) adParam.openFail("-10", "splash ad not showed", "", "");
            } else {
                // Returning here also skips setStatusClosed; after a click onResume calls
                // openSuccess and setStatusClosed instead.
                if (clicked) return;
                adParam.openSuccess();
            }
            // Runs for both the failed and the successful path of a non-splash param.
            adParam.setStatusClosed();
        }
    }

    /**
     * The static helpers below read or write single fields of the given instance without extra
     * logic.
     */
    public static RelativeLayout getSplashContainer(HuaweiSplash splash) {
        return splash.splashContainer;
    }

    public static View getCustomSplashView(HuaweiSplash splash) {
        return splash.customSplashView;
    }

    /**
     * Each static setter returns the value it just stored, not the previous one.
     */
    public static boolean setClicked(HuaweiSplash splash, boolean clicked) {
        splash.clicked = clicked;
        return clicked;
    }

    public static boolean isClicked(HuaweiSplash splash) {
        return splash.clicked;
    }

    public static boolean setLoaded(HuaweiSplash splash, boolean loaded) {
        splash.loaded = loaded;
        return loaded;
    }

    public static boolean setCanShow(HuaweiSplash splash, boolean canShow) {
        splash.canShow = canShow;
        return canShow;
    }

    public static ADParam getAdParam(HuaweiSplash splash) {
        return splash.adParam;
    }

    public static boolean isClosedState(HuaweiSplash splash) {
        return splash.isClosed;
    }

    public static CountDownTimer getTimeoutTimer(HuaweiSplash splash) {
        return splash.timeoutTimer;
    }

    public static Handler getHandler(HuaweiSplash splash) {
        return splash.handler;
    }

}
