/*
 * Fetches the control configuration for the fixed channel and hands the resulting
 * ControlConfigBean to the view's onConfigGet through the base presenter's addDisposable.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.ControlConfigBean;
import com.cybevan.freewifi.presenter.contract.GetConfigInterface;

/**
 * 功能描述：获取配置的接口类
 */
public class RequestConfigPresenter extends BasePresenter<GetConfigInterface> {
    public RequestConfigPresenter(GetConfigInterface baseView) {
        super(baseView);
    }

    public void requestControlConfig() {
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getControlConfig(current_channel), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                // The data is cast to ControlConfigBean, so a response with any other data type
                // throws ClassCastException inside onSuccess.
                baseView.onConfigGet((ControlConfigBean) t.getData());
            }

            @Override
            public void onError(String msg) {

            }
        });
    }
}
