package com.norneVio;

import android.app.Activity;

import com.selnoVio.VigameLog;

/**
 * An ad channel's adapter, called by the game for every ad request and activity event.
 */
public abstract class BaseAdapter {
    private boolean inited = false;

    public abstract String getName();

    public abstract boolean init(Activity activity);

    public abstract void checkAd(ADParam param);

    public abstract void loadAD(ADParam param);

    public abstract void openAD(ADParam param);

    public abstract void closeAD(ADParam param);

    public abstract void loadAdSource(ADSourceParam param);

    public abstract void setActivity(Activity activity);

    public void onPause(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    /**
     * Called by the adapter once its SDK setup in init is done.
     */
    protected void onInitFinish() {
        inited = true;
        VigameLog.a("BaseAdapter", getName() + " init finish");
    }

    public boolean isInited() {
        return inited;
    }
}
