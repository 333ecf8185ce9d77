// Stand-in for the maker's analytics service (not available): it only logs each event it is given.
package com.dorrito.analytics;

import android.util.Log;

public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    public static void log(String event) {
        Log.i(TAG, event);
    }

    public static void log(String event, String key, String value) {
        Log.i(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void log2(String event) {
        Log.i(TAG, event);
    }

    public static void log3(String event) {
        Log.i(TAG, event);
    }

    public static void log3(String event, String key, String value) {
        Log.i(TAG, event + " {" + key + "=" + value + "}");
    }

    public static void log4(String event, String key1, String value1, String key2, String value2) {
        Log.i(TAG, event + " {" + key1 + "=" + value1 + ", " + key2 + "=" + value2 + "}");
    }

    public static void form2Ref(String page, String ref) {
        Log.i(TAG, page + " {ref=" + ref + "}");
    }

    public static void reportError(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
