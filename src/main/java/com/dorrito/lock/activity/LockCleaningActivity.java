/*
 * Cleaning-animation page. It plays a looping Lottie animation under a fixed "cleaning" text,
 * calls showDesktopAds after a delay and then closes itself. onCreate posts timeOutR for one
 * second later. timeOutR calls showDesktopAds and schedules finishRunnable five seconds after
 * that, so the page finishes about six seconds after creation. The animation's start callback
 * posts another showDesktopAds call one second out, so it runs twice around the one-second mark.
 * Back presses are ignored.
 */
package com.dorrito.lock.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.cache.SPUtils;
import com.cybevan.freewifi.util.NotificationUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;
import com.dorrito.lock.utils.AdsSpUtil;

/**
 * 清理动画页
 */
public class LockCleaningActivity extends Activity {
    static String TAG = "STTInterstitialFullScreenActivity";
    private String activityFrom;
    private RelativeLayout rl;
    private TextView textView;
    private int installUninstallType = -1;
    /**
     * Bound to the main looper, so every delayed runnable here runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static final String EXTRA_JSON_NAME = "json_name";

    private LottieAnimationView animationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_lock_outside);
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The popup notification is cancelled only when the service lookup returns a manager.
        if (manager != null) {
            manager.cancel(NotificationUtil.NOTIFICATION_ID);
        }

        AnalyticsUtils.log2("sp_46");
        animationView=findViewById(R.id.clean_outside_lottie);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        rl=findViewById(R.id.rl_outside);
        textView=findViewById(R.id.tv_lock_clean);
        textView.setText("垃圾正在清理中...");

        animationView.setAnimation("lock_clean.json");
        // Because the animation loops, onAnimationEnd does not fire during normal play. It keeps
        // running until the page finishes.
        animationView.loop(true);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // onAnimationStart fires once when play begins; later cycles go to
                // onAnimationRepeat. So this delayed call is posted only once.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showDesktopAds();
                    }
                }, 1000);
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
        animationView.playAnimation();


        ImmersionBar.with(this).transparentBar().init();
        handler.postDelayed(timeOutR, 1000);

    }

    private Runnable timeOutR = new Runnable() {
        @Override
        public void run() {
            showDesktopAds();
            // Counted from the moment timeOutR runs, which gives about 1 s + 5 s = 6 s from
            // onCreate to finish.
            handler.postDelayed(finishRunnable, 5000);
        }
    };
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

    }

    private void showDesktopAds() {
        loadAd();
    }

    /**
     * Reads an interval in minutes from SPUtils (default 0) and converts it to milliseconds; for
     * example, 5 gives 5 × 1000 × 60 = 300000. It then increments the stored counter and saves now
     * plus that interval as the next allowed time. With 0, that next time is simply now. The
     * product is computed in int, so it stays exact only up to 35791 minutes.
     */
    public void updateCount() {
        int minutes = SPUtils.getInstance().getInt("lock_screen_full_screen_video_interval", 0);
        long intervalTime = minutes * 1000 * 60;
        int count = AdsSpUtil.getInstance(this).getInt("lock_sceen_full_ad_num", 0);
        AdsSpUtil.getInstance(this).setInt("lock_sceen_full_ad_num", count + 1);
        AdsSpUtil.getInstance(this).setLong("lock_sceen_full_ad_next_time", System.currentTimeMillis() + intervalTime);
    }

    private void loadAd() {
    }

    private void loadAd(String s) {
    }




}
