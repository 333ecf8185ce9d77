package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;

/**
 * 功能描述：新闻资讯入口的方法接口
 */
public interface BaiDuNewsFragmentInterface extends BaseView {
}
