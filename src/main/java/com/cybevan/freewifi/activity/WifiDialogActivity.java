/*
 * Shows a dialog-style screen after a Wi-Fi connection. It is reached through a notification built
 * by NotificationUtil rather than launched directly. onCreate closes the screen at once unless
 * PhoneUtil.isInOwnApp holds; otherwise it binds the views, requests a native ad into fl_ad, shows
 * the SSID, cancels the notification and records impression counts and the next allowed show time
 * in preferences. Two seconds after setup, the private start() swaps the testing panel for either
 * the fast or the slow panel, based on stored preference strings. The buttons and onPause clear
 * TsReceiver.isShowWifiDialog, a static flag shared with the receiver.
 */
package com.cybevan.freewifi.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.receiver.TsReceiver;
import com.cybevan.freewifi.util.NotificationUtil;
import com.cybevan.freewifi.util.PhoneUtil;
import com.cybevan.freewifi.util.WifiUtil;
import com.cybevan.speedlib.SpeedManager;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.ad.AdsShowHelper;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.lock.utils.GuideSpUtil;

public class WifiDialogActivity extends Activity{
    private LottieAnimationView lav_wifi_dialog;
    private TextView tv_wifi_desc;
    private Context mContext;
    private TextView tv_wifi_name;
    private ImageView iv_close;
    private FrameLayout fl_ad;
    private static View adView ;
    private SpeedManager speedManager;
    private RelativeLayout rl_testing;
    private LinearLayout ll_slow;
    private LinearLayout ll_fast;
    private TextView tv_speed_name;
    private TextView tv_speed;
    private TextView tv_slow_name;
    private TextView tv_slow_speed;
    /**
     * Filled by the private start() from the SPUtils keys wifi_name, wifi_speed and wifi_show.
     */
    private String wifiName;
    private String wifiSpeed;
    private TextView tv_slow_btn;
    private TextView tv_fast_btn;
    private String wifiShow;
    public static void start(Context context) {
        // The screen is not launched directly. The intent goes to NotificationUtil, and onCreate
        // later cancels notification NOTIFICATION_ID.
        NotificationUtil.notification(getIntent(context), context);
    }

