/*
 * Robolectric tests for the main screen's WiFi tab. device() runs before each test and sets up
 * WiFi on, the location and camera permissions, four scan results, and a saved, connected Home;
 * some tests then take a part away. start() builds MainActivity, idles the main looper and keeps
 * the controller, so close() can destroy the activity after the test. The helpers read the list's
 * rows, tap one, list the saved SSIDs, and check that a connect opened WifiAnimActivity.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.dialog.WifiLinkDialog;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.main.MainActivity;
import com.cybevan.freewifi.main.wifi.WifiAnimActivity;
import com.cybevan.freewifi.main.wifi.WifiListFragment;
import com.cybevan.freewifi.util.WifiSupport;
import com.cybevan.freewifi.util.WifiUtil;
import com.cybevan.freewifi.view.WifiDetailDialog;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The WiFi tab on the host's WifiManager: Home (WPA2, saved, connected), Cafe (open,
 * scanned twice) and Office (WPA, unknown).
 */
@RunWith(RobolectricTestRunner.class)
public class WifiJobsTest {
    /**
     * In the Java literal the backslash escapes the semicolon for the QR format, so Office's
     * password is "office pw;1", as the QR test's saved key shows.
     */
    private static final String QR = "WIFI:T:WPA;S:Office;P:office pw\\;1;;";

    private final Application app = RuntimeEnvironment.getApplication();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    /**
     * Set by start(); a test that destroys the activity itself sets it back to null so close()
     * does not destroy it twice.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void device() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        wifi.setWifiEnabled(true);
        // Cafe is scanned twice under two BSSIDs, at -72 and -85 dBm; the list test expects one
        // row for it.
        shadowOf(wifi).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", -72, 2437),
                ShadowScanResult.newInstance("Home", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45, 2412),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:03", "[ESS]", -85, 2462),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:04", "[WPA-PSK-CCMP][ESS]", -60, 2412)));
        // Saved up front, so the forget test has a network to remove, and Office follows it in the
        // QR test.
        wifi.addNetwork(WifiSupport.createWifiConfig("Home", "home-pw1", WifiSupport.WifiCipherType.WIFICIPHER_WPA));
        connectTo("Home");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Only replaces the reported connection info, with the given SSID at -45 dBm; it starts
     * nothing itself.
     */
    private void connectTo(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setRssi(-45);
        shadowOf(wifi).setConnectionInfo(info);
    }

