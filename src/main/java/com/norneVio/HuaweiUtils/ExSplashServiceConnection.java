/*
 * A single shared connection object for the fast-splash service. Each getInstance call swaps in
 * its listener, so only the latest caller hears that the service connected. The connection only
 * logs disconnects.
 */
package com.norneVio.HuaweiUtils;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selnoVio.VigameLog;

/**
 * Connection to the HMS fast-splash service. Once the service is bound it shows the splash itself,
 * and the listener is told so.
 */
public class ExSplashServiceConnection implements ServiceConnection {
    private static final String TAG = "ExSplashConnection";
    private static ExSplashServiceConnection mInstance;
    private SplashListener mListener;

    public interface SplashListener {
        void onDisplayed(boolean isDisplayed);
    }

    public static synchronized ExSplashServiceConnection getInstance(Context context, SplashListener listener) {
        if (mInstance == null) {
            mInstance = new ExSplashServiceConnection();
        }
        // Replacing rather than adding means a listener set by an earlier caller is dropped once
        // another caller asks for the instance.
        mInstance.mListener = listener;
        return mInstance;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        VigameLog.c(TAG, "onServiceConnected " + name);
        // The caller may have passed a null listener, in which case the connection is only logged.
        if (mListener != null) {
            mListener.onDisplayed(true);
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        VigameLog.c(TAG, "onServiceDisconnected " + name);
    }
}
