/*
 * Shows a fixed layout for three seconds, then replaces itself with NowNetActivity.
 */
package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.cybevan.freewifi.R;

/**
 * Speed-up page opened from the WiFi popup window: plays for a few seconds, then shows
 * NowNetActivity.
 */
public class ToSpeedUpActivity extends Activity {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_speed_up);
        mHandler.postDelayed(() -> {
            startActivity(new Intent(this, NowNetActivity.class));
            finish();
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Dropping the pending callback stops a page that was left early, for example by back
        // within three seconds, from still opening NowNetActivity afterwards.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
