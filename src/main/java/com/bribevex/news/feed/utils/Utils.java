package com.bribevex.news.feed.utils;

import android.app.Application;

/**
 * Holds the host application, set by News.init.
 */
public class Utils {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
