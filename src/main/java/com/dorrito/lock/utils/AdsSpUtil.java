package com.dorrito.lock.utils;

import android.content.Context;
import android.text.format.DateUtils;

import com.library.common.cache.SPUtils;

/**
 * Ad counters and times of the lock module, kept in their own SharedPreferences file.
 */
public class AdsSpUtil extends SpStore {

    private static final String SP_NAME = "lock_ads_sp";
    private static AdsSpUtil instance;

    private AdsSpUtil(Context context) {
        super(context, SP_NAME);
    }

    public static synchronized AdsSpUtil getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new AdsSpUtil(app);
        }
        return instance;
    }

    /**
     * Whether the lock-screen clean page (with its full-screen ad) may show now: the next allowed
     * time that LockCleaningActivity stores has passed, and fewer than the configured number
     * ("lock_screen_full_screen_video_num", default 3) were shown today.
     */
    public static boolean canShowCleanPage(Context context) {
        AdsSpUtil ads = getInstance(context);
        long nextTime = ads.getLong("lock_sceen_full_ad_next_time", 0);
        int num = DateUtils.isToday(nextTime) ? ads.getInt("lock_sceen_full_ad_num", 0) : 0;
        int max = SPUtils.getInstance().getInt("lock_screen_full_screen_video_num", 3);
        return System.currentTimeMillis() >= nextTime && num < max;
    }
}
