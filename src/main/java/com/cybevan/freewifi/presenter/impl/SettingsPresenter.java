package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.SettingsInterface;

/**
 * 功能描述：设置页面的Presenter
 */
public class SettingsPresenter extends BasePresenter<SettingsInterface> {
    /**
     * Binds the settings view, whose getUpdate callback receives update check results.
     */
    public SettingsPresenter(SettingsInterface baseView) {
        super(baseView);
    }

    public void setUpdate() {
    }
}
