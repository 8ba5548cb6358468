/*
 * Plugs the Huawei ad source into the shared BaseAdapter framework under the name huawei. Each ad
 * and lifecycle call is passed straight to the HuaweiADManager singleton, so that manager holds
 * all ad state and the adapter adds only framework bookkeeping. init starts the manager, reports
 * init finished and returns true without checking any result. onPause and onResume run the base
 * handling before forwarding to the manager.
 */
package com.norneVio.adapter;

import android.app.Activity;

import com.norneVio.ADAgents.HuaweiADManager;
import com.norneVio.ADParam;
import com.norneVio.ADSourceParam;
import com.norneVio.BaseAdapter;

public class HuaweiAdapter extends BaseAdapter {
    private static final String adapterName = "huawei";
    private String TAG = "HuaweiAdapter";

    @Override
    public String getName() {
        return adapterName;
    }

    @Override
    public boolean init(Activity activity) {
        HuaweiADManager.getInstance().init();
        onInitFinish();
        return true;
    }

    @Override
    public void checkAd(ADParam param) {
        HuaweiADManager.getInstance().checkAd(param);
    }

    @Override
    public void loadAD(ADParam param) {
        HuaweiADManager.getInstance().loadAD(param);
    }

    @Override
    public void openAD(ADParam param) {
        HuaweiADManager.getInstance().openAD(param);
    }

    @Override
    public void closeAD(ADParam param) {
        HuaweiADManager.getInstance().closeAD(param);
    }

    @Override
    public void onPause(Activity activity) {
        super.onPause(activity);
        HuaweiADManager.getInstance().onPause(activity);
    }

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        HuaweiADManager.getInstance().onResume(activity);
    }

    @Override
    public void loadAdSource(ADSourceParam param) {
        HuaweiADManager.getInstance().loadAdSource(param);
    }

    @Override
    public void setActivity(Activity activity) {
        HuaweiADManager.getInstance().setActivity(activity);
    }

    /**
     * Not part of the BaseAdapter contract, so callers need a HuaweiAdapter reference; the
     * arguments go to the manager unchanged.
     */
    public void openSplash(String code,String uuid,String spid,String callback){
        HuaweiADManager.getInstance().openSplash(code,uuid,spid,callback);
    }
}
