/*
 * Presenter for the quick charge view that only binds the view to BasePresenter and defines no
 * requests.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.QuickChargeInterface;

/**
 * 功能描述：极速上网的Presenter
 */
public class QuickChargePresenter extends BasePresenter<QuickChargeInterface> {
    public QuickChargePresenter(QuickChargeInterface baseView) {
        super(baseView);
    }
}
