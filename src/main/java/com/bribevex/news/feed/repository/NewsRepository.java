/*
 * Supplies news data to the feed UI: channels and summary pages come from the remote data source
 * held by News, are converted into Room entities and, when database caching is on, stored through
 * the DAOs. Paging first tries the cache and goes to the network when the cache has no rows or the
 * read fails. Every operation reports progress through the one shared loadStateLiveData, and a
 * page load is skipped while that state or the dataExhausted flag says so. Pending cache reads are
 * tracked until release clears them. NewsDatabase.initialize must have run before the constructor,
 * which dereferences getInstance().
 */
package com.bribevex.news.feed.repository;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.bribevex.news.feed.News;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsDetail;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.config.OtherConfig;
import com.bribevex.news.feed.config.RemoteDataSource;
import com.bribevex.news.feed.data.NewsDatabase;
import com.bribevex.news.feed.data.local.NewsChannelEntity;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.data.local.dao.NewsChannelDao;
import com.bribevex.news.feed.data.local.dao.NewsSummaryDao;
import com.bribevex.news.feed.utils.AsyncUtils;
import com.bribevex.news.feed.utils.ErrnoException;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class NewsRepository {
    private static final String TAG = "NewsRepository";

    private NewsSummaryDao summaryDao;
    private NewsChannelDao channelDao;
    private MutableLiveData<LoadState> loadStateLiveData;
    private MutableLiveData<NewsDetail> newsDetailLiveData;
    private CompositeDisposable disposables;
    private boolean dataExhausted;

    public NewsRepository() {
        summaryDao = NewsDatabase.getInstance().newsSummaryDao();
        channelDao = NewsDatabase.getInstance().newsChannelDao();
        loadStateLiveData = new MediatorLiveData<>();
        newsDetailLiveData = new MediatorLiveData<>();
        // Holds the cache reads started by loadNewsSummary so release can cancel those still
        // pending.
        disposables = new CompositeDisposable();
        dataExhausted = false;
    }

    /**
     * Starts a remote fetch. The returned LiveData emits the stored rows first and emits again
     * once the remote result has been inserted; a failed fetch is reported through obsLoadState.
     */
    public LiveData<List<NewsChannelEntity>> obsNewsChannel() {
        getChannels();
        return channelDao.obsChannels();
    }

    public void getChannels() {
        News.getInstance().getRemoteDataSource().getNewsChannels(new RemoteDataSource.Callback<List<Category>>() {
            @Override
            public void onSuccess(List<Category> data) {
                List<NewsChannelEntity> newsChannelEntities = convertCategory(data);
                // The insert runs off the main thread, where Room rejects queries by default;
                // observers of obsChannels then receive the new rows.
                AsyncUtils.async(() -> channelDao.insertChannels(newsChannelEntities));
            }

            @Override
            public void onError(ErrnoException e) {
                // A failed channel fetch leaves the stored channels as they are and reports the error.
                e.printStackTrace();
                loadStateLiveData.setValue(LoadState.error(e.code).init());
            }
        });
    }

    /**
     * Requests the first page by passing a null newsId. On success, refreshData replaces the cached
     * summaries of channelId. On error the callback receives null.
     */
    public void refresh(int channelId, int pageSize, DataCallback<List<NewsSummaryEntity>> callback) {
        // LiveData.setValue must be called on the main thread, so this method and every remote
        // callback below must run there.
        loadStateLiveData.setValue(LoadState.LOADING.refresh());
        News.getInstance().getRemoteDataSource().getNewsList(channelId, null, pageSize, new RemoteDataSource.Callback<List<NewsSummary>>() {
            @Override
            public void onSuccess(List<NewsSummary> data) {
                List<NewsSummaryEntity> newsSummaryEntities = convertSummary(data);
                // refreshData writes in the background, so the callback can receive the list
                // before the cache holds it.
                refreshData(channelId, newsSummaryEntities);
                dataExhausted = false;
                loadStateLiveData.setValue(LoadState.LOADED.refresh());
                callback.onResult(newsSummaryEntities);
            }

            @Override
            public void onError(ErrnoException e) {
                e.printStackTrace();
                // Callers must handle a null result; here it arrives before the error state is
                // posted, while on success the LOADED state is posted first.
                callback.onResult(null);
                loadStateLiveData.setValue(LoadState.error(e.code).refresh());
            }
        });
    }

    public void loadNewsSummary(int channelId, String newsId, int pageSize, int loadType, DataCallback<List<NewsSummaryEntity>> callback) {
        // Once set by a 401 error, this flag is reset only by a successful refresh; until then every
        // later call returns without invoking the callback.
        if (dataExhausted) {
            Log.i(TAG, "loadNewsSummary dataExhausted");
            return;
        }
        LoadState state = loadStateLiveData.getValue();
        // A current state whose status is 101 makes this call return at once, without posting a
        // state or invoking the callback.
        if (state != null && state.status == 101) {
            return;
        }
        Log.i(TAG, "loadNewsSummary: channelId: " + channelId + " , newsId: " + newsId);

        // The LOADING state is tagged with the load type before either source is tried.
        loadStateLiveData.setValue(withLoadType(LoadState.LOADING, loadType));


        // With caching off the network is the only source.
        if (!needDatabaseCache()) {
            fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, callback);
            return;
        }
        // Cache path: rows of channelId whose _id is below the one for newsId, in list order. The
        // DAO calls run on the io scheduler, and the result is handled on the main thread.
        Disposable disposable = Single.create((SingleOnSubscribe<List<NewsSummaryEntity>>) emitter -> {
            // The cursor row's _id bounds the page. Example: the first page was stored as ids -1
            // to -20, so passing the newsId of the -20 row yields rows -21, -22 and onward, at
            // most pageSize of them.
            int minId = summaryDao.getId(newsId);
            // 即使没有数据，也不会返回空
            emitter.onSuccess(summaryDao.getNewsSummary(channelId, minId, pageSize));
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())     // 设置finalSubscriber执行的线程，mainThread或者io
                .subscribe(data -> {
                    // An empty cache page falls through to the network with the same cursor
                    // newsId.
                    if (data == null || data.isEmpty()) {
                        fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, callback);
                    } else {
                        Log.i(TAG, "loadNewsSummary had localData channelId: " + channelId);
                        loadStateLiveData.setValue(withLoadType(LoadState.LOADED, loadType));
                        callback.onResult(data);
                    }
                }, e -> {
                    e.printStackTrace();
                    // A failing database read is handled the same way as an empty page.
                    fetchRemoteNewsSummary(channelId, newsId, pageSize, loadType, callback);
                });
        disposables.add(disposable);
    }

    private void fetchRemoteNewsSummary(int channelId, String newsId, int pageSize, int loadType, DataCallback<List<NewsSummaryEntity>> callback) {
        Log.i(TAG, "fetchRemoteNewsSummary: " + newsId);
        News.getInstance().getRemoteDataSource().getNewsList(channelId, newsId, pageSize, new RemoteDataSource.Callback<List<NewsSummary>>() {
            @Override
            public void onSuccess(List<NewsSummary> data) {
                Log.i(TAG, "fetchRemoteNewsSummary onSuccess dataSize: " + data.size());
                List<NewsSummaryEntity> newsSummaryEntities = convertSummary(data);
                // With caching on, the callback gets the same entity objects that the background
                // insert gives new ids to.
                insertData(newsSummaryEntities);
                callback.onResult(newsSummaryEntities);
                loadStateLiveData.setValue(withLoadType(LoadState.LOADED, loadType));
            }

            @Override
            public void onError(ErrnoException e) {
                e.printStackTrace();
                loadStateLiveData.setValue(withLoadType(LoadState.error(e.code), loadType));
                // A 401 stops further paging on this repository until a refresh.
                if (e.code == ErrnoException.ERROR_DATA_EMPTY) {
                    dataExhausted = true;
                }
                // The null result comes after the error state and the dataExhausted update, so the
                // caller sees both.
                callback.onResult(null);
            }
        });
    }

    /**
     * 删除新闻
     */
    public void deleteNews(String newsId) {
        // The delete runs off the main thread; only the deleted row count is logged.
        AsyncUtils.async(() -> Log.i(TAG, "deleteNews: " + summaryDao.deleteNews(newsId)));
    }

    public void getNewsDetail(String newsId) {
        loadStateLiveData.setValue(LoadState.LOADING.init());
        RemoteDataSource remoteDataSource = News.getInstance().getRemoteDataSource();
        // Only a source implementing NewsDetailSource can load details; otherwise no request is
        // made and the LOADING state posted above stays the latest value.
        if (remoteDataSource instanceof RemoteDataSource.NewsDetailSource) {
            ((RemoteDataSource.NewsDetailSource) remoteDataSource).getNewsDetail(newsId, new RemoteDataSource.Callback<NewsDetail>() {
                @Override
                public void onSuccess(NewsDetail data) {
                    loadStateLiveData.setValue(LoadState.LOADED.init());
                    newsDetailLiveData.setValue(data);
                }

                @Override
                public void onError(ErrnoException e) {
                    e.printStackTrace();
                    loadStateLiveData.setValue(LoadState.error(e.code).init());
                }
            });
        }
    }

    private void insertData(List<NewsSummaryEntity> summaryList) {
        if (needDatabaseCache()) {
            // With caching off, remote pages reach callers but are never stored.
            AsyncUtils.async(() -> summaryDao.insertNewsList(withIds(summaryList)));
        }
    }

    private void refreshData(int channelId, List<NewsSummaryEntity> summaryList) {
        if (needDatabaseCache()) {
            // Delete and insert run in one transaction, so a reader sees either the old or the new
            // rows of channelId, never an empty gap.
            AsyncUtils.async(() -> NewsDatabase.getInstance().runInTransaction(() -> {
                summaryDao.deleteNewsList(channelId);
                summaryDao.insertNewsList(withIds(summaryList));
            }));
        }
    }

    /**
     * Gives the rows falling _ids below every stored one, in list order, so that the cache query
     * (rows under the cursor's _id, highest first) reads them back in the order shown, and the
     * first load's cursor "0" (getId gives 0 when no row has it) reads from the top.
     */
    private List<NewsSummaryEntity> withIds(List<NewsSummaryEntity> summaryList) {
        // getMinId spans every channel, and Math.min keeps the start at or below 0. Example: an
        // empty table gives 0, so three rows get -1, -2, -3; with -20 already stored they get -21,
        // -22, -23.
        int id = Math.min(0, summaryDao.getMinId());
        for (NewsSummaryEntity entity : summaryList) {
            // Pre-decrement, so the first row lands one below the start value and never reuses it.
            entity.setId(--id);
        }
        return summaryList;
    }

    /**
     * Receives null when a fetch fails.
     */
    public interface DataCallback<T> {
        void onResult(T data);
    }

    /**
     * Caching is on unless an OtherConfig exists and turns it off.
     */
    private boolean needDatabaseCache() {
        OtherConfig otherConfig = News.getInstance().getOtherConfig();
        if (otherConfig == null) {
            return true;
        }
        return otherConfig.needDatabaseCache();
    }

    public LiveData<LoadState> obsLoadState() {
        return loadStateLiveData;
    }

    public LiveData<NewsDetail> getNewsDetail() {
        return newsDetailLiveData;
    }

    public void release() {
        News.getInstance().getRemoteDataSource().release();
        // clear disposes the pending cache reads but leaves the container usable, so this
        // repository can start new loads afterwards.
        disposables.clear();
    }

    /**
     * Maps loadType to a state variant: 1011 gives init(), 1012 gives refresh(), and any other
     * value, such as 0, gives more().
     */
    private LoadState withLoadType(LoadState state, int loadType) {
        if (loadType == 1011) {
            return state.init();
        }
        if (loadType == 1012) {
            return state.refresh();
        }
        return state.more();
    }

    private List<NewsChannelEntity> convertCategory(List<Category> categories) {
        List<NewsChannelEntity> newsChannelEntities = new ArrayList<>();
        for (Category category : categories) {
            NewsChannelEntity entity = new NewsChannelEntity();
            entity.setChannelId(category.getId());
            entity.setChannelName(category.getName());
            // The channel's order is its position as found by indexOf in the received list.
            entity.setOrder(categories.indexOf(category));
            newsChannelEntities.add(entity);
        }
        return newsChannelEntities;
    }

    private List<NewsSummaryEntity> convertSummary(List<NewsSummary> summaries) {
        List<NewsSummaryEntity> newsSummaryEntities = new ArrayList<>();
        for (NewsSummary summary : summaries) {
            NewsSummaryEntity entity = new NewsSummaryEntity();
            entity.setNewsId(summary.getNewsId());
            entity.setAuthor(summary.getAuthor());
            entity.setChannelId(summary.getCategoryId());
            entity.setClickAction(summary.getClickAction());
            entity.setStyle(summary.getStyle());
            // The summary's open URL is stored as the entity's content.
            entity.setContent(summary.getOpenUrl());
            entity.setSummaryImages(summary.getSummaryImages());
            entity.setTag(summary.getTags());
            entity.setSummary(summary.getSummary());
            entity.setSource(summary.getSource());
            entity.setTitle(summary.getTitle());
            entity.setTime(summary.getTime());
            entity.setExtraData(summary.getExtraData());
            entity.setType(summary.getType());

            // Only an ad_native summary whose extraData is a View gets an ad view; any other
            // extraData is kept only through setExtraData.
            if (TextUtils.equals(summary.getStyle(), "ad_native")
                    && summary.getExtraData() != null && summary.getExtraData() instanceof View){
                entity.setAdNativeView((View) summary.getExtraData());
            }
            newsSummaryEntities.add(entity);
        }
        return newsSummaryEntities;
    }
}
