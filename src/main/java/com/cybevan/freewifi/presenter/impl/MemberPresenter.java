package com.cybevan.freewifi.presenter.impl;

import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.presenter.contract.MemberInterface;

/**
 * 功能描述：会员的Presenter
 */
public class MemberPresenter extends BasePresenter<MemberInterface> {
    /**
     * Binds the member view, whose callbacks report member info, orders, ad VIP info and payment
     * status.
     */
    public MemberPresenter(MemberInterface baseView) {
        super(baseView);
    }

    public void setMemberInfo() {
    }

    public void setUnifiedOrder(int price, int type) {
    }

    public void requestPayment(String vid, String orderNo) {
    }

    public void requestAdVipInfo() {
    }
}
