/*
 * Shows the news summaries of one category in a swipe-to-refresh RecyclerView, inside a status
 * layout that switches between loading, empty, network-error and content views. Data flows one
 * way: the fragment asks NewsListViewModel for an initial load, a refresh or a further page, then
 * reacts to two LiveData streams, the merged summary list and the load state. Load-state events
 * are routed by load type to the status views, the refresh spinner or the adapter. Item, image and
 * menu taps open a detail screen chosen by the summary's click action, or delete the row through
 * the view model.
 */
package com.bribevex.news.feed.ui.list;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ns.yc.ycstatelib.StateLayoutManager;
import com.bribevex.news.feed.News;
import com.bribevex.news.feed.R;
import com.bribevex.news.feed.common.BaseStatusFragment;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.ui.adapter.NewsListAdapter;
import com.bribevex.news.feed.ui.detail.DetailNativeDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailPictureDefaultActivity;
import com.bribevex.news.feed.ui.detail.DetailWebViewDefaultActivity;
import com.bribevex.news.feed.ui.weidget.CustomDivider;
import com.bribevex.news.feed.utils.NetWorkUtils;
import com.bribevex.news.feed.utils.Utils;
import com.bribevex.news.feed.utils.ViewUtils;
import com.dorrito.universalwifi.toastlib.ToastLib;

import java.util.ArrayList;

