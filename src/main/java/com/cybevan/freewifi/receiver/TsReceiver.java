/*
 * A single receiver instance, registered with two filters, turns system broadcasts into popups
 * shown outside the app. Each path asks CommandDialogUtil whether its kind may show now. When the
 * app may draw over others it uses an overlay window; otherwise it launches an activity through
 * start. WiFi changes are compared with the instance's last known state, call endings with the
 * previous call state, and the static flags keep a second WiFi popup from opening while one is
 * marked as showing. The backend control config fetched at registration is written to preferences
 * by onConfigGet.
 */
package com.cybevan.freewifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.UninstallInstallation.AppInstallUninstallActivity;
import com.cybevan.freewifi.activity.WifiDialogActivity;
import com.cybevan.freewifi.activity.WifiDialogOffActivity;
import com.cybevan.freewifi.bean.CommandDialogEnum;
import com.cybevan.freewifi.bean.ControlConfigBean;
import com.cybevan.freewifi.floatwindows.AppInstallUninstallWindow;
import com.cybevan.freewifi.floatwindows.LockScreenFloatWindow2;
import com.cybevan.freewifi.floatwindows.OutsideShowWindow;
import com.cybevan.freewifi.floatwindows.TimeCleaningWindow;
import com.cybevan.freewifi.floatwindows.WifiDialogWindow;
import com.cybevan.freewifi.presenter.contract.GetConfigInterface;
import com.cybevan.freewifi.presenter.impl.RequestConfigPresenter;
import com.cybevan.freewifi.util.CommandDialogUtil;
import com.cybevan.freewifi.util.NotificationUtil;
import com.cybevan.freewifi.util.SPUtils;
import com.cybevan.freewifi.util.WifiUtil;
import com.cybevan.speedlib.SpeedManager;
import com.cybevan.speedlib.listener.SpeedListener;
import com.cybevan.speedlib.utils.ConvertUtil;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.dorrito.lock.activity.LSActivity;
import com.dorrito.lock.activity.PhoneCallActivity;
import com.dorrito.lock.activity.TimeCleaningActivity;
import com.dorrito.lock.utils.AdsSpUtil;

import java.util.Map;

/**
 * Registered by the App at start. Turns the device events behind the popups shown outside the app
 * into the popup of their kind, when CommandDialogUtil allows that kind now.
 */
public class TsReceiver extends BroadcastReceiver implements GetConfigInterface {

    //WiFi弹窗是否正在显示
    public static boolean isShowWifiDialog;
    /**
     * Like isShowWifiDialog, this is only ever set here and never cleared; while it is true,
     * disconnects show nothing, so whatever closes that popup must reset it.
     */
    public static boolean isShowWifiDialogOff;

    //下载速度不低于1MB/s 为网速给力
    private static final long FAST_SPEED = 1024 * 1024;

    /**
     * Last WiFi state this instance saw, starting false. Only a change from it is acted on, which
     * filters out repeated state broadcasts.
     */
    private boolean wifiConnected;
    /**
     * Previous call state, starting idle, so that only a return to idle from another state counts
     * as a call ending.
     */
    private String callState = TelephonyManager.EXTRA_STATE_IDLE;

