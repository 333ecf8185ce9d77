package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

/**
 * Shows a native ad row: the ad view the host app made, moved into this row's container.
 */
public class DefaultNativeAdViewHolder implements ViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_native_ad;
    }

    @Override
    public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
        FrameLayout adContainer = itemView.findViewById(R.id.adContainer);
        adContainer.removeAllViews();
        View adView = item.getAdNativeView();
        if (adView == null) {
            return;
        }
        // A recycled row may still hold the view, so it leaves its old parent first.
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        adContainer.addView(adView);
    }
}
