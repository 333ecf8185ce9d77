package com.sdk.clean;

import android.content.Context;

/**
 * Holds the application context the clean engine works with; the app sets it at start.
 */
public class CleanSdk {

    public static Context mContext;
}
