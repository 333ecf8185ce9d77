/*
 * Shows a full-screen immersive layout, logs a page-view event, requests an ad for a fixed
 * position, and closes on the first touch that reaches the activity. Orientation is set before the
 * content view, and hideBottomUIMenu runs last to hide the navigation and status bars.
 */
package com.dorrito.lock.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;

public class RoachActivity extends Activity {

    public static final String TAG = "RoachActivity";
    public static final String EXTRA_AD_POS = "ad_position";
    private BroadcastReceiver mReceiver;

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
        setContentView(R.layout.layout_lock_relative);
        AnalyticsUtils.log3("WiFiKey_external_home_page");

        showAds();
        hideBottomUIMenu();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    public void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        // Immersive and fullscreen flags are added only on API 19+, since SYSTEM_UI_FLAG_IMMERSIVE
        // does not exist below it; older levels only hide navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void showAds() {
        {
            // The position string is handed to loadAd unchanged.
            loadAd("145-D035");
        }
    }

    private void loadAd(String ad_position) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view finishes the activity; the event is still passed
        // to the superclass afterwards.
        finish();
        return super.onTouchEvent(event);
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
