/*
 * Marker interfaces through which one ViewConfig object can supply its own item holders.
 * ViewHolderCreator tests the config with instanceof against each holder interface and uses the
 * returned holder for the matching view type, falling back to a built-in one otherwise. Ad
 * settings and click interception are declared alongside for implementers.
 */
package com.bribevex.news.feed.config;

import android.view.View;

import com.bribevex.news.feed.data.local.NewsSummaryEntity;

/**
 * view配置
 */
public interface ViewConfig {

    interface AdConfig {
        /**
         * 广告位置校正值，即通过偏移原始数组的下标获取正确的位置
         */
        int getPositionOffset();

        /**
         * 广告视图
         */
        public View getNativeView();
    }

    /**
     * 配置 top_text_bottom_img_item 视图
     */
    interface TopTextBottomImgHolder {
        ViewHolder getViewHolder();
    }

    /**
     * 配置 text_item 视图
     */
    interface TextHolder {
        ViewHolder getViewHolder();
    }

    /**
     * 配置 left_text_right_img_item 视图
     */
    interface LeftTextRightImgHolder {
        ViewHolder getViewHolder();
    }

    /**
     * Used for TYPE_TOP_TEXT_BOTTOM_THREE_IMG; as with every holder interface here, a null from
     * getViewHolder makes ViewHolderCreator fall back to its default holder.
     */
    interface TopTextBottomThreeHolder {
        ViewHolder getViewHolder();
    }

    interface GridHolder {
        ViewHolder getViewHolder();
    }

    /**
     * 配置 load_more_item 视图
     */
    interface LoadMoreHolder {
        ViewHolder getViewHolder();
    }

    /**
     * Picked by ViewHolderCreator for TYPE_AD_NATIVE, and VideoHolder below for TYPE_VIDEO.
     */
    interface NativeAdHolder{
        ViewHolder getViewHolder();
    }


    /**
     * 配置自定义事件拦截器
     */
    interface ItemClickEventInterceptor {
        /**
         * 列表 item 点击事件
         */
        boolean onItemClick(View view, NewsSummaryEntity entity, int position);

        /**
         * 列表内宫格图文标题点击事件
         */
        boolean onGridItemClick(View view, NewsSummaryEntity entity, int parentPosition, int childPosition);
    }

    interface VideoHolder{
        ViewHolder getViewHolder();
    }
}
