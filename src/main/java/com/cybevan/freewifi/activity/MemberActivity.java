/*
 * Shows the ad-free membership page: three paid plans, the user's membership expiry, and a button
 * that starts a WeChat Pay order for the selected plan. On load, the presenter is asked for plan
 * data and membership data; the MemberInterface overrides getMemberInfo and onAdVipGet then fill
 * the plan cards, preselect a plan and set the button to open or renew. Tapping a card stores its
 * id, price and entry in shared fields, and toPay uses them after a permission and WeChat check.
 * getUnifiedOrder hands the returned order to the WeChat SDK. The result arrives as a WxPayEvent,
 * which confirms the order through the presenter and shows a success or failure dialog. Back
 * navigation by a user who is not a member opens a retention dialog that can restart payment.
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

import androidx.constraintlayout.widget.ConstraintLayout;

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

public class MemberActivity extends BaseActivity2<MemberPresenter> implements MemberInterface {
    private static final String TAG = "MemberActivity";


    /**
     * Id of the selected plan, sent with setUnifiedOrder. -1 means no plan is chosen yet, and
     * toPay then shows an error toast instead of ordering.
     */
    private int payId = -1;

    /**
     * Price text of the selected plan, used only as an analytics value; empty until a plan is
     * selected.
     */
    private String price = "";

    /**
     * 1 for a first purchase and 2 for a renewal, set by the open button from its label.
     * getWxPayStatus reads it to pick the success event and then resets it to -1.
     */
    private int payType = -1;

    /**
     * Trade number of the last order from getUnifiedOrder, passed back to the presenter when
     * WeChat reports success.
     */
    private String out_trade_no = "";

    /**
     * Last plan response that held at least three entries; the card click handlers read their
     * plans from it.
     */
    private MemberBean mBean;
    /**
     * Parsed in onCreate; the page finishes there if the stored value is not a number.
     */
    private int vId;//用户id
    private TextView tv_reload;//重新加载
    private TextView tv_one_month;//第一个时长
    private TextView tv_two_month;//第二个时长
    private TextView tv_three_month;//第三个时长
    private TextView tv_one_price;//第一个价格
    private TextView tv_two_price;//第二个价格
    private TextView tv_three_price;//第三个价格

    private TextView tv_one_original_price;//第一个原价
    private TextView tv_two_original_price;//第二个原价
    private TextView tv_three_original_price;//第三个原价

    private TextView tv_open;//立即开通
    private TextView tv_vip_date;//TV_vip到期时间

    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;

    private LinearLayout ll_one;
    private LinearLayout ll_two;
    private LinearLayout ll_three;

    private ImageView iv_back;//返回
    private ImageView iv_back2;//返回



    private int isMr;
    private ConstraintLayout cl_vip;
    private RelativeLayout rl_vip;

    /**
     * Selected plan entry, kept so the success dialog can show its duration.
     */
    private MemberBean.CateListBean cateListBean;
    /**
     * Dialogs are kept in fields so onDestroy can dismiss any that is still showing.
     */
    private AdVipDetainDialog adVipGuideDialog;
    private AdVipPaySuccessfulDialog adVipPaySuccessfulDialog;
    private AdVipPermissionDialog adVipPermissionDialog;
    private AdVipPayFailDialog adVipPayFailDialog;

    private IWXAPI wxApi;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member;
    }

    @Override
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected String getEventId() {
        return "page_member";
    }

    @Override
    protected String getActivityName() {
        return TAG;
    }

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so both cases end up in the catch.
            vId = Integer.parseInt(SPUtils.getString("login_vid"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUitl.showShort("无法获取VID，请尝试重启应用");
            finish();
            return;
        }


        ImmersionBar.with(this).transparentStatusBar().init();//透明状态栏


    }

    @Override
    protected void initView() {
        // Created before any click handler can run, because toPay and getUnifiedOrder both use
        // wxApi.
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

        tv_open = findViewById(R.id.tv_open);
        tv_vip_date = findViewById(R.id.tv_vip_date);
        tv_reload = findViewById(R.id.tv_reload);

        cl_vip = findViewById(R.id.cl_vip);
        rl_vip = findViewById(R.id.rl_vip);

        iv_one = findViewById(R.id.iv_one);
        iv_two = findViewById(R.id.iv_two);
        iv_three = findViewById(R.id.iv_three);

        // Only the original-price views get the strike-through; the gradient style is applied to
        // the open button in onAdVipGet.
        setTextViewStyles2(tv_one_original_price);
        setTextViewStyles2(tv_two_original_price);
        setTextViewStyles2(tv_three_original_price);

        // Both requests are issued together; the plan cards and the open button are filled
        // independently by their callbacks.
        mPresenter.setMemberInfo();
        mPresenter.requestAdVipInfo();

        ll_one.setOnClickListener(v -> {
            // The card is highlighted before the data check, so a tap on a card with no data still
            // changes the highlight but leaves payId unchanged.
            setView(
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );

            // Card one needs at least one entry; cards two and three check for sizes of 2 and 3
            // below.
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() == 0) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }

            // payId, cateListBean and price always change together, so the order, the success
            // dialog and analytics all refer to the same plan.
            payId = (mBean.getCateList().get(0).getId());
            cateListBean = (mBean.getCateList().get(0));
            price = mBean.getCateList().get(0).getPrice();

        });

        ll_two.setOnClickListener(v -> {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );

            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 2) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }

            payId = (mBean.getCateList().get(1).getId());
            cateListBean = (mBean.getCateList().get(1));
            price = mBean.getCateList().get(1).getPrice();

        });

        ll_three.setOnClickListener(v -> {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831
            );

            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 3) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }

            payId = (mBean.getCateList().get(2).getId());
            cateListBean = (mBean.getCateList().get(2));
            price = mBean.getCateList().get(2).getPrice();

        });

        tv_open.setOnClickListener(v -> {
            // The label is "续费" only after onAdVipGet finds an active membership, so the label
            // alone decides between renewal (2) and first purchase (1).
            if (tv_open.getText().equals("续费")) {
                payType = 2;
                if (!TextUtils.isEmpty(price)) {
                    AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue", "price", price);
                }
            } else {
                payType = 1;
                AnalyticsUtils.log4("WiFiKey_vip_subscribe", "price", price, "layout", "L1");
            }
            // toPay runs for either label; payType only affects analytics.
            toPay();
        });

        tv_reload.setOnClickListener(v -> {

            // Retrying while offline only shows a toast; when connected, the content layout is
            // restored before both requests are sent again.
            if (NetworkUtils.isConnected()) {
                cl_vip.setVisibility(View.VISIBLE);
                rl_vip.setVisibility(View.GONE);
                mPresenter.setMemberInfo();
                mPresenter.requestAdVipInfo();
            } else {
                ToastLib.showShortBottomToast(this, "请检查网络是否连接");
            }
        });
        // The "ref" extra records which screen opened this page in analytics.
        String oriTab = getIntent().getStringExtra("ref");
        AnalyticsUtils.form2Ref("WiFiKey_vip_page", oriTab);
    }

    /**
     * Styles the three cards in order; each triple holds the card background, the duration text
     * color and the original-price text color. Callers pass the select triple for one card and the
     * unselect triple for the other two.
     */
    private void setView(
            int oneBackGround, int oneTitle, int oneTip,
            int twoBackGround, int twoTitle, int twoTip,
            int threeBackGround, int threeTitle, int threeTip
    ) {
        ll_one.setBackground(getResources().getDrawable(oneBackGround));
        tv_one_month.setTextColor(getResources().getColor(oneTitle));
        tv_one_original_price.setTextColor(getResources().getColor(oneTip));

        ll_two.setBackground(getResources().getDrawable(twoBackGround));
        tv_two_month.setTextColor(getResources().getColor(twoTitle));
        tv_two_original_price.setTextColor(getResources().getColor(twoTip));

        ll_three.setBackground(getResources().getDrawable(threeBackGround));
        tv_three_month.setTextColor(getResources().getColor(threeTitle));
        tv_three_original_price.setTextColor(getResources().getColor(threeTip));
    }

    @Override
    public void onBackPressedSupport() {
        // A member leaves normally; anyone else first sees the retention dialog.
        if (AppConfigUtil.isInAdVipState()) {
            super.onBackPressedSupport();
        } else {
            showDetain();
        }
    }


    /**
     * Builds a new dialog on each call and replaces the field. Confirm goes straight to toPay with
     * the current payId; cancel closes the page.
     */
    private void showDetain() {
        adVipGuideDialog = new AdVipDetainDialog(this);
        adVipGuideDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                AnalyticsUtils.log2("WiFiKey_vip_back_dialog_continue");
                toPay();
            }

            @Override
            public void onCancelButtonClicked() {
                finish();
            }
        });
        adVipGuideDialog.show();
    }


    @Override
    protected void initData() {

        iv_back.setOnClickListener(v -> {

            // Same rule as onBackPressedSupport. iv_back2 below always closes the page without the
            // dialog.
            if (AppConfigUtil.isInAdVipState()) {
                finish();
            } else {
                showDetain();
            }
        });
        iv_back2.setOnClickListener(v -> {
            finish();
        });

    }

    private void setTextViewStyles(TextView textView) {
        // The gradient runs from the first color at the left edge to the second at the right end
        // of the text.
        int[] mColors = {getResources().getColor(R.color.color_e0c99a), getResources().getColor(R.color.color_cfa328)}; // 起始-终止渐变色
        float[] mPositions = {0.0f, 1.0f};

        // Text size times character count estimates the text width. For example, 40 px text with 4
        // characters gives a 160 px gradient; CLAMP keeps the end color for any pixels past that.
        LinearGradient gradient = new LinearGradient(0f, 0f, textView.getPaint().getTextSize() * textView.getText().length(), 0f, mColors, mPositions, Shader.TileMode.CLAMP);
        textView.getPaint().setShader(gradient);
        // Invalidating redraws the view with the new shader.
        textView.invalidate();
    }

    private void setTextViewStyles2(TextView textView) {
        // Adds strike-through to the paint's other flags.
        textView.getPaint().setFlags(textView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        textView.invalidate();
    }


    /**
     * 获取会员信息列表
     *
     * @param bean 会员信息列表
     */
    @Override
    public void getMemberInfo(MemberBean bean) {

        // A response with fewer than three entries is dropped without changing mBean, so the cards
        // keep their previous content and the click handlers still see the old data.
        if (bean == null || bean.getCateList() == null || bean.getCateList().size() < 3) {
            return;
        }

        this.mBean = bean;

        // Reads entries 0, 1 and 2; a list of fewer than three is ignored above. The click
        // handlers check size separately.
        tv_one_month.setText(bean.getCateList().get(0).getTimes());
        tv_two_month.setText(bean.getCateList().get(1).getTimes());
        tv_three_month.setText(bean.getCateList().get(2).getTimes());

        tv_one_price.setText(bean.getCateList().get(0).getPrice());
        tv_two_price.setText(bean.getCateList().get(1).getPrice());
        tv_three_price.setText(bean.getCateList().get(2).getPrice());

        tv_one_original_price.setText(bean.getCateList().get(0).getOriginal_price());
        tv_two_original_price.setText(bean.getCateList().get(1).getOriginal_price());
        tv_three_original_price.setText(bean.getCateList().get(2).getOriginal_price());

        // The first entry with is_th equal to 1 gets the badge and the other two are hidden; if no
        // entry has it, the badge visibility set by the layout is left as it is.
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

        // The first entry with is_mr equal to 1 is preselected as if tapped. If none has it, payId
        // keeps its old value, which is -1 on first load, so toPay refuses to order until the user
        // taps a card.
        if (bean.getCateList().get(0).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );

            payId = (mBean.getCateList().get(0).getId());
            cateListBean = (mBean.getCateList().get(0));
            price = mBean.getCateList().get(0).getPrice();

        } else if (bean.getCateList().get(1).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );

            payId = (mBean.getCateList().get(1).getId());
            cateListBean = (mBean.getCateList().get(1));
            price = mBean.getCateList().get(1).getPrice();

        } else if (bean.getCateList().get(2).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831
            );

            payId = (mBean.getCateList().get(2).getId());
            cateListBean = (mBean.getCateList().get(2));
            price = mBean.getCateList().get(2).getPrice();

        }

    }

    /**
     * 微信支付订单
     *
     * @param bean 返回的令牌信息
     */
    @Override
    public void getUnifiedOrder(UnifiedOrderBean bean) {
        // Stored before the SDK call so getWxPayStatus can confirm this order once WeChat reports
        // back.
        out_trade_no = bean.getPayInfo().getOut_trade_no();
        // The app id is registered with the SDK before each request is sent.
        wxApi.registerApp(getString(R.string.wx_app_id));

        PayReq payReq = new PayReq();
        payReq.appId = bean.getPayInfo().getAppid();
        payReq.partnerId = bean.getPayInfo().getPartnerid();
        payReq.prepayId = bean.getPayInfo().getPrepayid();
        payReq.packageValue = bean.getPayInfo().getPackageX();
        payReq.nonceStr = bean.getPayInfo().getNoncestr();
        // The timestamp is converted to a string by concatenation, because PayReq takes it as
        // text.
        payReq.timeStamp = bean.getPayInfo().getTimestamp() + "";
        payReq.sign = bean.getPayInfo().getSign();

        wxApi.sendReq(payReq);
    }

    /**
     * 支付成功
     */
    @Override
    public void onRequestPaymentStatus() {
        // Requests membership info again so onAdVipGet can switch the button to renewal and show
        // the new expiry.
        mPresenter.requestAdVipInfo();
        adVipPaySuccessfulDialog = new AdVipPaySuccessfulDialog(this);
        if (cateListBean != null) {
            // Without a selected plan the dialog keeps its default description.
            adVipPaySuccessfulDialog.setTv_desc("您将享受以下权益：" + cateListBean.getTimes() + "免广告");
        }
        adVipPaySuccessfulDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                // Only confirm closes the page; cancel leaves the dialog dismissed by its own
                // handling and the page open.
                finish();
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });
        adVipPaySuccessfulDialog.show();

    }

    @Override
    public void onDialogError(String message) {

    }


    /**
     * 获取已开通信息
     */
    @Override
    public void onAdVipGet(AdVipInfoBean bean) {

        // The button is styled and enabled on every response, including a null one, so a failed
        // lookup still allows a first purchase.
        tv_open.setBackground(getResources().getDrawable(R.drawable.shape_btn_member));
        tv_open.setEnabled(true);
        setTextViewStyles(tv_open);

        // No member info clears the stored expiry and shows the first-purchase label.
        if (bean == null || bean.getMemberInfo() == null) {
            SPUtils.put("ad_vip_expire_time", "");
            tv_vip_date.setVisibility(View.INVISIBLE);
            tv_open.setText("立即开通");
        } else {

            String expire_time = bean.getMemberInfo().getExpire_time();
            if (!TextUtils.isEmpty(expire_time)) {
                // The stored value gets three zeros appended, which turns seconds into
                // milliseconds: "60" is stored as "60000".
                SPUtils.put("ad_vip_expire_time", expire_time +"000");
            } else {
                SPUtils.put("ad_vip_expire_time", "");
            }

            // The expiry is written before isInAdVipState is checked. The date text passes the raw
            // seconds value, because timeStamp2Date appends its own zeros.
            if (AppConfigUtil.isInAdVipState()) {
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "true");
                tv_vip_date.setVisibility(View.VISIBLE);
                tv_vip_date.setText("(会员截止到" + timeStamp2Date(expire_time, "") + ")");
                tv_open.setText("续费");
            } else {
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "false");
                tv_vip_date.setVisibility(View.INVISIBLE);
                tv_open.setText("立即开通");
            }
            String exempt_ad_range = bean.getMemberInfo().getExempt_ad_range();
            // This value goes to the library's SPUtils instance, not to the app's SPUtils used
            // above.
            com.library.common.cache.SPUtils.getInstance().put("vip_exempt_ad_range", exempt_ad_range);
        }


    }


    /**
     * Delivered on the main thread, so the dialogs and the presenter call can be made here
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxPayStatus(WxPayEvent event) {
        int payStatus = event.getPayStatus();
        switch (payStatus) {
            // -2 and -1 are logged here as cancel and error; both lead to the same failure dialog,
            // which can retry.
            case -2:
                Log.e(TAG, "onResp: resp.errCode = -2  用户取消");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "cancel");
                setDialogFail();
                break;
            case -1:
                Log.e(TAG, "onResp: resp.errCode = -1  支付错误");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "fail");
                setDialogFail();
                break;
            case 0:
                Log.e(TAG, "onResp: resp.errCode = 0   支付成功");
                //在这个方法里 针对微信支付 请求结果 返回状态信息

                mPresenter.requestPayment(String.valueOf(vId), out_trade_no == null ? "" : out_trade_no);
                // The success event is chosen from payType, which the open button set before
                // payment started. Payments started from a dialog keep the previous payType, which
                // is -1 after any earlier result, and log no success event.
                if (!TextUtils.isEmpty(price)) {
                    if (payType == 2) {
                        AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue_success", "price", price);
                    }
                    if (payType == 1) {
                        AnalyticsUtils.log4("WiFiKey_vip_subscribe_success", "price", price, "layout", "L1");
                    }
                }
                break;
            default:
                break;
        }
        // The reset runs for every status, including codes not listed, so each purchase flow logs
        // at most one success event.
        payType = -1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked again each time the page returns to the foreground, switching
        // between the content and the reload layout.
        if (NetworkUtils.isConnected()) {
            cl_vip.setVisibility(View.VISIBLE);
            rl_vip.setVisibility(View.GONE);
        } else {
            cl_vip.setVisibility(View.GONE);
            rl_vip.setVisibility(View.VISIBLE);
        }
    }

    private void setDialogFail() {
        adVipPayFailDialog = new AdVipPayFailDialog(this);
        adVipPayFailDialog.setDialogCallback(new DialogCallback() {
            @Override
            public void onConfirmButtonClicked() {
                AnalyticsUtils.log2("WiFiKey_vip_subscribe_fail_retry");
                // The retry uses the same payId and repeats the permission and WeChat checks.
                toPay();
            }

            @Override
            public void onCancelButtonClicked() {

            }
        });
        adVipPayFailDialog.show();
    }


    private void toPay() {
        // Without READ_PHONE_STATE, an explanation dialog comes first and the system request
        // starts only from its confirm button. A denial, or cancelling the dialog, ends the flow
        // without a message.
        if (PermissionUtil.lacksPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            adVipPermissionDialog = new AdVipPermissionDialog(this);
            adVipPermissionDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onConfirmButtonClicked() {
                    new RxPermissions(MemberActivity.this)
                            .request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(b -> {
                                if (b) {
                                    // Payment needs both the SDK reporting WeChat as installed and
                                    // the "com.tencent.mm" package being available.
                                    boolean isWXPayEnable = wxApi.isWXAppInstalled() && DeviceUtils.isApkAvailable(MemberActivity.this, "com.tencent.mm");
                                    if (isWXPayEnable) {
                                        // -1 means no plan has been selected or preselected yet.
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
            // Same checks as the granted branch above, run directly when the permission is already
            // held.
            boolean isWXPayEnable = wxApi.isWXAppInstalled() && DeviceUtils.isApkAvailable(MemberActivity.this, "com.tencent.mm");
            if (isWXPayEnable) {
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
    protected void onDestroy() {
        super.onDestroy();
        // Each dialog that is still showing is dismissed, so no dialog window outlives the
        // activity.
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

    // 功能:将时间戳转变成时间
    public static String timeStamp2Date(String timeStampStr, String formatTp) {
        // null, empty or the text "null" give an empty string instead of a date.
        if (timeStampStr == null || timeStampStr.isEmpty() || timeStampStr.equals("null"))
            return "";
        if (formatTp == null || formatTp.isEmpty())
            formatTp = "yyyy-MM-dd HH:mm:ss";
        // Appending three zeros turns seconds into milliseconds: "60" becomes 60000 ms. Text that
        // is not numeric makes Long.valueOf throw NumberFormatException.
        return new SimpleDateFormat(formatTp).format(new Date(Long.valueOf(timeStampStr + "000")));
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // On an error the content is hidden and the reload layout is shown, so tv_reload can send
        // both requests again.
        cl_vip.setVisibility(View.GONE);
        rl_vip.setVisibility(View.VISIBLE);
    }
}
