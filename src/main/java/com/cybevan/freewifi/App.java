package com.cybevan.freewifi;

import android.app.Application;
import android.content.Context;

import com.bribevex.news.feed.News;
import com.cybevan.freewifi.main.news.data.BdDataSource;
import com.cybevan.freewifi.receiver.TsReceiver;

/**
 * The application: holds the app-wide context and does the one-time set-up of the modules.
 */
public class App extends Application {

    private static App app;

    public static App get() {
        return app;
    }

    public static Context getContext() {
        return app.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        TsReceiver.register(this);
        com.sdk.clean.CleanSdk.mContext = this;
        // The news feed module, fed by the app's source (NewsType.BD_FEEDS).
        News.init(this, new BdDataSource(), null, null);
    }

    /**
     * A build given out through an app market: the result page shows its VIP banner, while the
     * WiFi-list and Tools VIP entries are hidden.
     */
    public boolean isMarketChannel() {
        return getResources().getBoolean(R.bool.market_channel);
    }
}
