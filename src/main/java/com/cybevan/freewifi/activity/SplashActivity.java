package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.dialog.PermissionStatementDialog;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.networkmonitor.NetworkMonitorActivity;
import com.library.common.cache.SPUtils;

/**
 * The launcher. Pages outside the app start it with the extra "com.dorrito.universalwifi.from":
 * an out_side_show_* value opens the tool it names, anything else the main screen. Until the user
 * agrees to the privacy statement, it is shown first.
 */
public class SplashActivity extends Activity {

    public static final String EXTRA_FROM = "com.dorrito.universalwifi.from";

    /** Set once the user agrees to the service agreement and privacy policy. */
    public static final String KEY_STATEMENT_AGREED = "permission_statement_agreed";

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (SPUtils.getInstance().getBoolean(KEY_STATEMENT_AGREED, false)) {
            route();
            return;
        }
        // Until the user agrees, the statement comes first; closing it ends the app.
        new PermissionStatementDialog(this, new PermissionStatementDialog.ConfirmedCallback() {
            @Override
            public void onConfirmed() {
                SPUtils.getInstance().put(KEY_STATEMENT_AGREED, true);
                route();
            }

            @Override
            public void onCancel() {
                finish();
            }
        }).show();
    }

    private void route() {
        String from = getIntent().getStringExtra(EXTRA_FROM);
        Intent intent = new Intent(this, routeOf(from == null ? "" : from));
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra("ref", from);
        startActivity(intent);
        finish();
    }

    static Class<?> routeOf(String from) {
        if (from.equals("out_side_show_clean") || from.equals("out_side_show_clean1")) {
            return CleanActivity.class;
        }
        if (from.equals("out_side_show_net_monitor")) {
            return NetworkMonitorActivity.class;
        }
        if (from.equals("out_side_show_boost") || from.equals("out_side_show_boost3")) {
            return BoostActivity.class;
        }
        if (from.equals("out_side_show_cpu_cooler")) {
            return CpuCoolerActivity.class;
        }
        if (from.equals("out_side_show_battery_saver") || from.equals("out_side_show_battery_saver2")) {
            return BatterySaverActivity.class;
        }
        return MainActivity.class;
    }
}
