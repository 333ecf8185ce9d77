/*
 * Answers questions about the device and this app's standing on it: whether a package is installed
 * and whether the app is exempt from battery optimisation. It can also open the system screen that
 * asks the user for that exemption.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

public class DeviceUtils {

    /**
     * True when the package is installed.
     */
    public static boolean isApkAvailable(Context context, String packageName) {
        // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
        // return below means the package is installed.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True when the app is exempt from battery optimisation.
     */
    public static boolean isIgnoreBatteryOptions(Context context) {
        // A missing PowerManager reads as not exempt, because of the null check on the next line.
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isIgnoringBatteryOptimizations(context.getPackageName());
    }

    /**
     * Opens the system request to exempt the app from battery optimisation.
     */
    public static void requireBatteryIgnoreOptions(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + context.getPackageName()));
            // The new-task flag lets a non-activity context, such as the application, start the
            // screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure to open the screen, such as no activity handling the action, is printed
            // and dropped, so the caller gets no signal.
            e.printStackTrace();
        }
    }
}
