/*
 * Shows the connection result as a full activity, reading "connect_type" and "wifiName" from the
 * intent. A connect type of 1 picks the success text, icon, green layout and status bar colors;
 * any other value picks the failure ones, and each branch logs its page with the connecting page
 * as the ref. The static wifiFinishActivity keeps one instance: onCreate finishes the previous
 * one, then stores itself, and finish clears the reference. Creating the screen also resets
 * WifiManageFragment.isConnect to false.
 */
package com.cybevan.freewifi.main.wifi;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

/**
 * WiFi加 -> 加网完成
 */
public class WifiFinishActivity extends Activity {

    /**
     * Holds the newest instance; finish sets it to null.
     */
    public static WifiFinishActivity wifiFinishActivity;

    public static final String EXTRA_WIFI_NAME = "wifiName";
    public static final String EXTRA_CONNECT_TYPE = "connect_type";

    private LinearLayout iv_no_network;
    private LinearLayout ll_wifi_result;
    private TextView tv_back;
    private TextView tv_connect_result_desc;
    private TextView tv_connect_result_name;

    private Button btn_back;

    private FrameLayout frameLayout_ad;
    private ImageView iv_connect_result;

    private String wifiName;

    private static WifiFinishFragment fragment;
    private int connectType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: the old finish sets the field to null, and only then does the next line
        // store this instance, so the reference ends up on the new screen.
        if (wifiFinishActivity != null) wifiFinishActivity.finish();
        wifiFinishActivity = WifiFinishActivity.this;
        setContentView(R.layout.fragment_wifi_finish);

        tv_back = findViewById(R.id.tv_back);
        iv_connect_result = findViewById(R.id.iv_connect_result);
        tv_connect_result_desc = findViewById(R.id.tv_connect_result_desc);
        tv_connect_result_name = findViewById(R.id.tv_connect_result_name);
        ll_wifi_result = findViewById(R.id.ll_wifi_result);
        btn_back = findViewById(R.id.btn_back);
        frameLayout_ad = findViewById(R.id.fl_wifi_adv);
        iv_no_network = findViewById(R.id.net_no);
        // A missing extra gives 0, which takes the failure branch.
        connectType = getIntent().getIntExtra(EXTRA_CONNECT_TYPE, 0);
        wifiName = getIntent().getStringExtra(EXTRA_WIFI_NAME);
        tv_connect_result_name.setText(wifiName);

        if (connectType == 1) {
            tv_connect_result_desc.setText("连接成功");
            iv_connect_result.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connection_successful));
            ll_wifi_result.setBackgroundColor(getResources().getColor(R.color.color_00a95b));
            // The status bar is given the same green as the result layout so the two match.
            setStatusBarColor(getResources().getColor(R.color.color_00a95b));
            AnalyticsUtils.form2Ref("WiFiKey_tools_scan_connect_success_page","WiFiKey_tools_scan_connect_ing_page");
        } else {
            tv_connect_result_desc.setText("连接失败");
            iv_connect_result.setBackgroundDrawable(getResources().getDrawable(R.drawable.wifi_connection_failed));
            ll_wifi_result.setBackgroundColor(getResources().getColor(R.color.color_ff2727));
            setStatusBarColor(getResources().getColor(R.color.color_ff2727));
            AnalyticsUtils.form2Ref("WiFiKey_tools_scan_connect_fail_page","WiFiKey_tools_scan_connect_ing_page");
        }


        // tv_back and btn_back both just close this screen.
        tv_back.setOnClickListener(view -> {
            finish();
        });
        btn_back.setOnClickListener(view -> {
            finish();
        });
        // Cleared here so the connect flag is false once any result is shown.
        WifiManageFragment.isConnect = false;
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish, so a closed screen no longer counts as the live instance.
        wifiFinishActivity = null;
    }

    private void setStatusBarColor(int color) {
        // Window.setStatusBarColor exists only from Lollipop (API 21), so older devices keep the
        // default color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

}
