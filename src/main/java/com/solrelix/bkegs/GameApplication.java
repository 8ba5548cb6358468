/*
 * Hooks the pay channel's application agent into the two earliest application callbacks and
 * reports start-up levels around it.
 */
package com.solrelix.bkegs;

import android.app.Application;
import android.content.Context;

import com.google.extra.platform.Utils;
import com.lanreLio.PayAgents.HuaweiApplicationAgent;
import com.selnoVio.VigameReport;

/**
 * The game's application: runs the pay channel's application agent where the application starts.
 */
public class GameApplication extends Application {
    private final HuaweiApplicationAgent payApplicationAgent = new HuaweiApplicationAgent();

    public HuaweiApplicationAgent getPayApplicationAgent() {
        return payApplicationAgent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super, so the base context is already attached when the agent sees it.
        payApplicationAgent.attachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets the context that Utils reads from before the reports and the agent run.
        Utils.init(this);
        // Levels -1 and 0 bracket the agent's onCreate.
        VigameReport.reportLevel(-1); // app_start
        payApplicationAgent.onCreate(this);
        VigameReport.reportLevel(0); // sdk_application_create
    }
}
