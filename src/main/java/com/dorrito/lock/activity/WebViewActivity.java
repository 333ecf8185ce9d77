/*
 * Loads a URL from the intent into an AgentWeb view under a toolbar, able to show over the lock
 * screen. onCreate calls initView, which reads the intent extras into url and the toolbar text,
 * then initData, which builds AgentWeb inside web_container and loads url. The order matters
 * because initData needs url and mLinearLayout from initView. The AgentWeb lifecycle follows
 * onPause, onResume and onDestroy, and key events go to AgentWeb first.
 */
package com.dorrito.lock.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.just.agentweb.AgentWeb;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;
import com.dorrito.lock.utils.StatusBarUtil;

public class WebViewActivity extends Activity {
    private static final String TAG = "BaseWebViewActivity";


    protected AgentWeb mAgentWeb;
    private LinearLayout mLinearLayout;
    private Toolbar tb_web;
    private TextView tv_back;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        initView();
        initData();
    }

    protected void initView() {
        // An exception from adding the flag is printed and ignored, so the rest of setup still
        // runs.
        try {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);   //锁屏时也显示
        } catch (Exception e) {
            e.printStackTrace();
        }
        tb_web = findViewById(R.id.tb_web);
        tv_back = findViewById(R.id.tv_back);
        mLinearLayout = findViewById(R.id.web_container);
        StatusBarUtil.setPaddingSmart(this, tb_web);
        StatusBarUtil.darkMode(this, true);
        // The page-view event takes the "ref" extra as its referrer.
        AnalyticsUtils.form2Ref("WiFiKey_happy_moment_page",getIntent().getStringExtra("ref"));
        if (getIntent() != null) {
            //设置默认值
            tv_back.setText("返回");
            String type = getIntent().getStringExtra("type");
            if (TextUtils.isEmpty(type)) {
                tb_web.setVisibility(View.GONE);
            } else {
                tv_back.setText(type);
            }
            url = getIntent().getStringExtra("url");
        }

        // Callers must pass a "url" extra, since it is dereferenced here and then loaded by
        // initData.
        if (url.contains("https://cpu.baidu.com")) {
            showAds();
        }
        // The match against the "type" extra ignores case.
        if (getIntent()!=null && "开心一刻".equalsIgnoreCase(getIntent().getStringExtra("type"))) {
            showAdsFun();
        }

        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showAdsFun() {

        fullScreenAD();

    }

    private void showAds() {
    }

    protected void initData() {
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout,                              //传入AgentWeb 的父控件 。
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()                                        // 使用默认进度条
                .createAgentWeb()
                .ready()
                .go(url);                                //WebView载入该url地址的页面并显示。
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When AgentWeb reports that it handled the key, the event stops here; otherwise the
        // default Activity handling runs.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the superclass pause, and on resume and destroy it is
        // likewise handled before the superclass call.
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();//恢复
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mAgentWeb.getWebLifeCycle().onDestroy();//WebView 销毁
        super.onDestroy();
    }

    private void fullScreenAD() {


    }

    private void interstitialScreenAD() {


    }
}
