/*
 * Thin wrappers over android.util.Log: a and log write at info level, b at error level, and c and
 * print at debug level.
 */
package com.selnoVio;

import android.util.Log;

public class VigameLog {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void b(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void c(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void print(String tag, String msg) {
        Log.d(tag, msg);
    }
}
