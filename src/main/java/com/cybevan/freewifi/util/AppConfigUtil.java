package com.cybevan.freewifi.util;

/**
 * App-wide state read from the app's own store.
 */
public class AppConfigUtil {

    /**
     * True only while the ad-free membership runs: the expiry the member screens store in
     * "ad_vip_expire_time" (milliseconds, as text) is later than now. An empty or unreadable value
     * means no membership.
     */
    public static boolean isInAdVipState() {
        String expire = SPUtils.getString("ad_vip_expire_time");
        try {
            return Long.parseLong(expire) > System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