    /**
     * NEW_TASK is needed because start(Context) may be given a non-Activity context.
     * EXCLUDE_FROM_RECENTS keeps the dialog out of the recents list.
     */
    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog);
        // The check runs right after setContentView and before any binding, so a rejected launch
        // finishes without touching analytics, the notification or the counters.
        boolean inOwnApp = PhoneUtil.isInOwnApp(this);
        if (!inOwnApp){
            finish();
            return;
        }
        // initView must run before showNativeAds and initData, because both use views it assigns.
        initView();
        showNativeAds();
        initData();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        AnalyticsUtils.log2("WiFiKey_external_wifi_page");
        // Stores the time of this impression and increments the impression count under GuideSpUtil
        // keys.
        GuideSpUtil.getInstance(getApplicationContext()).setLong("own_wifi_guide_imp", System.currentTimeMillis());
        int imp_num = GuideSpUtil.getInstance(getApplicationContext()).getInt("own_wifi_guide_imp_num", 0);
        GuideSpUtil.getInstance(getApplicationContext()).setInt("own_wifi_guide_imp_num", imp_num + 1);
        int outsideWifiConnectedImpNum = AdsSpUtil.getInstance(this).getInt("outside_wifi_connected_imp_num", 0);
        int outsideWifiConnectedIntervalMinutes = SPUtils.getInstance().getInt("wifi_connected_interval", 3);
        // Minutes become milliseconds, with 1000L widening the product to long. With the default
        // of 3, that is 3 * 60 * 1000 = 180000 ms, so the next allowed time is now + 180000.
        long outsideWifiConnectedInterval = outsideWifiConnectedIntervalMinutes * 60 * 1000L;
        AdsSpUtil.getInstance(this).setInt("outside_wifi_connected_imp_num", outsideWifiConnectedImpNum + 1);
        AdsSpUtil.getInstance(this).setLong("outside_wifi_connected_next_time", System.currentTimeMillis() + outsideWifiConnectedInterval);
    }

    protected void initView() {
        //提示动画
        lav_wifi_dialog = findViewById(R.id.lav_wifi_dialog);
        //提示标题
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        //wifi 名字
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        //网速给力情况   wifi名字
        tv_speed_name = findViewById(R.id.tv_speed_name);
        //网速给力情况   文字
        tv_speed = findViewById(R.id.tv_speed);
        //网速不给力情况   wifi名字
        tv_slow_name = findViewById(R.id.tv_slow_name);
        //网速不给力情况   文字
        tv_slow_speed = findViewById(R.id.tv_slow_speed);
        //网速不给力情况  按钮
        tv_slow_btn = findViewById(R.id.tv_slow_btn);
        //网速给力情况  按钮
        tv_fast_btn = findViewById(R.id.tv_fast_btn);
        //网速不给力情况 组件
        ll_slow = findViewById(R.id.ll_slow);
        //网速给力情况 组件
        ll_fast = findViewById(R.id.ll_fast);
        rl_testing = findViewById(R.id.rl_testing);
        // Initial state: only the testing panel shows until the delayed start() picks a result
        // panel.
        ll_slow.setVisibility(View.GONE);
        ll_fast.setVisibility(View.GONE);
        rl_testing.setVisibility(View.VISIBLE);

        iv_close = findViewById(R.id.iv_wifi_close);
        fl_ad = findViewById(R.id.fl_ad);
    }

    private void initData() {
        mContext = getApplicationContext();
        tv_wifi_name.setText(WifiUtil.getInstance(this).getSSID());

        // With no arguments, this.start() resolves to the private instance method, not to the
        // static start(Context). It runs 2000 ms after setup.
        new Handler().postDelayed(()-> this.start(), 2000);

        // Each action button opens its target in a new task, clears the shared flag and then
        // finishes this dialog.
        tv_slow_btn.setOnClickListener(view -> {
            AnalyticsUtils.log2("llljwx_4");
            AnalyticsUtils.log3("WiFiKey_external_wifi_speedup");
            Intent intent = new Intent(this, NetAccelerationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            TsReceiver.isShowWifiDialog = false;
            finish();
        });

        tv_fast_btn.setOnClickListener(view -> {
            AnalyticsUtils.log3("WiFiKey_external_wifi_safe_measure");
            Intent intent = new Intent(this, SafetyCheckingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            TsReceiver.isShowWifiDialog = false;
            finish();
        });
        // Only the start callback does anything; it logs an analytics event.
        lav_wifi_dialog.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // 动画开始时的回调
                AnalyticsUtils.log2("llljwx_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // 动画取消时的回调
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                // 动画重复时的回调
            }
        });

        //设置动画
        Animation animation = new AlphaAnimation(0.0f,1.0f);
        // The close icon fades from fully transparent to opaque once over 6000 ms. setFillAfter
        // keeps it opaque afterwards.
        animation.setDuration(6000);//设置动画持续时间
        animation.setRepeatCount(0);//设置重复次数
        animation.setFillAfter(true);
        iv_close.setAnimation(animation);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                TsReceiver.isShowWifiDialog = false;
                AnalyticsUtils.log2("llljwx_3");
                WifiDialogActivity.this.finish();
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    public void showNativeAds(){
        // Fills fl_ad, so it depends on initView having assigned that view.
        AdsShowHelper.getInstance().showNativeAds(fl_ad, this, "145-E027", "145-E028");
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clears the shared flag whenever the screen loses the foreground, not only on button
        // taps.
        TsReceiver.isShowWifiDialog = false;

    }

    /**
     * Back is swallowed, so it does not close the dialog.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each text is overwritten only when its stored string is non-empty; otherwise the layout
     * defaults remain. A wifi_show value of "1" shows the fast panel, and any other non-empty
     * value shows the slow panel. If wifi_show is empty or missing, the testing panel stays
     * visible.
     */
    private void start(){
        wifiName = SPUtils.getInstance().getString("wifi_name");
        wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        wifiShow = SPUtils.getInstance().getString("wifi_show");
        if (!TextUtils.isEmpty(wifiName)){
            tv_speed_name.setText(wifiName);
            tv_slow_name.setText(wifiName);
        }
        if (!TextUtils.isEmpty(wifiSpeed)){
            tv_speed.setText(wifiSpeed+"网速十分给力");
            tv_slow_speed.setText(wifiSpeed+"网速不给力");
        }
        if (!TextUtils.isEmpty(wifiShow)){
            if (wifiShow.equals("1")){
                ll_slow.setVisibility(View.GONE);
                ll_fast.setVisibility(View.VISIBLE);
                rl_testing.setVisibility(View.GONE);
            }else {
                ll_slow.setVisibility(View.VISIBLE);//网速不给力
                ll_fast.setVisibility(View.GONE);
                rl_testing.setVisibility(View.GONE);
            }
        }
    }
}
