// Stand-in for YCStateLib's StateLayoutManager (not served by the registry): one frame that shows the content, loading, empty or network-error view.
package com.ns.yc.ycstatelib;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

public class StateLayoutManager {

    public interface OnRetryListener {
        void onRetry();
    }

    public interface OnNetworkListener {
        void onNetwork();
    }

    private final Builder builder;
    private final FrameLayout rootLayout;
    private final View contentView;
    private View loadingView;
    private View emptyView;
    private View netWorkErrorView;

    private StateLayoutManager(Builder builder) {
        this.builder = builder;
        rootLayout = new FrameLayout(builder.context);
        // The content is there from the start, so callers can look up its views right after build().
        contentView = add(builder.contentLayoutId);
    }

    public static Builder newBuilder(Context context, boolean showContentFirst) {
        return new Builder(context, showContentFirst);
    }

    public View getRootLayout() {
        return rootLayout;
    }

    public void showContent() {
        show(contentView);
    }

    public void showLoading() {
        if (loadingView == null) {
            loadingView = add(builder.loadingLayoutId);
        }
        show(loadingView);
    }

    public void showEmptyData() {
        if (emptyView == null) {
            emptyView = add(builder.emptyLayoutId);
            emptyView.setOnClickListener(v -> {
                if (builder.onRetryListener != null) builder.onRetryListener.onRetry();
            });
        }
        show(emptyView);
    }

    public void showNetWorkError() {
        if (netWorkErrorView == null) {
            netWorkErrorView = add(builder.netWorkErrorLayoutId);
            netWorkErrorView.setOnClickListener(v -> {
                if (builder.onNetworkListener != null) builder.onNetworkListener.onNetwork();
            });
        }
        show(netWorkErrorView);
    }

    /**
     * No caller sets an error layout, so there is nothing to show.
     */
    public void showError() {
    }

    private View add(int layoutId) {
        View view = LayoutInflater.from(builder.context).inflate(layoutId, rootLayout, false);
        view.setVisibility(View.GONE);
        rootLayout.addView(view);
        return view;
    }

    private void show(View view) {
        for (int i = 0; i < rootLayout.getChildCount(); i++) {
            View child = rootLayout.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    public static class Builder {
        private final Context context;
        private int contentLayoutId;
        private int loadingLayoutId;
        private int emptyLayoutId;
        private int netWorkErrorLayoutId;
        private OnRetryListener onRetryListener;
        private OnNetworkListener onNetworkListener;
        private final boolean showContentFirst;

        Builder(Context context, boolean showContentFirst) {
            this.context = context;
            this.showContentFirst = showContentFirst;
        }

        public Builder contentView(int layoutId) {
            contentLayoutId = layoutId;
            return this;
        }

        public Builder loadingView(int layoutId) {
            loadingLayoutId = layoutId;
            return this;
        }

        public Builder emptyDataView(int layoutId) {
            emptyLayoutId = layoutId;
            return this;
        }

        public Builder netWorkErrorView(int layoutId) {
            netWorkErrorLayoutId = layoutId;
            return this;
        }

        public Builder onRetryListener(OnRetryListener listener) {
            onRetryListener = listener;
            return this;
        }

        public Builder onNetworkListener(OnNetworkListener listener) {
            onNetworkListener = listener;
            return this;
        }

        public StateLayoutManager build() {
            StateLayoutManager manager = new StateLayoutManager(this);
            if (showContentFirst) {
                manager.showContent();
            }
            return manager;
        }
    }
}
