/*
 * View contract for SettingsPresenter, which receives the result of the app update check.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;

/**
 * 功能描述：设置页面的方法接口
 */
public interface SettingsInterface extends BaseView {
    void getUpdate(CheckAppUpdateBean checkAppUpdateBean);
}
