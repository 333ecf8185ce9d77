package com.cybevan.freewifi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.networkmonitor.NetworkMonitorActivity;

/**
 * The launcher. Pages outside the app start it with the extra "com.dorrito.universalwifi.from":
 * an out_side_show_* value opens the tool it names, anything else the main screen.
 */
public class SplashActivity extends Activity {

    public static final String EXTRA_FROM = "com.dorrito.universalwifi.from";

    public static void start(Context context, String from) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.putExtra(EXTRA_FROM, from);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String from = getIntent().getStringExtra(EXTRA_FROM);
        Intent intent = new Intent(this, routeOf(from == null ? "" : from));
        intent.putExtra(EXTRA_FROM, from);
        intent.putExtra("ref", from);
        startActivity(intent);
        finish();
    }

    static Class<?> routeOf(String from) {
        if (from.equals("out_side_show_clean") || from.equals("out_side_show_clean1")) return CleanActivity.class;
        if (from.equals("out_side_show_net_monitor")) return NetworkMonitorActivity.class;
        if (from.equals("out_side_show_boost") || from.equals("out_side_show_boost3")) return BoostActivity.class;
        if (from.equals("out_side_show_cpu_cooler")) return CpuCoolerActivity.class;
        if (from.equals("out_side_show_battery_saver") || from.equals("out_side_show_battery_saver2")) return BatterySaverActivity.class;
        return MainActivity.class;
    }
}
