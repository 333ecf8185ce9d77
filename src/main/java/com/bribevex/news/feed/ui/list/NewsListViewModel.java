/*
 * Keeps one growing list of news summaries for the list screen and publishes it through LiveData.
 * Initial loads and refreshes replace the list, and load-more pages are appended. Each page of
 * DEFAULT_PAGE_COUNT items is loaded through NewsRepository, and its callback goes into
 * handleData, which may interleave native ad rows before merging. Deletes remove a row by its
 * index in this combined list. Load state comes straight from the repository.
 */
package com.bribevex.news.feed.ui.list;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.bribevex.news.feed.News;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.config.ViewConfig;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.repository.NewsRepository;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewModel extends ViewModel {
    public static final String TAG = "NewsListViewModel";
    /**
     * The page size for every request, and also the minimum page length that allows ads to be
     * inserted.
     */
    private static final int DEFAULT_PAGE_COUNT = 10;

    /**
     * The same list object is published on every change, so its indices match what the observer
     * displays.
     */
    private List<NewsSummaryEntity> newsSummaries = new ArrayList<>();
    private MutableLiveData<List<NewsSummaryEntity>> summaryLiveData = new MediatorLiveData<>();
    private NewsRepository newsRepository;


    public NewsListViewModel() {
        newsRepository = new NewsRepository();
    }

    void refresh(int categoryId) {
        // Load type 1012 makes handleData clear the list before adding the new page.
        newsRepository.refresh(categoryId, DEFAULT_PAGE_COUNT, data -> handleData(data, 1012));
    }


    LiveData<List<NewsSummaryEntity>> obsNewsList(int categoryId) {
        return summaryLiveData;
    }

    void loadInitData(int categoryId) {
        // Cursor "0" starts from the beginning. Load type 1011 also clears the existing list.
        newsRepository.loadNewsSummary(categoryId, "0", DEFAULT_PAGE_COUNT, 1011,
                data -> handleData(data, 1011));
    }

    void loadMore(int categoryId, String cursor) {
        // Load type 1013 appends the page after the current rows.
        newsRepository.loadNewsSummary(categoryId, cursor, DEFAULT_PAGE_COUNT, 1013,
                data -> handleData(data, 1013));
    }

    private void handleData(List<NewsSummaryEntity> data, int loadType) {
        // Null data publishes null only while nothing is loaded, so a failed refresh or load-more
        // keeps the rows already shown.
        if (data == null) {
            if (newsSummaries.isEmpty()) {
                summaryLiveData.setValue(null);
            }
            return;
        }
        // 1012: refresh, 1011: initial load
        if (loadType == 1012 || loadType == 1011) {
            newsSummaries.clear();
        }

        // Ads are inserted into this copy, not into the repository's list.
        List<NewsSummaryEntity> localData = new ArrayList<>(data);
        // 添加原生广告
        if (canAddNative(data)) {
            ViewConfig viewConfig = News.getInstance().getViewConfig();
            if (viewConfig instanceof ViewConfig.AdConfig) {
                ViewConfig.AdConfig adConfig = (ViewConfig.AdConfig) viewConfig;
                // 隔多少条广告位添加一条原生广告
                int positionOffset = adConfig.getPositionOffset();
                // 开始添加广告数据的位置，依次递增
                int offset = 0;
                // 剩余数据不超过间隔条数时停止
                while (localData.size() - offset > positionOffset) {
                    // A new native view is requested for each slot, and a null view stops further
                    // insertion.
                    View nativeView = adConfig.getNativeView();
                    if (nativeView == null) {
                        break;
                    }
                    // Example with positionOffset 3 and 10 items: ads go in at indices 3, 6, 9 and
                    // 12, growing the list to 14 items, and the loop stops when 14 - 12 = 2 is not
                    // greater than 3.
                    offset += positionOffset;
                    NewsSummaryEntity newsSummary = new NewsSummaryEntity();
                    newsSummary.setStyle("ad_native");
                    newsSummary.setAdNativeView(nativeView);
                    localData.add(offset, newsSummary);
                }
            }
        }
        newsSummaries.addAll(localData);
        summaryLiveData.setValue(newsSummaries);
    }

    /**
     * 是否可以添加原生广告
     */
    private boolean canAddNative(List<NewsSummaryEntity> data) {
        // 1. 数据条数不得少于查询条数
        if (data.size() < DEFAULT_PAGE_COUNT) {
            return false;
        }
        // Besides a full page, a non-null AdConfig is required, and handleData checks the same
        // config type again before using it.
        ViewConfig viewConfig = News.getInstance().getViewConfig();
        if (viewConfig == null) {
            return false;
        }
        if (!(viewConfig instanceof ViewConfig.AdConfig)) {
            return false;
        }
        return true;
    }

    void deleteNews(String newsId, int position) {
        // position must be a valid index into newsSummaries, ad rows included, or remove throws.
        newsRepository.deleteNews(newsId);
        newsSummaries.remove(position);
        summaryLiveData.setValue(newsSummaries);
    }

    LiveData<LoadState> obsLoadState() {
        // The repository's LiveData is returned directly, so every observer sees the same
        // load-state stream.
        return newsRepository.obsLoadState();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        // Releases the repository once this view model is cleared.
        newsRepository.release();
    }
}
