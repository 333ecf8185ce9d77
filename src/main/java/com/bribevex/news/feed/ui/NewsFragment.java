/*
 * Shows news channels as tabs over a pager, one list page per channel, behind a status layout that
 * switches between loading, content, empty and network-error views. Channel lists arrive from
 * NewsViewModel's LiveData, and each non-null, non-empty list builds a new NewsPageAdapter from
 * parallel arrays of channel names and ids. A tag on vp records that an empty result has already
 * been seen. Until then, the loading view stays up. Retry and network callbacks request channels
 * again through the view model and go back to the loading view.
 */
package com.bribevex.news.feed.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.ns.yc.ycstatelib.StateLayoutManager;
import com.bribevex.news.feed.R;
import com.bribevex.news.feed.common.BaseStatusFragment;
import com.bribevex.news.feed.data.local.NewsChannelEntity;
import com.bribevex.news.feed.ui.list.NewsListFragment;
import com.bribevex.news.feed.utils.NetWorkUtils;
import com.bribevex.news.feed.utils.Utils;
import com.dorrito.universalwifi.toastlib.ToastLib;

import java.util.Collections;
import java.util.List;

public class NewsFragment extends BaseStatusFragment {

    private ViewPager vp;
    public static final String TAG = "NewsFragment";
    private NewsViewModel viewModel;

    public static NewsFragment newInstance() {
        return new NewsFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The factory's create builds a new NewsViewModel directly on each onCreate, instead of
        // looking one up in a ViewModelStore.
        viewModel = ViewModelProvider.AndroidViewModelFactory.getInstance(Utils.getApp()).create(NewsViewModel.class);
    }

    @Override
    protected void initStatusLayout() {
        statusLayoutManager = StateLayoutManager.newBuilder(activity, false)
                .contentView(R.layout.news_fragment_news)
                .emptyDataView(R.layout.news_status_data_empty)
                .loadingView(R.layout.news_status_loading)
                .netWorkErrorView(R.layout.news_status_net_error)
                .onRetryListener(() -> {
                    // Retry asks for channels again and shows loading. The result comes back
                    // through the observers set up in onViewCreated.
                    viewModel.getChannels();
                    showLoading();
                })
                .onNetworkListener(() -> {
                    // Offline, only a toast is shown and the current status view stays. Online, it
                    // behaves like retry.
                    if(!NetWorkUtils.isConnected(Utils.getApp())) {
                        ToastLib.showShortBottomToast(Utils.getApp(), R.string.news_net_error);
                    }else {
                        viewModel.getChannels();
                        showLoading();
                    }
                })
                .build();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before the observers are added, because updateCategories reads vp.
        // showLoading keeps the loading view up until the first channel result.
        initView(view);
        showLoading();
        viewModel
                .obsNewsCategory()
                .observe(getViewLifecycleOwner(), this::updateCategories);
        // A failed fetch brings no further channel list, so it counts as an empty one while no
        // tabs are set up.
        viewModel
                .obsLoadState()
                .observe(getViewLifecycleOwner(), loadState -> {
                    // Status 103 is acted on only while vp has no adapter. Once tabs exist, later
                    // load states leave them in place.
                    if (loadState != null && loadState.status == 103 && vp.getAdapter() == null) {
                        updateCategories(Collections.emptyList());
                    }
                });
    }

    private void initView(View view) {
        vp = view.findViewById(R.id.vp);
        TabLayout tab = view.findViewById(R.id.tabs);
        tab.setTabMode(TabLayout.MODE_AUTO);
        tab.setTabIndicatorFullWidth(false);
        tab.setUnboundedRipple(true);
        tab.setupWithViewPager(vp);
    }

    /**
     * Example: with vp's tag unset, an empty list only sets the tag and the loading view stays. A
     * later empty list shows the network error when offline and empty data when online. A
     * non-empty list always replaces the adapter.
     */
    private void updateCategories(List<NewsChannelEntity> newsCategoryEntityList) {
        // null: the same channels as the tabs already set up, which stay.
        if (newsCategoryEntityList == null) {
            showContent();
            return;
        }
        if (newsCategoryEntityList == null || newsCategoryEntityList.isEmpty()) {
            if (!NetWorkUtils.isConnected(Utils.getApp()) && vp.getTag() != null) {
                showNetWorkError();
                return;
            }
            // The first empty result is ignored; the tag marks that it has been seen.
            if (vp.getTag() == null) {
                vp.setTag(1);
            } else {
                showEmptyData();
            }
            return;
        }
        showContent();
        String[] titles = new String[newsCategoryEntityList.size()];
        int[] categoryIds = new int[newsCategoryEntityList.size()];
        for (int i = 0; i < newsCategoryEntityList.size(); i++) {
            titles[i] = newsCategoryEntityList.get(i).getChannelName();
            categoryIds[i] = newsCategoryEntityList.get(i).getChannelId();
        }
        // Pages are held by the child fragment manager, so they belong to this fragment rather
        // than to the activity.
        NewsPageAdapter adapter =
                new NewsPageAdapter(getChildFragmentManager(), categoryIds, titles);
        vp.setAdapter(adapter);

    }

    /**
     * Creates one NewsListFragment per channel id as the pager needs it. Each page title comes
     * from the same index in mTitles.
     */
    static class NewsPageAdapter extends FragmentStatePagerAdapter {
        private int[] categoryIds;
        private String[] mTitles;

        NewsPageAdapter(FragmentManager fm, int[] categoryIds, String[] titles) {
            // Only the page on screen reaches RESUMED, and the other pages stop at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.categoryIds = categoryIds;
            mTitles = titles;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return NewsListFragment.newInstance(categoryIds[position]);
        }

        @Override
        public int getCount() {
            return categoryIds == null ? 0 : categoryIds.length;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        /**
         * Always reports pages as changed, so they are recreated on every data set change.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
        }
    }

}
