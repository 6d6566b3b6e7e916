/*
 * Wraps android.util.Log and prints only when BuildConfig.DEBUG is true. Callers still build the
 * message strings in release builds.
 */
package com.norretia.cash.util;

import android.util.Log;

import com.norretia.cash.BuildConfig;

/**
 * Logcat output, only in debug builds.
 */
public class MLog {

    public static void i(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
