package com.library.common.convert;

public class StringUtils {

    /**
     * Drops one pair of surrounding double quotes, as WifiInfo.getSSID() adds them.
     */
    public static String removeQuotedString(String s) {
        if (s != null && s.length() > 1 && s.startsWith("\"") && s.endsWith("\"")) {
            return s.substring(1, s.length() - 1);
        }
        return s;
    }
}
