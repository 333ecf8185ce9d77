/*
 * Shows a shared result screen after a tool finishes, built from the extras of the launching
 * intent. onCreate fills in defaults for missing extras and asks ConfigApiUtil for the result
 * fragment, which it places in the frame layout. It also sets up the toolbar, starts ad loading
 * and wires the happy-moment icon to open a web page. When the caller is the network-acceleration
 * screen, a deep-speed button is offered. The first back press shows an ad instead of leaving, and
 * a later press exits.
 */
package com.cybevan.freewifi.generalresult;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.cybevan.freewifi.AD.AdsHelper;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.ConfigApiUtil;
import com.cybevan.freewifi.view.WatchVideoDialog;
import com.library.common.app.NetworkUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.toastlib.ToastLib;

/**
 * 通用结果页
 */
public class GeneralResultActivity extends AppCompatActivity {

    private FrameLayout frameLayout;
    private  ImageView iv_happy;
    protected BaseFragment mResultFragment;
    static String TAG = "STTInterstitialFullScreenActivity";
    public static final String EXTRA_FROM = "extra_from";
    public static final String EXTRA_DESCRIPTION1 = "extra_description1";
    public static final String EXTRA_DESCRIPTION2 = "extra_description2";
    public static final String EXTRA_BACK_TEXT = "back_text";
    /**
     * Counts back presses for the whole life of the activity and is never reset, so only the first
     * press is intercepted.
     */
    private int backCount=0;
    private boolean isReward =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#04A0FF"));
        }
        setContentView(R.layout.activity_general_result);
        frameLayout = findViewById(R.id.activity_general_result_frame);
        String from = getIntent().getStringExtra(EXTRA_FROM);

        // Comparing from the literal side means a missing EXTRA_FROM (null) simply fails the test
        // instead of throwing.
        if ("NetAccelerationActivity".equalsIgnoreCase(from)){
            TextView deep_speed = findViewById(R.id.general_result_deep_speed);
            // INVISIBLE rather than GONE keeps the button's space in the layout for users in the
            // ad VIP state.
            deep_speed.setVisibility(AppConfigUtil.isInAdVipState() ? View.INVISIBLE : View.VISIBLE);
            deep_speed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_network_speed_deep");
                // Without a connection only a toast appears and no video dialog is shown.
                if (!NetworkUtils.isConnected()){
                    ToastLib.showShortBottomToast(GeneralResultActivity.this, "无网络连接，请稍候再试~");
                }
                 else{
                    //展开激励视频
                     WatchVideoDialog watchVideoDialog=  new WatchVideoDialog(GeneralResultActivity.this, () -> {
                     });
                     watchVideoDialog.show();
                     getRewardAd(0,"145-F002");
                 }
                }
            });
        }

        AdsHelper.loadAd(this);
        setupToolbar();
        String description1 = getIntent().getStringExtra(EXTRA_DESCRIPTION1);
        String description2 = getIntent().getStringExtra(EXTRA_DESCRIPTION2);
        // The default is applied after the acceleration check, so a null caller reaches the
        // fragment factory as "unknown".
        if (from == null) from = "unknown";
        if (description1 == null) {
            description1 = "清理完成";
        }
        if (description2 == null) {
            description2 = "";
        }
        // Absent int extras reach the factory as -1, and absent string extras as null.
        mResultFragment = ConfigApiUtil.getGeneralResultFragment(from, description1, description2, getIntent().getStringExtra("text1_special"), getIntent().getStringExtra("com.dorrito.universalwifi.from"), getIntent().getStringExtra("ref"), getIntent().getIntExtra("leftIconRes", -1), getIntent().getIntExtra("headColor", -1));
        // commitAllowingStateLoss does not throw if the state was already saved, but the
        // replacement may then be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.activity_general_result_frame, mResultFragment)
                .commitAllowingStateLoss();

        //全屏广告
        if (!"连接失败".equalsIgnoreCase(description1)) {
            // Skipped only when description1 is the connection-failed text, compared ignoring
            // case; the default "清理完成" still triggers it.
            fullScreenAD();
        }

        iv_happy =  findViewById(R.id.iv_happy);
        iv_happy.setOnClickListener(view -> {
            Intent intent = new Intent(GeneralResultActivity.this, BaseWebViewActivity.class);
            intent.putExtra("type", "开心一刻");
            intent.putExtra("url", "https://api.dmpdsp.com/show_h5/kxyk/#/");
            intent.putExtra("ref", "WiFiKey_tools_result_page");
            startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_result_happy_moment");
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化顶部标题栏
     */
    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Uses the caller's back text as the toolbar title, falling back to "返回" when the extra is
        // absent.
        String backText = getIntent().getStringExtra(EXTRA_BACK_TEXT);
        if (backText != null) {
            toolbar.setTitle(backText);
        } else {
            toolbar.setTitle("返回");
        }
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Zero elevation removes the toolbar's drop shadow on API 21 and above.
            toolbar.setElevation(0);
        }
        // 返回按钮
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        // Set after setSupportActionBar, so it replaces the toolbar's default navigation handling
        // and the arrow goes through onBackPressed and its ad counter.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // A home item that does reach here finishes at once, bypassing the back-ad counter, and
        // still passes the item on to the superclass.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Example: first press makes backCount 1, so the back ad is shown over frameLayout and the
        // screen stays; second press makes it 2 and the normal back action runs.
        backCount++;
        if (backCount > 1) {
            super.onBackPressed();
        }else {
                AdsHelper.showBackAds(this, frameLayout);
        }

    }

    private void fullScreenAD(){
    }


    ////////激励视频广告////////
    private void getRewardAd(int slot_num, String pid_num) {

    }



}
