/*
 * Logs a message at debug level inside border lines drawn by LogUtilHelper, re-indenting it with
 * four spaces when it parses as a JSON object or array. Text that fails to parse, or that starts
 * with another character, is logged as it is.
 */
package com.cybevan.freewifi.log.klog;

import android.util.Log;

import com.cybevan.freewifi.log.LogUtil;
import com.cybevan.freewifi.log.LogUtilHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonLog {

    /**
     * json 打印
     *
     * @param tag        日志TAG
     * @param msg        JSon文本
     * @param headString Head自定义文本
     */
    public static void printJson(String tag, String msg, String headString) {

        String message;

        try {
            // Leading whitespace is not trimmed, so such input skips formatting.
            if (msg.startsWith("{")) {
                JSONObject jsonObject = new JSONObject(msg);
                message = jsonObject.toString(4);
            } else if (msg.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(msg);
                message = jsonArray.toString(4);
            } else {
                message = msg;
            }
        } catch (JSONException e) {
            message = msg;
        }

        LogUtilHelper.printLine(tag, true);
        message = headString + LogUtil.LINE_SEPARATOR + message;
        // split treats the separator as a regular expression.
        String[] lines = message.split(LogUtil.LINE_SEPARATOR);
        for (String line : lines) {
            // Each line goes to its own Log.d call.
            Log.d(tag, "\u2551 " + line);
        }
        LogUtilHelper.printLine(tag, false);
    }
}
