/*
 * Routes ad requests to two agents by the ad type string in each ADParam: HuaweiAgent handles
 * banner, interstitial, splash and reward video, and HuaweiNativeAgent handles the native types.
 * One shared instance holds both agents and a flag so the ads SDK is set up only once.
 * initialize() must run before openAD, close, loadAD, release, onResume or onPause, because those
 * use both agents without null checks. prepare and prepareAd can run earlier because they create
 * the agent they need. When HuaweiAdSwitch.isEnabled() returns true, most types skip loading in
 * loadAD and do it inside openAD instead.
 */
package com.ad.huawei;

import android.text.TextUtils;

import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.nativead.NativeAd;
import com.vimedia.ad.common.ADContainer;
import com.vimedia.ad.common.ADParam;
import com.vimedia.ad.common.ADSourceParam;
import com.vimedia.ad.common.SDKManager;
import com.vimedia.core.common.utils.LogUtil;

import java.util.HashMap;

public class HuaweiAdManager {

    /**
     * Created on first getInstance() call; every later call returns the same object.
     */
    public static HuaweiAdManager instance;
    public String tag = "HuaweiADManager";
    /**
     * Null until initialize(), prepare or prepareAd creates it; initialize() always replaces it
     * with a new agent.
     */
    public HuaweiAgent agent;
    public HuaweiNativeAgent nativeAgent;
    public NativeAd nativeAd;
    /**
     * Set by initSdk before the SDK calls run, so later calls skip init even if an earlier init
     * threw.
     */
    public boolean sdkInitialized;

    public static HuaweiAdManager getInstance() {
        if (instance == null) {
            instance = new HuaweiAdManager();
        }
        return instance;
    }

    /**
     * 设置native对象
     * @param nativeAd
     */
    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public void preload(ADParam searchAdParam) {
    }

    /**
     * 打开广告
     */
    public void openAD(final ADParam openAdParam, ADContainer customConfig) {

        String type = openAdParam.getType();
        LogUtil.i("ad-huawei", tag + " openAD type " + type + ",openType=" + openAdParam.getOpenType());
        // Switching on a null type throws NullPointerException; an unknown type does nothing.
        switch (type) {
            case "banner": // banner
                agent.openBanner(openAdParam, true, customConfig);
                break;
            case "plaque": //插屏
                // With the switch on, openPlaque starts a fresh load and its onAdLoaded callback
                // shows the ad. With it off, showPlaque shows an interstitial that loadAD stored
                // earlier under the same param id.
                if(HuaweiAdSwitch.isEnabled()){
                    agent.openPlaque(openAdParam, customConfig);
                }else{
                    agent.showPlaque(openAdParam, customConfig);
                }
                break;
            case "splash": // 开屏
                agent.openSplash(openAdParam, customConfig);
                break;
            case "msg":
                // With the switch off, a msg open does nothing here; msg ads are loaded by loadAD
                // in either case.
                if(HuaweiAdSwitch.isEnabled()){
                    nativeAgent.loadAd(openAdParam);
                }
                break;
            case "video": // 视频
                agent.openVideo(openAdParam, customConfig);
                break;
            case "natVideo":// 原生视频
                if(HuaweiAdSwitch.isEnabled()){
                    nativeAgent.loadVideo(openAdParam, customConfig);
                }else{
                    nativeAgent.openVideo(openAdParam, customConfig);
                }
                break;
            case "natSplash":

                LogUtil.i("ad-huawei", tag + " openAD type " + type + ",openType=" + openAdParam.getOpenType());
                if(HuaweiAdSwitch.isEnabled()){
                    nativeAgent.loadAd(openAdParam);
                }
                break;
            case "natBanner": // 原生banner
                if(HuaweiAdSwitch.isEnabled()){
                    nativeAgent.openWithCode(openAdParam.getCode(),openAdParam,customConfig);
                }else{
                    nativeAgent.openBanner(openAdParam, customConfig);
                }
                break;
            case "plaqueVideo": // 插屏视频
                agent.showPlaque(openAdParam,customConfig);
                break;
            case "natPlaque": // 原生插屏
                if(HuaweiAdSwitch.isEnabled()){
                    nativeAgent.openWithCode(openAdParam.getCode(),openAdParam,customConfig);
                }else{
                    nativeAgent.openPlaque(openAdParam, customConfig);
                }
                break;
            case "yuans":  //原生
                break;
        }

    }

    /**
     * 预加载广告
     *
     * @param adParam
     */
    public void prepareAd(ADParam adParam, String type) {
        // Only natSplash goes to the native agent; any other type, null included, opens a splash
        // through HuaweiAgent with no container.
        if (TextUtils.equals("natSplash", type)) {
            if (nativeAgent == null) {
                nativeAgent = new HuaweiNativeAgent();
            }
            nativeAgent.openSplash(adParam, null);
        }else{
            if (agent == null) {
                agent = new HuaweiAgent();
            }
            agent.openSplash(adParam, null);
        }

    }

