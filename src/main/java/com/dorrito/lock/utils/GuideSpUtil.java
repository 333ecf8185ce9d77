package com.dorrito.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times and counts of the guides shown outside the app, kept in their own SharedPreferences file.
 */
public class GuideSpUtil {

    private static final String SP_NAME = "lock_guide_sp";
    private static GuideSpUtil instance;
    private final SharedPreferences sp;

    private GuideSpUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GuideSpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new GuideSpUtil(context);
        }
        return instance;
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }
}
