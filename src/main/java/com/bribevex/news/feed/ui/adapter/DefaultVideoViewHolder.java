package com.bribevex.news.feed.ui.adapter;

import com.bribevex.news.feed.R;

/**
 * Binds a video row: the title above the cover image with a play mark, the tags below. It binds as the one-image row does.
 */
public class DefaultVideoViewHolder extends DefaultLeftTextRightImgViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_video;
    }
}
