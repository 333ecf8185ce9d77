/*
 * Builds a full-screen overlay that appears above the keyguard and holds a web view, an optional
 * ad view and charging-state bottom panels, all kept as one static instance.
 * showLockScreenFloatWindow2 closes any existing instance and constructs a new one on the
 * application context. The constructor inflates the layout, wires the swipe and icon handlers and
 * registers a battery receiver. The method then adds the view to the WindowManager and closes the
 * first lock-screen window. closeLockScreenFloatWindow2, called by the swipe-finish and icon
 * handlers, unregisters that receiver and removes the view. Both static methods return early on a
 * thread without a Looper.
 */
package com.cybevan.freewifi.floatwindows;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.UninstallInstallation.LockCleaningActivity;
import com.cybevan.freewifi.activity.SplashActivity;
import com.cybevan.freewifi.util.LockScreenADUtil;
import com.cybevan.freewifi.view.LeftToRightFinishLayout;
import com.cybevan.freewifi.view.LoadAdView;
import com.library.common.cache.SPUtils;
import com.dorrito.guide.GuideUtil;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.lock.utils.GuideSpUtil;

public class LockScreenFloatWindow2 extends RelativeLayout {

    private WebView webView;
    /**
     * The one attached window, shared by the static show and close methods; null when none is
     * shown.
     */
    private static LockScreenFloatWindow2 lockScreenFloatWindow2;
    private FrameLayout frameLayout;

    /**
     * Private, so instances come only from showLockScreenFloatWindow2, which passes the
     * application context. The ad view is attached only when the stored "locker_bd_ad_switch"
     * integer equals 1.
     */
    private LockScreenFloatWindow2(Context context, LoadAdView lockerADView) {
        super(context);

        inflate(getContext(), R.layout.window_lock_screen2, this);
        init();

        //看下是否有锁屏广告需要展示
        if (SPUtils.getInstance().getInt("locker_bd_ad_switch") == 1){
            showLockerAd(lockerADView);
        }
    }

