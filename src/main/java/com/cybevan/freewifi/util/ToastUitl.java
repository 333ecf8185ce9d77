/*
 * Shows a short or long toast through the application context, so callers need no Context of their
 * own.
 */
package com.cybevan.freewifi.util;

import android.widget.Toast;

import com.cybevan.freewifi.App;

public class ToastUitl {

    public static void showShort(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }
}
