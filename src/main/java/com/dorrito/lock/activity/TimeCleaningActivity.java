/*
 * Shows a scan-then-result dialog over the lock screen that offers either cleaning (FROM 1, the
 * default) or speed-up (any other value). onCreate sets the window flags, inflates the layout and
 * calls initView, which fills in the figures, starts the native ad, plays the matching Lottie
 * animation and records an impression. When the animation ends, the scan panel is swapped for the
 * result panel. A btn_clean click opens OutsideCleaningActivity with the shown figures and
 * finishes. Impression counts and times are kept in AdsSpUtil storage under fixed keys.
 */
package com.dorrito.lock.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.androidquery.AQuery;
import com.cybevan.freewifi.util.NotificationUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;
import com.dorrito.lock.ad.AdCodeId;
import com.dorrito.lock.ad.AdsShowHelper;
import com.dorrito.lock.utils.AdsSpUtil;

import java.util.Random;

public class TimeCleaningActivity extends Activity {
    private TextView tv_clean_num2;
    private TextView tv_clean_num3;
    private TextView tv_des;
    private TextView tv_text;
    private ImageView iv_app_close;
    private Button btn_clean;
    private FrameLayout fl_ad;
    /**
     * Set only in the cleaning branch; in the speed branch it stays 0 and that 0 is what is
     * forwarded as garbage_length.
     */
    private long formatSize;
    private ImageView imageView;
    private LottieAnimationView lottieAnimationView;
    private int from;
    private LinearLayout ll_sc;
    private LinearLayout ll_res;
    private AQuery aq;

    private static final String TAG = "TaskHandler";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "TimeCleaningActivity---->>onCreate");
        final Window window = getWindow();
        if (!"vivo".equalsIgnoreCase(Build.BRAND)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setShowWhenLocked(true);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        
        // Created before setContentView and used only to set the speed icon.
        aq= new AQuery(this);
        setContentView(R.layout.activity_task_clean);
        // The default of 1 means a missing extra gives the cleaning variant.
        from = getIntent().getIntExtra("FROM", 1);
        initView(from);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
    }


    private void initView(int from) {

        AnalyticsUtils.log2("dstk_1");
        imageView = findViewById(R.id.img_danger);
        btn_clean = findViewById(R.id.btn_clean);
        tv_clean_num2 = findViewById(R.id.tv_clean_num2);
        tv_clean_num3 = findViewById(R.id.tv_clean_num3);
        tv_des = findViewById(R.id.tv_time_task_des);
        lottieAnimationView = findViewById(R.id.cleaning_animation_dialog);
        ll_sc = findViewById(R.id.ll_dialog_sc);
        ll_res = findViewById(R.id.ll_dialog_re);
        iv_app_close =findViewById(R.id.iv_app_close);
        fl_ad =findViewById(R.id.fl_ad);
        if (from == 1) {
            // The shown size is 1 GiB plus a random multiple of 4 MiB: nextInt(300) gives 0 to
            // 299, so 100 yields 1073741824 + 419430400 = 1493172224 bytes, and the top is 1 GiB +
            // 1196 MiB; the trailing L keeps the final products in long arithmetic.
            formatSize = 1024 * 1024 * 1024L + new Random().nextInt(300) * 4 * 1024 * 1024L;
            // formatFileSize renders the byte count with units for the current locale.
            tv_clean_num2.setText(Formatter.formatFileSize(TimeCleaningActivity.this, formatSize));
            tv_clean_num3.setText("垃圾待清理");
        } else {
            btn_clean.setText("去加速");
            tv_des.setText("扫描正在运行的应用...");
            // nextInt(15) + 1 gives an app count from 1 to 15.
            int appNum = new Random().nextInt(15) + 1;
            tv_clean_num2.setText(String.valueOf(appNum));
            tv_clean_num3.setText("个应用导致手机卡顿");

            aq.id(imageView).image(R.mipmap.timing_speed);
        }

        showNativeAds();
        showCleanAnimation(from);
        recordImpression(from);
        // Closing here does not start the cleaning screen and records no click event.
        iv_app_close.setOnClickListener(v -> finish());
    }

    private void showCleanAnimation(int from) {

        // The listener is added before setAnimation and playAnimation, so the start event is not
        // missed.
        lottieAnimationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                AnalyticsUtils.log2("dstk_2");

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The result panel appears only when the animation ends; a cancelled animation
                // leaves the scan panel showing.
                ll_res.setVisibility(View.VISIBLE);
                ll_sc.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });

        // Like the figures, the animation uses the cleaning file for 1 and the speed file for any
        // other value.
        if (from == 1) {
            lottieAnimationView.setAnimation("time_cleaning.json");
        } else {
            lottieAnimationView.setAnimation("time_speed.json");
        }
        lottieAnimationView.playAnimation();
    }

    public void onClick(View v) {
        // Only btn_clean is handled; the click is logged for variant 1 or 2, other values log
        // nothing, and the hand-off still happens.
        if (v.getId() == R.id.btn_clean) {
            if (1 == from) {
                AnalyticsUtils.log2("WiFiKey_external_timing_clear_dialog_click");

            } else if (2 == from) {
                AnalyticsUtils.log2("WiFiKey_external_timing_super_speed_dialog_click");
            }
            Intent intent1 = new Intent(this, OutsideCleaningActivity.class);
            // The "TimeCleaningActivity" source string is what makes OutsideCleaningActivity log
            // its matching analytics event.
            intent1.putExtra("CleanDialogFrom", "TimeCleaningActivity");
            intent1.putExtra("garbage_length", formatSize);
            intent1.putExtra("from_task",from);
            startActivity(intent1);

            AnalyticsUtils.log2("dstk_3");
            // Finishes after starting the next screen, so this dialog does not stay behind it.
            finish();
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    public void showNativeAds(){
        AdsShowHelper.getInstance().showNativeAds(fl_ad, TimeCleaningActivity.this, AdCodeId.FEED_NATIVE_TIME_TASK, AdCodeId.FEED_NATIVE_TIME_TASK_TWO);
    }


    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.log("61");
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

    }


    /**
     * Values other than 1 or 2 record nothing. Each count is read and then written back plus one,
     * so the count grows by exactly one per call.
     */
    public void recordImpression(int from) {
        if (1 == from) {
            //垃圾清理
            AnalyticsUtils.log2("WiFiKey_external_timing_clear_dialog");
            int count = AdsSpUtil.getInstance(TimeCleaningActivity.this).getInt("outside_clean_imp_num", 0);
            // Both timestamps are set here, so showing the cleaning dialog also resets the speed
            // timestamp, while the speed branch updates only its own.
            AdsSpUtil.getInstance(TimeCleaningActivity.this).setLong("outside_clean_imp_time", System.currentTimeMillis());//设置当前的时间
            AdsSpUtil.getInstance(TimeCleaningActivity.this).setLong("outside_speed_imp_time", System.currentTimeMillis());//设置当前的时间
            AdsSpUtil.getInstance(TimeCleaningActivity.this).setInt("outside_clean_imp_num", count + 1);//次数加一
        } else if (2 == from) {
            //加速
            AnalyticsUtils.log2("WiFiKey_external_timing_super_speed_dialog");
            int count = AdsSpUtil.getInstance(TimeCleaningActivity.this).getInt("outside_speed_imp_num", 0);
            AdsSpUtil.getInstance(TimeCleaningActivity.this).setLong("outside_speed_imp_time", System.currentTimeMillis());
            AdsSpUtil.getInstance(TimeCleaningActivity.this).setInt("outside_speed_imp_num", count + 1);
        }
    }
}
