package com.library.common.app;

import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.cybevan.freewifi.App;

public class AppUtils {

    /**
     * The launcher icon of an installed package, or null when the package is not installed.
     */
    public static Drawable getAppIcon(String packageName) {
        try {
            PackageManager pm = App.getContext().getPackageManager();
            return pm.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
