/*
 * Shows a Huawei splash ad over VigameLoader.mActivity once the user has agreed to the protocol.
 * Before consent, openSplash only registers an agree callback and returns. Afterwards it takes one
 * of two paths. The fast path binds the system splash service, with a 400 ms fallback message to
 * the in-app splash. The other path calls showSplash, which builds the ad request, loads it into a
 * PPSSplashView and starts a 2-second load timer. Load failure, timeout, dismissal and taps all
 * end in toNextActivity, which records failure when asked, cancels the timer and removes the
 * splash container. mHandler, mADParam, countDownTimerForLoad and mRootView are shared by all
 * these steps.
 */
package com.norneVio.ADAgents;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.huawei.openalliance.ad.R;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.norneVio.ADManager;
import com.norneVio.ADParam;
import com.norneVio.HuaweiUtils.ExSplashServiceConnection;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class HuaweiSplash {
    private static final String TAG="HuaweiSplash";
    private final static int DEVICE_TYPE = 4;
    private static final int AD_TIMEOUT = 4500;
    private static boolean IS_TEST = false;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Set by showSplash: the id passed in, or a fixed test slot id when the HUAWEI_AD_IS_TEST
     * meta-data flag is set.
     */
    private String splashId = "";
    private CountDownTimer countDownTimerForLoad;
    /**
     * Main-looper handler created once by openSplash; a what==0 message carrying the ad id in obj
     * runs showSplash, which is the fast-splash fallback.
     */
    private Handler mHandler = null;
    /**
     * Set only by the four-argument openSplash; while it is null the fast path may be used and the
     * statistics and status calls are skipped.
     */
    private ADParam mADParam = null;
    private boolean hasPaused = false;
    private RelativeLayout mRootView=null;

    /**
     * Replaces any running timer, so only one load timeout exists; when it runs out the load
     * counts as failed. The log text says 2s whatever time is passed, and showSplash passes 2000.
     */
    private void createTimerForLoad(long time) {
        if (countDownTimerForLoad != null) {
            countDownTimerForLoad.cancel();
        }
        countDownTimerForLoad = new CountDownTimer(time, 100) {

            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                VigameLog.c(TAG, "2s load timeout");
                toNextActivity(true);
            }
        }.start();
    }

    private boolean isSupportEMUI() {
        try {
            @SuppressLint("PrivateApi")
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getDeclaredMethod("get", String.class);
            // The property is read through reflection on the hidden SystemProperties class; if it
            // is missing, has no space, has fewer than four dotted parts or is not numeric, the
            // exception is caught and false is returned.
            String baseVersion = (String) getMethod.invoke(clazz, "persist.sys.hiview.base_version");
            String[] verStrings = baseVersion.split(" ")[1].split("\\.");
            verStrings[3] = verStrings[3].substring(0, 3);
            // Weighted sum of the four parts with the fourth cut to 3 characters: 10.1.0.123456
            // gives 10*100000 + 1*10000 + 0*1000 + 123 = 1010123, which is above 1001170 and
            // returns true.
            final int buildVersion = Integer.valueOf(verStrings[0]) * 100000 + Integer.valueOf(verStrings[1]) * 10000 + Integer.valueOf(verStrings[2]) * 1000 + Integer.valueOf(verStrings[3]);
            if (buildVersion > 1001170) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void openFastSplash(final String id) {
        // Only an onDisplayed callback that reports the ad shown cancels the fallback queued below.
        ExSplashServiceConnection conn = ExSplashServiceConnection.getInstance(VigameLoader.mActivity, new ExSplashServiceConnection.SplashListener() {
            @Override
            public void onDisplayed(boolean isDisplayed) {
                if (isDisplayed && mHandler != null) {
                    mHandler.removeMessages(0);
                }
                VigameLog.c(TAG, "极速开屏广告打开成功");
            }
        });

        // The bind result is only logged, so a failed bind still falls back through the delayed
        // message below.
        Intent intent = new Intent("com.huawei.hms.ads.EXSPLASH_SERVICE");
        intent.setPackage("com.huawei.hwid");
        boolean bound = VigameLoader.mActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        VigameLog.c(TAG, "bindService result: " + bound);
        // Queues showSplash with the same id after 400 ms; removeMessages(0) in onDisplayed is the
        // only thing that stops it.
        if (mHandler != null) {
            Message msg = new Message();
            msg.obj = id;
            msg.what = 0;
            mHandler.sendMessageDelayed(msg, 400);
        }

    }

    private void removeSplash() {
        VigameLog.c(TAG, "removeSplash");
        if (mRootView != null) {
            // Removal is posted to the view's queue, so it runs on the UI thread after the current
            // work. The parent check keeps repeated calls from failing once the view is already
            // detached.
            mRootView.postDelayed(new Runnable() {
                public void run() {
                    mRootView.removeAllViews();
                    mRootView.setVisibility(View.INVISIBLE);
                    if( mRootView.getParent()!=null){
                        ((ViewGroup)mRootView.getParent()).removeView(mRootView);
                    }
                }
            }, 0);
        }
        // Runs at once rather than inside the posted block, so the status is closed before the
        // view is gone.
        if (mADParam != null) {
            mADParam.setStatusClosed();
        }

    }

    private void showSplash(final String id) {
        //开屏容器
        mRootView = VigameLoader.mActivity.findViewById(R.id.huawei_splash_layout);
        if (mRootView == null) {
            // Reuses an existing huawei_splash_layout; otherwise it inflates activity_splash and
            // lays it full screen over the activity content, so later lookups of the splash views
            // find it.
            mRootView=(RelativeLayout) View.inflate(VigameLoader.mActivity, R.layout.activity_splash,null);
            VigameLoader.mActivity.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        IS_TEST = SettingsUtil.getMetaDataBooleanFromAppication(VigameLoader.mActivity, "HUAWEI_AD_IS_TEST");
            if (IS_TEST) {
                splashId = "j2kvcvt4p0";
            } else {
                splashId = id;
            }
        //通过builder创建广告请求参数
        AdSlotParam.Builder slotBuilder = new AdSlotParam.Builder();
        List<String> adIds = new ArrayList<>(1);
        // An empty id leaves adIds empty; the same check before loading then sends the flow
        // straight to toNextActivity(true).
        if (!"".equals(splashId) && splashId.length()>0) {
            VigameLog.a(TAG, "splashId:"+splashId);
            adIds.add(splashId);
        }
        slotBuilder.setAdIds(adIds).setDeviceType(DEVICE_TYPE).setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT).setTest(IS_TEST);
        HiAdSplash hiAdSplash = HiAdSplash.getInstance(VigameLoader.mActivity);
        hiAdSplash.setSloganDefTime(2000);
        // If the SDK reports the slot unavailable, nothing is loaded and the splash is closed as a
        // failure.
        if (hiAdSplash.isAvailable(slotBuilder.build())) {
            final PPSSplashView mSplashView = VigameLoader.mActivity.findViewById(R.id.pps_splash_view);
            FrameLayout clickView = VigameLoader.mActivity.findViewById(R.id.click_view);
            mSplashView.setAdSlotParam(slotBuilder.build());
            mSplashView.setLogoResId(R.drawable.icon);
            mSplashView.setMediaNameResId(R.string.app_name);
            mSplashView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    VigameLog.a(TAG, "onAdLoaded");
                    // Cancelling the timer keeps the 2-second timeout from closing an ad that has
                    // already loaded.
                    if (countDownTimerForLoad != null) {
                        countDownTimerForLoad.cancel();
                    }
                    if (mADParam != null) {
                        //打开广告统计
                        ADManager.getInstance().onADTJ(mADParam, 0, 1);
                        ADManager.getInstance().onADTJ(mADParam, 1, 1);
                        mADParam.openSuccess();
                    }
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    VigameLog.a(TAG, "onAdFailedToLoad: "+errorCode);
                    ADManager.getInstance().onADTJ(mADParam, 0, 0);
                    toNextActivity(true);
                }

                @Override
                public void onAdDismissed() {
                    VigameLog.a(TAG, "onAdDismissed");
                    // The splash is removed 500 ms after dismissal instead of immediately.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toNextActivity(false);//移除开屏页面
                        }
                    }, 500);

                }
            });

            // Any touch on the click area removes the splash after 600 ms. Returning false lets
            // the touch keep travelling to the views underneath.
            clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toNextActivity(false);//移除开屏页面
                        }
                    }, 600);
                    return false;
                }
            });
            if (!"".equals(splashId) && splashId.length()>0) {
                //加载开屏广告
                mSplashView.loadAd();
                // The race between loadAd and this 2000 ms timer decides the outcome: onAdLoaded
                // cancels the timer, otherwise onFinish closes the splash as failed.
                createTimerForLoad(2000);
            } else {
                toNextActivity(true);
            }
        } else {
            VigameLog.a(TAG,"不存在广告");
            toNextActivity(true);
        }
    }

    /**
     * Can run several times, for example after dismissal and after a tap; each call closes the
     * status again and posts another removal that finds the view already detached.
     */
    private void toNextActivity(boolean isfail) {
        if (isfail) {
            if (mADParam != null) {
                mADParam.openFail();
            }
        }
        if (countDownTimerForLoad != null) {
            countDownTimerForLoad.cancel();
        }
        removeSplash();
    }

    public void openSplash(final String id, final String appId, final String appKey, ADParam adparam) {
        VigameLog.c(TAG, "openSplash - adparam=" + adparam.toString());
        // Storing the parameter also rules out the fast path for this call and for any later one,
        // because the field is never cleared.
        mADParam = adparam;
        openSplash(id, appId, appKey);
    }

    public void openSplash(final String code, final String appId, final String appKey) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(@NonNull Message msg) {
                    if (msg.what == 0) {
                        showSplash((String) msg.obj);
                    }
                }
            };
        }
        VigameLog.c(TAG, "openSplash - id = " + code + " appId = " + appId);
        boolean isAgree = SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol();
        // Without consent the request waits in a callback. There it re-checks fast splash support
        // or re-enters this method, which reads the consent flag again before showing anything.
        if(!isAgree){
            HuaweiInitUtil.addAgreeCallBack(new HuaweiInitUtil.AgreeCallBack() {
                @Override
                public void agree() {
                    if (isSupportEMUI() && mADParam == null) {
                        openFastSplash(code);
                    } else {
                        openSplash(code,appId,appKey);
                    }
                }
            });
            return;
        }
        // The fast path is used only when isSupportEMUI passes and no ADParam is set; otherwise
        // the in-app splash is shown directly.
        if (isSupportEMUI() && mADParam == null) {
            openFastSplash(code);
            VigameLog.c(TAG, "EMUI版本支持");
        } else {
            showSplash(code);
        }
    }
}
