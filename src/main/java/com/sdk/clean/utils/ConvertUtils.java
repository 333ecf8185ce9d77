package com.sdk.clean.utils;

import java.util.Locale;

public class ConvertUtils {

    /**
     * Bytes as a size with its unit, e.g. 1536 gives "1.50KB".
     */
    public static String byte2MemorySizeWithUnit(long byteSize) {
        if (byteSize < 0) {
            return "0B";
        } else if (byteSize < 1024) {
            return byteSize + "B";
        } else if (byteSize < 1024L * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteSize / 1024.0);
        } else if (byteSize < 1024L * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteSize / 1048576.0);
        }
        return String.format(Locale.getDefault(), "%.2fGB", byteSize / 1073741824.0);
    }
}
