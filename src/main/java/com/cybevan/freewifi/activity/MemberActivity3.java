/*
 * Shows three ad-free membership plans, lets the user pick one, and pays for it through the WeChat
 * SDK. The presenter fills the plan cards through getMemberInfo and the membership state through
 * onAdVipGet. A card tap or the server's default flag records payId, price and cateListBean, and
 * tapping lav_open starts toPay. toPay checks the phone-state permission and WeChat, then asks the
 * presenter for an order, whose fields getUnifiedOrder hands to WeChat. The WxPayEvent result
 * drives a server confirmation, analytics and a success or failure dialog, and payType carries the
 * activation-or-renewal choice from the button tap to that result.
 */
package com.cybevan.freewifi.activity;

import android.Manifest;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseActivity2;
import com.cybevan.freewifi.bean.AdVipInfoBean;
import com.cybevan.freewifi.bean.MemberBean;
import com.cybevan.freewifi.bean.UnifiedOrderBean;
import com.cybevan.freewifi.dialog.AdVipDetainDialog;
import com.cybevan.freewifi.dialog.AdVipPayFailDialog;
import com.cybevan.freewifi.dialog.AdVipPaySuccessfulDialog;
import com.cybevan.freewifi.dialog.AdVipPermissionDialog;
import com.cybevan.freewifi.dialog.DialogCallback;
import com.cybevan.freewifi.event.WxPayEvent;
import com.cybevan.freewifi.presenter.contract.MemberInterface;
import com.cybevan.freewifi.presenter.impl.MemberPresenter;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.DeviceUtils;
import com.cybevan.freewifi.util.PermissionUtil;
import com.cybevan.freewifi.util.SPUtils;
import com.cybevan.freewifi.util.ToastUitl;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.app.NetworkUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the presenter's MemberInterface callbacks, so every view update here arrives from
 * MemberPresenter rather than being computed in the activity.
 */
public class MemberActivity3 extends BaseActivity2<MemberPresenter> implements MemberInterface {
    private static final String TAG = "MemberActivity";
    private IWXAPI wxApi;
    /**
     * User id read from preferences in onCreate and sent with both order creation and payment
     * confirmation.
     */
    private int vId;
    /**
     * Id of the selected plan; -1 means nothing is selected yet, and toPay refuses to create an
     * order while it stays -1.
     */
    private int payId = -1;
    /**
     * Price text of the selected plan, used only as an analytics parameter; the renewal and
     * success events are skipped while it is empty.
     */
    private String price = "";
    /**
     * 1 for activation, 2 for renewal, -1 otherwise. Only the lav_open handler sets it, and
     * getWxPayStatus resets it after every result, so a payment started from the retain or fail
     * dialog leaves it at -1 and logs neither success event.
     */
    private int payType = -1;
    /**
     * Order number from the last getUnifiedOrder call, echoed to the server when WeChat reports
     * success.
     */
    private String out_trade_no = "";
    private ImageView iv_back;
    private ImageView iv_back2;
    private TextView tv_one_month;
    private TextView tv_one_price;
    private TextView tv_one_original_price;
    private TextView tv_two_month;
    private TextView tv_two_price;
    private TextView tv_two_original_price;
    private TextView tv_three_month;
    private TextView tv_three_price;
    private TextView tv_three_original_price;
    private TextView tv_vip_date;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private TextView tv_reload;
    /**
     * cl_vip holds the plan content and rl_vip the reload panel; every place that changes one sets
     * the other to the opposite state.
     */
    private NestedScrollView cl_vip;
    private RelativeLayout rl_vip;
    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;
    private LottieAnimationView lav_open;
    /**
     * Last plan list that had at least three entries. It stays null until such a list arrives, and
     * the card handlers check it before indexing.
     */
    private MemberBean mBean;
    /**
     * Selected plan, read by the success dialog to show its duration.
     */
    private MemberBean.CateListBean cateListBean;
    private AdVipPayFailDialog adVipPayFailDialog;
    private AdVipPaySuccessfulDialog adVipPaySuccessfulDialog;
    private AdVipPermissionDialog adVipPermissionDialog;
    private AdVipDetainDialog adVipGuideDialog;

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or non-numeric stored id makes parseInt throw NumberFormatException; the
            // page then closes, and the return skips the status bar setup.
            vId = Integer.parseInt(SPUtils.getString("login_vid"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUitl.showShort("无法获取VID，请尝试重启应用");
            finish();
            return;
        }
        ImmersionBar.with(this)
                .transparentStatusBar()
                .init();
    }

