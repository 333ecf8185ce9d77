/*
 * Gathers device identifiers and labels for the app. These are the Android ID, an OS label built
 * from Build.VERSION.RELEASE, the installed version name taken from AppUtils, and the hardware
 * address of the wlan0 interface.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.cybevan.freewifi.App;

import java.net.NetworkInterface;
import java.util.Collections;

public class SystemUitls {

    public static String getAndroidId() {
        String id = Settings.Secure.getString(App.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null from Settings becomes "", so callers never receive null.
        return id == null ? "" : id;
    }

    /**
     * For example "Android 15".
     */
    public static String getPhoneOs() {
        return "Android " + Build.VERSION.RELEASE;
    }

    public static String getVersionName(Context context) {
        return AppUtils.getVersion(context);
    }

    /**
     * The WiFi interface's hardware address as "aa:bb:cc:dd:ee:ff", or "02:00:00:00:00:00" (what
     * Android reports when it hides the address) when there is none.
     */
    public static String getMacAddr() {
        try {
            // Walks the interfaces until it finds the one named wlan0 (in any case); no other
            // interface's address is used.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null || mac.length == 0) {
                    // A null or empty address ends the search at once and gives the fixed fallback
                    // below.
                    break;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte prints as two lower-case hex digits; a negative byte such as -1
                    // prints as ff, because Formatter treats a Byte as unsigned for %x.
                    sb.append(String.format("%02x:", b));
                }
                // Drops the trailing colon, so six bytes give 17 characters.
                return sb.substring(0, sb.length() - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }
}
