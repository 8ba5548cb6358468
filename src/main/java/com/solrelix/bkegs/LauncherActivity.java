/*
 * Publishes itself and a new statistics bridge through VigameLoader's static fields. It then
 * initialises the ad adapter, gives it the manifest app id as its ad source and initialises the
 * pay agent, reporting level 1 before this and level 2 after. Resume and pause are forwarded to
 * both, and activity results and destroy go to the pay agent only.
 */
package com.solrelix.bkegs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanreLio.PayAgents.HuaweiAgent;
import com.libTJ.DataTJManagerNative;
import com.norneVio.ADSourceParam;
import com.norneVio.adapter.HuaweiAdapter;
import com.selnoVio.VigameLoader;
import com.selnoVio.VigameReport;

/**
 * The game's launcher activity: creates the channel's ad adapter and pay agent, sets them going
 * and forwards the activity's lifecycle to them. The game's own screen comes from its engine.
 */
public class LauncherActivity extends Activity {
    private final HuaweiAdapter adAdapter = new HuaweiAdapter();
    private final HuaweiAgent payAgent = new HuaweiAgent();

    public HuaweiAdapter getAdAdapter() {
        return adAdapter;
    }

    public HuaweiAgent getPayAgent() {
        return payAgent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first because shared helpers such as ADManager.addView and MmChnlManager read
        // VigameLoader.mActivity.
        VigameLoader.mActivity = this;
        VigameLoader.mScreenOrientation = getRequestedOrientation();
        VigameLoader.mDataTJManager = new DataTJManagerNative();
        VigameReport.reportLevel(1); // sdk_start_activity_create

        adAdapter.init(this);
        adAdapter.setActivity(this);
        // The app id is the manifest's appid meta-data, or "" when it is absent.
        adAdapter.loadAdSource(new ADSourceParam(VigameLoader.getMateDate(this, "appid")));
        payAgent.init2(this);
        VigameReport.reportLevel(2); // sdk_launch_activity
    }

    @Override
    protected void onResume() {
        super.onResume();
        adAdapter.onResume(this);
        payAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        adAdapter.onPause(this);
        payAgent.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payAgent.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy, so the agent sees the activity before the framework's
        // own teardown.
        payAgent.onDestroy(this);
        super.onDestroy();
    }
}
