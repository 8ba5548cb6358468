package com.lanreLio;

import android.app.Application;
import android.content.Context;

/** A pay agent's part that runs where the application starts. */
public abstract class BasePayApplicationAgent {
    private boolean inited = false;

    public abstract int getPayType();

    public abstract void attachBaseContext(Application app, Context ctx);

    public abstract void onCreate(Application app);

    protected void onInitFinish() {
        inited = true;
    }

    public boolean isInited() {
        return inited;
    }
}
