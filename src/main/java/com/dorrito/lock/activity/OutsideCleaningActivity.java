/*
 * Shows a looping Lottie animation chosen from the intent, logs where the screen was opened from,
 * then after a fixed delay moves on to OutsideCleanResultActivity, passing the incoming extras
 * along. onCreate cancels the app notification, picks the animation, logs analytics and posts
 * timeOutR after 2000 ms. timeOutR posts showResultRunnable 5000 ms later and then calls
 * showDesktopAds, and showResultRunnable calls startOutActivity. The result screen therefore opens
 * about 7 seconds after creation unless the activity is destroyed first, because onDestroy clears
 * every pending callback on the shared main-thread handler.
 */
package com.dorrito.lock.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.gyf.immersionbar.ImmersionBar;
import com.cybevan.freewifi.util.NotificationUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;

public class OutsideCleaningActivity extends Activity {

    public static final String EXTRA_JSON_NAME = "json_name";
    public static final String SOURCE = "com.dorrito.universalwifi.from";
    /**
     * -1 means no type was passed; only 1 and 2 select a referrer in the analytics branch of
     * onCreate.
     */
    private int installUninstallType = -1;
    /**
     * Read from the "from_task" extra with default 0, so a missing extra takes the non-1 branch
     * and picks the speed animation.
     */
    int from;// 1 为清理，其它为加速
    private LottieAnimationView animationView;
    private RelativeLayout rl;

    //来源页
    private String activityFrom;

    /**
     * Bound to the main looper, so both runnables run on the UI thread, where they can start
     * activities.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeOutR = new Runnable() {
        @Override
        public void run() {
            // The result step is scheduled before showDesktopAds is called, so the 5000 ms
            // countdown starts whatever the ad call does.
            handler.postDelayed(showResultRunnable, 5000);
            showDesktopAds();
        }
    };

    private Runnable showResultRunnable = new Runnable() {
        @Override
        public void run() {
            startOutActivity();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is locked to portrait on every API level except 26, where it is left
        // unspecified.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        setContentView(R.layout.activity_lock_clean_outside);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Guards against getSystemService returning null before the app notification is cancelled.
        if (notificationManager != null) {
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        }
        animationView = findViewById(R.id.clean_outside_lottie);

        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        rl = findViewById(R.id.rl_outside);
        String jsonName = getIntent().getStringExtra(EXTRA_JSON_NAME);
        from = getIntent().getIntExtra("from_task",0);
        // An explicit animation name from the caller wins; otherwise from_task picks the cleaning
        // animation for 1 and the speed animation for anything else, including the default 0.
        if (!TextUtils.isEmpty(jsonName)) {
            animationView.setAnimation(jsonName);
        } else {
            if (from ==1){
                animationView.setAnimation("desktop_cleaning.json");
            }else {
                animationView.setAnimation("desktop_speed.json");
            }
        }
        // Looping means the animation never ends by itself, so leaving this screen is driven only
        // by the handler timers, not by the empty listener.
        animationView.loop(true);
        animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animationView.playAnimation();
        ImmersionBar.with(this).transparentBar().init();

        // TimeCleaningActivity logs a single event; AppInstallUninstallActivity logs with a
        // referrer chosen by type 1 or 2; any other or missing source logs nothing here.
        if(!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")){

            AnalyticsUtils.log2("dstk_4");

        }else if(!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")){
            if(installUninstallType == 1){
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page","WiFiKey_external_install_page");
            }else if(installUninstallType == 2){
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page","WiFiKey_external_uninstall_page");
            }
        }
        if ("float_ball".equals(getIntent().getStringExtra(SOURCE))) {
        }
        
        handler.postDelayed(timeOutR, 2000);
    }


    /**
     * Builds the result intent from this activity's own intent, so the forwarded values are the
     * ones received, not recomputed, then finishes so this screen is not returned to.
     */
    public void startOutActivity() {
        Intent intent = new Intent(this, OutsideCleanResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Only when the caller asked for the float-ball animation is the result started in a new,
        // cleared task that is kept out of recents and tagged with cleaning_from.
        if ("float_cleaning.json".equals(getIntent().getStringExtra(EXTRA_JSON_NAME))) {
            intent.putExtra("cleaning_from", "floatBall");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("CleanDialogFrom",activityFrom);
        intent.putExtra("InstallUninstallType",installUninstallType);
        intent.putExtra("from_task",from);
        intent.putExtra(OutsideCleaningActivity.SOURCE, getIntent().getStringExtra(OutsideCleaningActivity.SOURCE));
        // garbage_length falls back to 0 when the caller did not send it.
        intent.putExtra("garbage_length",getIntent().getLongExtra("garbage_length",0));
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removing showResultRunnable here keeps a second result launch from firing if finish runs
        // before the timer does.
        handler.removeCallbacks(showResultRunnable);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending runnable, including timeOutR, so a destroyed activity
        // never launches the result screen.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * The empty body swallows the back key, so the animation cannot be left early that way.
     */
    @Override
    public void onBackPressed() {

    }

    private void showDesktopAds() {

            loadAd();

    }

    private void loadAd(String ad_position) {
    }

    private void loadAd() {
    }

}
