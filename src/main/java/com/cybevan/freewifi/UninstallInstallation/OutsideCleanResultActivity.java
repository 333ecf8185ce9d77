/*
 * Shows the result of a cleaning run: the freed size, a confirm button and analytics tied to where
 * the run began. onCreate reads the CleanDialogFrom, InstallUninstallType, garbage length and from
 * extras forwarded by OutsideCleaningActivity. It fills the content text and logs an open event.
 * The button logs a matching confirm event before finishing. finish also refreshes the MemoryUtils
 * timestamp for runs tagged floatBall.
 */
package com.cybevan.freewifi.UninstallInstallation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.gyf.immersionbar.ImmersionBar;
import com.sdk.clean.utils.MemoryUtils;
import com.dorrito.analytics.AnalyticsUtils;

import java.util.Random;

public class OutsideCleanResultActivity extends Activity {

    private TextView textView;
    private Button button;
    private int seconds = 3;
    private RelativeLayout relativeLayout;
    private String activityFrom;
    /**
     * 1 for an install popup and 2 for an uninstall popup, as passed on from
     * AppInstallUninstallActivity; -1 when the extra is absent.
     */
    private int installUninstallType = -1;
    public static final String EXTRA_GARBAGE_LENGTH = "garbage_length";
    public static final String EXTRA_CLEANING_FROM = "cleaning_from";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_outside_clean_result);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        textView = findViewById(R.id.outside_clean_result_count);
        button = findViewById(R.id.outside_clean_result_confirm);
        relativeLayout = findViewById(R.id.outside_clean_result_rl);
        long garbageLength = getIntent().getLongExtra(EXTRA_GARBAGE_LENGTH, 0);
        // Without a measured size, show a random amount between 10 and 100 MB
        if (garbageLength == 0) {
            Random random = new Random();
            // nextInt(9001) gives 0 to 9000, so the sum runs from 1000 to 10000, and integer
            // division by 100 yields 10 to 100. Example: 4567 becomes 5567 / 100 = 55.
            long megabytes = (random.nextInt(9001) + 1000)/100;
            TextView content = findViewById(R.id.outside_clean_result_content);
            content.setText(megabytes + "MB垃圾文件已清理");
        }else {
            // A measured byte count is formatted by the platform into a readable unit such as KB,
            // MB or GB.
            String garbageSize = Formatter.formatFileSize(this, garbageLength);
            TextView content = findViewById(R.id.outside_clean_result_content);
            content.setText(garbageSize + "垃圾文件已清理");
        }

        relativeLayout.setVisibility(View.GONE);
        // The confirm button is the way out of this screen, since back is ignored.
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logs the confirm event paired with the open event from onCreate: dstk_6 after
                // dstk_5, twaz_5 after twaz_4, twxz_5 after twxz_4. Other sources, and type -1,
                // log nothing here.
                if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
                    AnalyticsUtils.log2("dstk_6");
                } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")) {
                    if (installUninstallType == 1) {
                        AnalyticsUtils.log2("twaz_5");
                    } else if (installUninstallType == 2) {
                        AnalyticsUtils.log2("twxz_5");
                    }
                }
                finish();
                // The intent is still readable after finish is called, so this check runs as
                // normal.
                if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
                    AnalyticsUtils.log2("zmxfc_4");
                }
            }
        });
        ImmersionBar.with(this).transparentBar().init();
        // Open events per source. A null or empty CleanDialogFrom matches neither branch.
        if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
            AnalyticsUtils.log2("dstk_5");
        } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")) {
            if (installUninstallType == 1) {
                AnalyticsUtils.log2("twaz_4");
            } else if (installUninstallType == 2) {
                AnalyticsUtils.log2("twxz_4");
            }
        }
        if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
            AnalyticsUtils.log2("zmxfc_3");
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit transition with none, matching the other outside screens.
        overridePendingTransition(0, 0);
        // "floatBall" in EXTRA_CLEANING_FROM is a separate flag from "float_ball" in the
        // "com.dorrito.universalwifi.from" extra. The stored time is refreshed only after more than
        // 300000 ms (5 minutes), so finishing again within that window keeps the earlier stamp.
        if ("floatBall".equalsIgnoreCase(getIntent().getStringExtra(EXTRA_CLEANING_FROM))) {
            if (System.currentTimeMillis() - MemoryUtils.getTimeStamp() > 300000L) {
                MemoryUtils.putTimeStamp(System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onBackPressed() {

    }
}
