/*
 * Binds the one-image row; DefaultTopTextBottomImgViewHolder and DefaultVideoViewHolder inherit
 * this bind with their own layouts, so each of those layouts needs tvTitle, ivThumb and ivMenu
 * views.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

import java.util.List;

/**
 * Binds a row with the title and tags on the left and the first image on the right.
 */
public class DefaultLeftTextRightImgViewHolder extends BaseViewHolder implements ViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_left_text_right_img;
    }

    @Override
    public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        ImageView ivThumb = itemView.findViewById(R.id.ivThumb);
        tvTitle.setText(item.getTitle());
        setSomeTags(itemView, item);
        setListener(itemView, itemView.findViewById(R.id.ivMenu), item, position, listener);
        List<String> images = item.getSummaryImages();
        // A null or empty list passes null to setImages instead of calling get(0), which would
        // throw on an empty list; with three images only the first is shown.
        setImages(ivThumb, item.getType(), images == null || images.isEmpty() ? null : images.get(0));
    }
}
