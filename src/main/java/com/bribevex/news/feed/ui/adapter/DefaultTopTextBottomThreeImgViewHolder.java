package com.bribevex.news.feed.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bribevex.news.feed.R;
import com.bribevex.news.feed.config.ViewHolder;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

import java.util.List;

/**
 * Binds a row with the title above the first three images in a row and the tags below.
 */
public class DefaultTopTextBottomThreeImgViewHolder extends BaseViewHolder implements ViewHolder {

    private static final int[] THUMB_IDS = {R.id.ivThumb1, R.id.ivThumb2, R.id.ivThumb3};

    @Override
    public int getLayoutId() {
        return R.layout.news_item_top_text_bottom_three_img;
    }

    @Override
    public void onBindItem(View itemView, NewsSummaryEntity item, int position, OnClickListener listener) {
        TextView tvTitle = itemView.findViewById(R.id.tvTitle);
        tvTitle.setText(item.getTitle());
        setSomeTags(itemView, item);
        setListener(itemView, itemView.findViewById(R.id.ivMenu), item, position, listener);
        List<String> images = item.getSummaryImages();
        for (int i = 0; i < THUMB_IDS.length; i++) {
            ImageView ivThumb = itemView.findViewById(THUMB_IDS[i]);
            // A cell without an image stays in place, so the other two keep their size.
            if (images != null && i < images.size()) {
                ivThumb.setVisibility(View.VISIBLE);
                setImages(ivThumb, item.getType(), images.get(i));
            } else {
                ivThumb.setVisibility(View.INVISIBLE);
            }
        }
    }
}
