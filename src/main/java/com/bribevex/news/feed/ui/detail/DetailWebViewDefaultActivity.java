/*
 * Loads the URL from the intent into a WebView with JavaScript and DOM storage on, shows the
 * intent's title above it, and lets back presses walk the page history before the activity closes.
 */
package com.bribevex.news.feed.ui.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bribevex.news.feed.R;

/**
 * Opens a news item's page (clickAction "h5") in a WebView under a title bar.
 */
public class DetailWebViewDefaultActivity extends Activity {

    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";

    private WebView webView;

    /**
     * The url is loaded as given; the title only labels the bar.
     */
    public static void launch(Context context, String title, String url) {
        Intent intent = new Intent(context, DetailWebViewDefaultActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_detail_webview);
        ((TextView) findViewById(R.id.tvTitle)).setText(getIntent().getStringExtra(EXTRA_TITLE));
        findViewById(R.id.tvBack).setOnClickListener(v -> finish());
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links inside the article stay in this page.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    /**
     * Back first walks the WebView's own history, so after following two links inside an article,
     * two presses return to the article and a third closes the screen.
     */
    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Destroyed here, before super, so the WebView's resources go with the activity rather
        // than outliving it.
        webView.destroy();
        super.onDestroy();
    }
}
