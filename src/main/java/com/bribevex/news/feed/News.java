package com.bribevex.news.feed;

import android.app.Application;

import com.bribevex.news.feed.config.OtherConfig;
import com.bribevex.news.feed.config.RemoteDataSource;
import com.bribevex.news.feed.config.ViewConfig;
import com.bribevex.news.feed.config.ViewHolderCreator;
import com.bribevex.news.feed.data.NewsDatabase;
import com.bribevex.news.feed.utils.Utils;

/**
 * The module's entry: the host app sets it up once with its data source before any news screen
 * opens. The view and other configs are optional (null: default holders, no ads, cache on).
 */
public class News {

    private static final News INSTANCE = new News();

    private RemoteDataSource remoteDataSource;
    private ViewConfig viewConfig;
    private OtherConfig otherConfig;
    private ViewHolderCreator viewHolderCreator;

    public static News getInstance() {
        return INSTANCE;
    }

    public static void init(Application app, RemoteDataSource remoteDataSource, ViewConfig viewConfig, OtherConfig otherConfig) {
        Utils.init(app);
        NewsDatabase.initialize(app);
        INSTANCE.remoteDataSource = remoteDataSource;
        INSTANCE.viewConfig = viewConfig;
        INSTANCE.otherConfig = otherConfig;
        INSTANCE.viewHolderCreator = new ViewHolderCreator(viewConfig);
    }

    public RemoteDataSource getRemoteDataSource() {
        return remoteDataSource;
    }

    public ViewConfig getViewConfig() {
        return viewConfig;
    }

    public ViewHolderCreator getViewHolderCreator() {
        return viewHolderCreator;
    }

    public OtherConfig getOtherConfig() {
        return otherConfig;
    }
}
