/*
 * Resolves the item holder for a view type in two steps: a holder supplied by the ViewConfig given
 * at construction wins, otherwise a built-in default is created. The config opts in per type by
 * implementing the matching ViewConfig sub-interface, so one config can override some types and
 * leave the rest to the defaults. Each default lookup creates a new holder instance.
 */
package com.bribevex.news.feed.config;

import com.bribevex.news.feed.ui.adapter.DefaultGridViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultLeftTextRightImgViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultLoadMoreViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultNativeAdViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultTextViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultTopTextBottomImgViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultTopTextBottomThreeImgViewHolder;
import com.bribevex.news.feed.ui.adapter.DefaultVideoViewHolder;

/**
 * 获取item视图配置
 */
public class ViewHolderCreator {

    /**
     * May be null; every instanceof check then fails and all types get default holders.
     */
    private ViewConfig viewConfig;

    public ViewHolderCreator(ViewConfig viewConfig) {
        this.viewConfig = viewConfig;
    }

    /**
     * Never returns null, because the default switch has a branch for every int.
     */
    public ViewHolder getViewHolder(int viewType) {
        // A config that implements the right interface but returns null from getViewHolder also
        // ends up on the default path.
        ViewHolder viewHolder = getCustomViewHolder(viewType);
        if (viewHolder != null) return viewHolder;
        return getDefaultViewHolder(viewType);
    }

    private ViewHolder getCustomViewHolder(int viewType) {
        // Example: viewType 4 with a config implementing GridHolder returns the config's holder;
        // with a config implementing only TextHolder it breaks out of the switch and returns null.
        switch (viewType) {
            case ViewHolder.TYPE_TOP_TEXT_BOTTOM_IMG:
                if (viewConfig instanceof ViewConfig.TopTextBottomImgHolder) {
                    return ((ViewConfig.TopTextBottomImgHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_TEXT:
                if (viewConfig instanceof ViewConfig.TextHolder) {
                    return ((ViewConfig.TextHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_LEFT_TEXT_RIGHT_IMG:
                if (viewConfig instanceof ViewConfig.LeftTextRightImgHolder) {
                    return ((ViewConfig.LeftTextRightImgHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_TOP_TEXT_BOTTOM_THREE_IMG:
                if (viewConfig instanceof ViewConfig.TopTextBottomThreeHolder) {
                    return ((ViewConfig.TopTextBottomThreeHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_GRID:
                if (viewConfig instanceof ViewConfig.GridHolder) {
                    return ((ViewConfig.GridHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_LOAD_MORE:
                if (viewConfig instanceof ViewConfig.LoadMoreHolder) {
                    return ((ViewConfig.LoadMoreHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_AD_NATIVE:
                if (viewConfig instanceof ViewConfig.NativeAdHolder) {
                    return ((ViewConfig.NativeAdHolder) viewConfig).getViewHolder();
                }
                break;
            case ViewHolder.TYPE_VIDEO:
                if (viewConfig instanceof ViewConfig.VideoHolder) {
                    return ((ViewConfig.VideoHolder) viewConfig).getViewHolder();
                }
                break;
            // Unknown types return null here too, so they reach the default switch.
            default:
                return null;
        }
        return null;
    }

    private ViewHolder getDefaultViewHolder(int viewType) {
        switch (viewType) {
            case ViewHolder.TYPE_TOP_TEXT_BOTTOM_IMG:
                return new DefaultTopTextBottomImgViewHolder();
            case ViewHolder.TYPE_TEXT:
                return new DefaultTextViewHolder();
            case ViewHolder.TYPE_LEFT_TEXT_RIGHT_IMG:
                return new DefaultLeftTextRightImgViewHolder();
            case ViewHolder.TYPE_TOP_TEXT_BOTTOM_THREE_IMG:
                return new DefaultTopTextBottomThreeImgViewHolder();
            case ViewHolder.TYPE_GRID:
                return new DefaultGridViewHolder();
            case ViewHolder.TYPE_LOAD_MORE:
                return new DefaultLoadMoreViewHolder();
            case ViewHolder.TYPE_AD_NATIVE:
                return  new DefaultNativeAdViewHolder();
            case ViewHolder.TYPE_VIDEO:
                return new DefaultVideoViewHolder();
            // Any unrecognized type, say 7, is drawn with the left-text right-image holder rather
            // than failing.
            default:
                return new DefaultLeftTextRightImgViewHolder();
        }
    }

}
