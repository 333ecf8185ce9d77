/*
 * Shows a dialog-style screen after Wi-Fi disconnects, reached through the same notification path
 * as the connected dialog. onCreate finishes unless PhoneUtil.isInOwnApp holds. Otherwise it binds
 * the views, fills in the connected duration and network name, requests a native ad, cancels the
 * notification and records an impression count and the next allowed show time. getStandardDate
 * turns a millisecond span into a label with one unit.
 */
package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.receiver.TsReceiver;
import com.cybevan.freewifi.util.NotificationUtil;
import com.cybevan.freewifi.util.PhoneUtil;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.ad.AdsShowHelper;
import com.dorrito.lock.utils.AdsSpUtil;

public class WifiDialogOffActivity extends Activity{
    private TextView tv_wifi_desc;
    private Context mContext;
    private TextView tv_wifi_name;
    private FrameLayout fl_ad;
    private ImageView ic_close;
    public static void start(Context context) {
        // Like WifiDialogActivity.start, this posts a notification instead of starting the screen.
        NotificationUtil.notification(getIntent(context), context);
    }

    private static Intent getIntent(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, WifiDialogOffActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_dialog_off);
        boolean inOwnApp = PhoneUtil.isInOwnApp(this);
        if (!inOwnApp){
            finish();
            return;
        }
        initView();
        initData();
        showNativeAds();
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        AnalyticsUtils.log2("WiFiKey_external_wifi_disconnect_page");
        int outsideWifiDisconnectedImpNum = AdsSpUtil.getInstance(this).getInt("outside_wifi_disconnected_imp_num", 0);
        // Same scheme as the connected dialog under disconnected keys. The default of 3 minutes
        // gives now + 180000 ms as the next time.
        int outsideWifiDisconnectedIntervalMinutes = SPUtils.getInstance().getInt("wifi_disconnected_interval_minutes", 3);
        long outsideWifiDisconnectedInterval = outsideWifiDisconnectedIntervalMinutes * 60 * 1000L;
        AdsSpUtil.getInstance(this).setInt("outside_wifi_disconnected_imp_num", outsideWifiDisconnectedImpNum + 1);
        AdsSpUtil.getInstance(this).setLong("outside_wifi_disconnected_next_time", System.currentTimeMillis() + outsideWifiDisconnectedInterval);
    }

    protected void initView() {
        // 关闭按钮
        ic_close = findViewById(R.id.ic_close);
        // 标题
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        // 描述
        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        fl_ad = findViewById(R.id.fl_ad);
    }
    public void showNativeAds(){
        // Skips the ad request once the activity is destroyed.
        if(isDestroyed()) {
            return;
        }
        AdsShowHelper.getInstance().showNativeAds(fl_ad, this, "145-E027", "145-E028");
    }

    private void initData() {
        mContext = getApplicationContext();
        // Reads from the app's own SPUtils, written fully qualified because the library SPUtils is
        // imported under the same simple name.
        long successTime = com.cybevan.freewifi.util.SPUtils.getLong("wifi_connect_success_time");//成功连接wifi 的时间
        String wifiName = com.cybevan.freewifi.util.SPUtils.getString("wifi_connect_name");//wifi名字
        // A stored time below 1 falls back to a fixed 3-hour span; otherwise the span is the time
        // elapsed since the stored connect time.
        if (successTime < 1){
            successTime = 3 * 3600 * 1000;//3小时
        }else {
            successTime = System.currentTimeMillis() - successTime;
        }
        tv_wifi_desc.setText(getStandardDate(successTime));
        tv_wifi_name.setText(wifiName);

        ic_close.setOnClickListener(view -> {
            AnalyticsUtils.log2("wxdk_2");
            // Clears the shared flag before finishing, as onPause also does.
            TsReceiver.isShowWifiDialogOff = false;
            finish();
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        TsReceiver.isShowWifiDialogOff = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onBackPressed() {

    }
    /**
     * Each unit is the whole count plus one, and the text shows it reduced by one. For 10800000 ms
     * (3 h), hour = 4 and day = floor(0.125) = 0, so the text reads 3小时. For 5400000 ms, hour = 2
     * and the text reads 1小时. The argument is unboxed, so null throws.
     */
    public static String getStandardDate(Long durationMillis) {
        StringBuffer sb = new StringBuffer();
        // The label is this prefix followed by a single unit.
        sb.append("已连接时长：");
        long second = durationMillis / 1000 + 1;
        // The divisions by 60 and 24 are whole-number divisions on long, so truncation happens
        // before the final float divide. For 150000 ms: minute = floor(2.5) + 1 = 3, and hour =
        // floor(41 / 1000.0f) + 1 = 1. The hour branch is skipped and the label reads 2分钟.
        long minute = (long)Math.floor(durationMillis / 60 / 1000.0f) + 1;
        long hour = (long)Math.floor(durationMillis / 60 / 60 / 1000.0f) + 1;
        long day = (long) Math.floor(durationMillis / 24 / 60 / 60 / 1000.0f);
        // Branches pick the largest unit with a nonzero count: days, then hours, minutes, seconds.
        // 刚刚 is used under 1000 ms, and any negative span also lands there because every count is
        // then at most zero.
        if (day > 0) {
            if (day > 1000) {
                sb.append("63天");
            } else {
                sb.append(day+"天");
            }
        } else if ((hour-1) > 0) {
            // With day at 0 the span is under 24 h, so hour reaches 24 only with 23 full hours.
            // For 82800000 ms, hour = 24 and the label reads 1天. The minute == 60 and second == 60
            // checks round up the same way, for 59 full minutes and 59 full seconds.
            if (hour >= 24) {
                sb.append(1+ "天");
            } else{
                sb.append((hour-1) + "小时");
            }
        } else if ((minute-1) > 0){
            if (minute == 60) {
                sb.append(1 + "小时");
            } else {
                sb.append((minute-1)+"分钟");
            }
        } else if ((second - 1) > 0) {
            if (second == 60) {
                sb.append(1+"分钟");
            } else {
                sb.append((second - 1)+"秒");
            }
        } else {
            sb.append("刚刚");
        }
        if (!sb.toString().equals("刚刚")) {
            sb.append("");
        }
        return sb.toString();
    }
}
