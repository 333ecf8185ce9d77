/*
 * Reads the battery charge as a percentage. It tries the sticky battery broadcast first and falls
 * back to BatteryManager.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class HomeUtil {

    /**
     * The battery level in percent (0-100), 0 when unknown.
     */
    public static int getBatteryLevel(Context context) {
        // Registering a null receiver for the sticky ACTION_BATTERY_CHANGED returns its last
        // intent without subscribing to later ones.
        Intent battery = context.getApplicationContext().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            int level = battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
            if (level >= 0 && scale > 0) {
                // Scaled to percent, so level 45 on a scale of 50 gives 90.
                return level * 100 / scale;
            }
        }
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        // Used when the broadcast lacks a usable level or scale; a negative capacity becomes 0.
        return bm == null ? 0 : Math.max(0, bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY));
    }
}
