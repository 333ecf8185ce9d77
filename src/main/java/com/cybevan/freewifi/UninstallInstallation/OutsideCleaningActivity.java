/*
 * Plays a looping cleaning animation and then opens OutsideCleanResultActivity. onCreate picks the
 * animation from the json_name extra, cancels the notification, logs the entry source and posts
 * timeOutR after 1000 ms. timeOutR posts start 5000 ms ahead and calls showDesktopAds. start runs
 * startOutActivity, which forwards the source, type, from tag and garbage length and then
 * finishes. finish drops a pending start, and onDestroy drops every queued runnable.
 */
package com.cybevan.freewifi.UninstallInstallation;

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
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.util.NotificationUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.analytics.AnalyticsUtils;

public class OutsideCleaningActivity extends Activity {
    private LottieAnimationView animationView;
    /**
     * Same value as LockCleaningActivity.EXTRA_JSON_NAME, which AppInstallUninstallActivity uses
     * to send the animation name here.
     */
    public static final String EXTRA_JSON_NAME = "json_name";
    private String activityFrom;
    private RelativeLayout rl;
    private int installUninstallType = -1;
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_clean_outside);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        }
        animationView = findViewById(R.id.clean_outside_lottie);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        rl = findViewById(R.id.rl_outside);
        String animationName = getIntent().getStringExtra(EXTRA_JSON_NAME);
        // A missing or empty name falls back to desktop_cleaning.json.
        if (!TextUtils.isEmpty(animationName)) {
            animationView.setAnimation(animationName);
        }else {
            animationView.setAnimation("desktop_cleaning.json");
        }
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
        // For an install or uninstall popup, form2Ref records the clean page with the popup page
        // as its reference; type -1 records nothing.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")){
            AnalyticsUtils.log2("dstk_4");
        }else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")){
            if (installUninstallType == 1) {
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_install_page");
            }else if (installUninstallType == 2) {
                AnalyticsUtils.form2Ref("WiFiKey_external_install_uninstall_clean_page", "WiFiKey_external_uninstall_page");
            }
        }
        if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            AnalyticsUtils.log2("zmxfc_2");
        }
        handler.postDelayed(timeOutR, 1000);
    }
    /**
     * Declared after onCreate but still built at construction with the other field initializers,
     * so it is ready when onCreate posts timeOutR.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timeOutR = new Runnable() {
        @Override
        public void run() {
            // start is queued before the ad step, so the 5000 ms runs from when timeOutR fires and
            // the result screen opens about 6 s after onCreate.
            OutsideCleaningActivity.this.handler.postDelayed(start, 5000);
            OutsideCleaningActivity.this.showDesktopAds();
        }
    };
    private Runnable start = new Runnable() {
        @Override
        public void run() {
            startOutActivity();
        }
    };
    public void startOutActivity() {
        Intent intent = new Intent(OutsideCleaningActivity.this,
                OutsideCleanResultActivity.class);
        // setFlags replaces any earlier flags; the float-ball case below then adds to CLEAR_TOP
        // instead of overwriting it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The animation name doubles as the source marker. float_cleaning.json tags the result
        // with floatBall, which drives the timestamp update in OutsideCleanResultActivity.finish.
        // It also opens the result in a cleared task kept out of recents.
        if ("float_cleaning.json".equals(getIntent().getStringExtra(EXTRA_JSON_NAME))) {
            intent.putExtra(OutsideCleanResultActivity.EXTRA_CLEANING_FROM, "floatBall");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        }
        intent.putExtra("CleanDialogFrom", activityFrom);
        intent.putExtra("InstallUninstallType", installUninstallType);
        intent.putExtra("com.dorrito.universalwifi.from", getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        // A missing length forwards 0, which makes the result screen show a random size.
        intent.putExtra(OutsideCleanResultActivity.EXTRA_GARBAGE_LENGTH, getIntent().getLongExtra(OutsideCleanResultActivity.EXTRA_GARBAGE_LENGTH, 0));
        startActivity(intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Removes a queued start so that a finish before the 5000 ms delay ends does not open the
        // result screen afterwards.
        handler.removeCallbacks(start);
        overridePendingTransition(0, 0);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also drops timeOutR, which finish leaves queued; if timeOutR fired after finish it would
        // queue start again.
        handler.removeCallbacksAndMessages(null);
    }
    private void showDesktopAds() {
    }

    @Override
    public void onBackPressed() {
    }
}
