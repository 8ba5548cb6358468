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

  public static boolean contains(String str) {
    return getMMKV().contains(str);
  }

  public static boolean getBoolean(String str, boolean z) {
    return getMMKV().getBoolean(str, z);
  }

  public static float getFloat(String str, float f) {
    return getMMKV().getFloat(str, f);
  }

  public static int getInt(String str, int i) {
    return getMMKV().getInt(str, i);
  }

  public static long getLong(String str, long j) {
    return getMMKV().getLong(str, j);
  }

  /**
   * All accessors below go through this one "vimedia" instance, so clear() wipes every key this
   * class stores.
   */
  public static MMKV getMMKV() {
    return MMKV.mmkvWithID("vimedia", 2);
  }

  public static String getString(String str, String str2) {
    return getMMKV().getString(str, str2);
  }

  public static void init(Context context) {
    if (!initialized) {
      MMKV.initialize(context);
      // Imports the "mainxxx" preferences once: skipped when BM_V_LSN already holds a nonzero
      // value or MMKV_SAVED is set, and setting the flag stops later launches from copying the old
      // values again.
      if (getInt("BM_V_LSN", 0) == 0 && !getBoolean("MMKV_SAVED", false)) {
        getMMKV().importFromSharedPreferences(context.getSharedPreferences("mainxxx", 0));
        putBoolean("MMKV_SAVED", true);
      }
    }
    initialized = true;
  }

  public static void putBoolean(String str, boolean z) {
    getMMKV().putBoolean(str, z);
  }

  public static void putFloat(String str, float f) {
    getMMKV().putFloat(str, f);
  }

  public static void putInt(String str, int i) {
    getMMKV().putInt(str, i);
  }

  public static void putLong(String str, long j) {
    getMMKV().putLong(str, j);
  }

  public static void putString(String str, String str2) {
    getMMKV().putString(str, str2);
  }

  public static void remove(String str) {
    getMMKV().remove(str);
  }
}
