/*
 * Hands out the Application object from App.get() to code that has no Context.
 */
package com.cybevan.freewifi.util;

import android.app.Application;

import com.cybevan.freewifi.App;

public class Utils {

    public static Application getApp() {
        return App.get();
    }
}
