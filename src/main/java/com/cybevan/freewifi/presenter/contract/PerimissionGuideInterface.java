package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;

/**
 * 功能描述：WiFi权限引导页的方法接口
 */
public interface PerimissionGuideInterface extends BaseView {
}
