package com.bribevex.news.feed.ui.adapter;

import com.bribevex.news.feed.R;

/**
 * Binds a row with the title above one wide image and the tags below. It binds as the one-image row does.
 */
public class DefaultTopTextBottomImgViewHolder extends DefaultLeftTextRightImgViewHolder {

    @Override
    public int getLayoutId() {
        return R.layout.news_item_top_text_bottom_img;
    }
}
