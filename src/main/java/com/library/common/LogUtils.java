package com.library.common;

import android.util.Log;

/**
 * Log helper of the common library: each call is written to logcat under the given tag, or under
 * TAG when none is given.
 */
public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void iTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }
}
