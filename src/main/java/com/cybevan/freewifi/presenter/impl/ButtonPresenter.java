/*
 * Fetches the button list for a GettingButtonInterface view and passes the result back through
 * onButtonGet. The request and a BaseObserver go to the base presenter's addDisposable, and the
 * response data is cast to ButtonBean on success.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.ButtonBean;
import com.cybevan.freewifi.presenter.contract.GettingButtonInterface;
import com.cybevan.freewifi.util.AppUtils;

/**
 * 功能描述：首页的Presenter
 */
public class ButtonPresenter extends BasePresenter<GettingButtonInterface> {
    public ButtonPresenter(GettingButtonInterface baseView) {
        super(baseView);
    }

    public void getButton() {
        // The channel is a fixed literal, sent together with the installed app version.
        String current_channel = "freewifi_toutiao";
        String version = AppUtils.getVersion(App.getContext());
        addDisposable(apiServer.getButtonList(current_channel, version), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                // The response data is cast to ButtonBean, so a payload of any other type throws
                // ClassCastException here.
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
