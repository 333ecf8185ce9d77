/*
 * Keeps one lazily built instance tied to the application context from App, and reads and writes
 * typed values in one private SharedPreferences file. Writes are applied in the background. Reads
 * return the caller's default, except getString and the one-argument getInt, which fall back to an
 * empty string and -1.
 */
package com.library.common.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.cybevan.freewifi.App;

/**
 * The common library's key-value store: one SharedPreferences file of the application context.
 */
public class SPUtils {

    private static final String SP_NAME = "common_sp";
    private static SPUtils instance;
    private final Context context;
    private final SharedPreferences sp;

    private SPUtils(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SPUtils getInstance() {
        Context app = App.getContext();
        // The instance is rebuilt when App.getContext() returns a different object from the one it
        // was built with; synchronized keeps two threads from building it at the same time.
        if (instance == null || instance.context != app) {
            instance = new SPUtils(app);
        }
        return instance;
    }

    public void put(String key, String value) {
        // apply() makes the value readable in memory at once and saves it in the background; each
        // put is a separate edit, so several puts are not saved as one unit.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as an empty string, not null, so an unset key reads the same as a
        // stored empty string.
        return sp.getString(key, "");
    }

    public int getInt(String key) {
        // -1 stands for unset, so a stored -1 reads the same as a missing key.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        // Reading a key stored with another type throws ClassCastException, because
        // SharedPreferences does not convert between types.
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }
}
