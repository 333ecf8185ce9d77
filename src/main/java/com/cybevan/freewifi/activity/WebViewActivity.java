package com.cybevan.freewifi.activity;

import android.content.Context;
import android.content.Intent;

import com.cybevan.freewifi.base.BaseWebViewActivity;

/**
 * Opens a link in the app's web page, BaseWebViewActivity: the title goes in as its "type", the
 * caller's source as its "ref".
 */
public class WebViewActivity {

    public static void launch(Context context, String title, String url, String source) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra("type", title);
        intent.putExtra("url", url);
        intent.putExtra("ref", source);
        context.startActivity(intent);
    }
}
