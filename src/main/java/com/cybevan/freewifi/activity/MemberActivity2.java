/*
 * Runs the ad-free membership purchase screen. The presenter supplies the plan list to
 * getMemberInfo and the member state to onAdVipGet, and both fill in the three plan cards and the
 * open or renew button. Tapping a card stores its id and price; the buttons then go through toPay,
 * which checks the phone-state permission and WeChat, and asks the presenter for an order.
 * getUnifiedOrder sends the WeChat Pay request, and the result comes back as a WxPayEvent. A
 * success asks the presenter to confirm the payment, which leads to onRequestPaymentStatus and the
 * success dialog. A failure or cancel opens a retry dialog that goes back through toPay.
 */
package com.cybevan.freewifi.activity;

import android.Manifest;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextPaint;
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

public class MemberActivity2 extends BaseActivity2<MemberPresenter> implements MemberInterface {
    /**
     * Each dialog field holds the latest instance so that onDestroy can dismiss it if it is still
     * showing; a new instance is created on every show.
     */
    private AdVipDetainDialog adVipGuideDialog;
    private AdVipPaySuccessfulDialog adVipPaySuccessfulDialog;
    private AdVipPermissionDialog adVipPermissionDialog;
    private AdVipPayFailDialog adVipPayFailDialog;

    /**
     * rl_vip is the reload panel and cl_vip the scrollable content; onResume, showError and the
     * reload button switch between them so that only one is visible.
     */
    private RelativeLayout rl_vip;
    private NestedScrollView cl_vip;
    private TextView tv_reload;
    private ImageView iv_one;
    private ImageView iv_two;
    private ImageView iv_three;
    private TextView tv_vip_date;
    private ImageView iv_back;
    private ImageView iv_back2;
    private LinearLayout ll_one;
    private TextView tv_one_month, tv_one_price, tv_one_original_price;
    private LinearLayout ll_two;
    private TextView tv_two_month, tv_two_price, tv_two_original_price;
    private LinearLayout ll_three;
    private TextView tv_three_month, tv_three_price, tv_three_original_price;
    private TextView tv_open;
    private LottieAnimationView lav_open;

    private static final String TAG = "MemberActivity";
    /**
     * Selected plan id, with -1 meaning no plan is selected yet; toPay refuses to create an order
     * while it is -1.
     */
    private int payId = -1;
    /**
     * Price of the selected plan, used only as an analytics parameter; it stays empty until a plan
     * is selected.
     */
    private String price = "";
    private MemberBean mBean;
    private IWXAPI wxApi;
    /* 开通 1  续费 2 */
    private int payType=-1;
    /**
     * The selected plan, read by onRequestPaymentStatus to name the purchased duration in the
     * success dialog.
     */
    private MemberBean.CateListBean  cateListBean;
    /**
     * Trade number of the order last sent to WeChat Pay, kept so a successful payment can be
     * confirmed with the presenter.
     */
    private String out_trade_no = "";
    /**
     * Numeric user id read from preferences in onCreate and passed with every order and payment
     * confirmation.
     */
    private int vId;

