/*
 * Shows a result page whose percentage is picked at random each time it is created. The confirm
 * button logs an analytics event and closes the activity, and the back key is ignored, so the
 * button is the only way out.
 */
package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.dorrito.analytics.AnalyticsUtils;

import java.util.Random;

public class NowNetActivity  extends Activity {


    private Button button;
    private TextView textView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Only API level 26 (Android O) leaves the orientation unspecified; every other level is
        // locked to portrait.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_now_net);

        AnalyticsUtils.log2("llljwx_6");
        textView = findViewById(R.id.outside_clean_result_content);
        button = findViewById(R.id.outside_clean_result_confirm);

        Random random = new Random();
        // nextInt(8) returns 0 to 7, so the value ranges from 26 to 33; a draw of 5 shows "31%".
        int size = 26 + random.nextInt(8);
        textView.setText(size + "%");


        button.setOnClickListener((view -> {

            AnalyticsUtils.log2("llljwx_7");
            finish();

        }));


    }
    @Override
    public void onBackPressed() {
    }

}
