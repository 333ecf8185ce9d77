/*
 * View contract for ButtonPresenter; onButtonGet receives the button list response cast to
 * ButtonBean.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.ButtonBean;

/**
 * 功能描述：获取按钮
 */
public interface GettingButtonInterface extends BaseView {
    void onButtonGet(ButtonBean buttonBean);
}
