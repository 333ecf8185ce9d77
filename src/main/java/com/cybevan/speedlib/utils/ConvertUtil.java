package com.cybevan.speedlib.utils;

import java.util.Locale;

public class ConvertUtil {

    private static final String[] UNITS = {"B/s", "KB/s", "MB/s", "GB/s"};

    /**
     * Splits a speed in bytes per second into {number, unit}, e.g. 1536 -> {"1.5", "KB/s"}.
     */
    public static String[] formatSpeed(long speed) {
        double value = Math.max(speed, 0);
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new String[]{String.format(Locale.US, "%.1f", value), UNITS[unit]};
    }
}
