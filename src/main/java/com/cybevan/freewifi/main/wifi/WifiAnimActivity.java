/*
 * Shows a connecting screen with the network name from the "wifiName" extra, waits ten seconds on
 * a main-thread handler, then works out the result and opens GeneralResultActivity with matching
 * text, icon, header color and analytics ref. The static list keeps at most one live instance:
 * onCreate finishes the older ones before adding itself, and finish and onDestroy remove the
 * instance and cancel the pending runnable. A result other than success also stores the network
 * name as true in the WIFILISTSP preferences.
 */
package com.cybevan.freewifi.main.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.util.WifiUtil;
import com.dorrito.analytics.AnalyticsUtils;

import java.util.LinkedList;

/**
 * WiFi加网页 -> WiFi加结果页
 */
public class WifiAnimActivity extends Activity {

    /**
     * Shared by every instance; finish and onDestroy take an instance out, so the loop in onCreate
     * can drain it.
     */
    public static final LinkedList<WifiAnimActivity> wifiAnimActivity = new LinkedList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * -1 and 2 both count as failure; only 1 is read as success by the runnable.
     */
    int connectType = -1;

    private final Runnable runnable = () -> {
        //等待结束后根据当前连接状态跳转结果页
        WifiManageFragment.isConnect = false;
        // If the current SSID differs from the requested name the result is 2; if it matches and
        // WifiUtil.isWifiAvailable is true it is 1; otherwise it stays -1. For example, a matching
        // SSID with isWifiAvailable false leaves -1 and shows "连接失败".
        if (!TextUtils.equals(WifiUtil.getInstance(WifiAnimActivity.this).getSSID(), getIntent().getStringExtra("wifiName"))) {
            connectType = 2;
        } else if (WifiUtil.isWifiAvailable(WifiAnimActivity.this)) connectType = 1;
        Intent intent = new Intent(WifiAnimActivity.this, GeneralResultActivity.class);
        intent.putExtra("extra_description1", connectType == 1 ? "连接成功" : "连接失败");
        intent.putExtra("extra_description2", String.valueOf(getIntent().getStringExtra("wifiName")));
        intent.putExtra("leftIconRes", connectType == 1 ? R.mipmap.wifi_connection_successful : R.mipmap.wifi_connection_failed);
        intent.putExtra("ref", connectType == 1 ? "WiFiKey_tools_scan_connect_success_page" : "WiFiKey_tools_scan_connect_fail_page");
        intent.putExtra("headColor", connectType == 1 ? Color.WHITE : Color.parseColor("#E5A722"));
        startActivity(intent);
        // The network name is the preference key, so a repeated failure on the same name
        // overwrites one entry.
        if (connectType != 1) {
            SharedPreferences.Editor editor = getSharedPreferences(WifiListFragment.WIFILISTSP, Context.MODE_PRIVATE).edit();
            editor.putBoolean(getIntent().getStringExtra("wifiName"), true);
            editor.commit();
        }

        if (connectType == 1) AnalyticsUtils.log3("WiFiKey_tools_scan_connect_result", "result", "success");
        else AnalyticsUtils.log3("WiFiKey_tools_scan_connect_result", "result", "fail");
        finish();
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This ends only because the overridden finish removes each instance from the list;
        // without that removal getLast would keep returning the same activity.
        while (wifiAnimActivity.size() > 0) {
            wifiAnimActivity.getLast().finish();
        }
        wifiAnimActivity.add(this);
        //将状态栏颜色设置为0x00B078
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(Color.parseColor("#00B078"));
        }
        setContentView(R.layout.fragment_wifi_anim);

        AnalyticsUtils.form2Ref("WiFiKey_tools_scan_connect_ing_page",getIntent().getStringExtra("ref"));

        ((TextView) findViewById(R.id.tv_wifi_name)).setText(getIntent().getStringExtra("wifiName"));

        // 10000 ms, so the result appears ten seconds after the screen opens.
        handler.postDelayed(runnable, 10000);
    }

    /**
     * Leaving out super.onBackPressed makes the back key do nothing here, so the screen closes
     * only through the runnable's finish.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Cancelling here keeps the delayed result from opening GeneralResultActivity after this
        // screen is gone.
        handler.removeCallbacks(runnable);
        wifiAnimActivity.remove(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the cleanup from finish for destruction that does not go through finish;
        // LinkedList.remove on a missing instance just returns false.
        handler.removeCallbacks(runnable);
        wifiAnimActivity.remove(this);
    }
}
