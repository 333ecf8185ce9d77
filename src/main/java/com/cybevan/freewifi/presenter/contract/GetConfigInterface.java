/*
 * View contract whose one callback receives the control configuration that RequestConfigPresenter
 * fetches.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.ControlConfigBean;

/**
 * 功能描述：获取配置接口
 */
public interface GetConfigInterface extends BaseView {
    void onConfigGet(ControlConfigBean controlConfigBean);
}
