package com.selnoVio;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.libTJ.DataTJManagerNative;

/**
 * The game's shared state: the running activity (set by the start), its screen orientation and
 * the native statistics bridge.
 */
public class VigameLoader {
    public static Activity mActivity;
    public static int mScreenOrientation;
    public static DataTJManagerNative mDataTJManager;

    /**
     * The application meta-data value for key from the manifest (numbers and booleans as text),
     * or "" when it is absent or cannot be read.
     */
    public static String getMateDate(Context context, String key) {
        Object value = metaData(context, key);
        return value == null ? "" : String.valueOf(value);
    }

    static Object metaData(Context context, String key) {
        try {
            Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return data == null ? null : data.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
