package com.cybevan.freewifi.log;

import com.cybevan.freewifi.log.klog.BaseLog;
import com.cybevan.freewifi.log.klog.JsonLog;

/**
 * The app's log front: plain text goes through BaseLog (split into 4000-char pieces), JSON through
 * JsonLog (indented, inside a border).
 */
public class LogUtil {

    public static final String LINE_SEPARATOR = System.getProperty("line.separator");
    public static final String DEFAULT_TAG = "FreeWifi";

    public static final int D = 2;
    public static final int I = 3;
    public static final int E = 5;

    public static void d(String msg) {
        printLog(false, D, DEFAULT_TAG, msg);
    }

    /**
     * @param isJson   true to pretty-print msg as JSON
     * @param priority BaseLog's type, 1 (verbose) to 6 (assert), e.g. D, I or E
     */
    public static void printLog(boolean isJson, int priority, String tag, String msg) {
        String text = msg == null ? "null" : msg;
        if (isJson) {
            JsonLog.printJson(tag, text, "");
        } else {
            BaseLog.printDefault(priority, tag, text);
        }
    }
}
