package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;

/**
 * 功能描述：视频主页的方法接口
 */
public interface VideoFragmentInterface extends BaseView {

}
