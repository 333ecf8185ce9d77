/*
 * Room access to cached news summaries: inserts that replace conflicting rows, deletes by whole
 * table, channel or news id, and the _id queries NewsRepository uses to page the cache by cursor.
 */
package com.bribevex.news.feed.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.bribevex.news.feed.data.local.NewsSummaryEntity;

import java.util.List;

/**
 * Paging reads rows below a cursor _id in descending _id order; NewsRepository gives each newly
 * stored batch ids below every stored one, so later pages reach further down. Because getId takes
 * MIN(_id), a newsId stored more than once points at its lowest row.
 */
@Dao
public interface NewsSummaryDao {

    /**
     * 插入新闻
     *
     * @param newsList 新闻列表
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNewsList(List<NewsSummaryEntity> newsList);

    /**
     * Single-row form of insertNewsList with the same replace-on-conflict rule.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertNews(NewsSummaryEntity news);

    /**
     * 删除所有新闻
     */
    @Query("DELETE FROM table_news_summary")
    void deleteNewsList();

    /**
     * 删除指定分类的新闻
     */
    @Query("DELETE FROM table_news_summary WHERE channelId = :channelId")
    void deleteNewsList(int channelId);

    /**
     * 按id删除新闻
     *
     * @param newsId 新闻id
     */
    @Query("DELETE FROM table_news_summary WHERE newsId = :newsId")
    int deleteNews(String newsId);

    /**
     * 分页查询指定分类中 _id 小于给定值的新闻
     */
    @Query("SELECT * FROM table_news_summary " +
            "WHERE channelId = :channelId " +
            "AND _id < :id " +
            "ORDER BY _id DESC LIMIT :limit")
    List<NewsSummaryEntity> getNewsSummary(int channelId, int id, int limit);

    /**
     * 查询新闻在表中的 _id
     */
    @Query("SELECT MIN(_id) FROM table_news_summary " +
            "WHERE newsId = :newsId")
    int getId(String newsId);

    /**
     * 查询表中最小的 _id
     */
    @Query("SELECT MIN(_id) FROM table_news_summary")
    int getMinId();

}
