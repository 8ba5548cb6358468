/*
 * Holds one instance per application context around a single int in the preferences: 0 when the
 * user has never answered, 1 for agreed and 2 for declined. Until the user answers,
 * isAgreeProtocol and isDeclineProtocol are both false. The later of userAgree and userDecline
 * wins. apply updates the in-memory value at once and writes to disk in the background.
 */
package com.norneVio.HuaweiUtils;

import android.content.Context;
import android.content.SharedPreferences;

import com.selnoVio.VigameLoader;

/**
 * The user's answer to the privacy protocol, kept in the app's preferences, and the manifest's
 * boolean switches.
 */
public class SettingsUtil {
    private static final String PREFS_NAME = "huawei_settings";
    private static final String KEY_PROTOCOL = "protocol_state";
    private static final int PROTOCOL_AGREED = 1;
    private static final int PROTOCOL_DECLINED = 2;
    private static SettingsUtil mInstance;
    private final Context mContext;
    private final SharedPreferences mPrefs;

    private SettingsUtil(Context context) {
        mContext = context;
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SettingsUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        // Rebuilt when asked with a different application context, so the cached preferences
        // always belong to that context.
        if (mInstance == null || mInstance.mContext != app) {
            mInstance = new SettingsUtil(app);
        }
        return mInstance;
    }

    public boolean isAgreeProtocol() {
        // A missing key reads as 0, which matches neither answer.
        return mPrefs.getInt(KEY_PROTOCOL, 0) == PROTOCOL_AGREED;
    }

    public boolean isDeclineProtocol() {
        return mPrefs.getInt(KEY_PROTOCOL, 0) == PROTOCOL_DECLINED;
    }

    public void userAgree() {
        mPrefs.edit().putInt(KEY_PROTOCOL, PROTOCOL_AGREED).apply();
    }

    public void userDecline() {
        mPrefs.edit().putInt(KEY_PROTOCOL, PROTOCOL_DECLINED).apply();
    }

    /**
     * The application meta-data boolean for key, false when absent or unreadable.
     */
    public static boolean getMetaDataBooleanFromAppication(Context context, String key) {
        // getMateDate answers "" for a missing key, and parseBoolean gives true only for "true" in
        // any case. For example, a meta-data value of true becomes "true" and then true, while ""
        // gives false.
        return Boolean.parseBoolean(VigameLoader.getMateDate(context, key));
    }
}
