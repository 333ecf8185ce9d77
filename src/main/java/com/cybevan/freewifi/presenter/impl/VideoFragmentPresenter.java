/*
 * Video home presenter that only hands the view to BasePresenter and declares no requests.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.VideoFragmentInterface;

/**
 * 功能描述：视频首页的Presenter
 */
public class VideoFragmentPresenter extends BasePresenter<VideoFragmentInterface> {
    public VideoFragmentPresenter(VideoFragmentInterface baseView) {
        super(baseView);
    }
}
