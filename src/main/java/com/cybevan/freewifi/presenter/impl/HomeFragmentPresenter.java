/*
 * Follows the same flow as ButtonPresenter but is bound to HomeFragmentInterface. It fetches the
 * button list for the fixed channel and the app version, then delivers a ButtonBean through
 * onButtonGet.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.ButtonBean;
import com.cybevan.freewifi.presenter.contract.HomeFragmentInterface;
import com.cybevan.freewifi.util.AppUtils;

/**
 * 功能描述：首页的Presenter
 */
public class HomeFragmentPresenter extends BasePresenter<HomeFragmentInterface> {
    public HomeFragmentPresenter(HomeFragmentInterface baseView) {
        super(baseView);
    }

    /**
     * Same request as ButtonPresenter.getButton.
     */
    public void getButton() {
        String current_channel = "freewifi_toutiao";
        // The version is read through the application context, so this call needs no context from
        // the caller.
        String version = AppUtils.getVersion(App.getContext());
        addDisposable(apiServer.getButtonList(current_channel, version), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                // The cast expects ButtonBean; any other data type in the response throws
                // ClassCastException.
                baseView.onButtonGet((ButtonBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView == null) {
                    return;
                }
            }
        });
    }

}
