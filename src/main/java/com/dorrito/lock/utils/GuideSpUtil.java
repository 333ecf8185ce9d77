package com.dorrito.lock.utils;

import android.content.Context;

/**
 * Times and counts of the guides shown outside the app, kept in their own SharedPreferences file.
 */
public class GuideSpUtil extends SpStore {

    private static final String SP_NAME = "lock_guide_sp";
    private static GuideSpUtil instance;

    private GuideSpUtil(Context context) {
        super(context, SP_NAME);
    }

    public static synchronized GuideSpUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new GuideSpUtil(app);
        }
        return instance;
    }
}
