/*
 * Drives the membership page: it loads price plans, creates an order, checks a payment and loads
 * ad VIP info. Each call goes through addDisposable with a BaseObserver, and on success passes the
 * cast response data to the matching MemberInterface callback. Order creation and the payment
 * check report failure through onDialogError, while loading plans and VIP info uses showError.
 */
package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BaseModel;
import com.cybevan.freewifi.base.mvp.BaseObserver;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.MemberBean;
import com.cybevan.freewifi.bean.UnifiedOrderBean;
import com.cybevan.freewifi.presenter.contract.MemberInterface;
import com.cybevan.freewifi.util.SPUtils;

/**
 * 功能描述：会员的Presenter
 */
public class MemberPresenter extends BasePresenter<MemberInterface> {
    public MemberPresenter(MemberInterface baseView) {
        super(baseView);
    }

    /**
     * Loads the price categories for the fixed channel and passes the MemberBean to getMemberInfo.
     */
    public void setMemberInfo() {
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getMemberPriceCate(current_channel), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getMemberInfo((MemberBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }

    /**
     * Both ints are forwarded unchanged, in the same order and after the channel, to unifiedOrder.
     */
    public void setUnifiedOrder(int price, int type) {
        String current_channel = "freewifi_toutiao";
        // The callers pass (vid, plan id).
        addDisposable(apiServer.unifiedOrder(current_channel, price, type), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.getUnifiedOrder((UnifiedOrderBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                // Order failures use onDialogError, not the showError used by the loading calls.
                if (baseView != null)
                    baseView.onDialogError(msg);
            }
        });
    }

    public void requestPayment(String vid, String orderNo) {
        // Only a paid answer is a success; an unpaid order comes back as an error.
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getVipPayment(current_channel, vid, orderNo), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                // No response data reaches the view; onRequestPaymentStatus is called without an
                // argument.
                baseView.onRequestPaymentStatus();
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.onDialogError(msg);
            }
        });
    }

    /**
     * Identical to MainActivityPresenter.requestAdVipInfo: same stored login_vid, same endpoint,
     * and a callback of the same name on a different view type.
     */
    public void requestAdVipInfo() {
        String vid = SPUtils.getString("login_vid");
        String current_channel = "freewifi_toutiao";
        addDisposable(apiServer.getAdVipInfo(current_channel, vid), new BaseObserver(baseView) {
            @Override
            public void onSuccess(BaseModel t) {
                baseView.onAdVipGet((AdVipInfoBean) t.getData());
            }

            @Override
            public void onError(String msg) {
                if (baseView != null)
                    baseView.showError(msg);
            }
        });
    }
}
