package com.cybevan.freewifi;

import android.app.Application;
import android.content.Context;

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
    }

    /**
     * A build given out through an app market shows no VIP entrance.
     */
    public boolean isMarketChannel() {
        return getResources().getBoolean(R.bool.market_channel);
    }
}
