// Stand-in for the content/ad SDK's privacy switches (ks.tools.wifi.api.MobadsPermissionSettings).
package ks.tools.wifi.api;

public class MobadsPermissionSettings {

    private static boolean readDeviceID;
    private static boolean appList;

    public static void setPermissionReadDeviceID(boolean allowed) {
        readDeviceID = allowed;
    }

    public static void setPermissionAppList(boolean allowed) {
        appList = allowed;
    }
}
