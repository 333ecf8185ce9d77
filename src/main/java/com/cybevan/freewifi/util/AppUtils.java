package com.cybevan.freewifi.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtils {

    /**
     * The installed version name, "" when it can't be read.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * True when newVersionName is newer than the installed version. Names are compared part by
     * part on their dot-separated numbers ("1.10" is newer than "1.9"; a missing part counts as 0,
     * so "1.0" equals "1"); a part that is not a number counts as 0.
     */
    public static boolean compareWithNewVersionName(Context context, String newVersionName) {
        if (newVersionName == null) {
            return false;
        }
        String[] newParts = newVersionName.trim().split("\\.");
        String[] curParts = getVersion(context).trim().split("\\.");
        for (int i = 0; i < Math.max(newParts.length, curParts.length); i++) {
            int n = i < newParts.length ? toInt(newParts[i]) : 0;
            int c = i < curParts.length ? toInt(curParts[i]) : 0;
            if (n != c) {
                return n > c;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
