package com.cybevan.freewifi.base;

import com.dorrito.lock.activity.WebViewActivity;

/**
 * The app's web page (extras type, url, ref): the lock module's WebViewActivity is this page.
 */
public class BaseWebViewActivity extends WebViewActivity {
}
