package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;

/**
 * 功能描述：极速上网的方法接口
 */
public interface QuickChargeInterface extends BaseView {
}
