/*
 * Routes ad requests, keyed by a type string, to one of two agents: HuaweiAgent for splash,
 * banner, video and interstitial, and HuaweiNativeAgent for native formats and "msg". A lazily
 * created single instance holds both agents. init creates them, so it has to run before
 * setActivity, onResume, onPause, loadAD, openAD or closeAD. initSDK starts the Huawei SDK once
 * and records when it did. Until the user has agreed to the protocol, loadAD parks requests in a
 * list, and a callback registered by initSDK replays them on agreement.
 */
package com.norneVio.ADAgents;

import android.app.Activity;
import android.util.Log;

import com.huawei.openalliance.ad.inter.HiAd;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.HuaweiUtils.HuaweiInitUtil;
import com.norneVio.HuaweiUtils.SettingsUtil;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameLog;

import java.util.ArrayList;
import java.util.List;

public class HuaweiADManager {
    private static HuaweiADManager mHuaweiADManager;
    private String TAG = "HuaweiADManager";

    private String mAppId;
    private HuaweiAgent mHuaweiAgent;
    private HuaweiNativeAgent mHuaweiNativeAgent;
    /**
     * Set before any SDK work, so repeated initSDK calls from loadAdSource or openSplash return at
     * once.
     */
    private boolean isInited; //与sdk初始化相关
    /**
     * Requests received before the protocol was agreed, kept in arrival order for the agree
     * callback to replay.
     */
    private List<ADParam> mList = new ArrayList<>();
    /**
     * Milliseconds since the epoch, taken after initMiSdk returns; stays 0 until initSDK has run.
     */
    private long initTime = 0;

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static HuaweiADManager getInstance() {
        if (mHuaweiADManager == null) {
            mHuaweiADManager = new HuaweiADManager();
        }
        return mHuaweiADManager;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setActivity(Activity activity) {
        mHuaweiAgent.setActivity(activity);
        mHuaweiNativeAgent.setActivity(activity);
    }

    public String getAppId() {
        return mAppId;
    }

    /**
     * Replaces both agents with new instances on each call and always reports success.
     */
    public boolean init() {
        mHuaweiAgent = new HuaweiAgent();
        mHuaweiNativeAgent = new HuaweiNativeAgent();
        return true;
    }

    public void onResume(Activity activity) {
        mHuaweiNativeAgent.onResume(activity);
    }

    public void onPause(Activity activity) {
        mHuaweiNativeAgent.onPause(activity);
    }

    public void initSDK(String appId) { //确保只初始化一次
        if (!isInited) {
            isInited = true;
            mAppId = appId;
            // Turns on SDK logging at INFO level, using the loader's activity as context.
            HiAd.getInstance(VigameLoader.mActivity).initLog(true, Log.INFO);
            // The replay callback is registered only while agreement is still pending, because
            // once agreed, loadAD dispatches directly without queueing.
            if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
                //用户同意协议后加载之前缓存的广告
                HuaweiInitUtil.addAgreeCallBack(new HuaweiInitUtil.AgreeCallBack() {
                    @Override
                    public void agree() {
                        if (mList.size() > 0) {
                            for (ADParam param : mList) {
                                // Each queued param goes back through loadAD, so it is dispatched
                                // by its type once the agreement check passes.
                                loadAD(param);
                            }
                        }
                    }
                });
            }
            HuaweiInitUtil.initMiSdk(VigameLoader.mActivity);
            initTime = System.currentTimeMillis();
        }
    }

    /**
     * Only the app ID is read from the source param, and it is used to start the SDK.
     */
    public void loadAdSource(ADSourceParam adSourceParam) {
        initSDK(adSourceParam.getAppId());
    }

    public void loadAD(ADParam adParam) {
        String type = adParam.getType();
        VigameLog.c(TAG, "loadAD type " + type);
        // Before agreement, nothing is dispatched: a "banner" request, for example, is appended to
        // mList and loaded later by the agree callback.
        if (!SettingsUtil.getInstance(VigameLoader.mActivity).isAgreeProtocol()) {
            mList.add(adParam);
            return;
        }
        // "yuans", "natSplash" and unknown types load nothing, while "plaque" and "plaqueVideo"
        // both go to the standard agent's interstitial loader.
        switch (type) {
            case "yuans":
                break;
            case "splash":
                mHuaweiAgent.loadSplash(adParam);
                break;
            case "banner":
                mHuaweiAgent.loadBanner(adParam);
                break;
            case "msg":
                mHuaweiNativeAgent.loadMsg(adParam);
                break;
            case "video":
                mHuaweiAgent.loadVideo(adParam);
                break;
            case "plaque":
                mHuaweiAgent.loadIntersitial(adParam);
                break;
            case "plaqueVideo":
                mHuaweiAgent.loadIntersitial(adParam);
                break;
            case "natBanner":
                mHuaweiNativeAgent.loadBanner(adParam);
                break;
            case "natSplash":
                break;
            case "natPlaque":
                mHuaweiNativeAgent.loadIntersitial(adParam);
                break;
            case "natVideo":
                mHuaweiNativeAgent.loadVideo(adParam);
                break;
        }
    }

