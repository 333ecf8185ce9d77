/*
 * Writes a message to the Android log at a level chosen by an integer code, splitting text longer
 * than 4000 characters into pieces that are logged one after another.
 */
package com.cybevan.freewifi.log.klog;

import android.util.Log;

public class BaseLog {

    /**
     * 在日志长度大于最大长度时，即分段打印输出
     *
     * @param type    日志类型
     * @param tag     TAG
     * @param message 日志文本
     */
    public static void printDefault(int type, String tag, String message) {
        int maxLen = 4000;
        // Example: 9500 characters gives cutNum 2, so characters 0-4000 and 4000-8000 are logged
        // and the last call logs the remaining 1500. At exactly 8000 the last call logs an empty
        // string.
        int cutNum = message.length() / maxLen;

        //打印字符串小于 最大长度
        if (cutNum <= 0) {
            printSub(type, tag, message);
        } else {
            int pos = 0;
            //如果日志长度大于每次打印的最大长度
            for (int i = 0; i < cutNum; i++) {
                String sub = message.substring(pos, pos + maxLen);
                printSub(type, tag, sub);
                pos = pos + maxLen;
            }
            printSub(type, tag, message.substring(pos));
        }
    }

    /**
     * 打印
     *
     * @param type    日志类型
     * @param tag     TAG
     * @param message 日志文本
     */
    private static void printSub(int type, String tag, String message) {
        // Codes 1 to 6 map to verbose, debug, info, warn, error and wtf; any other code logs
        // nothing.
        switch (type) {
            case 1:
                Log.v(tag, message);
                break;
            case 2:
                Log.d(tag, message);
                break;
            case 3:
                Log.i(tag, message);
                break;
            case 4:
                Log.w(tag, message);
                break;
            case 5:
                Log.e(tag, message);
                break;
            case 6:
                Log.wtf(tag, message);
                break;
            default:
                break;
        }
    }
}
