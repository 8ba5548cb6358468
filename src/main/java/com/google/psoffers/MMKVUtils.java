/*
 * Static helpers over one MMKV store opened by ID "vimedia" in multi-process mode, with every
 * getter, setter, removal and clear looking the store up again through getMMKV. init must run
 * first, because it initializes MMKV with the given context. On a first run, init also copies the
 * "mainxxx" shared preferences into the store.
 */
package com.google.psoffers;

import android.content.Context;

import com.tencent.mmkv.MMKV;

public final class MMKVUtils {
  private static boolean initialized;

  private MMKVUtils() {
  }

  public static void clear() {
    getMMKV().clearAll();
  }

  public static boolean contains(String key) {
    return getMMKV().contains(key);
  }

  public static boolean getBoolean(String key, boolean defaultValue) {
    return getMMKV().getBoolean(key, defaultValue);
  }

  public static float getFloat(String key, float defaultValue) {
    return getMMKV().getFloat(key, defaultValue);
  }

  public static int getInt(String key, int defaultValue) {
    return getMMKV().getInt(key, defaultValue);
  }

  public static long getLong(String key, long defaultValue) {
    return getMMKV().getLong(key, defaultValue);
  }

  /**
   * Each call asks MMKV for the store by the same ID and mode, so all helpers read and write one
   * shared store.
   */
  public static MMKV getMMKV() {
    return MMKV.mmkvWithID("vimedia", MMKV.MULTI_PROCESS_MODE);
  }

  public static String getString(String key, String defaultValue) {
    return getMMKV().getString(key, defaultValue);
  }

  public static void init(Context context) {
    if (!initialized) {
      MMKV.initialize(context);
      // The import runs only when "BM_V_LSN" reads 0 or is absent and the "MMKV_SAVED" flag is
      // unset, so writing the flag right after the import keeps later launches from importing
      // again.
      if (getInt("BM_V_LSN", 0) == 0 && !getBoolean("MMKV_SAVED", false)) {
        getMMKV().importFromSharedPreferences(context.getSharedPreferences("mainxxx", Context.MODE_PRIVATE));
        putBoolean("MMKV_SAVED", true);
      }
    }
    initialized = true;
  }

  public static void putBoolean(String key, boolean value) {
    getMMKV().putBoolean(key, value);
  }

  public static void putFloat(String key, float value) {
    getMMKV().putFloat(key, value);
  }

  public static void putInt(String key, int value) {
    getMMKV().putInt(key, value);
  }

  public static void putLong(String key, long value) {
    getMMKV().putLong(key, value);
  }

  public static void putString(String key, String value) {
    getMMKV().putString(key, value);
  }

  public static void remove(String key) {
    getMMKV().remove(key);
  }
}
