/*
 * Shows a full-screen overlay that starts in a testing state with the current SSID. After two
 * seconds it switches to a fast or slow result panel chosen from values stored in SPUtils.
 * showWifiFloatWindow replaces any existing instance and attaches the new one. On success it
 * records the impression time and increments an impression count in GuideSpUtil. Each construction
 * also counts an impression and stores a next time in AdsSpUtil. The speed-up button and the close
 * icon both clear TsReceiver.isShowWifiDialog and close the window through the static reference.
 */
package com.cybevan.freewifi.floatwindows;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.ToSpeedUpActivity;
import com.cybevan.freewifi.receiver.TsReceiver;
import com.cybevan.freewifi.util.WifiUtil;
import com.cybevan.speedlib.SpeedManager;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.lock.utils.GuideSpUtil;

public class WifiDialogWindow extends RelativeLayout {

    private String wifiName;
    private String wifiSpeed;
    private String wifiShow;
    private SpeedManager speedManager;
    private Context mContext;
    private RelativeLayout rl_testing;
    private LinearLayout ll_slow;
    private LinearLayout ll_fast;
    private TextView tv_slow_btn;
    private TextView tv_slow_speed;
    private TextView tv_slow_name;
    private TextView tv_speed;
    private TextView tv_speed_name;
    private TextView tv_wifi_name;
    private TextView tv_wifi_desc;
    private LottieAnimationView lav_wifi_dialog;
    private ImageView iv_close;
    private FrameLayout fl_ad;

    /**
     * The one attached window; it is set only after addView succeeds and cleared only after
     * removeView succeeds.
     */
    private static WifiDialogWindow wifiDialogWindow;

    public static void showWifiFloatWindow(Context context) {
        if (Looper.myLooper() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))
            return;

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        // Removes any earlier instance before a new one is built.
        closeWifiFloatWindow(context);

