/*
 * Tells whether the calling code runs in the app's main process by finding its own pid among the
 * processes ActivityManager reports and comparing that entry's name with the package name.
 */
package com.dorrito.lock.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.cybevan.freewifi.App;

import java.util.List;

public class SystemHelper {

    /**
     * True when running in the process named after the package (not a ":xxx" side process).
     */
    public static boolean isMainProcess() {
        Context context = App.getContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing ActivityManager and a null process list both skip the search.
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return context.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached when the list is unavailable or holds no entry for this pid; such a process is
        // treated as the main one.
        return true;
    }
}
