package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;

/**
 * 功能描述：WiFi管理的方法接口
 */
public interface WifiManageInterface extends BaseView {
}
