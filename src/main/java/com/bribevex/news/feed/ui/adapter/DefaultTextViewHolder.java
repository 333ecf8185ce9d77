/*
 * Text-only row: binds the title, passes the row to setSomeTags and wires the row and its ivMenu
 * view through setListener; no image is loaded, and the only ids looked up here are tvTitle and
 * ivMenu.
 */
package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

/**
 * Binds a row showing a title and tags only.
 */
public class DefaultTextViewHolder extends BaseViewHolder implements ViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_text;
    }

    @Override
    public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(item.getTitle());
        setSomeTags(itemView, item);
        setListener(itemView, itemView.findViewById(R.id.ivMenu), item, position, listener);
    }
}
