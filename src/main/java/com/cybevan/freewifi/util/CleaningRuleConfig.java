package com.cybevan.freewifi.util;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Device state and times used to decide what to offer cleaning for.
 */
public class CleaningRuleConfig {

    /**
     * The battery temperature in whole degrees Celsius, 0 when the battery does not report one.
     */
    public static int getTemperature() {
        Intent battery = Utils.getApp().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery == null) {
            return 0;
        }
        return battery.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10;
    }

    /**
     * Stores the current time under key (the time a cleaning of that kind last ran).
     */
    public static void putTimeStamp(String key) {
        SPUtils.put(key, System.currentTimeMillis());
    }
}