    @Override
    protected MemberPresenter createPresenter() {
        return new MemberPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing or non-numeric stored value makes parseInt throw NumberFormatException,
            // null included. The screen then shows a "cannot get VID, restart the app" toast and
            // closes, because no order could be placed without it.
            vId = Integer.parseInt(SPUtils.getString("login_vid"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ToastUitl.showShort("无法获取VID，请尝试重启应用");
            finish();
            return;
        }
        ImmersionBar.with(this).transparentStatusBar().init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member2;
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
    protected boolean hasFragment() {
        return false;
    }

    @Override
    protected void initView() {

        // The WeChat API handle is created once here and is later used by toPay for the install
        // check and by getUnifiedOrder to send the pay request.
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
        lav_open = findViewById(R.id.lav_open);
        // Strikes through the three original-price labels once, before any text arrives; the paint
        // flag stays set when getMemberInfo later sets the text.
        setTextViewStyles2(tv_one_original_price);
        setTextViewStyles2(tv_two_original_price);
        setTextViewStyles2(tv_three_original_price);
        // 1.获取会员信息
        mPresenter.setMemberInfo();

        // 2. 获取广告会员状态
        mPresenter.requestAdVipInfo();

        // Card clicks first repaint the highlight and only then check the data. When the plan list
        // is missing or too short, the card is still highlighted but the stored id, plan and price
        // do not change.
        ll_one.setOnClickListener(view -> {
            setView(
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );
            // Card one needs at least one plan, card two at least two and card three at least
            // three, so each card reads only its own index.
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() == 0) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(0).getId();
            cateListBean = mBean.getCateList().get(0);
            price = mBean.getCateList().get(0).getPrice();
        });
        ll_two.setOnClickListener(view -> {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 2) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(1).getId();
            cateListBean = mBean.getCateList().get(1);
            price =  mBean.getCateList().get(1).getPrice();
        });
        ll_three.setOnClickListener(view -> {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831
            );
            if (mBean == null || mBean.getCateList() == null || mBean.getCateList().size() < 3) {
                ToastUitl.showShort("没有有效数据，请尝试重新打开此页面！");
                return;
            }
            payId = mBean.getCateList().get(2).getId();
            cateListBean = mBean.getCateList().get(2);
            price =  mBean.getCateList().get(2).getPrice();
        });
        tv_open.setOnClickListener(view -> {

            // Both open buttons run this same logic: renewal (payType 2) when isInAdVipState is
            // true, first purchase (payType 1) otherwise. The renewal event is logged only with a
            // non-empty price, while the first-purchase event is logged even with the empty
            // default.
            if(AppConfigUtil.isInAdVipState()){
                payType=2;
                if (!TextUtils.isEmpty(price)) {
                    AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue", "price", price);
                }
            }else {
                payType=1;
                AnalyticsUtils.log4("WiFiKey_vip_subscribe", "price", price, "layout", "L2");
            }
            toPay();
        });

