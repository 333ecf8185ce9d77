/*
 * Room database for the channel and news summary tables, kept as one process-wide instance that
 * initialize builds and getInstance returns; List<String> columns go through the ListConvertType
 * converters.
 */
package com.bribevex.news.feed.data;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.bribevex.news.feed.data.local.ListConvertType;
import com.bribevex.news.feed.data.local.NewsChannelEntity;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.data.local.dao.NewsChannelDao;
import com.bribevex.news.feed.data.local.dao.NewsSummaryDao;

@Database(entities = {
        NewsChannelEntity.class,
        NewsSummaryEntity.class
}, version = NewsDatabase.VERSION_INIT)
@TypeConverters({ListConvertType.class})
public abstract class NewsDatabase extends RoomDatabase {
    static final int VERSION_INIT = 1;
    private static final String DATA_NAME = "news.db";
    // Null until initialize runs; each initialize call builds a new database object and replaces
    // the stored one.
    private static NewsDatabase instance;

    public static void initialize(Context context) {
        instance = Room.databaseBuilder(context, NewsDatabase.class, DATA_NAME)
                .build();
    }

    public static NewsDatabase getInstance() {
        return instance;
    }

    /**
     * 获取数据操作的Dao
     */
    public abstract NewsSummaryDao newsSummaryDao();

    public abstract NewsChannelDao newsChannelDao();
}
