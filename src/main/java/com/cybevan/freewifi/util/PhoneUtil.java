/*
 * Reads simple device facts: the screen width from the display metrics, and whether this app's
 * process is currently in the foreground, from the running process list.
 */
package com.cybevan.freewifi.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class PhoneUtil {

    /**
     * Screen width in pixels.
     */
    public static int getWindowWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 判断APP是否在前台: true when this app's process is in the foreground.
     */
    public static boolean isInOwnApp(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing manager and a null process list both read as not in the foreground.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Matches the process named after the package, which is the app's default process; any
            // other processes of the app are passed over.
            if (info.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts, so a merely visible state, such as being
                // partly covered, returns false.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