        // This animated button mirrors tv_open exactly, so any change to the pay-type choice or
        // analytics must be made in both listeners.
        lav_open.setOnClickListener(view -> {
            if(AppConfigUtil.isInAdVipState()){
                payType=2;
                if (!TextUtils.isEmpty(price)){
                    AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue", "price", price);
                }

            }else{
                payType=1;
                AnalyticsUtils.log4("WiFiKey_vip_subscribe",  "price",price, "layout", "L2");
            }
            toPay();
        });
        // Reload shows the content and re-requests both the plans and the member state only when a
        // connection exists; otherwise it leaves the reload panel in place and shows a toast.
        tv_reload.setOnClickListener(view -> {
            if (NetworkUtils.isConnected()) {
                cl_vip.setVisibility(View.VISIBLE);
                rl_vip.setVisibility(View.GONE);
                mPresenter.setMemberInfo();
                mPresenter.requestAdVipInfo();
            }else {
                ToastLib.showShortBottomToast(MemberActivity2.this, "请检查网络是否连接");
            }
        });
        // Logs the page view with the "ref" intent extra, which may be null when the caller did
        // not provide it.
        AnalyticsUtils.form2Ref("WiFiKey_vip_page",getIntent().getStringExtra("ref"));
    }

    /**
     * 设置套餐选中样式
     */
    private void setView(
            int llOneBg, int tvOneMonthBg, int tvOnePriceBg,
            int llTwoBg, int tvTwoMonthBg, int tvTwoPriceBg,
            int llThreeBg, int tvThreeMonthBg, int tvThreePriceBg
    ) {
        // Takes a background and two text colours for each of the three cards in order. Callers
        // pass the select set for one card and the unselect set for the other two, so exactly one
        // card appears chosen.
        ll_one.setBackground(getResources().getDrawable(llOneBg));
        tv_one_month.setTextColor(getResources().getColor(tvOneMonthBg));
        tv_one_original_price.setTextColor(getResources().getColor(tvOnePriceBg));
        ll_two.setBackground(getResources().getDrawable(llTwoBg));
        tv_two_month.setTextColor(getResources().getColor(tvTwoMonthBg));
        tv_two_original_price.setTextColor(getResources().getColor(tvTwoPriceBg));
        ll_three.setBackground(getResources().getDrawable(llThreeBg));
        tv_three_month.setTextColor(getResources().getColor(tvThreeMonthBg));
        tv_three_original_price.setTextColor(getResources().getColor(tvThreePriceBg));
    }

    @Override
    public void onBackPressedSupport() {

        // Members leave normally; anyone else gets the detain dialog instead of leaving, and that
        // dialog decides whether to pay or to close.
        if (AppConfigUtil.isInAdVipState()) {
            super.onBackPressedSupport();
        } else {
            showDetain();
        }
    }

    /**
     * Confirming the detain dialog goes straight to toPay without setting payType, so a payment
     * started here logs neither success event. Cancelling closes the screen.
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
        // The first back icon follows the same member check as the system back key, while the
        // second always closes without the detain dialog.
        iv_back.setOnClickListener(view -> {
            if (AppConfigUtil.isInAdVipState()) {
                finish();
            } else {
                showDetain();
            }
        });
        iv_back2.setOnClickListener(view -> {
            finish();
        });
    }

    /**
     * 设置渐变效果
     */
    private void setTextViewStyles(TextView textView) {
        // Paints the button text with a horizontal gradient between two gold colours, from the
        // left edge to an estimated text width.
        int[] colors = {getResources().getColor(R.color.color_e0c99a), getResources().getColor(R.color.color_cfa328)};
        float[] positions = {0f, 1f}; // 定义颜色过渡的位置
        // The gradient width is estimated as text size times character count, for example 16 px
        // text with 4 characters gives 64 px. Text drawn past that width gets the end colour
        // because of CLAMP.
        LinearGradient linearGradient = new LinearGradient(0f, 0f, textView.getPaint().getTextSize() * textView.getText().length(), 0f, colors, positions, Shader.TileMode.CLAMP);
        TextPaint paint = textView.getPaint();
        paint.setShader(linearGradient);
        textView.invalidate(); // 刷新
    }

    /**
     * 设置TextView 中间加线
     */
    private void setTextViewStyles2(TextView view) {
        //为textView设置中划线
        view.getPaint().setFlags(view.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The strike-through flag is ORed into the existing paint flags, so other flags are kept
        // and a second call changes nothing; invalidate redraws the label with it.
        view.invalidate(); // 刷新

    }

    @Override
    public void getMemberInfo(MemberBean bean) {
        // A null bean, a null list or fewer than three plans is ignored entirely, so mBean and the
        // current selection keep their previous values.
        if (bean == null || bean.getCateList() == null || bean.getCateList().size() < 3) {
            return;
        }
        mBean = bean;

        // Reads plans 0, 1 and 2 by index; a list of fewer than three is ignored above.
        tv_one_month.setText(bean.getCateList().get(0).getTimes());
        tv_two_month.setText(bean.getCateList().get(1).getTimes());
        tv_three_month.setText(bean.getCateList().get(2).getTimes());

        tv_one_price.setText(bean.getCateList().get(0).getPrice());
        tv_two_price.setText(bean.getCateList().get(1).getPrice());
        tv_three_price.setText(bean.getCateList().get(2).getPrice());

        tv_one_original_price.setText(bean.getCateList().get(0).getOriginal_price());
        tv_two_original_price.setText(bean.getCateList().get(1).getOriginal_price());
        tv_three_original_price.setText(bean.getCateList().get(2).getOriginal_price());

        // The flag is_th picks which card shows its badge image, and the first plan with value 1
        // wins. If no plan has it, the badge visibility is left as it was.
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



        // The flag is_mr picks the default selection in the same first-match order and applies the
        // highlight, id, plan and price exactly as a card click would. If no plan has it, payId
        // stays -1 until the user taps a card.
        if (bean.getCateList().get(0).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );
            payId = mBean.getCateList().get(0).getId();
            cateListBean = mBean.getCateList().get(0);
            price = mBean.getCateList().get(0).getPrice();
        } else if (bean.getCateList().get(1).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999
            );
            payId = mBean.getCateList().get(1).getId();
            cateListBean = mBean.getCateList().get(1);
            price = mBean.getCateList().get(1).getPrice();
        } else if (bean.getCateList().get(2).getIs_mr() == 1) {
            setView(
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_unselect, R.color.color_666666, R.color.color_999999,
                    R.drawable.shape_member_select, R.color.color_5e3706, R.color.color_af8831
            );
            payId = mBean.getCateList().get(2).getId();
            cateListBean = mBean.getCateList().get(2);
            price = mBean.getCateList().get(2).getPrice();
            
        }
    }

    @Override
    public void getUnifiedOrder(UnifiedOrderBean bean) {
        // The trade number is saved before the request is sent because the later success event
        // only carries a status code.
        out_trade_no = bean.getPayInfo().getOut_trade_no();
        // The app is registered with the WeChat SDK under the id from resources before each pay
        // request.
        wxApi.registerApp(getString(R.string.wx_app_id));
        PayReq request = new PayReq();
        request.appId = bean.getPayInfo().getAppid();
        request.partnerId = bean.getPayInfo().getPartnerid();
        request.prepayId = bean.getPayInfo().getPrepayid();
        request.packageValue = bean.getPayInfo().getPackageX();
        request.nonceStr = bean.getPayInfo().getNoncestr();
        // PayReq takes the timestamp as a string, so the server value is converted by
        // concatenation.
        request.timeStamp = bean.getPayInfo().getTimestamp() + "";
        request.sign = bean.getPayInfo().getSign();
        // sendReq hands the order to WeChat, and the outcome arrives asynchronously as a
        // WxPayEvent in getWxPayStatus.
        wxApi.sendReq(request);
    }

    @Override
    public void onRequestPaymentStatus() {

        // After a confirmed payment, the member state is requested again so that onAdVipGet
        // switches the button to renewal and shows the new expiry.
        mPresenter.requestAdVipInfo();
        adVipPaySuccessfulDialog = new AdVipPaySuccessfulDialog(this);
        // The description names the purchased duration only when a plan was selected; otherwise
        // the dialog keeps its own text.
        if (cateListBean != null){
            adVipPaySuccessfulDialog.setTv_desc("您将享受以下权益：" + cateListBean.getTimes() + "免广告");
        }

            adVipPaySuccessfulDialog.setDialogCallback(new DialogCallback() {

                    @Override
                    public void onConfirmButtonClicked() {
                        // Confirming the success dialog closes the screen; cancelling does
                        // nothing.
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

        // The button is reset to the enabled style with the gradient text on every update,
        // whatever the member state turns out to be.
        tv_open.setBackground(getResources().getDrawable(R.drawable.shape_btn_member));
        tv_open.setEnabled(true);
        setTextViewStyles(tv_open);

        // With no bean or no member info, the stored expiry is cleared and the first-purchase
        // state is shown.
        if (bean == null || bean.getMemberInfo() == null) {
            SPUtils.put("ad_vip_expire_time", "");
            tv_vip_date.setVisibility(View.GONE);
            tv_open.setText("立即开通");
            lav_open.setAnimation("activate_now.json");
            lav_open.playAnimation();
        } else {
            // 会员 到期时间
            String expire_time = bean.getMemberInfo().getExpire_time();
            if (!TextUtils.isEmpty(expire_time)) {
                // Appending three zeros turns a seconds value into milliseconds before storing it,
                // for example "1234" becomes "1234000". An empty expiry is stored as an empty
                // string.
                SPUtils.put("ad_vip_expire_time", expire_time + "000");
            } else {
                SPUtils.put("ad_vip_expire_time", "");
            }

            // 会员状态
            if(AppConfigUtil.isInAdVipState()){
                // Members see the expiry text, formatted by timeStamp2Date with the default
                // pattern, along with the renew label and animation. Non-members see the
                // first-purchase label and animation with the expiry text hidden.
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "true");
                tv_vip_date.setVisibility(View.VISIBLE);
                tv_vip_date.setText("(会员截止到" + timeStamp2Date(expire_time, "") + ")");
                tv_open.setText("续费");
                lav_open.setAnimation("renew.json");
                lav_open.playAnimation();
            }else {
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_isnt", "member", "false");
                tv_vip_date.setVisibility(View.GONE);
                tv_open.setText("立即开通");
                lav_open.setAnimation("activate_now.json");
                lav_open.playAnimation();
            }


            // The exempt ad range is written to the library's own preference store, not to the
            // app's SPUtils, even when the value is null.
            String exempt_ad_range = bean.getMemberInfo().getExempt_ad_range();
            com.library.common.cache.SPUtils.getInstance().put("vip_exempt_ad_range", exempt_ad_range);
        }

    }

    /**
     * Receives WeChat Pay results on the main thread, since the handler changes views and shows
     * dialogs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getWxPayStatus(WxPayEvent event) {
        switch (event.getPayStatus()) {
            case 0:
                Log.e(TAG, "onResp: resp.errCode = 0   支付成功");
                // Status 0 asks the presenter to confirm the payment for this user and trade
                // number, with a null trade number sent as an empty string.
                mPresenter.requestPayment(String.valueOf(vId), out_trade_no == null ? "" : out_trade_no);
                if (!TextUtils.isEmpty(price)){
                    // The success event is chosen by payType, so it is logged only when an open
                    // button started the payment and a price is known.
                    if (payType==2){
                        AnalyticsUtils.log3("WiFiKey_vip_subscribe_continue_success", "price", price);
                    }
                    if (payType==1){
                        AnalyticsUtils.log4("WiFiKey_vip_subscribe_success",  "price",price, "layout", "L2");
                    }
                }
                break;
            case -1:
                Log.e(TAG, "onResp: resp.errCode = -1  支付错误");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "fail");
                // Errors (-1) and user cancels (-2) both log a fail event with a different message
                // and show the retry dialog. Any other status code only resets payType.
                setDialogFail();
                break;
            case -2:
                Log.e(TAG, "onResp: resp.errCode = -2  用户取消");
                AnalyticsUtils.log3("WiFiKey_vip_subscribe_fail", "message", "cancel");
                setDialogFail();
                break;
        }
        // payType is reset after every result, so a later payment started from a dialog does not
        // reuse a stale type.
        payType=-1;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Connectivity is checked again each time the screen resumes; without a connection only
        // the reload panel is shown.
        if (NetworkUtils.isConnected()) {
            cl_vip.setVisibility(View.VISIBLE);
            rl_vip.setVisibility(View.GONE);
        } else {
            cl_vip.setVisibility(View.GONE);
            rl_vip.setVisibility(View.VISIBLE);
        }
    }


    /*支付失败弹窗*/
    private void setDialogFail() {
        // Retry from the failure dialog goes back through toPay with the same selected plan, while
        // cancel only closes the dialog.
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

    private void toPay() {
        // If READ_PHONE_STATE is missing, an explainer dialog appears first. Only confirming it
        // triggers the system request, and a denial ends the attempt without any message.
        if (PermissionUtil.lacksPermission(this, Manifest.permission.READ_PHONE_STATE)) {
            adVipPermissionDialog = new AdVipPermissionDialog(this);
            adVipPermissionDialog.setDialogCallback(new DialogCallback() {
                @Override
                public void onConfirmButtonClicked() {
                    RxPermissions rxPermissions = new RxPermissions(MemberActivity2.this);
                    rxPermissions
                            .request(Manifest.permission.READ_PHONE_STATE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    // Paying requires both the SDK's install check and the WeChat
                                    // package to be available on the device. If either fails, a
                                    // toast asks the user to install WeChat.
                                    boolean isCanPay = wxApi.isWXAppInstalled() && DeviceUtils.isApkAvailable(MemberActivity2.this, "com.tencent.mm");
                                    if (isCanPay) {
                                        // Even with a granted permission and WeChat installed, no
                                        // order is requested until a plan has been selected.
                                        if (-1 == payId) {
                                            ToastUitl.showShort("获取订单失败，请稍后再试！");
                                            return;
                                        }
                                        mPresenter.setUnifiedOrder(vId, payId);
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
            // With the permission already granted, this runs the same WeChat check, plan check and
            // order request as the granted branch above, so any change must be made in both
            // places.
            boolean isCanPay = wxApi.isWXAppInstalled() && DeviceUtils.isApkAvailable(MemberActivity2.this, "com.tencent.mm");
            if (isCanPay) {
                if (-1 == payId) {
                    ToastUitl.showShort("获取订单失败，请稍后再试！");
                    return;
                }
                mPresenter.setUnifiedOrder(vId, payId);
            } else {
                ToastUitl.showShort("请先安装微信");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every dialog that is still showing is dismissed so that its window does not outlive the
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


    @Override
    public void onDialogError(String msg) {
    }

    /**
     * Formats a Unix time in seconds with the given pattern and the default time zone.
     */
    public static String timeStamp2Date(String seconds, String format) {
        // A null, empty or literal "null" input returns an empty string instead of a date.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        // A null or empty format falls back to a year-month-day hours:minutes:seconds pattern.
        if (format == null || format.isEmpty()) format = "yyyy-MM-dd HH:mm:ss";

        SimpleDateFormat sdf = new SimpleDateFormat(format);

        // Appending "000" multiplies the seconds by 1000 for Date, for example "5" becomes 5000
        // ms. A non-numeric input makes Long.valueOf throw NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    @Override
    public void showError(String errorMsg) {
        super.showError(errorMsg);
        // Any presenter error after the base handling hides the content and shows the reload
        // panel, so the user can reload the plans and member state.
        cl_vip.setVisibility(View.GONE);
        rl_vip.setVisibility(View.VISIBLE);
    }
}
