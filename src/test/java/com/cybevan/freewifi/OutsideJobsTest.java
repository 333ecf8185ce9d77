/*
 * Sends system broadcasts through the application context and idles the main looper so the app's
 * receiver reacts, then checks the resulting screens. Most tests pop the next started intent from
 * the shadow application, build that activity from it and read its texts. Whether a popup may
 * appear depends on throttle values in SPUtils, which allow(kind) writes under keys built from a
 * kind prefix. The overlay tests grant draw-over-apps permission and inspect the views added to
 * the shadow WindowManager instead. The last test calls CommandDialogUtil.getCommandResult
 * directly to check the daily count against the stored show time.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cybevan.freewifi.UninstallInstallation.AppInstallUninstallActivity;
import com.cybevan.freewifi.UninstallInstallation.OutsideCleanResultActivity;
import com.cybevan.freewifi.UninstallInstallation.OutsideCleaningActivity;
import com.cybevan.freewifi.activity.WifiDialogActivity;
import com.cybevan.freewifi.activity.WifiDialogOffActivity;
import com.cybevan.freewifi.bean.CommandDialogEnum;
import com.cybevan.freewifi.floatwindows.AppInstallUninstallWindow;
import com.cybevan.freewifi.floatwindows.LockScreenFloatWindow2;
import com.cybevan.freewifi.floatwindows.OutsideShowWindow;
import com.cybevan.freewifi.floatwindows.TimeCleaningWindow;
import com.cybevan.freewifi.floatwindows.WifiDialogWindow;
import com.cybevan.freewifi.receiver.TsReceiver;
import com.cybevan.freewifi.util.CommandDialogUtil;
import com.cybevan.freewifi.util.SPUtils;
import com.dorrito.lock.activity.LSActivity;
import com.dorrito.lock.activity.PhoneCallActivity;
import com.dorrito.lock.activity.TimeCleaningActivity;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.lock.view.RefreshAndLoadMoreView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The popups shown outside the app, from device broadcasts sent to the receiver the App registers.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The two TsReceiver flags are static, so they are cleared before each test. The shadow
     * WifiManager reports an SSID in the quoted form Android uses, and the popups are expected to
     * show it without the quotes.
     */
    @Before
    public void setUp() {
        TsReceiver.isShowWifiDialog = false;
        TsReceiver.isShowWifiDialogOff = false;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"TestNet\"");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    /** The throttle values of a kind, as the control config gives them. */
    private static void allow(String kind) {
        SPUtils.put(kind + "_dialog_switchs", 1);
        SPUtils.put(kind + "_dialog_show_total_num", 10);
        SPUtils.put(kind + "_dialog_time_num", 30);
    }

    /**
     * The broadcast is delivered on the main looper. Idling it runs the receiver and anything it
     * posts before the test makes its assertions.
     */
    private void send(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a Wi-Fi NetworkInfo whose detailed and plain states both match the flag, and sends it
     * as a network state change.
     */
    private void wifi(boolean connected) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        send(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO, info));
    }

    /**
     * getNextStartedActivity removes the intent from the queue, so the next call sees a later
     * start, or null when there is none.
     */
    private Intent next(Class<?> expected) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private List<View> windowViews() {
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** A user app, as any phone has: the boost prompt counts it. */
    private void installUserApp() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.app";
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The first connection opens the popup with the SSID unquoted. Disconnecting and reconnecting
     * soon after, still inside the stored interval, must start no second popup.
     */
    @Test
    public void wifiConnectionShowsConnectedPopupOnceInsideInterval() {
        allow("wifi_change");
        wifi(true);
        ActivityController<WifiDialogActivity> popup = Robolectric.buildActivity(WifiDialogActivity.class, next(WifiDialogActivity.class)).setup();
        assertEquals("TestNet", text(popup.get(), R.id.tv_wifi_name));
        popup.pause();

        wifi(false);
        wifi(true);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wifiLossShowsDisconnectedPopupWithTimeConnected() {
        allow("wifi_change");
        // Pushing the next allowed time for the connected popup to Long.MAX_VALUE holds that popup
        // back. The connection still counts, so the disconnect popup can report how long Wi-Fi was
        // connected, here "just now".
        AdsSpUtil.getInstance(app).setLong("outside_wifi_connected_next_time", Long.MAX_VALUE);
        wifi(true);
        assertNull(shadowOf(app).getNextStartedActivity());

        wifi(false);
        WifiDialogOffActivity popup = Robolectric.buildActivity(WifiDialogOffActivity.class, next(WifiDialogOffActivity.class)).setup().get();
        assertEquals("TestNet", text(popup, R.id.tv_wifi_name));
        assertEquals("已连接时长：刚刚", text(popup, R.id.tv_wifi_desc));
    }

    /**
     * A removed package opens the uninstall prompt, and its button leads to the cleaning page.
     * Seven seconds of looper time let the cleaning page's timed steps run until it starts the
     * result page, whose text is then checked.
     */
    @Test
    public void removedPackageShowsUninstallPromptLeadingToCleanResult() {
        allow("un_install");
        send(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone")));
        AppInstallUninstallActivity prompt = Robolectric.buildActivity(AppInstallUninstallActivity.class, next(AppInstallUninstallActivity.class)).setup().get();
        assertTrue(text(prompt, R.id.dialog_app_outside_head).contains("卸载"));

        prompt.findViewById(R.id.dialog_app_outside_button).performClick();
        OutsideCleaningActivity cleaning = Robolectric.buildActivity(OutsideCleaningActivity.class, shadowOf(prompt).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        Intent result = shadowOf(cleaning).getNextStartedActivity();
        assertEquals(OutsideCleanResultActivity.class.getName(), result.getComponent().getClassName());
        OutsideCleanResultActivity page = Robolectric.buildActivity(OutsideCleanResultActivity.class, result).setup().get();
        assertTrue(text(page, R.id.outside_clean_result_content).endsWith("垃圾文件已清理"));
    }

    @Test
    public void cleaningPageRecreatedOpensResultPageOnce() {
        ActivityController<OutsideCleaningActivity> cleaning = Robolectric.buildActivity(OutsideCleaningActivity.class,
                new Intent(app, OutsideCleaningActivity.class)).setup();
        cleaning.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        next(OutsideCleanResultActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * A clock tick opens the timed cleaning page with a FROM extra of 1, and the page shows the
     * waiting-to-clean text.
     */
    @Test
    public void timerShowsTimedCleanPopup() {
        allow("timing");
        send(new Intent(Intent.ACTION_TIME_TICK));
        Intent intent = next(TimeCleaningActivity.class);
        assertEquals(1, intent.getIntExtra("FROM", 0));
        TimeCleaningActivity popup = Robolectric.buildActivity(TimeCleaningActivity.class, intent).setup().get();
        assertEquals("垃圾待清理", text(popup, R.id.tv_clean_num3));
    }

    @Test
    public void endedCallShowsCallEndedPage() {
        allow("phone_end");
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
        assertNull(shadowOf(app).getNextStartedActivity());
        send(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
        PhoneCallActivity page = Robolectric.buildActivity(PhoneCallActivity.class, next(PhoneCallActivity.class)).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(shown, "通话已结束", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    /**
     * Screen off opens the lock screen. Idling once more lets its feed fill the list inside
     * RefreshAndLoadMoreView.
     */
    @Test
    public void screenOffShowsLockScreenWithItsFeed() {
        allow("awaken_lock");
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        LSActivity lock = Robolectric.buildActivity(LSActivity.class, next(LSActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView feed = ((RefreshAndLoadMoreView) lock.findViewById(R.id.native_list_view)).getListView();
        assertTrue(feed.getAdapter().getCount() > 0);
    }

    /**
     * Runs the lock screen through a full stop and restart, as when the user returns to it, and
     * requires the feed to keep the same number of rows.
     */
    @Test
    public void lockScreenKeepsItsFeedWhenUserComesBack() {
        allow("awaken_lock");
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        ActivityController<LSActivity> lock = Robolectric.buildActivity(LSActivity.class, next(LSActivity.class)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ListView feed = ((RefreshAndLoadMoreView) lock.get().findViewById(R.id.native_list_view)).getListView();
        int shown = feed.getAdapter().getCount();
        lock.pause().stop().restart().start().resume();
        assertEquals(shown, feed.getAdapter().getCount());
    }

    @Test
    public void overlaysAreAddedToWindowManagerWhereTheAppMayDrawOverOthers() {
        ShadowSettings.setCanDrawOverlays(true);
        installUserApp();
        allow("wifi_change");
        allow("un_install");
        allow("timing");
        allow("awaken_lock");
        allow("charge_start");
        wifi(true);
        send(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        send(new Intent(Intent.ACTION_TIME_TICK));
        send(new Intent(Intent.ACTION_SCREEN_OFF));
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        List<Class<?>> shown = new ArrayList<>();
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            shown.add(view.getClass());
        }
        assertTrue(shown.contains(WifiDialogWindow.class));
        assertTrue(shown.contains(AppInstallUninstallWindow.class));
        assertTrue(shown.contains(TimeCleaningWindow.class));
        assertTrue(shown.contains(LockScreenFloatWindow2.class));
        assertTrue(shown.contains(OutsideShowWindow.class));
    }

    @Test
    public void boostPromptWithNoAppToBoostAddsNoOverlay() {
        ShadowSettings.setCanDrawOverlays(true);
        allow("charge_start");
        send(new Intent(Intent.ACTION_POWER_CONNECTED));
        for (View view : windowViews()) {
            assertFalse(view instanceof OutsideShowWindow);
        }
    }

    @Test
    public void throttleDailyCountBlocksTodayAndStartsAgainOnNewDay() {
        // DateUtils.isToday reads the host's clock, which starts in 1970
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // With a daily total of 1, a show count of 2 and a last show time of now, the result is
        // false and the stored count stays at 2.
        SPUtils.put("timing_dialog_switchs", 1);
        SPUtils.put("timing_dialog_show_total_num", 1);
        SPUtils.put("timing_dialog_time_num", -1);
        SPUtils.put("timing_dialog_show_num", 2);
        SPUtils.put("timing_dialog_now_time", System.currentTimeMillis());
        assertFalse(CommandDialogUtil.getCommandResult(app, CommandDialogEnum.TimingDialog));
        assertEquals(2, SPUtils.getInt("timing_dialog_show_num"));

        // Moving the last show time back one day makes it no longer today. The call then allows
        // the popup and restarts the count at 1.
        SPUtils.put("timing_dialog_now_time", System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertTrue(CommandDialogUtil.getCommandResult(app, CommandDialogEnum.TimingDialog));
        assertEquals(1, SPUtils.getInt("timing_dialog_show_num"));
    }
}