    @Override
    protected void initView() {
        // Created once here with the app id from resources; getUnifiedOrder registers and sends
        // through it, and toPay uses it to check that WeChat is installed.
        wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.wx_app_id));

        iv_back = findViewById(R.id.iv_back);
        iv_back2 = findViewById(R.id.iv_back2);
        ll_one = findViewById(R.id.ll_one);
        tv_one_month = findViewById(R.id.tv_one_month);
        tv_one_price = findViewById(R.id.tv_one_price);
        tv_one_original_price = findViewById(R.id.tv_one_original_price);

        ll_two = findViewById(R.id.ll_two);
        tv_two_month = findViewById(R.id.tv_two_month);
        tv_two_price = findViewById(R.id.tv_two_price);
        tv_two_original_price = findViewById(R.id.tv_two_original_price);

        ll_three = findViewById(R.id.ll_three);
        tv_three_month = findViewById(R.id.tv_three_month);
        tv_three_price = findViewById(R.id.tv_three_price);
        tv_three_original_price = findViewById(R.id.tv_three_original_price);

        tv_vip_date = findViewById(R.id.tv_vip_date);

        tv_reload = findViewById(R.id.tv_reload);
        cl_vip = findViewById(R.id.cl_vip);
        rl_vip = findViewById(R.id.rl_vip);

        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);
        lav_open = findViewById(R.id.lav_open);

        // Strikes through the three original prices so they read as crossed-out list prices.
        setTextViewStyles2(tv_one_original_price);
        setTextViewStyles2(tv_two_original_price);
        setTextViewStyles2(tv_three_original_price);

        // Both requests start here: the plan list arrives in getMemberInfo and the member state in
        // onAdVipGet.
        mPresenter.setMemberInfo();
        mPresenter.requestAdVipInfo();

        // Each card handler first restyles all three cards to mark the tapped one, even before the
        // data check, then copies that plan's id, bean and price into the selection fields. Card
        // one needs at least one plan, card two needs two, and card three needs three; with fewer,
        // a toast asks the user to reopen the page and the previous selection stays.
        ll_one.setOnClickListener(v -> {
            setView(R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999);
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() == 0) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(0).getId();
            cateListBean = mBean.getCateList().get(0);
            price = mBean.getCateList().get(0).getPrice();
        });
        ll_two.setOnClickListener(v -> {
            setView(R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999);

            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 2) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(1).getId();
            cateListBean = mBean.getCateList().get(1);
            price = mBean.getCateList().get(1).getPrice();
        });
        ll_three.setOnClickListener(v -> {
            setView(R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831);
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 3) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(2).getId();
            cateListBean = mBean.getCateList().get(2);
            price = mBean.getCateList().get(2).getPrice();
        });

        // Decides activation or renewal from the member state at tap time, logs the matching event
        // with the price (plus layout L3 for activation), then starts payment.
        lav_open.setOnClickListener(v -> {
            if (AppConfigUtil.isInAdVipState()) {
                /*是续费（续费）*/
                payType = 2;
                if (!TextUtils.isEmpty(price)) {
                    AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue", "price", price);
                }
            } else {
                /*是开通（激活）*/
                payType = 1;
                AnalyticsUtils.log4("WiFiKey_vip_subscribe", "price", price, "layout", "L3");
            }
            toPay();
        });

        // Retries only when online: shows the content again and repeats both requests. Offline, a
        // bottom toast asks the user to check the network and the reload panel stays.
        tv_reload.setOnClickListener(v -> {
            if (NetworkUtils.isConnected()) {
                cl_vip.setVisibility(View.VISIBLE);
                rl_vip.setVisibility(View.GONE);
                mPresenter.setMemberInfo();
                mPresenter.requestAdVipInfo();
            } else {
                ToastLib.showShortBottomToast(this, "请检查网络是否连接");
            }
        });

        // The caller's ref extra, possibly null, is reported with the page-view event.
        String ref = getIntent().getStringExtra("ref");
        AnalyticsUtils.form2Ref("WiFiKey_vip_page", ref);
    }

    /**
     * Takes three values per card, in card order one, two, three: background drawable, month text
     * color and original-price color. Price text colors are not touched. Callers pass the select3
     * set for one card and the unselect set for the other two.
     */
    private void setView(int oneBackground, int oneMonthColor, int oneOriginalPriceColor,
                         int twoBackground, int twoMonthColor, int twoOriginalPriceColor,
                         int threeBackground, int threeMonthColor, int threeOriginalPriceColor) {
        ll_one.setBackground(getResources().getDrawable(oneBackground));
        tv_one_month.setTextColor(getResources().getColor(oneMonthColor));
        tv_one_original_price.setTextColor(getResources().getColor(oneOriginalPriceColor));

        ll_two.setBackground(getResources().getDrawable(twoBackground));
        tv_two_month.setTextColor(getResources().getColor(twoMonthColor));
        tv_two_original_price.setTextColor(getResources().getColor(twoOriginalPriceColor));

        ll_three.setBackground(getResources().getDrawable(threeBackground));
        tv_three_month.setTextColor(getResources().getColor(threeMonthColor));
        tv_three_original_price.setTextColor(getResources().getColor(threeOriginalPriceColor));
    }

    /**
     * Mirrors iv_back in initData: members leave directly, while non-members see the retain
     * dialog, which can retry payment or close the page.
     */
    @Override
    public void onBackPressedSupport() {
        //如果是激活就关闭页面，不是就弹窗
        if (AppConfigUtil.isInAdVipState()) {
            super.onBackPressedSupport();
        } else {
            showDetain();
        }
    }

    /**
     * 挽留弹窗
     */
    private void showDetain() {
        // A new dialog is built on each call and stored so onDestroy can dismiss it; its confirm
        // retries toPay with the current selection and its cancel closes the page.
        adVipGuideDialog = new AdVipDetainDialog(this);
        adVipGuideDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                //继续支付
                AnalyticsUtils.log2("WiFiKey_vip_back_dialog_continue");
                toPay();
            }

            @Override
            public void onCancelButtonClicked() {
                //确定 退出
                finish();
            }
        });
        adVipGuideDialog.show();
    }

    @Override
    protected void initData() {
        iv_back.setOnClickListener(v -> {
            if (AppConfigUtil.isInAdVipState()) {
                //是续费（续费）
                finish();
            } else {
                //是激活（挽留）
                showDetain();
            }
        });
        // iv_back2 closes the page unconditionally, without the retain dialog.
        iv_back2.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Paints the text with a horizontal two-color gradient whose end x is text size times
     * character count, an estimate of the text width. For 4 characters at 40 px the gradient spans
     * 0 to 160 px, and CLAMP extends the end color beyond that.
     */
    private void setTextViewStyles(TextView textView) {
        // 定义渐变色
        int[] colors = {getResources().getColor(R.color.color_e0c99a),
                getResources().getColor(R.color.color_cfa328)}; // 渐变色数组
        float[] positions = {0.0f, 1.0f}; // 渐变色分布的位置

        // 创建一个LinearGradient对象
        LinearGradient linearGradient = new LinearGradient(0, 0, textView.getPaint().getTextSize() * textView.getText().length(), 0,
                colors, positions, Shader.TileMode.CLAMP);

        // 设置TextView的渐变色
        textView.getPaint().setShader(linearGradient);
        textView.invalidate();
    }

    private void setTextViewStyles2(TextView textView) {
        // 设置删除线
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.invalidate();
    }

    @Override
    public void getMemberInfo(MemberBean bean) {
        // Lists with fewer than three plans are ignored entirely: mBean keeps its old value and
        // the cards keep their current text.
        if (bean == null || bean.getCateList() == null || bean.getCateList().size() < 3) {
            return;
        }
        this.mBean = bean;
        tv_one_month.setText(bean.getCateList().get(0).getTimes());
        tv_two_month.setText(bean.getCateList().get(1).getTimes());
        tv_three_month.setText(bean.getCateList().get(2).getTimes());
        tv_one_price.setText(bean.getCateList().get(0).getPrice());
        tv_two_price.setText(bean.getCateList().get(1).getPrice());
        tv_three_price.setText(bean.getCateList().get(2).getPrice());
        tv_one_original_price.setText(bean.getCateList().get(0).getOriginal_price());
        tv_two_original_price.setText(bean.getCateList().get(1).getOriginal_price());
        tv_three_original_price.setText(bean.getCateList().get(2).getOriginal_price());

        // Only the first plan with Is_th of 1 has its badge image shown, and the other two are
        // hidden; if none is flagged, the three images keep whatever visibility they had.
        if (bean.getCateList().get(0).getIs_th() == 1) {
            iv_one.setVisibility(View.VISIBLE);
            iv_two.setVisibility(View.GONE);
            iv_three.setVisibility(View.GONE);
        } else if (bean.getCateList().get(1).getIs_th() == 1) {
            iv_one.setVisibility(View.GONE);
            iv_two.setVisibility(View.VISIBLE);
            iv_three.setVisibility(View.GONE);
        } else if (bean.getCateList().get(2).getIs_th() == 1) {
            iv_one.setVisibility(View.GONE);
            iv_two.setVisibility(View.GONE);
            iv_three.setVisibility(View.VISIBLE);
        }

        // The first plan with Is_mr of 1 becomes the preselected choice, styled and stored the
        // same way as a card tap. With no flag set, payId keeps its previous value (-1 on first
        // load), so toPay shows its order-failure toast until a card is tapped.
        if (bean.getCateList().get(0).getIs_mr() == 1) {
            setView(R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999);
            payId = mBean.getCateList().get(0).getId();
            cateListBean = mBean.getCateList().get(0);
            price = mBean.getCateList().get(0).getPrice();
        } else if (bean.getCateList().get(1).getIs_mr() == 1) {
            setView(R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999);
            payId = mBean.getCateList().get(1).getId();
            cateListBean = mBean.getCateList().get(1);
            price = mBean.getCateList().get(1).getPrice();
        } else if (bean.getCateList().get(2).getIs_mr() == 1) {
            setView(R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_dfc59c, R.color.color_999999,
                    R.drawable.shape_member_select3, R.color.color_5e3706, R.color.color_af8831);
            payId = mBean.getCateList().get(2).getId();
            cateListBean = mBean.getCateList().get(2);
            price = mBean.getCateList().get(2).getPrice();
        }
    }

    @Override
    public void getUnifiedOrder(UnifiedOrderBean bean) {
        // Order number kept for the confirmation request in getWxPayStatus.
        out_trade_no = bean.getPayInfo().getOut_trade_no();
        // registerApp comes before sendReq so the request goes out under this app id. Each PayReq
        // field is copied from the server's payInfo, and timeStamp is converted to text because
        // PayReq holds strings.
        wxApi.registerApp(getString(R.string.wx_app_id));
        PayReq request = new PayReq();
        request.appId = bean.getPayInfo().getAppid();
        request.partnerId = bean.getPayInfo().getPartnerid();
        request.prepayId = bean.getPayInfo().getPrepayid();
        request.packageValue = bean.getPayInfo().getPackageX();
        request.nonceStr = bean.getPayInfo().getNoncestr();
        request.timeStamp = bean.getPayInfo().getTimestamp() + "";
        request.sign = bean.getPayInfo().getSign();
        // Hands the request to WeChat; the outcome is consumed here as a WxPayEvent in
        // getWxPayStatus.
        wxApi.sendReq(request);
    }

    @Override
    public void onRequestPaymentStatus() {
        //刷新数据
        mPresenter.requestAdVipInfo();
        adVipPaySuccessfulDialog = new AdVipPaySuccessfulDialog(this);
        // cateListBean is null if no plan was ever selected; the dialog then keeps its own text.
        if (cateListBean != null) {
            adVipPaySuccessfulDialog.setTv_desc("您将享受以下权益：" + cateListBean.getTimes() + "免广告");
        }
        adVipPaySuccessfulDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                finish();
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });
        adVipPaySuccessfulDialog.show();
    }

    @Override
    public void onAdVipGet(AdVipInfoBean bean) {
        // Missing member info is treated as never subscribed: the stored expiry is cleared and the
        // activate animation is shown. The exempt-range preference is left unchanged on this path.
        if (bean == null || bean.getMemberInfo() == null) {
            SPUtils.put("ad_vip_expire_time", "");
            //表示开通，显示激活
            tv_vip_date.setVisibility(View.GONE);
            lav_open.setAnimation("activate_now2.json");
            lav_open.playAnimation();
            return;
        }
        // Expiry arrives in seconds and is stored in milliseconds by appending three zeros, so
        // 1700000000 becomes 1700000000000; an empty expiry clears the stored value. The store is
        // written before isInAdVipState is consulted below.
        String expire_time = bean.getMemberInfo().getExpire_time();
        if (!TextUtils.isEmpty(expire_time)) {
            SPUtils.put("ad_vip_expire_time", expire_time + "000");
        } else {
            SPUtils.put("ad_vip_expire_time", "");
        }
        if (AppConfigUtil.isInAdVipState()) {
            AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "true");
            //显示续费
            tv_vip_date.setVisibility(View.VISIBLE);
            String timeStamp2Date;
            // Passes the raw seconds, because timeStamp2Date appends the zeros itself; the empty
            // format selects its default pattern.
            timeStamp2Date = MemberActivity3.timeStamp2Date(expire_time, "");
            tv_vip_date.setText("(会员截止到" + timeStamp2Date + ")");
            lav_open.setAnimation("renew2.json");
            lav_open.playAnimation();
        } else {
            AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "false");
            //表示开通，显示激活
            tv_vip_date.setVisibility(View.GONE);
            lav_open.setAnimation("activate_now2.json");
            lav_open.playAnimation();
        }
        String exempt_ad_range = bean.getMemberInfo().getExempt_ad_range();
        // Stored through the common library's SPUtils singleton, not the app SPUtils used above,
        // so any reader must use that same store.
        com.library.common.cache.SPUtils.getInstance().put("vip_exempt_ad_range", exempt_ad_range);
    }

    /**
     * Delivered on the main thread because it shows dialogs. Statuses other than 0, -1 and -2
     * match no case and only reset payType.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxPayStatus(WxPayEvent wxPayEvent) {
        switch (wxPayEvent.getPayStatus()) {
            case 0:
                Log.e(TAG, "onResp: resp.errCode = 0   支付成功");
                //请求服务器告诉服务器
                mPresenter.requestPayment(String.valueOf(vId),
                        out_trade_no == null ? "" : out_trade_no);
                if (!TextUtils.isEmpty(price)) {
                    // A renewal (payType 2) logs continue_success, an activation (payType 1) the
                    // success event.
                    if (payType == 2) {
                        AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue_success", "price", price);
                    }
                    if (payType == 1) {
                        AnalyticsUtils.log4("WiFiKey_vip_subscribe_success", "price", price, "layout", "L3");
                    }
                }
                break;
            case -1:
                Log.e(TAG, "onResp: resp.errCode = -1  支付错误");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "fail");
                // A payment error opens the fail dialog, whose confirm retries toPay.
                setDialogFail();
                break;
            case -2:
                Log.e(TAG, "onResp: resp.errCode = -2  用户取消");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "cancel");
                // A user cancel shares the same fail dialog and retry path as an error.
                setDialogFail();
                break;
        }
        //支付状态消耗之后初始化为-1
        payType = -1;
    }

    @Override
    protected void onResume() {
        // Checked on each resume, so coming back online shows the plans again and going offline
        // shows the reload panel; data is not re-requested here.
        super.onResume();
        if (NetworkUtils.isConnected()) {
            cl_vip.setVisibility(View.VISIBLE);
            rl_vip.setVisibility(View.GONE);
        } else {
            cl_vip.setVisibility(View.GONE);
            rl_vip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 支付失败/取消，弹窗
     */
    private void setDialogFail() {
        // Cancel only closes the dialog; the page stays open.
        adVipPayFailDialog = new AdVipPayFailDialog(this);
        adVipPayFailDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                AnalyticsUtils.log2("WiFiKey_vip_subscribe_fail_retry");
                toPay();
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });
        adVipPayFailDialog.show();
    }

    /**
     * Both branches end in the same checks: the SDK must report WeChat installed and its package
     * must be available, and payId must not be -1. Only then does the presenter create an order
     * for vId and payId.
     */
    private void toPay() {
        //缺少读取手机状态权限时先弹窗申请
        if (PermissionUtil.lacksPermission(MemberActivity3.this, Manifest.permission.READ_PHONE_STATE)) {
            adVipPermissionDialog = new AdVipPermissionDialog(MemberActivity3.this);
            adVipPermissionDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onConfirmButtonClicked() {
                    // RxPermissions emits true only when the permission is granted, and the order
                    // checks below then repeat the else branch.
                    RxPermissions rxPermission = new RxPermissions(MemberActivity3.this);
                    rxPermission
                            .request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(granted -> {
                                if (granted) {
                                    boolean installWX = wxApi.isWXAppInstalled() &&
                                            DeviceUtils.isApkAvailable(MemberActivity3.this, "com.tencent.mm");
                                    if (installWX) {
                                        if (-1 == payId) {
                                            ToastUitl.showShort("获取订单失败，请稍后再试！");
                                        } else {
                                            mPresenter.setUnifiedOrder(vId, payId);
                                        }
                                    } else {
                                        ToastUitl.showShort("请先安装微信");
                                    }
                                }
                            });
                }

                @Override
                public void onCancelButtonClicked() {

                }
            });
            adVipPermissionDialog.show();
        } else {
            boolean installWX = wxApi.isWXAppInstalled() &&
                    DeviceUtils.isApkAvailable(MemberActivity3.this, "com.tencent.mm");
            if (installWX) {
                if (-1 == payId) {
                    ToastUitl.showShort("获取订单失败，请稍后再试！");
                } else {
                    mPresenter.setUnifiedOrder(vId, payId);
                }
            } else {
                ToastUitl.showShort("请先安装微信");
            }
        }
    }

    @Override
    protected String getEventId() {
        return "page_member";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member3;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    public void onDialogError(String msg) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any dialog still showing is dismissed so none stays attached to the destroyed activity.
        if (adVipGuideDialog != null && adVipGuideDialog.isShowing()) {
            adVipGuideDialog.dismiss();
        }
        if (adVipPaySuccessfulDialog != null && adVipPaySuccessfulDialog.isShowing()) {
            adVipPaySuccessfulDialog.dismiss();
        }
        if (adVipPayFailDialog != null && adVipPayFailDialog.isShowing()) {
            adVipPayFailDialog.dismiss();
        }
        if (adVipPermissionDialog != null && adVipPermissionDialog.isShowing()) {
            adVipPermissionDialog.dismiss();
        }
    }

    /**
     * Converts a timestamp in seconds to text. Null, empty or the literal "null" give an empty
     * string, a null or empty format falls back to yyyy-MM-dd HH:mm:ss, and three zeros are
     * appended to reach milliseconds. Non-numeric text makes Long.valueOf throw
     * NumberFormatException. The device's default time zone and locale apply.
     */
    public static String timeStamp2Date(String timestamp, String format) {
        if (timestamp == null || timestamp.isEmpty() || timestamp.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String date = sdf.format(new Date(Long.valueOf(timestamp + "000")));
        return date;
    }

    @Override
    public void showError(String errMsg) {
        // Besides the base error handling, any presenter error swaps the plan content for the
        // reload panel, whose tv_reload repeats both requests.
        super.showError(errMsg);
        cl_vip.setVisibility(View.GONE);
        rl_vip.setVisibility(View.VISIBLE);
    }
}
