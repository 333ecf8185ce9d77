// Stand-in for the content/ad SDK's privacy switches (ks.tools.wifi.api.MobadsPermissionSettings).
package ks.tools.wifi.api;

/** The stand-in reads no device id and no app list, so the switches change nothing. */
public class MobadsPermissionSettings {

    public static void setPermissionReadDeviceID(boolean allowed) {
    }

    public static void setPermissionAppList(boolean allowed) {
    }
}