    /**
     * Swaps between the normal and charging bottom panels. ACTION_BATTERY_CHANGED is a sticky
     * broadcast, so registering delivers the current state at once and the panels start out right.
     * Connect and disconnect intents flip the panels directly without reading a status.
     */
    private final BroadcastReceiver chargingStatusReceiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            if(Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // Only BATTERY_STATUS_CHARGING counts as charging; FULL, DISCHARGING, NOT_CHARGING
                // or a missing extra (-1) all show the normal panel.
                boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING;
                findViewById(R.id.locker_normal_bottom).setVisibility(isCharging ? View.GONE : View.VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility(isCharging ? View.VISIBLE : View.GONE);
            }else if(Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())){
                findViewById(R.id.locker_normal_bottom).setVisibility(View.GONE);
                findViewById(R.id.locker_charge_bottom).setVisibility(View.VISIBLE);
            }else if(Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())){
                findViewById(R.id.locker_normal_bottom).setVisibility(View.VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility(View.GONE);
            }
        }

    };

    /**
     * Only ever set, to false, by setVideoCache.
     */
    private boolean isVideoCache = false;

    private void init() {
        LeftToRightFinishLayout leftToRightFinishLayout = findViewById(R.id.locker2_root);
        // Runs when the root layout reports a left-to-right finish. If LockScreenADUtil.initAd
        // returns true, the cleaning activity is launched. Otherwise the guide is shown only when
        // the stored "lock_guide_time" is absent (-1) or more than one hour (3,600,000 ms) old.
        // The window closes in either case.
        leftToRightFinishLayout.setOnFinishListener(() -> {
            if (LockScreenADUtil.initAd(getContext())) {
                Intent i = new Intent(getContext(), LockCleaningActivity.class);
                // NEW_TASK is needed because the context here is the application context, not an
                // activity.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(i);
            } else {
                long t = GuideSpUtil.getInstance(getContext()).getLong("lock_guide_time", -1);
                // Example: a guide time stored 30 minutes ago gives a difference of 1,800,000 ms,
                // which is below 3,600,000, so no guide is shown.
                if (t < 0 || System.currentTimeMillis() - t > 60 * 60 * 1000) {
                    GuideUtil.getInstance(getContext()).showGuide(2);
                }
            }
            closeLockScreenFloatWindow2(getContext());
        });

        findViewById(R.id.ivWechat2).setOnClickListener(v -> onViewClicked(v));
        findViewById(R.id.ivNotification2).setOnClickListener( v -> onViewClicked(v));

        // Lets the view take focus so that dispatchKeyEvent receives the back key; the window
        // flags include no FLAG_NOT_FOCUSABLE.
        setFocusableInTouchMode(true);

//        注册充电广播接收器
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
            intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
            intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
            // A registration failure is only logged. unregisterReceivers then swallows the
            // exception from unregistering a receiver that was never registered.
            getContext().registerReceiver(chargingStatusReceiver, intentFilter);
        }catch (Exception e){
            e.printStackTrace();
        }

        webView = findViewById(R.id.locker_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Both overloads scroll the enclosing NestedScrollView to the top when a navigation starts
        // and return the default result (false), so the WebView still loads the URL itself. The
        // cast sits in a try block, so a missing or differently typed view only logs.
        webView.setWebViewClient(new WebViewClient() {
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                try {
                    ((NestedScrollView) findViewById(R.id.nsc_lock_view)).fullScroll(View.FOCUS_UP);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    ((NestedScrollView) findViewById(R.id.nsc_lock_view)).fullScroll(View.FOCUS_UP);
                } catch (Exception e){
                    e.printStackTrace();
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        setupTemperature();

        // setVideoCache runs only when the stored "full_time" does not fall on today; the default
        // 0 (the epoch) never does.
        if (!DateUtils.isToday(AdsSpUtil.getInstance(getContext()).getLong("full_time",0))){
            setVideoCache();
        }

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // On the back key's up action this navigates back in web history when possible and scrolls
        // to the top. It never closes the window, and the event is still passed to the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (webView != null) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                        try {
                            ((NestedScrollView) findViewById(R.id.nsc_lock_view)).fullScroll(View.FOCUS_UP);
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    private void setupTemperature() {
    }

    /**
     * 展示锁屏广告
     * @param lockerAdView
     */
    private void showLockerAd(LoadAdView lockerAdView) {
        // Makes the ad container visible and replaces any previous child with the given view; a
        // null ad view leaves the container as it is. The ad view must not already have a parent,
        // or addView throws IllegalStateException.
        frameLayout = findViewById(R.id.locker_gdt_ad);
        if (lockerAdView != null){

            if (frameLayout.getVisibility() != View.VISIBLE){
                frameLayout.setVisibility(View.VISIBLE);
            }
            if (frameLayout.getChildCount() > 0){
                frameLayout.removeAllViews();
            }
            frameLayout.addView(lockerAdView);
        }
    }

    private void setVideoCache() {

        isVideoCache = false;

    }

    /**
     * Both icons open SplashActivity with a "from" extra naming the source; only the WeChat icon
     * also records the click time under "lock_chat_clean_time". The window closes after any click
     * that reaches here.
     */
    private void onViewClicked(View v) {
        if (v.getId() == R.id.ivNotification2) {
            Intent i = new Intent(getContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("com.dorrito.universalwifi.from", "lock_screen_baidu_notification_cleaner");
            getContext().startActivity(i);
        } else if (v.getId() == R.id.ivWechat2) {
            Intent i = new Intent(getContext(), SplashActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra("com.dorrito.universalwifi.from", "lock_screen_baidu_wechat_clean");
            getContext().startActivity(i);

            SPUtils.getInstance().put("lock_chat_clean_time", System.currentTimeMillis());
        }
        closeLockScreenFloatWindow2(getContext());
    }

    //解除充电广播接收器
    private void unregisterReceivers() {
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is caught here, so a second call only logs.
        try {
            getContext().unregisterReceiver(chargingStatusReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returns silently without a Looper thread or, from Android M, without overlay permission. The
     * old instance is closed first, so only one window and one receiver registration exist at a
     * time. LockScreenFloatWindow1 is closed once the addView attempt is past, whether or not this
     * window attached.
     */
    public static void showLockScreenFloatWindow2(Context context,LoadAdView lockerAdView) {
        if (Looper.myLooper() == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context))
                return;
        closeLockScreenFloatWindow2(context);

        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        // The constructor already registers the battery receiver, which is why the addView failure
        // path unregisters it before dropping the reference.
        lockScreenFloatWindow2 = new LockScreenFloatWindow2(context.getApplicationContext(), lockerAdView);

        WindowManager.LayoutParams wmParams = new WindowManager.LayoutParams();
        wmParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // TYPE_APPLICATION_OVERLAY is required from Android O; below that TYPE_SYSTEM_ALERT is
        // used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        // SHOW_WHEN_LOCKED and TURN_SCREEN_ON let the window appear above the keyguard and wake
        // the display.
        wmParams.flags = WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;

        wmParams.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        wmParams.format = PixelFormat.TRANSLUCENT;
        try {
            windowManager.addView(lockScreenFloatWindow2, wmParams);
        } catch (Exception e) {
            e.printStackTrace();
            lockScreenFloatWindow2.unregisterReceivers();
            lockScreenFloatWindow2 = null;
        }

        try {
            LockScreenFloatWindow1.closeLockScreenFloatWindow1(context);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Can be called when nothing is shown; it then only clears the static reference. The reference
     * is cleared even if removeView throws, so a failed removal is not tried again later.
     */
    public static void closeLockScreenFloatWindow2(Context context) {
        if (Looper.myLooper() == null) return;
        WindowManager windowManager = (WindowManager) context.getApplicationContext().getSystemService(
                Context.WINDOW_SERVICE);
        if (windowManager == null) return;

        if (lockScreenFloatWindow2 != null) {
            try {
                lockScreenFloatWindow2.unregisterReceivers();
            }catch (Exception e){
                e.printStackTrace();
            }

            try {
                windowManager.removeView(lockScreenFloatWindow2);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
        lockScreenFloatWindow2 = null;
    }
}
