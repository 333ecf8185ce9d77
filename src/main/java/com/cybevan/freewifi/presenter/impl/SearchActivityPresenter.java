/*
 * Search view presenter that only passes the view to BasePresenter and adds no requests of its
 * own.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.SearchActivityInterface;

/**
 * 功能描述：搜索页的Presenter
 */
public class SearchActivityPresenter extends BasePresenter<SearchActivityInterface> {
    public SearchActivityPresenter(SearchActivityInterface baseView) {
        super(baseView);
    }
}
