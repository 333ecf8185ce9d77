package com.bribevex.news.feed.config;

import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.utils.ErrnoException;

import java.util.List;

/**
 * Where the host app's channels and news come from. Callbacks must arrive on the main thread.
 */
public interface RemoteDataSource {

    void getNewsChannels(Callback<List<Category>> callback);

    /**
     * newsId is the cursor: null on refresh, "0" on the first load, the last shown item's id on load
     * more. Error 401 means there is no more data.
     */
    void getNewsList(int channelId, String newsId, int pageSize, Callback<List<NewsSummary>> callback);

    void release();

    interface Callback<T> {
        void onSuccess(T data);

        void onError(ErrnoException e);
    }

    /**
     * Implemented by a source that also serves the full article.
     */
    interface NewsDetailSource {
        void getNewsDetail(String newsId, Callback<NewsDetail> callback);
    }
}
