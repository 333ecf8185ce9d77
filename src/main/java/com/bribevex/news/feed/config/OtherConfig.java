package com.bribevex.news.feed.config;

/**
 * Further options of the host app.
 */
public interface OtherConfig {

    /**
     * Whether news pages are cached in the local database.
     */
    boolean needDatabaseCache();
}