        WifiDialogWindow window = new WifiDialogWindow(context.getApplicationContext());
        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }

        wmParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        wmParams.format = PixelFormat.TRANSLUCENT;
        wmParams.gravity = Gravity.CENTER;

        try {
            windowManager.addView(window, wmParams);
            wifiDialogWindow = window;

            // The impression time and count are written only when the window attached. The count
            // defaults to 0, so the first successful show stores 1.
            GuideSpUtil.getInstance(context).setLong("own_wifi_guide_imp", System.currentTimeMillis());
            int num = GuideSpUtil.getInstance(context).getInt("own_wifi_guide_imp_num",0);
            num++;
            GuideSpUtil.getInstance(context).setInt("own_wifi_guide_imp_num", num);
        } catch (Exception e) {
            e.printStackTrace();

            // The static reference does not yet hold the failed window here, so this removes
            // nothing new.
            closeWifiFloatWindow(context);
        }
    }

    public static void closeWifiFloatWindow(Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        if (wifiDialogWindow != null) {
            try {
                // If removeView throws, the reference is kept and a later close tries again.
                windowManager.removeView(wifiDialogWindow);
                wifiDialogWindow = null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * initViews must run before initData, which sets text and listeners on the views it looks up.
     */
    private WifiDialogWindow(Context context) {
        super(context);
        inflate(context, R.layout.float_window_wifi_dialog, this);
        initViews();
        initData();
        showNativeAds();
    }

    private void initViews() {

        lav_wifi_dialog = findViewById(R.id.lav_wifi_dialog);

        tv_wifi_desc = findViewById(R.id.tv_wifi_desc);
        tv_wifi_name = findViewById(R.id.tv_wifi_name);
        tv_speed_name = findViewById(R.id.tv_speed_name);
        tv_speed = findViewById(R.id.tv_speed);
        tv_slow_name = findViewById(R.id.tv_slow_name);
        tv_slow_speed = findViewById(R.id.tv_slow_speed);
        tv_slow_btn = findViewById(R.id.tv_slow_btn);
        ll_slow = findViewById(R.id.ll_slow);
        ll_fast = findViewById(R.id.ll_fast);
        rl_testing = findViewById(R.id.rl_testing);
        // Starts with only the testing panel visible; start replaces it once the stored result is
        // read.
        ll_slow.setVisibility(GONE);
        ll_fast.setVisibility(GONE);
        rl_testing.setVisibility(VISIBLE);
        iv_close = findViewById(R.id.iv_wifi_close);
        fl_ad = findViewById(R.id.fl_ad);

        AnalyticsUtils.log2("WiFiKey_external_wifi_page");

    }

    private void initData() {
        mContext = this.getContext();
        tv_wifi_name.setText(WifiUtil.getInstance(getContext()).getSSID());

        // start runs 2,000 ms later on the main thread. No handle to the post is kept, so it still
        // runs if the window has been closed by then.
        new Handler(Looper.getMainLooper()).postDelayed(this::start, 2000);
        tv_slow_btn.setOnClickListener(view -> {

            AnalyticsUtils.log2("llljwx_4");

            Intent i = new Intent(getContext(), ToSpeedUpActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(i);

            TsReceiver.isShowWifiDialog = false;

            closeWifiFloatWindow(getContext());
        });

        lav_wifi_dialog.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                AnalyticsUtils.log2("llljwx_2");
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        // The close icon fades from transparent to opaque over 6 seconds and keeps full opacity
        // afterwards. The fade is visual only, and the icon takes clicks from the start.
        Animation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(6000);//动画时间(ms)
        alphaAnimation.setRepeatCount(0); //不重复
        alphaAnimation.setFillAfter(true);//保持动画后的状态
        iv_close.setAnimation(alphaAnimation);

        //关闭
        iv_close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsUtils.log2("llljwx_3");
                TsReceiver.isShowWifiDialog = false;
                closeWifiFloatWindow(getContext());
            }
        });

        // Every construction counts an impression, even one whose addView later fails.
        String wifi_connected_imp_num = "outside_wifi_connected_imp_num";
        int num = AdsSpUtil.getInstance(getContext()).getInt(wifi_connected_imp_num,0);

        // The "wifi_connected_interval" setting is in minutes and defaults to 3. Example: 3 × 60 ×
        // 1000 = 180,000 ms, so the next time stored is three minutes after now.
        long delay = SPUtils.getInstance().getInt("wifi_connected_interval",3) * 60 * 1000L;

        AdsSpUtil.getInstance(getContext()).setInt(wifi_connected_imp_num,num + 1);

        long nextTime = System.currentTimeMillis() +  delay;
        AdsSpUtil.getInstance(getContext()).setLong("outside_wifi_connected_next_time", nextTime);

    }

    public void showNativeAds() {
    }

    /**
     * Missing or empty values leave the layout's own texts. A wifi_show of "1" shows the fast
     * panel and any other non-empty value shows the slow one. An empty wifi_show leaves the
     * testing panel visible.
     */
    private void start() {
        wifiName = SPUtils.getInstance().getString("wifi_name");
        wifiSpeed = SPUtils.getInstance().getString("wifi_speed");
        wifiShow = SPUtils.getInstance().getString("wifi_show");
        if (!TextUtils.isEmpty(wifiName)) {
            tv_speed_name.setText(wifiName);
            tv_slow_name.setText(wifiName);
        }
        if (!TextUtils.isEmpty(wifiSpeed)) {
            tv_speed.setText(wifiSpeed + "网速十分给力");
            tv_slow_speed.setText(wifiSpeed + "网速不给力");
        }
        if (!TextUtils.isEmpty(wifiShow)) {
            if (wifiShow.equals("1")) {
                ll_slow.setVisibility(GONE);
                ll_fast.setVisibility(VISIBLE);
                rl_testing.setVisibility(GONE);
            } else {
                ll_slow.setVisibility(VISIBLE);
                ll_fast.setVisibility(GONE);
                rl_testing.setVisibility(GONE);
            }
        }
    }

}
