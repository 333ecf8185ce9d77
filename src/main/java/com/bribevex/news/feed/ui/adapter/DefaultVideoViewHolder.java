package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

import java.util.List;

/**
 * Binds a video row: the title above the cover image with a play mark, the tags below.
 */
public class DefaultVideoViewHolder extends BaseViewHolder implements ViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_video;
    }

    @Override
    public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        ImageView ivThumb = itemView.findViewById(R.id.ivThumb);
        tvTitle.setText(item.getTitle());
        setSomeTags(itemView, item);
        setListener(itemView, itemView.findViewById(R.id.ivMenu), item, position, listener);
        List<String> images = item.getSummaryImages();
        setImages(ivThumb, item.getType(), images == null || images.isEmpty() ? null : images.get(0));
    }
}
