/*
 * Shows a popup for an app install or uninstall event, styled by the title extra, then hands off
 * to the cleaning animation. onCreate closes any earlier instance through the static activity
 * field. It then picks the avatar, button text and analytics event from markers in the title. The
 * button starts OutsideCleaningActivity with a type code of 1, 2 or -1. finish clears the static
 * field, so each new popup replaces the one before it.
 */
package com.cybevan.freewifi.UninstallInstallation;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.util.NotificationUtil;
import com.gyf.immersionbar.ImmersionBar;
import com.dorrito.analytics.AnalyticsUtils;

public class AppInstallUninstallActivity extends Activity {

    public static final String EXTRA_HEAD  = "head";
    public static final String EXTRA_DESCRIPTION  = "description";
    /**
     * Points at the popup currently on screen; set in onCreate and cleared in finish.
     */
    private static AppInstallUninstallActivity activity;

    private TextView head;
    private TextView description;
    private FrameLayout dialog_app_outside_ad;
    private Button button;
    private ImageView dialog_app_outside_avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The old instance is finished before this one is stored, because its finish sets the
        // field to null. Swapping the two steps would leave the field null while this popup is
        // showing.
        if (AppInstallUninstallActivity.activity != null) {
            AppInstallUninstallActivity.activity.finish();
        }
        AppInstallUninstallActivity.activity = this;
        setContentView(R.layout.dialog_app_outside);
        head = findViewById(R.id.dialog_app_outside_head);
        description = findViewById(R.id.dialog_app_outside_description);
        dialog_app_outside_ad = findViewById(R.id.dialog_app_outside_ad);
        button = findViewById(R.id.dialog_app_outside_button);
        dialog_app_outside_avatar = findViewById(R.id.dialog_app_outside_avatar);


        String title = getIntent().getStringExtra(EXTRA_HEAD);
        System.err.println("title: " + title);
        // A title containing 安装 takes the install styling even if it also contains 卸载, matching
        // the order tested in the click handler. A title with neither marker keeps the layout's
        // avatar and button text and logs the title itself.
        if (!title.contains("安装")) {
            if (!title.contains("卸载")) {
                AnalyticsUtils.log3("WiFiKey_external_install_action_title", "title", "app_" + title);
                showNativeAds();
            } else {
                AnalyticsUtils.log2("WiFiKey_external_uninstall_page");
                dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_uninstall);
                button.setText("立即清理");
                showNativeAds();
            }
        } else {
            AnalyticsUtils.log2("WiFiKey_external_install_page");
            dialog_app_outside_avatar.setImageResource(R.mipmap.dialog_install);
            button.setText("立即查杀");
            showNativeAds();
        }

        head.setText(title);
        String description_extra = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        if (!TextUtils.isEmpty(description_extra)) {
            description.setText(description_extra);
        }
        button.setOnClickListener(view -> {
            // Stays -1 when the title carries neither marker, and OutsideCleaningActivity then
            // logs no install or uninstall reference.
            int installUninstallType = -1;
            if (title.contains("安装")) {
                AnalyticsUtils.log3("WiFiKey_external_install_clean");
                installUninstallType = 1;
            } else if (title.contains("卸载")) {
                AnalyticsUtils.log2("twxz_2");
                AnalyticsUtils.log3("WiFiKey_external_uninstall_clean");
                installUninstallType = 2;
            }
            Intent intent = new Intent(AppInstallUninstallActivity.this, OutsideCleaningActivity.class);
            // The key constant comes from LockCleaningActivity, but its value json_name equals
            // OutsideCleaningActivity.EXTRA_JSON_NAME, the key the target reads to pick its
            // animation.
            intent.putExtra(LockCleaningActivity.EXTRA_JSON_NAME, "desktop_cleaning_app.json");
            intent.putExtra("CleanDialogFrom", "AppInstallUninstallActivity");
            intent.putExtra("InstallUninstallType", installUninstallType);
            startActivity(intent);
            // The popup closes once the cleaning screen has been started, which also clears the
            // static field through the overridden finish.
            AppInstallUninstallActivity.this.finish();
            AnalyticsUtils.log("58");
        });
        // Removes the notification posted under NotificationUtil.NOTIFICATION_ID once the popup is
        // showing.
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(NotificationUtil.NOTIFICATION_ID);
        }
        ImmersionBar.with(this).transparentBar().init();
        Log.i("Ads", "AppInstallUninstallActivity_onCreate");
    }

    public void showNativeAds() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsUtils.log("59");

    }

    @Override
    public void onBackPressed() {
        // Back goes straight to the overridden finish, so the static field is cleared and no exit
        // transition plays.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        AppInstallUninstallActivity.activity = null;
        overridePendingTransition(0, 0);
    }
}
