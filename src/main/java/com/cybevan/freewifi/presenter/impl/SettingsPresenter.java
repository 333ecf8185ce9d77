/*
 * Runs the app update check for the settings page. It sends the installed version to
 * checkAppUpdate, passes the CheckAppUpdateBean result to getUpdate and shows failures through
 * showError.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.CheckAppUpdateBean;
import com.cybevan.freewifi.presenter.contract.SettingsInterface;
import com.cybevan.freewifi.util.AppUtils;

/**
 * 功能描述：设置页面的Presenter
 */
public class SettingsPresenter extends BasePresenter<SettingsInterface> {
    public SettingsPresenter(SettingsInterface baseView) {
        super(baseView);
    }

    /**
     * Sends the same request as MainActivityPresenter.setUpdate, so a change to the update check
     * must be made in both places.
     */
    public void setUpdate() {
        addDisposable(apiServer.checkAppUpdate(AppUtils.getVersion(App.getContext())), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getUpdate((CheckAppUpdateBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
}
