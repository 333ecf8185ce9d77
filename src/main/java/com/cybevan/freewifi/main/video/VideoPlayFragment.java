/*
 * Declares a video playback fragment that pairs BaseFragment2 with VideoPlayFragmentPresenter and
 * implements VideoPlayFragmentInterface, so the onGetVideoPlayList callback can hand it a
 * VideoPlayListBean. It overrides the hooks its base class declares for supplying the presenter
 * (createPresenter), the layout (getLayoutId) and view setup (onViewCreated).
 */
package com.cybevan.freewifi.main.video;

import android.view.View;

import com.cybevan.freewifi.base.BaseFragment2;
import com.cybevan.freewifi.bean.VideoPlayListBean;
import com.cybevan.freewifi.presenter.contract.VideoPlayFragmentInterface;
import com.cybevan.freewifi.presenter.impl.VideoPlayFragmentPresenter;

/**
 * Fragment - 视频播放
 */
public class VideoPlayFragment extends BaseFragment2<VideoPlayFragmentPresenter> implements VideoPlayFragmentInterface {
    @Override
    protected VideoPlayFragmentPresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void onViewCreated(View view) {

    }

    @Override
    public void onGetVideoPlayList(VideoPlayListBean bean) {

    }
}