    /**
     * @param adSourceParam
     */
    public void initFromSource(ADSourceParam adSourceParam) {
        // The source parameters are not read; this only triggers the one-time SDK init.
        initSdk();
    }

    /**
     * 根据参数构造广告参数并预加载
     *
     * @param code
     * @param appId
     * @param appKey
     * @param type
     */
    public void prepare(String code, String appId, String appKey, String type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("code", code);
        params.put("appid", appId);
        params.put("appkey", appKey);
        params.put("type", type);
        // An id of "-1" marks this param as built here and not handed in by the caller.
        params.put("id", "-1");
        final ADParam openSplashParam = new ADParam(params);
        if (TextUtils.equals("natSplash", type)) {
            if (nativeAgent == null) {
                nativeAgent = new HuaweiNativeAgent();
            }
            nativeAgent.openSplash(openSplashParam, null);
        } else {
            if (agent == null) {
                agent = new HuaweiAgent();
            }
            agent.openSplash(openSplashParam, null);

        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    /**
     * @param adParam
     */
    public void release(ADParam adParam) {
        // Both agents must already exist, or this throws.
        agent.preload(adParam);
        nativeAgent.release(adParam);
    }

    public void close(ADParam closeAdParam) {
        String type = closeAdParam.getType();
        LogUtil.i("ad-huawei", tag + " Close type " + type + ",openType=" + closeAdParam.getOpenType());
        // Only banner, msg, natVideo and natBanner do any work; for other types the param status
        // is left as it is.
        switch (type) {
            case "banner":
                agent.closeBanner(closeAdParam);
                break;
            case "video":
                break;
            case "msg":
                nativeAgent.closeMsg(closeAdParam);
                // Only msg is marked closed here; the other agents mark their own params closed
                // inside their close methods.
                closeAdParam.setStatusClosed();
                break;
            case "splash":
                break;
            case "natVideo": // 原生视频
                nativeAgent.closeVideo(closeAdParam);
                break;
            case "yuans": // 原生
                break;
            case "natSplash":
                break;
            case "plaque":

                break;
            case "natPlaque":
                break;
            case "natBanner":
                nativeAgent.closeBanner(closeAdParam);
                break;
            default:
                break;
        }
    }

    /**
     * 创建广告代理并初始化sdk
     *
     * @return
     */
    public boolean initialize() {

        // New agents drop any banners, interstitials or reward ads cached by earlier ones.
        // HuaweiAgent.bannerState is static, so it carries over. Always returns true.
        agent = new HuaweiAgent();
        nativeAgent = new HuaweiNativeAgent();
        initSdk();
        return true;
    }

    /**
     * 初始化sdk
     */
    public void initSdk() {

        if (!sdkInitialized) {
            sdkInitialized = true;
            LogUtil.v("ad-huawei", tag + " huawei sdk init");
            // Runs before HwAds.init so the visibility setting is already in place when the SDK
            // starts.
            SDKManager.getInstance().setVisibilityType(1);
            HwAds.init(SDKManager.getInstance().getApplication());
            HuaweiSdkInitializer.getInstance().init(SDKManager.getInstance().getApplication());
            System.currentTimeMillis();
        }

    }

    public void loadAD(ADParam adParam) {

        String type = adParam.getType();
        // msg and video always load through their agents, whatever the switch says.
        switch (type) {
            case "msg":
                LogUtil.i("ad-huawei", tag + " loadAD type " + type + ",openType=" + adParam.getOpenType());
                nativeAgent.loadAd(adParam);
                return;
            case "video":
                LogUtil.i("ad-huawei", tag + " loadAD type " + type + ",openType=" + adParam.getOpenType());
                agent.loadVideo(adParam);
                return;
        }
        // With the switch on, every other type is reported loaded at once without any request,
        // because openAD loads it when it is opened.
        if(HuaweiAdSwitch.isEnabled()){
            adParam.setStatusLoadSuccess();
            return;
        }
        LogUtil.i("ad-huawei", tag + " loadAD type " + type + ",openType=" + adParam.getOpenType());
        switch (type) {
            case "banner":
                agent.loadBanner(adParam);
                break;
            case "plaque": //插屏
            case "plaqueVideo": // 插屏视频
                // openPlaque only loads the interstitial here and stores it under the param id;
                // openAD shows it later through showPlaque.
                agent.openPlaque(adParam, null);
                break;
            case "splash":
                agent.loadSplash(adParam);
                break;
            case "yuans":
                break;
            case "natVideo":
                nativeAgent.loadVideo(adParam,null);
                break;
            case "natBanner":
                nativeAgent.loadBanner(adParam);
                break;
            case "natSplash":
            case "natPlaque":
                nativeAgent.loadAd(adParam);
                break;
        }
    }

    /**
     * nativeAgent is resumed before agent, and onPause keeps that same order.
     */
    public void onResume() {
        nativeAgent.onResume();
        agent.onResume();
    }

    public void onPause() {
        nativeAgent.onPause();
        agent.onPause();
    }


}
