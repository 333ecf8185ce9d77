/*
 * Room access to the channel table: a batch insert that replaces conflicting rows, and an
 * observable query of all channels.
 */
package com.bribevex.news.feed.data.local.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bribevex.news.feed.data.local.NewsChannelEntity;

import java.util.List;

@Dao
public interface NewsChannelDao {

    /**
     * 插入频道
     *
     * @param channels 频道列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertChannels(List<NewsChannelEntity> channels);

    /**
     * Room re-emits this LiveData whenever the table changes, so inserts made by NewsRepository
     * reach observers without another query.
     */
    @Query("SELECT * FROM table_news_channel")
    LiveData<List<NewsChannelEntity>> obsChannels();
}
