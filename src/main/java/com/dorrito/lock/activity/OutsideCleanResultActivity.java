/*
 * Cleaning-result page that shows how much space was cleaned and closes when its button is tapped.
 * The size comes from EXTRA_GARBAGE_LENGTH. When that is 0 or missing, a random figure is shown
 * with different wording. Analytics depend on the "CleanDialogFrom" extra and, for install or
 * uninstall sources, on "InstallUninstallType" (1 or 2). Showing the page logs step-4 events and
 * tapping the button logs step-5 events. The float-ball source and EXTRA_FROM_TASK add further
 * events.
 */
package com.dorrito.lock.activity;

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

import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;

import java.util.Random;

public class OutsideCleanResultActivity extends Activity {
    private String activityFrom;
    private int seconds = 3;
    private TextView textView;
    private Button button;
    private RelativeLayout relativeLayout;
    private int installUninstallType = -1;

    public static final String EXTRA_CLEANING_FROM = "cleaning_from";
    /**
     * Intent key for the cleaned size in bytes, read with a default of 0.
     */
    public static final String EXTRA_GARBAGE_LENGTH = "garbage_length";
    public static final String EXTRA_FROM_TASK = "from_task";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        setContentView(R.layout.activity_lock_outside_clean_result);
        activityFrom = getIntent().getStringExtra("CleanDialogFrom");
        installUninstallType = getIntent().getIntExtra("InstallUninstallType", -1);
        textView=findViewById(R.id.outside_clean_result_count);
        button=findViewById(R.id.outside_clean_result_confirm);
        relativeLayout=findViewById(R.id.outside_clean_result_rl);

        // A missing extra and an explicit 0 both lead to the random branch.
        long length= getIntent().getLongExtra(EXTRA_GARBAGE_LENGTH,0);
        if (length==0){
            // nextInt(1500) returns 0 to 1499, which is multiplied by 1024 × 1024. For example,
            // 500 becomes 524288000 bytes, and formatFileSize renders that in readable units. A
            // draw of 0 gives zero bytes.
            long gar=new Random().nextInt(1500)*1024*1024L;
            ((TextView)findViewById(R.id.outside_clean_result_content)).
                    setText("释放了"+ Formatter.formatFileSize(this,gar)+"的空间");
        }else {
            ((TextView)findViewById(R.id.outside_clean_result_content)).
                    setText(Formatter.formatFileSize(this,length)+"垃圾文件已清理");
        }
        // Hides the layout and shows the button; the button is the only way out, since back is
        // ignored.
        relativeLayout.setVisibility(View.GONE);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("TimeCleaningActivity")) {
                    AnalyticsUtils.log2("dstk_6");
                } else if (!TextUtils.isEmpty(activityFrom) && activityFrom.equals("AppInstallUninstallActivity")) {
                    if (installUninstallType == 1) {
                        AnalyticsUtils.log2("twaz_5");
                    } else if (installUninstallType == 2) {
                        AnalyticsUtils.log2("twxz_5");
                    }
                }
                // finish only schedules the close, so the logging that follows still runs in this
                // click.
                finish();

                // The float-ball source is checked first. The task events are logged only when it
                // does not match: EXTRA_FROM_TASK 1 or 2 each log their own event, and the default
                // 0 logs nothing.
                if ("float_ball".equals(getIntent().getStringExtra("com.dorrito.universalwifi.from"))) {
                    AnalyticsUtils.log2("zmxfc_4");
                }else if (1 == getIntent().getIntExtra(EXTRA_FROM_TASK, 0)) {
                    AnalyticsUtils.log("WiFiKey_external_timing_clear_complete");
                }else  if (2 == getIntent().getIntExtra(EXTRA_FROM_TASK, 0)) {
                    AnalyticsUtils.log("WiFiKey_external_timing_super_speed_complete");
                }
            }
        });

        ImmersionBar.with(this).transparentBar().init();
        // Show-time events: "TimeCleaningActivity" logs one event, and
        // "AppInstallUninstallActivity" logs by type, 1 or 2. Any other type, such as the default
        // -1, logs nothing.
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
    public void onBackPressed() {

    }

    @Override
    public void finish() {
        super.finish();
        // Removes the exit animation so the page disappears at once.
        overridePendingTransition(0, 0);
    }
}
