/*
 * Shows a dialog-style screen with a close button and a native ad area, able to appear over the
 * lock screen and to turn the screen on. onCreate sets the window flags before setContentView,
 * binds the views in initView, cancels the app notification, then fills fl_ad through
 * AdsShowHelper and logs a page-view event. initView must run before showNativeAds because it
 * assigns the ad container that showNativeAds passes on. Back presses are ignored, so the close
 * button is the way out.
 */
package com.dorrito.lock.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cybevan.freewifi.util.NotificationUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;
import com.dorrito.lock.ad.AdCodeId;
import com.dorrito.lock.ad.AdsShowHelper;

public class PhoneCallActivity extends Activity {


    private ImageView iv_close;
    private FrameLayout fl_ad;
    private static final String TAG = "TaskHandler";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "TimeCleaningActivity---->>onCreate");
        final Window window = getWindow();
        // On vivo devices the show-when-locked step is skipped; elsewhere API 28+ uses
        // setShowWhenLocked and older levels use the window flag.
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
            // These layout flags let the content draw behind the status and navigation bars
            // without hiding the bars.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        }
        setContentView(R.layout.dialog_hang_up);
        initView();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);

        showNativeAds();
        AnalyticsUtils.log2("WiFiKey_external_call_page");

    }


    private void initView() {

        // Both views must exist in dialog_hang_up, since they are used without null checks.
        iv_close = findViewById(R.id.iv_close);
        fl_ad=findViewById(R.id.fl_ad);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void showNativeAds(){
        // Passes the ad container, this activity and two ad code ids to the shared helper.
        AdsShowHelper.getInstance().showNativeAds(fl_ad, PhoneCallActivity.this, AdCodeId.FEED_NATIVE_CALL_DOWN, AdCodeId.FEED_NATIVE_CALL_DOWN_TWO);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animations suppress the closing transition.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {

    }
}