    public void checkAd(ADParam adParam) {

    }

    public void openAD(ADParam adParam) {
        String type = adParam.getType();
        VigameLog.c(TAG, "openAD type " + type + ",openType=" + adParam.getOpenType());
        // The type string is first mapped to a numeric code and then dispatched on that code, and
        // a type that is not listed stays -1 and matches no case; for example, "natVideo" becomes
        // 10 and calls openVideo on the native agent.
        int _type = -1;
        switch (type) {
            case "yuans":
                _type = 4;
                break;
            case "splash":
                _type = 0;
                break;
            case "natSplash":
                _type = 1;
                break;
            case "banner":
                _type = 2;
                break;
            case "natBanner":
                _type = 3;
                break;
            case "msg":
                _type = 5;
                break;
            case "plaque":
                _type = 6;
                break;
            case "natPlaque":
                _type = 7;
                break;
            case "plaqueVideo":
                _type = 8;
                break;
            case "video":
                _type = 9;
                break;
            case "natVideo":
                _type = 10;
                break;
        }
        // Codes 1 ("natSplash") and 4 ("yuans") open nothing, and codes 6 and 8 ("plaque",
        // "plaqueVideo") share the standard agent's interstitial.
        switch (_type) {
            case 0:
                mHuaweiAgent.openSplash(adParam);
                break;
            case 1:
                break;
            case 2:
                mHuaweiAgent.openBanner(adParam,true);
                break;
            case 3:
                mHuaweiNativeAgent.openBanner(adParam);
                break;
            case 4:
                break;
            case 5:
                mHuaweiNativeAgent.openMsg(adParam);
                break;
            case 6:
                mHuaweiAgent.openIntersitial(adParam);
                break;
            case 7:
                mHuaweiNativeAgent.openIntersitial(adParam);
                break;
            case 8:
                mHuaweiAgent.openIntersitial(adParam);
                break;
            case 9:
                mHuaweiAgent.openVideo(adParam);
                break;
            case 10:
                mHuaweiNativeAgent.openVideo(adParam);
                break;
        }
    }

    public void closeAD(ADParam adParam) {
        String type = adParam.getType();
        VigameLog.c(TAG, "Close type " + type + ",openType=" + adParam.getOpenType());
        // closeAD keeps its own code table, separate from the one in openAD, so the same type can
        // carry different numbers here; "msg" is 6 in this table but 5 in openAD.
        int _type = -1;
        switch (type) {
            case "yuans":
                _type = 4;
                break;
            case "splash":
                _type = 0;
                break;
            case "natSplash":
                _type = 1;
                break;
            case "banner":
                _type = 2;
                break;
            case "natBanner":
                _type = 3;
                break;
            case "msg":
                _type = 6;
                break;
            case "natVideo":
                _type = 10;
                break;
            case "plaque":
                _type = 7;
                break;
            case "natPlaque":
                _type = 5;
                break;
            case "plaqueVideo":
                _type = 8;
                break;
            case "video":
                _type = 9;
                break;
        }
        // Only banner, natBanner, msg and natVideo lead to a close call; splash, interstitial and
        // standard video types are left for their agents to handle.
        switch (_type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                mHuaweiAgent.closeBanner(adParam);
                break;
            case 3:
                mHuaweiNativeAgent.closeBanner(adParam);
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                mHuaweiNativeAgent.closeMsg(adParam);
                break;
            case 7:
                break;
            case 8:
                break;
            case 9:
                break;
            case 10:
                mHuaweiNativeAgent.closeVideo(adParam);
                break;
        }
    }

    /**
     * Opens a splash by slot ID. It starts the SDK if needed and, when init has not created the
     * standard agent, builds one bound to the loader's activity, so this path does not depend on
     * init having run first.
     */
    public void openSplash(String slotId,String appId,String openType,String callId){
       initSDK(appId);
        if (mHuaweiAgent==null){
            mHuaweiAgent = new HuaweiAgent();
            mHuaweiAgent.setActivity(VigameLoader.mActivity);
        }
        mHuaweiAgent.openSplash(slotId,appId,openType);
    }
}
