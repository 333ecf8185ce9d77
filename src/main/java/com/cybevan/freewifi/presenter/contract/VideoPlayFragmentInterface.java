/*
 * View contract for VideoPlayFragmentPresenter; the category list and the push list both arrive
 * through this one callback.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.VideoPlayListBean;

/**
 * 功能描述：视频播放页的方法接口
 */
public interface VideoPlayFragmentInterface extends BaseView{
    void onGetVideoPlayList(VideoPlayListBean videoBean);
}
