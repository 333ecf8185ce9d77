/*
 * Presenter for the news view that only binds the view to BasePresenter and sends no requests of
 * its own.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.BaiDuNewsFragmentInterface;

/**
 * 功能描述：新闻资讯界面的Presenter
 */
public class BaiDuNewsFragmentPresenter extends BasePresenter<BaiDuNewsFragmentInterface> {
    public BaiDuNewsFragmentPresenter(BaiDuNewsFragmentInterface baseView) {
        super(baseView);
    }
}