public class NewsListFragment extends BaseStatusFragment implements SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "NewsListFragment";

    /**
     * Bundle key written by newInstance and read back in onCreate, which expects it to be present.
     */
    private static final String ARGUMENT_CATEGORY_ID = "category_id";
    private NewsListAdapter adapter;
    private RecyclerView recyclerNews;
    private NewsListViewModel viewModel;
    private int categoryId;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Guards the first load in onResume; it is reset in onDestroyView so that a recreated view
     * loads again.
     */
    private boolean isInitLoad;


    /**
     * Use this factory so that getArguments() in onCreate is not null; without the key, getInt
     * falls back to 0.
     */
    public static NewsListFragment newInstance(int categoryId) {
        NewsListFragment fragment = new NewsListFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_CATEGORY_ID, categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate: ");
        // create() builds a new instance for this fragment rather than fetching one kept in a
        // ViewModelStore, so each fragment instance gets its own list state and repository.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(Utils.getApp())
                .create(NewsListViewModel.class);
        categoryId = getArguments().getInt(ARGUMENT_CATEGORY_ID);
    }

    @Override
    protected void initStatusLayout() {
        // Both listeners call loadInitData, so recovering from an error repeats the initial load
        // (cursor "0") rather than a refresh.
        statusLayoutManager = StateLayoutManager.newBuilder(activity, true)
                .contentView(R.layout.news_fragment_news_list)
                .emptyDataView(R.layout.news_status_data_empty)
                .loadingView(R.layout.news_status_loading)
                .netWorkErrorView(R.layout.news_status_net_error)
                .onNetworkListener(() -> {
                    // When offline, it only shows a toast, so the error view stays until the
                    // network returns.
                    if (!NetWorkUtils.isConnected(Utils.getApp())) {
                        ToastLib.showShortBottomToast(Utils.getApp(), R.string.news_net_error);
                        return;
                    }
                    viewModel.loadInitData(categoryId);
                })
                .onRetryListener(() -> viewModel.loadInitData(categoryId))
                .build();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.i(TAG, "onCreateView: ");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.i(TAG, "onViewCreated: ");
        initView(view);

        // Observers are tied to the view lifecycle, so initView must already have created the
        // adapter and recyclerNews.
        viewModel.obsNewsList(categoryId)
                .observe(getViewLifecycleOwner(), dataList -> {
                    // dataList is null only when the view model has nothing loaded yet and a load
                    // returned no data. The commit callback runs after the new list is applied and
                    // scrolls to the first fully visible row.
                    adapter.submitList(dataList, () -> {
                        LinearLayoutManager manager = (LinearLayoutManager) recyclerNews.getLayoutManager();
                        if (manager == null) {
                            return;
                        }
                        int index = manager.findFirstCompletelyVisibleItemPosition();
                        // NO_POSITION occurs when no row is fully visible, for example on an empty
                        // list.
                        if (index == RecyclerView.NO_POSITION) {
                            return;
                        }
                        recyclerNews.scrollToPosition(index);
                    });
                });
        viewModel.obsLoadState()
                .observe(getViewLifecycleOwner(), loadState -> {
                    handleLoadState(loadState);
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(TAG, "onResume: ");
        // onResume runs on every return to the screen, so without the flag each resume would
        // reload from cursor "0" and replace the list.
        if (!isInitLoad) {
            viewModel.loadInitData(categoryId);
            isInitLoad = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared and the field nulled so the old SwipeRefreshLayout is not held
        // or called after its view is gone.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
            refreshLayout.setOnRefreshListener(null);
            refreshLayout = null;
        }
        if (recyclerNews != null && recyclerNews.getAdapter() instanceof NewsListAdapter) {
            ((NewsListAdapter) recyclerNews.getAdapter()).release();
        }
        // A later onViewCreated/onResume pair for a new view will trigger the initial load again.
        isInitLoad = false;
        Log.i(TAG, "onDestroyView ");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ");
    }

    /**
     * The list starts GONE and is made visible only by handleInitState, when a status other than
     * loading or failed arrives.
     */
    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.swipeRefresh);
        refreshLayout.setOnRefreshListener(this);
        adapter = new NewsListAdapter(News.getInstance().getViewHolderCreator(),
                News.getInstance().getViewConfig());
        recyclerNews = view.findViewById(R.id.recyclerNews);
        CustomDivider customDivider = new CustomDivider(activity, DividerItemDecoration.VERTICAL);
        // The divider is inset by 15dp on both sides; the drawable is applied only when the
        // resource resolves.
        customDivider.setMargins(ViewUtils.dp2px(activity, 15), ViewUtils.dp2px(activity, 15));
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider, null);
        if (drawable != null) {
            customDivider.setDrawable(drawable);
        }
        recyclerNews.addItemDecoration(customDivider);
        recyclerNews.setAdapter(adapter);
        recyclerNews.setVisibility(View.GONE);
        adapter.setNewsListAdapterListener(new NewsListAdapter.NewsListAdapterListener() {
            @Override
            public void onItemClick(NewsSummaryEntity newsSummary, int position) {
                Log.i(TAG, "onItemClick: " + newsSummary.getNewsId());
                handleItemClick(newsSummary);
            }

            @Override
            public void onMenuClick(View view, NewsSummaryEntity newsSummary, int position) {
                Log.i(TAG, "onMenuClick: " + newsSummary.getNewsId());
                handleMenuEvent(view, newsSummary, position);
            }

            @Override
            public void onGridImageClick(NewsSummaryEntity newsSummary, int position, int imagePosition) {
                // "gallery" opens the picture viewer at the tapped image index, "h5" opens the web
                // view with the summary's content, and any other action is ignored. The raw
                // ArrayList cast requires the image list to be an ArrayList at runtime.
                if (TextUtils.equals(newsSummary.getClickAction(), "gallery")) {
                    ArrayList urls = (ArrayList) newsSummary.getSummaryImages();
                    DetailPictureDefaultActivity.start(activity, urls, imagePosition);
                } else if (TextUtils.equals(newsSummary.getClickAction(), "h5")) {
                    DetailWebViewDefaultActivity.launch(activity, newsSummary.getTitle(), newsSummary.getContent());
                }
            }

            @Override
            public void onRetryLoadMore(String cursor) {
                Log.i(TAG, "onRetryLoadMore: " + cursor);
                // The adapter supplies the cursor of the page that failed, so the same page is
                // requested again as a load-more (1013).
                viewModel.loadMore(categoryId, cursor);
            }
        });
    }

    private void handleItemClick(NewsSummaryEntity newsSummary) {
        // A null summary or empty action does nothing. Known actions are "native" (by news id),
        // "h5" (content), "gallery" (first image) and "video", which does nothing, like any
        // unknown action.
        if (newsSummary == null || TextUtils.isEmpty(newsSummary.getClickAction())) {
            return;
        }
        switch (newsSummary.getClickAction()) {
            case "native":
                DetailNativeDefaultActivity.start(activity, newsSummary.getTitle(), newsSummary.getNewsId());
                break;
            case "h5":
                DetailWebViewDefaultActivity.launch(activity, newsSummary.getTitle(), newsSummary.getContent());
                break;
            case "gallery":
                ArrayList urls = (ArrayList) newsSummary.getSummaryImages();
                DetailPictureDefaultActivity.start(activity, urls, 0);
                break;
            case "video":
                break;
        }
    }

    private void handleMenuEvent(View view, NewsSummaryEntity newsSummary, int position) {
        // The listener is attached after show(), which works because item clicks only arrive later
        // from user input.
        PopupMenu menu = new PopupMenu(activity, view);
        menu.inflate(R.menu.menu_news_list);
        menu.show();
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                // Only the delete item acts. The adapter position is passed on as an index into
                // the view model's list, which includes any inserted ad rows. Returning true marks
                // every menu click as handled.
                if (id == R.id.menuDelete) {
                    viewModel.deleteNews(newsSummary.getNewsId(), position);
                }
                return true;
            }
        });
    }


    private void handleLoadState(LoadState loadState) {
        if (loadState == null) {
            return;
        }
        Log.i(TAG, "handleLoadState loadState: " + loadState.toString());
        // 1012: refresh, 1013: load more, 1011: initial load
        if (loadState.getLoadType() == 1012) {
            handleRefreshState(loadState.status);
        } else if (loadState.getLoadType() == 1013) {
            adapter.updateLoadState(loadState);
        } else if (loadState.getLoadType() == 1011) {
            handleInitState(loadState.status);
        }
    }

    private void handleInitState(int status) {
        // 103: failed, 101: loading
        if (status == 103) {
            // A failed initial load shows the network-error view when offline, and otherwise the
            // empty view.
            if (!NetWorkUtils.isConnected(Utils.getApp())) {
                showNetWorkError();
            } else {
                showEmptyData();
            }
        } else if (status == 101) {
            recyclerNews.setVisibility(View.GONE);
            showLoading();
        } else {
            // Every status other than 103 and 101, for example 102, is treated as content.
            recyclerNews.setVisibility(View.VISIBLE);
            showContent();
        }
    }

    private void handleRefreshState(int status) {
        switch (status) {
            // With no break, 103 falls through to 102, so a failure both shows the toast and stops
            // the spinner. Other statuses leave the spinner running.
            case 103:
                ToastLib.showShortBottomToast(activity, "refresh fail");
            case 102:
                refreshLayout.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onRefresh() {
        // The spinner started by the swipe is stopped when handleRefreshState later receives
        // status 102 or 103.
        viewModel.refresh(categoryId);
    }
}
