/*
 * Wraps one named SharedPreferences file, opened in private mode when the store is built, and
 * passes typed reads and writes straight through to it. Subclasses such as GuideSpUtil only choose
 * the file name.
 */
package com.dorrito.lock.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file of the lock module, with the typed reads and writes its stores share.
 */
class SpStore {

    /**
     * Kept package-visible so a subclass's getInstance can compare it with the current application
     * context and rebuild the store when they differ.
     */
    final Context context;
    private final SharedPreferences sp;

    SpStore(Context context, String name) {
        this.context = context;
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public void setInt(String key, int value) {
        // apply() changes the in-memory map at once and writes to disk in the background, so a
        // getInt right after sees the new value; each setter is its own edit, so two calls are not
        // saved as one unit.
        sp.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void setLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public void setString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
