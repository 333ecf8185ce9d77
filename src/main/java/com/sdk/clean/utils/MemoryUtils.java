package com.sdk.clean.utils;

import android.app.ActivityManager;
import android.content.Context;

import com.library.common.cache.SPUtils;
import com.sdk.clean.CleanSdk;

public class MemoryUtils {

    private static final String KEY_MEMORY_CLEAN_TIME = "key_memory_clean_time";

    private static ActivityManager.MemoryInfo getMemoryInfo() {
        ActivityManager am = (ActivityManager) CleanSdk.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info;
    }

    public static long getTotalMemory() {
        return getMemoryInfo().totalMem;
    }

    public static long getAvailMemory() {
        return getMemoryInfo().availMem;
    }

    /**
     * Time of the last memory clean.
     */
    public static long getTimeStamp() {
        return SPUtils.getInstance().getLong(KEY_MEMORY_CLEAN_TIME, 0L);
    }

    public static void putTimeStamp(long time) {
        SPUtils.getInstance().put(KEY_MEMORY_CLEAN_TIME, time);
    }
}
