package com.lanreLio;

import android.app.Activity;
import android.content.Intent;

/**
 * A channel's pay agent: it reads its fee data, takes the game's requests from PayManager and
 * hands every finished payment back through onPayFinish.
 */
public abstract class BasePayAgent {
    /** The activity given to loadFeeInfo; the agent works in it. */
    protected Activity context;
    public FeeInfo feeInfo;
    private boolean inited = false;

    public abstract boolean init2(Activity activity);

    public abstract void pay(Activity activity, PayParams params);

    /** The fee data file in assets. */
    public abstract String getDataFileName();

    public abstract String getPlatformPackage();

    public abstract int getPayType();

    public abstract int getChannelId();

    /** Keeps the activity and reads assets/getDataFileName(); false when it cannot be read. */
    protected boolean loadFeeInfo(Activity activity) {
        context = activity;
        feeInfo = FeeInfo.load(activity, getDataFileName());
        return feeInfo != null;
    }

    protected void onInitFinish() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }

    /** Hands the finished payment to the game. */
    protected void onPayFinish(PayParams params) {
        PayManager.getInstance().notifyPayFinish(params);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }
}
