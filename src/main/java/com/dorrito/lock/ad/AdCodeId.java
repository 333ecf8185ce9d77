/*
 * Defines the placement code strings the ad code is requested with, in pairs of a primary code and
 * a _TWO code; interface fields are implicitly public static final.
 */
package com.dorrito.lock.ad;

public interface AdCodeId {
    String FEED_NATIVE_BATTERY = "145-E029";
    String FEED_NATIVE_EXIT = "145-E017";
    String FEED_NATIVE_CALL_DOWN = "145-E019";
    String FEED_NATIVE_IN_APP = "145-E015";
    String FEED_NATIVE_WIFI_DIALOG = "145-E027";

    String FEED_NATIVE_BATTERY_TWO = "145-E016";
    String FEED_NATIVE_EXIT_TWO = "145-E018";
    String FEED_NATIVE_CALL_DOWN_TWO = "145-E020";
    String FEED_NATIVE_IN_APP_TWO = "145-E016 ";
    String FEED_NATIVE_WIFI_DIALOG_TWO = "145-E028";


    /**
     * The timed-task placement follows the same primary and _TWO pairing as the codes above.
     */
    String FEED_NATIVE_TIME_TASK = "145-E039";
    String FEED_NATIVE_TIME_TASK_TWO = "145-E040";

}
