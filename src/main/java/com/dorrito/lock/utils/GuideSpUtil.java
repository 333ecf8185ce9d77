package com.dorrito.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Times and counts of the guides shown outside the app, kept in their own SharedPreferences file.
 */
public class GuideSpUtil {

    private static final String SP_NAME = "lock_guide_sp";
    private static GuideSpUtil instance;
    private final Context context;
    private final SharedPreferences sp;

    private GuideSpUtil(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized GuideSpUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GuideSpUtil(app);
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
