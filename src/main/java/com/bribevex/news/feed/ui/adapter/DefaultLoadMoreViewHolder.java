/*
 * Draws the footer from the latest LoadState: 101 shows the spinner, 103 with ERROR_DATA_EMPTY
 * shows the end text, and any other state, null included, shows a tappable load-more or retry
 * text.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;
import com.bribevex.news.feed.utils.ErrnoException;

/**
 * The list's footer: a spinner while more is loading, "no more" once the source has run out, and
 * otherwise a tap that loads the page after newsId.
 */
public class DefaultLoadMoreViewHolder implements ViewHolder, ViewHolder.LoadMoreViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_load_more;
    }

    @Override
    public void onBindItem(View view, NewsSummaryEntity item, int position, OnClickListener onClickListener) {
        // The footer is bound through LoadMoreViewHolder.
    }

    @Override
    public void onBindItem(View view, String newsId, LoadState loadState, OnClickListener.OnLoadMoreListener onLoadMoreListener) {
        ProgressBar pbLoadMore = view.findViewById(R.id.pbLoadMore);
        TextView tvLoadMore = view.findViewById(R.id.tvLoadMore);
        // Cleared first because footers are recycled; without this, a footer last bound as
        // tappable would still fire onRetryLoad while loading or at the end.
        view.setOnClickListener(null);
        if (loadState != null && loadState.status == 101) {
            pbLoadMore.setVisibility(View.VISIBLE);
            tvLoadMore.setText(R.string.news_load_more_loading);
            return;
        }
        pbLoadMore.setVisibility(View.GONE);
        if (loadState != null && loadState.status == 103 && loadState.code == ErrnoException.ERROR_DATA_EMPTY) {
            tvLoadMore.setText(R.string.news_load_more_end);
            return;
        }
        // A failure with any other code reads as failed, while a null or loaded state reads as
        // plain load more; both send the same newsId cursor on tap.
        tvLoadMore.setText(loadState != null && loadState.status == 103 ? R.string.news_load_more_fail : R.string.news_load_more);
        view.setOnClickListener(v -> onLoadMoreListener.onRetryLoad(newsId));
    }
}
