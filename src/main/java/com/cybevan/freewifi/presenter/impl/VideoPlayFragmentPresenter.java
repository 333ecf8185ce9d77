/*
 * Loads video lists page by page for the playback page. getVideoList asks for one category with a
 * fixed page size, and getPushVideoList asks for the push list by page alone. Both deliver a
 * VideoPlayListBean to onGetVideoPlayList and report failure through showError. The presenter
 * keeps no paging state, so callers track the page number themselves.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.VideoPlayListBean;
import com.cybevan.freewifi.presenter.contract.VideoPlayFragmentInterface;

/**
 * 功能描述：视频播放页的Presenter
 */
public class VideoPlayFragmentPresenter extends BasePresenter<VideoPlayFragmentInterface> {
    public VideoPlayFragmentPresenter(VideoPlayFragmentInterface baseView) {
        super(baseView);
    }

    public void getVideoList(int category, int currentPager) {
        String current_channel = "freewifi_toutiao";
        // Five items per page is fixed here, and callers cannot change it.
        int pagesize = 5;
        // The request takes page, page size and then category, although this method takes category
        // first; for example, getVideoList(3, 2) sends page 2, size 5, category 3.
        addDisposable(apiServer.getVideoList(current_channel, currentPager, pagesize, category), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.onGetVideoPlayList((VideoPlayListBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
    /**
     * Loads one page of the push list. Results reach the same onGetVideoPlayList callback as
     * getVideoList, so the view cannot tell the two sources apart.
     */
    public void getPushVideoList(int currentPager) {
        String current_channel = "freewifi_toutiao";
        // Only the channel and the page are sent, with no page size or category.
        addDisposable(apiServer.getPushList(current_channel, currentPager), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.onGetVideoPlayList((VideoPlayListBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
}
