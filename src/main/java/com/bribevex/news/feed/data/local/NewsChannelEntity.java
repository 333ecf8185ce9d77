/*
 * Room row for one cached channel; reading rows back sorted by order restores the sequence of the
 * remote list.
 */
package com.bribevex.news.feed.data.local;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A cached channel; order is its position in the remote list.
 */
@Entity(tableName = "table_news_channel")
public class NewsChannelEntity {

    /**
     * Primary key without auto-generation, so the table holds at most one row per channel id, and
     * that id is the remote id as given.
     */
    @PrimaryKey
    private int channelId;
    private String channelName;
    private int order;

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
