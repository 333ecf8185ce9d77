/*
 * Screen width and dp conversion from the host application's display metrics, so News.init must
 * run first.
 */
package com.bribevex.news.feed.utils;

import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int dip2px(int dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    private static DisplayMetrics metrics() {
        return Utils.getApp().getResources().getDisplayMetrics();
    }
}
