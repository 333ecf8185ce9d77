package com.cybevan.freewifi.util;

import android.content.Context;

import com.dorrito.lock.utils.AdsSpUtil;

public class LockScreenADUtil {

    /**
     * Whether the lock-screen clean page may show now; the same gate as the lock module's
     * (see AdsSpUtil.canShowCleanPage), as both clean pages write the same counters.
     */
    public static boolean initAd(Context context) {
        return AdsSpUtil.canShowCleanPage(context);
    }
}
