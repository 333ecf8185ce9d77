package com.dorrito.lock.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.cybevan.freewifi.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Installed applications, read from the PackageManager.
 */
public class AppInfoCache {

    public static class AppItem {
        public String package_name;

        AppItem(String packageName) {
            package_name = packageName;
        }
    }

    /**
     * True for a package installed as part of the system image (and not updated as a user app),
     * false for user apps and unknown packages.
     */
    public static boolean isSystemApp(String packageName) {
        try {
            ApplicationInfo info = App.getContext().getPackageManager().getApplicationInfo(packageName, 0);
            return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    && (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The installed apps; system apps only when includeSystem is true.
     */
    public static List<AppItem> getAppItems(boolean includeSystem) {
        List<AppItem> items = new ArrayList<>();
        PackageManager pm = App.getContext().getPackageManager();
        for (ApplicationInfo info : pm.getInstalledApplications(0)) {
            if (includeSystem || (info.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    || (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                items.add(new AppItem(info.packageName));
            }
        }
        return items;
    }

    /**
     * Up to count items picked at random from list.
     */
    public static List<AppItem> getRandomAppItems(List<AppItem> list, int count) {
        List<AppItem> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return copy.subList(0, Math.min(count, copy.size()));
    }
}
