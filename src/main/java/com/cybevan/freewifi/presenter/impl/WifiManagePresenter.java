/*
 * WiFi management presenter that only binds its view through BasePresenter and sends no requests.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.WifiManageInterface;

/**
 * 功能描述：WiFi管理的Presenter
 */
public class WifiManagePresenter extends BasePresenter<WifiManageInterface> {
    public WifiManagePresenter(WifiManageInterface baseView) {
        super(baseView);
    }
}