    @After
    public void close() {
        if (controller != null) controller.pause().stop().destroy();
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Runs the tasks posted during setup, so the screen is read in the state they lead to.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity a) {
        RecyclerView rv = a.findViewById(R.id.rv_select_wifi);
        List<String> rows = new ArrayList<>();
        // Only laid-out rows are child views; each becomes "name|description", e.g. "Office|" when
        // the description is empty.
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_wifi_name)).getText() + "|"
                    + ((TextView) rv.getChildAt(i).findViewById(R.id.tv_connection_desc)).getText());
        }
        return rows;
    }

    private static void tapRow(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.rv_select_wifi);
        // position is a child index, i.e. the row shown there; idling then runs the tap's posted
        // work.
        rv.getChildAt(position).findViewById(R.id.ll_item).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<String> savedNetworks() {
        List<String> names = new ArrayList<>();
        // WifiConfiguration keeps SSIDs in double quotes, so "\"Home\"" becomes Home.
        for (WifiConfiguration c : wifi.getConfiguredNetworks()) names.add(c.SSID.replace("\"", ""));
        return names;
    }

    private static Intent startedAnim(Activity a, String ssid) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WifiAnimActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ssid, next.getStringExtra("wifiName"));
        return next;
    }

    @Test
    public void listShowsEachScannedNetworkOnceWithTheConnectedOneFirst() {
        MainActivity a = start();
        assertEquals("Home", text(a, R.id.tv_wifi_name));
        assertEquals("已连接", text(a, R.id.tv_wifi_btn));
        // One row per SSID with the connected Home first; Office (-60 dBm) precedes Cafe, whose
        // better scan is -72.
        assertEquals(Arrays.asList("Home|已连接", "Office|", "Cafe|免费连接"), rows(a));
    }

    // Without location permission the list asks for it
    @Test
    public void missingLocationPermissionShowsThePermissionStateAndAsksForIt() {
        // Both location permissions are taken back, so the list is hidden and the button requests
        // fine location.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity a = start();
        assertEquals("手机权限未开启", text(a, R.id.tv_no_wifi_title));
        assertEquals(View.GONE, a.findViewById(R.id.rv_select_wifi).getVisibility());
        a.findViewById(R.id.ll_open_wifi).performClick();
        assertTrue(Arrays.asList(shadowOf(a).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    @Test
    public void wifiOffShowsOpenStateAndTheButtonTurnsWifiOn() {
        wifi.setWifiEnabled(false);
        MainActivity a = start();
        assertEquals("WiFi未开启", text(a, R.id.tv_wifi_name));
        assertEquals("WiFi开关没开启", text(a, R.id.tv_no_wifi_title));
        a.findViewById(R.id.ll_open_wifi).performClick();
        assertTrue(wifi.isWifiEnabled());
        assertEquals("扫描中", text(a, R.id.tv_wifi_btn));
    }

    // Ends on the result page after the animation
    @Test
    public void openNetworkConnectsAndUnknownSecuredOneAsksForThePassword() {
        MainActivity a = start();
        // Row 2 is the open Cafe, expected to be saved and connected without a password prompt.
        tapRow(a, 2);
        assertTrue(savedNetworks().contains("Cafe"));
        WifiAnimActivity connecting = Robolectric.buildActivity(WifiAnimActivity.class, startedAnim(a, "Cafe")).setup().get();
        connectTo("Cafe");
        // Cafe reported connected, then 10 s of main-looper time, should bring the animation
        // screen to the result page.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Intent result = shadowOf(connecting).getNextStartedActivity();
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("连接成功", result.getStringExtra("extra_description1"));
        assertEquals("Cafe", result.getStringExtra("extra_description2"));

        // Row 1 is Office, secured and unsaved, so the password dialog comes before saving.
        tapRow(a, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiLinkDialog);
        ((EditText) dialog.findViewById(R.id.et_wifi_link_pwd)).setText("office-pw1");
        dialog.findViewById(R.id.tv_wifi_link_confirm).performClick();
        assertTrue(savedNetworks().contains("Office"));
        startedAnim(a, "Office");
        assertEquals("连接中", text(a, R.id.tv_wifi_btn));
    }

    // The list's refresh after a connect is still pending when the user leaves
    @Test
    public void leavingRightAfterAConnectCompletesDoesNotCrash() {
        MainActivity a = start();
        tapRow(a, 2);
        connectTo("Cafe");
        // The connect broadcast is handled on idle; destroying the activity next, then running 2 s
        // of looper time, lets delayed work meet a destroyed screen.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION).putExtra(WifiManager.EXTRA_NETWORK_INFO,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)));
        shadowOf(Looper.getMainLooper()).idle();
        controller.pause().stop().destroy();
        controller = null;
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(a.isDestroyed());
    }

    @Test
    public void forgetRemovesTheCurrentNetwork() {
        MainActivity a = start();
        // Row 0 is the connected Home, which opens the detail dialog; its WPA config reads
        // "WPA/WPA2".
        tapRow(a, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WifiDetailDialog);
        assertEquals("WPA/WPA2", ((TextView) dialog.findViewById(R.id.tv_wifi_detail_cipher)).getText().toString());
        assertTrue(savedNetworks().contains("Home"));
        assertEquals("忘记WiFi", ((TextView) dialog.findViewById(R.id.tv_wifi_detail_confirm)).getText().toString());
        dialog.findViewById(R.id.tv_wifi_detail_confirm).performClick();
        assertFalse(savedNetworks().contains("Home"));
    }

    // The scanner's result on the WiFi tab, and the Tools tab's result through EventBus
    @Test
    public void wifiQrCodeConnectsToItsNetwork() {
        MainActivity a = start();
        a.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner was started for a result, so its result is handed back directly with the QR
        // text in "codedContent".
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("codedContent", QR));
        shadowOf(Looper.getMainLooper()).idle();
        startedAnim(a, "Office");
        assertTrue(savedNetworks().contains("Office"));
        // Expected at index 1, after Home saved in device(); the key is the unescaped password in
        // quotes.
        assertEquals("\"office pw;1\"", wifi.getConfiguredNetworks().get(1).preSharedKey);

        // Removed so the save after the sticky event proves that path works by itself.
        WifiUtil.getInstance(app).removeWifi("Office");
        EventBus.getDefault().postSticky(new WifiListFragment.ScanQrCodeEventOfActivityResult(112, Activity.RESULT_OK,
                new Intent().putExtra("codedContent", QR)));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(savedNetworks().contains("Office"));
        // The fragment is expected to remove the sticky event once handled.
        assertNull(EventBus.getDefault().getStickyEvent(WifiListFragment.ScanQrCodeEventOfActivityResult.class));
    }
}
