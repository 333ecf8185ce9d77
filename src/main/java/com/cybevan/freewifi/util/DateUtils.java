/*
 * Formats a timestamp with a caller-supplied pattern and accepts the timestamp in either
 * milliseconds or seconds.
 */
package com.cybevan.freewifi.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {



    public final static SimpleDateFormat FORMAT_DATE = new SimpleDateFormat(
            "yyyy/MM/dd", Locale.CHINA);

    /**
     * 格式化时间戳
     * @param format 指定格式
     * @param timeStamp 时间戳
     * @return String
     */
    public static String formatDate(SimpleDateFormat format, Long timeStamp) {
        if (timeStamp == null || timeStamp <= 0)
            return "";
        Long timeInMillis;
        // Exactly 13 digits counts as milliseconds and any other length as seconds, so 1600000000
        // (10 digits) is multiplied by 1000 first.
        if(String.valueOf(timeStamp).length() == 13){
            timeInMillis = timeStamp;
        }else{
            timeInMillis = timeStamp * 1000;
        }
        Date date = new Date(timeInMillis);
        return format.format(date);
    }
}
