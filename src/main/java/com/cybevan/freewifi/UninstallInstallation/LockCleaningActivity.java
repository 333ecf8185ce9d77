/*
 * Shows a looping lock_clean.json animation for a fixed time, then closes itself. onCreate cancels
 * the notification, starts the animation and posts timeOutR on a main-thread Handler after 1000
 * ms. timeOutR calls showDesktopAds and posts finishRunnable 5000 ms later, so the screen closes
 * about 6 s after creation. Back presses are swallowed, and updateCount keeps an ad count and a
 * next allowed time in AdsSpUtil.
 */
package com.cybevan.freewifi.UninstallInstallation;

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
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.util.NotificationUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.library.common.cache.SPUtils;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.utils.AdsSpUtil;

public class LockCleaningActivity extends Activity {
    public static final String EXTRA_JSON_NAME = "json_name";
    private LottieAnimationView animationView;
    private String activityFrom;
    private RelativeLayout rl;
    private TextView textView;
    private int installUninstallType = -1;
    /**
     * Bound to the main looper so both runnables run on the UI thread. Field initializers run
     * before onCreate, so timeOutR and finishRunnable already exist when they are posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // API 26 throws if a translucent activity requests a fixed orientation, so it is left
        // unspecified there. Every other level is locked to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_lock_clean_outside);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        }
        AnalyticsUtils.log2("sp_46");
        animationView = findViewById(R.id.clean_outside_lottie);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        rl = findViewById(R.id.rl_outside);
        textView = findViewById(R.id.tv_lock_clean);
        textView.setText(R.string.lock_clean_clean_tv);
        animationView.setAnimation("lock_clean.json");
        // Looping keeps the animation moving for the whole wait, since the listener callbacks take
        // no action.
        animationView.loop(true);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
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

    /**
     * The ad step runs first and the close is scheduled after it, so the 5000 ms count starts once
     * showDesktopAds returns.
     */
    private Runnable timeOutR = new Runnable() {
        @Override
        public void run() {
            LockCleaningActivity.this.showDesktopAds();
            handler.postDelayed(finishRunnable, 5000);
        }
    };
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            LockCleaningActivity.this.finish();
        }
    };

    /**
     * Overridden so every close, including the timed one, happens without a transition animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    private void showDesktopAds() {
    }

    /**
     * Back does nothing, leaving finishRunnable to end this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Adds one to lock_sceen_full_ad_num and stores now plus
     * lock_screen_full_screen_video_interval minutes in lock_sceen_full_ad_next_time. Example: an
     * interval of 2 gives 2 * 60 * 1000 = 120000 ms, so the next time is 2 minutes ahead. The
     * default of 0 stores the current time.
     */
    public void updateCount() {
        int fullAdCount;
        long timestamp = System.currentTimeMillis();
        int lockScreenFullScreenVideoInterval = SPUtils.getInstance().getInt("lock_screen_full_screen_video_interval", 0);
        long nextTime = timestamp + lockScreenFullScreenVideoInterval * 60 * 1000;
        fullAdCount = AdsSpUtil.getInstance(this)
                .getInt("lock_sceen_full_ad_num", 0);
        AdsSpUtil.getInstance(this).setInt("lock_sceen_full_ad_num", ++fullAdCount);
        AdsSpUtil.getInstance(this).setLong("lock_sceen_full_ad_next_time", nextTime);
    }
}
