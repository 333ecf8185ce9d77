/*
 * Presenter for the WiFi permission guide view; it only binds the view to BasePresenter and sends
 * no requests.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.PerimissionGuideInterface;

/**
 * 功能描述：WiFi权限引导页的Presenter
 */
public class PerimissionGuidePresenter extends BasePresenter<PerimissionGuideInterface> {
    public PerimissionGuidePresenter(PerimissionGuideInterface baseView) {
        super(baseView);
    }
}