    public static void register(Context context) {
        TsReceiver receiver = new TsReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_POWER_CONNECTED);
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI and only match a filter with that data scheme,
        // so they need a filter of their own.
        packageFilter.addDataScheme("package");
        // From Android 13 a runtime receiver must say whether it is exported; the flag chosen here
        // also lets broadcasts from other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
            context.registerReceiver(receiver, packageFilter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
            context.registerReceiver(receiver, packageFilter);
        }
        //弹窗的开关、次数和间隔来自后台配置
        new RequestConfigPresenter(receiver).requestControlConfig();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A broadcast with no action is ignored.
        if (action == null) {
            return;
        }
        switch (action) {
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                // This broadcast is sticky, so registering delivers the current state at once;
                // isInitialStickyBroadcast tells that replay apart from a real change.
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                boolean connected = info != null && info.isConnected();
                if (connected == wifiConnected) {
                    return;
                }
                wifiConnected = connected;
                // The state at registration is only recorded.
                if (connected) {
                    // A connection found at registration is still recorded and refreshes the saved
                    // name and time, but it shows no popup.
                    onWifiConnected(context, !isInitialStickyBroadcast());
                } else if (!isInitialStickyBroadcast()) {
                    onWifiLost(context);
                }
                break;
            case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                // Fires on a move to idle from any other state, and only when the phone-end kind
                // is allowed now.
                if (TelephonyManager.EXTRA_STATE_IDLE.equals(state) && !TelephonyManager.EXTRA_STATE_IDLE.equals(callState)
                        && CommandDialogUtil.getCommandResult(context, CommandDialogEnum.PhoneEndDialog)) {
                    start(context, new Intent(context, PhoneCallActivity.class));
                }
                // Updated on every broadcast, whether or not a popup opened.
                callState = state;
                break;
            case Intent.ACTION_PACKAGE_ADDED:
            case Intent.ACTION_PACKAGE_REMOVED:
                // EXTRA_REPLACING marks the remove and add that an update sends for the same
                // package; those are skipped, so only real installs and removals count.
                if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                        && CommandDialogUtil.getCommandResult(context, CommandDialogEnum.UnInstallDialog)) {
                    showInstallUninstall(context, Intent.ACTION_PACKAGE_ADDED.equals(action));
                }
                break;
            case Intent.ACTION_TIME_TICK:
                // TIME_TICK reaches runtime receivers once a minute, so this check runs every
                // minute, and whether a popup opens is left to it.
                if (CommandDialogUtil.getCommandResult(context, CommandDialogEnum.TimingDialog)) {
                    showTiming(context);
                }
                break;
            case Intent.ACTION_POWER_CONNECTED:
                showOutside(context, CommandDialogEnum.ChargeStartDialog);
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                showOutside(context, CommandDialogEnum.ChargeEndDialog);
                break;
            case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                // Only the home-key reason of the close-dialogs broadcast counts; other reasons
                // are ignored.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    showOutside(context, CommandDialogEnum.ExitDialog);
                }
                break;
            case Intent.ACTION_SCREEN_OFF:
                if (CommandDialogUtil.getCommandResult(context, CommandDialogEnum.AwakenLockDialog)) {
                    showLock(context);
                }
                break;
        }
    }

    private void onWifiConnected(Context context, boolean show) {
        // The name and connect time are saved on every connection, shown or not, before any check
        // can return.
        String ssid = WifiUtil.getInstance(context).getSSID();
        SPUtils.put("wifi_connect_success_time", System.currentTimeMillis());
        SPUtils.put("wifi_connect_name", ssid);
        // Skipped for the registration replay, when a WiFi popup is already marked as showing,
        // before the stored next-allowed time, or when the kind is not allowed now. A stored time
        // of 0 never blocks.
        if (!show || isShowWifiDialog
                || System.currentTimeMillis() < AdsSpUtil.getInstance(context).getLong("outside_wifi_connected_next_time", 0)
                || !CommandDialogUtil.getCommandResult(context, CommandDialogEnum.WifiChangeDialog)) {
            return;
        }
        // Marked before showing, so a second connect broadcast cannot open another popup.
        isShowWifiDialog = true;
        // The speed test starts before the popup opens, so its result can arrive while the popup
        // is up.
        measureSpeed(context, ssid);
        // With overlay permission a floating window is used; without it an activity is launched
        // instead.
        if (canDrawOverlays(context)) {
            WifiDialogWindow.showWifiFloatWindow(context);
        } else {
            WifiDialogActivity.start(context);
        }
    }

    private void onWifiLost(Context context) {
        // Uses the same gate as connecting, with its own flag and next-allowed time but the same
        // allowed kind.
        if (isShowWifiDialogOff
                || System.currentTimeMillis() < AdsSpUtil.getInstance(context).getLong("outside_wifi_disconnected_next_time", 0)
                || !CommandDialogUtil.getCommandResult(context, CommandDialogEnum.WifiChangeDialog)) {
            return;
        }
        isShowWifiDialogOff = true;
        WifiDialogOffActivity.start(context);
    }

    /**
     * Fills the values the connected popup shows after its testing state: the name at once, the
     * speed and whether it is fast when the test ends.
     */
    private void measureSpeed(Context context, String ssid) {
        // Uses the library's preference store, not the app's SPUtils. Speed and the fast flag are
        // reset to empty first, so until the test ends a reader sees empty values rather than the
        // last network's.
        com.library.common.cache.SPUtils sp = com.library.common.cache.SPUtils.getInstance();
        sp.put("wifi_name", ssid);
        sp.put("wifi_speed", "");
        sp.put("wifi_show", "");
        new SpeedManager.Builder().setSpeedListener(new SpeedListener() {
            @Override
            public void speeding(long time, long speed) {
            }

            @Override
            public void finishSpeed(long down, long up) {
                String[] str = ConvertUtil.formatSpeed(down);
                // The first two parts of the formatted speed are joined into one text.
                sp.put("wifi_speed", str[0] + str[1]);
                // For example, a download of 1048576 stores "1", and one less stores "0".
                sp.put("wifi_show", down >= FAST_SPEED ? "1" : "0");
            }
        }).setTestHost(context.getString(R.string.speed_test_host))
                .setSpeedCount(100)
                .setSpeedTimeOut(2000).builder().startSpeed();
    }

    private void showInstallUninstall(Context context, boolean installed) {
        // Whether the package was added picks both texts; every package gets the same texts, and
        // no package name is shown.
        String head = context.getString(installed ? R.string.outside_install_head : R.string.outside_uninstall_head);
        String description = context.getString(installed ? R.string.outside_install_description : R.string.outside_uninstall_description);
        if (canDrawOverlays(context)) {
            AppInstallUninstallWindow.showAppInstallUninstallWindow(context, head, description);
        } else {
            Intent intent = new Intent(context, AppInstallUninstallActivity.class);
            intent.putExtra(AppInstallUninstallActivity.EXTRA_HEAD, head);
            intent.putExtra(AppInstallUninstallActivity.EXTRA_DESCRIPTION, description);
            start(context, intent);
        }
    }

    private void showTiming(Context context) {
        if (canDrawOverlays(context)) {
            TimeCleaningWindow.showTimeCleaningWindow(context);
        } else {
            // 清理与加速轮流出现: 1 清理, 2 加速
            AdsSpUtil adsSp = AdsSpUtil.getInstance(context);
            Intent intent = new Intent(context, TimeCleaningActivity.class);
            // Alternates by impression counts: more cleaning than speed-up impressions sends 2,
            // otherwise 1. For example, counts of 3 and 3 send 1, and 4 and 3 send 2.
            intent.putExtra("FROM", adsSp.getInt("outside_clean_imp_num", 0) > adsSp.getInt("outside_speed_imp_num", 0) ? 2 : 1);
            start(context, intent);
        }
    }

    //通用弹窗，类型由引导配置决定
    private void showOutside(Context context, CommandDialogEnum kind) {
        // Charging and home-key popups need overlay permission; without it nothing is shown and no
        // activity is started. The kind is only checked when an overlay is possible.
        if (canDrawOverlays(context) && CommandDialogUtil.getCommandResult(context, kind)) {
            OutsideShowWindow.showOutsideShowWindow(context, null);
        }
    }

    private void showLock(Context context) {
        if (canDrawOverlays(context)) {
            // Without overlays, the lock activity starts only when it is not active or reports
            // that it may show again.
            LockScreenFloatWindow2.showLockScreenFloatWindow2(context, null);
        } else if (!LSActivity.isLockActive() || LSActivity.canShowLock()) {
            Intent intent = new Intent(context, LSActivity.class);
            intent.putExtra("extra_from", "screen_off");
            start(context, intent);
        }
    }

    private static boolean canDrawOverlays(Context context) {
        // Before Android 6 the overlay permission is granted at install, so it is assumed there.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    private static void start(Context context, Intent intent) {
        // NEW_TASK is required to start an activity from a receiver's context, and
        // EXCLUDE_FROM_RECENTS keeps the popup out of the recent apps list. The intent is then
        // handed to NotificationUtil rather than started directly.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        NotificationUtil.notification(intent, context);
    }

    /**
     * Keeps each control value under its own name: the popup throttle's "<kind>_dialog_*" values
     * where CommandDialogUtil reads them, the others in the shared SPUtils their readers use.
     */
    @Override
    public void onConfigGet(ControlConfigBean controlConfigBean) {
        // Walks the bean through Gson's tree, so each key is the serialized field name. Only
        // top-level primitives are stored; nested objects and arrays are skipped.
        for (Map.Entry<String, JsonElement> entry : new Gson().toJsonTree(controlConfigBean).getAsJsonObject().entrySet()) {
            if (!entry.getValue().isJsonPrimitive()) {
                continue;
            }
            JsonPrimitive value = entry.getValue().getAsJsonPrimitive();
            // Keys containing _dialog_ are stored as ints in the app's SPUtils, so their values
            // must be numeric.
            if (entry.getKey().contains("_dialog_")) {
                SPUtils.put(entry.getKey(), value.getAsInt());
            } else if (value.isNumber()) {
                // Other numbers are stored as ints, so a decimal is cut; for example, 2.9 is
                // stored as 2.
                com.library.common.cache.SPUtils.getInstance().put(entry.getKey(), value.getAsInt());
            } else {
                // Strings and booleans are stored as text; for example, true is stored as "true".
                com.library.common.cache.SPUtils.getInstance().put(entry.getKey(), value.getAsString());
            }
        }
    }

    /**
     * Errors while fetching the config are dropped, and any values stored earlier stay in place.
     */
    @Override
    public void showError(String msg) {
    }

    @Override
    public void onDialogError(String msg) {
    }
}
