package com.google.extra.platform;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.selnoVio.VigameLoader;

import java.util.UUID;

/**
 * App and device identity for the reports, read through the application context that the start
 * hands to init.
 */
public class Utils {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    private static Context context() {
        return appContext;
    }

    public static String get_appid() {
        return VigameLoader.getMateDate(context(), "appid");
    }

    public static String get_prjid() {
        return VigameLoader.getMateDate(context(), "prjid");
    }

    public static String getChannel() {
        return VigameLoader.getMateDate(context(), "channel");
    }

    /** The versionName of this package, or "" when unknown. */
    public static String get_app_ver() {
        try {
            String ver = context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
            return ver == null ? "" : ver;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The app's private files dir, ending in "/". */
    public static String get_wrt_path() {
        return context().getFilesDir().getAbsolutePath() + "/";
    }

    public static String get_lsn() {
        return storedId("lsn");
    }

    public static String get_uuid_lsn() {
        return storedId("uuid_lsn");
    }

    /** Android gives apps no IMEI or OAID here, so these are empty. */
    public static String get_imei() {
        return "";
    }

    public static String get_only_imei() {
        return "";
    }

    public static String get_oaid() {
        return "";
    }

    /** An id made once (a random UUID) and kept in the preferences from then on. */
    private static synchronized String storedId(String key) {
        SharedPreferences prefs = context().getSharedPreferences("platform_ids", Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).commit();
        }
        return id;
    }
}
