/*
 * Contract for list item binders: each implementation names a layout and binds a NewsSummaryEntity
 * into a view inflated from it, reporting taps through OnClickListener, while the load-more footer
 * has its own LoadMoreViewHolder binding.
 */
package com.bribevex.news.feed.config;

import android.view.View;

import com.bribevex.news.feed.common.LoadState;
import com.bribevex.news.feed.data.local.NewsSummaryEntity;

/**
 * item视图
 */
public interface ViewHolder {

    /**
     * Item view type ids that ViewHolderCreator maps to holders; the load-more footer uses 999 so
     * it stays apart from the content types 0 to 6.
     */
    int TYPE_TOP_TEXT_BOTTOM_IMG = 0;
    int TYPE_TEXT = 1;
    int TYPE_LEFT_TEXT_RIGHT_IMG = 2;
    int TYPE_TOP_TEXT_BOTTOM_THREE_IMG = 3;
    int TYPE_GRID = 4;
    int TYPE_AD_NATIVE = 5;
    int TYPE_VIDEO = 6;

    int TYPE_LOAD_MORE = 999;

    /**
     * 返回列表 item 视图资源id
     */
    int getLayoutId();

    void onBindItem(View view, NewsSummaryEntity item, int position, OnClickListener onClickListener);

    /**
     * item 点击接口
     */
    interface OnClickListener {

        void onItemClick(View view, NewsSummaryEntity item, int position);

        /**
         * item 右侧区域点击接口，一般为菜单按钮区域
         */
        void onMenuClick(View view, NewsSummaryEntity item, int position);

        /**
         * 内嵌列表图文 item 点击接口
         */
        interface OnGridImageListener {
            void onItemClick(View view, NewsSummaryEntity item, int parentPosition, int childPosition);
        }

        @SuppressWarnings("unused")
        interface OnLoadMoreListener {
            void onRetryLoad(String newsId);
        }
    }

    interface LoadMoreViewHolder {
        void onBindItem(View view, String newsId, LoadState loadState, OnClickListener.OnLoadMoreListener onLoadMoreListener);
    }
}
