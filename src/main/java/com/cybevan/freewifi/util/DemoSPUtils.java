/*
 * Stores and reads booleans in the private SharedPreferences file named by MOBADS_PERMISSIONS.
 * With a null context, the setter does nothing and the getter returns the default.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.content.SharedPreferences;

public class DemoSPUtils {
    private static final String MOBADS_PERMISSIONS = "mobads_permissions";

    /**
     * save false or true
     * @param context
     * @param key
     * @param value
     */
    public static void setBoolean(Context context,String key,boolean value) {
        if (context != null){
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(MOBADS_PERMISSIONS, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(key, value);
            // apply updates the in-memory preferences at once and writes them to disk in the
            // background, so a getBoolean right after this already sees the value.
            editor.apply();
        }
    }

    /**
     * get false or true
     * @param context
     * @param key
     * @param defaultValue
     * @return
     */
    public static boolean getBoolean(Context context,String key,boolean defaultValue){
        if (context != null){
            SharedPreferences sharedPreferences =
                    context.getSharedPreferences(MOBADS_PERMISSIONS, Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(key, defaultValue);
        }
        // Also returned when the context is null, so callers cannot tell a missing context from a
        // stored value equal to the default.
        return defaultValue;
    }
}
