/*
 * View contract for HomeFragmentPresenter, declaring the same button callback that
 * GettingButtonInterface declares.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.ButtonBean;

/**
 * 功能描述：首页的方法接口
 */
public interface HomeFragmentInterface extends BaseView {
    void onButtonGet(ButtonBean buttonBean);
}
