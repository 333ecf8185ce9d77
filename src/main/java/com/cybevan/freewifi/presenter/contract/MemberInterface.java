/*
 * View contract for MemberPresenter, with a callback each for price plans, order creation, the
 * payment check and ad VIP info.
 */
package com.cybevan.freewifi.presenter.contract;

import com.cybevan.freewifi.base.mvp.BaseView;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.MemberBean;
import com.cybevan.freewifi.bean.UnifiedOrderBean;

/**
 * 功能描述：会员页面的方法接口
 */
public interface MemberInterface extends BaseView {
    void getMemberInfo(MemberBean memberBean);

    void getUnifiedOrder(UnifiedOrderBean orderBean);

    void onAdVipGet(AdVipInfoBean adVipInfoBean);

    /**
     * Takes no argument, so the payment-check response data is not passed to the view.
     */
    void onRequestPaymentStatus();
}
