/*
 * Robolectric tests for the Tools tab and the screens it leads to. Each test builds a screen with
 * Robolectric.buildActivity and drives it by clicks. Robolectric records activity launches instead
 * of running them, so tests read the started Intent from the shadow activity's queue and, where
 * the next screen matters, build that screen from the Intent. Screens that finish their work in
 * the background are waited out by next(), which pumps the main looper until something starts.
 * Tests whose screens reach a backend call BackendServer.ensureStarted() first.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cybevan.freewifi.activity.AboutusActivity;
import com.cybevan.freewifi.activity.FeedbackActivity;
import com.cybevan.freewifi.activity.NetAccelerationActivity;
import com.cybevan.freewifi.activity.NowNetActivity;
import com.cybevan.freewifi.activity.SafetyCheckingActivity;
import com.cybevan.freewifi.activity.SettingsActivity;
import com.cybevan.freewifi.activity.SplashActivity;
import com.cybevan.freewifi.activity.SpeedActivity;
import com.cybevan.freewifi.activity.ToSpeedUpActivity;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.dialog.PermissionStatementDialog;
import com.cybevan.freewifi.dialog.UpdataVersionDialog;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.main.MainActivity;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.BackendServer;

/**
 * The Tools tab and its tools.
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsJobsTest {

    @Test
    public void jokesPageLoadsItsUrlUnderItsTitle() {
        // The page takes its title from the "type" extra and its address from "url"; both are
        // checked below against the same literals.
        Intent intent = new Intent().putExtra("type", "开心一刻").putExtra("url", "https://jokes.example/kxyk/");
        BaseWebViewActivity page = Robolectric.buildActivity(BaseWebViewActivity.class, intent).setup().get();
        assertEquals("开心一刻", ((TextView) page.findViewById(R.id.tv_back)).getText().toString());
        LinearLayout container = page.findViewById(R.id.web_container);
        // The AgentWeb builder adds its progress bar before the WebView, so the WebView is
        // web_container's last child.
        WebView webView = (WebView) container.getChildAt(container.getChildCount() - 1);
        assertEquals("https://jokes.example/kxyk/", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void statementLinksOpenTheirPagesAndClosingEndsTheApp() {
        // Setup of a fresh splash is expected to leave the statement dialog as the latest dialog;
        // the cast fails otherwise.
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        PermissionStatementDialog dialog = (PermissionStatementDialog) ShadowDialog.getLatestDialog();
        TextView desc = dialog.findViewById(R.id.tv_desc);
        Spanned text = (Spanned) desc.getText();
        String[] titles = {"《服务协议》", "《隐私政策》"};
        for (String title : titles) {
            // getSpans finds the spans overlapping the title's range in the plain text; exactly
            // one must be there, covering the title precisely.
            int start = text.toString().indexOf(title);
            ClickableSpan[] spans = text.getSpans(start, start + title.length(), ClickableSpan.class);
            assertEquals(1, spans.length);
            assertEquals(title, text.subSequence(text.getSpanStart(spans[0]), text.getSpanEnd(spans[0])).toString());
            // The click queues a start of the web page, and getNextStartedActivity takes it off
            // the queue, so each round sees only its own link's Intent.
            spans[0].onClick(desc);
            Intent page = shadowOf(activity).getNextStartedActivity();
            assertEquals(BaseWebViewActivity.class.getName(), page.getComponent().getClassName());
            // The page title is the link text without its marks: "《服务协议》" has six characters, and
            // substring(1, 5) keeps the four between them.
            assertEquals(title.substring(1, 5), page.getStringExtra("type"));
        }
        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
        // The links' Intents were already taken off the queue, so null here means closing started
        // nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void settingsUpdateAboutAndFeedback() throws Exception {
        BackendServer.ensureStarted();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        TextView updateValue = settings.findViewById(R.id.item_update_value);
        // The update check is awaited until the label has any text, then only its prefix is
        // compared.
        BackendJobsTest.await(() -> updateValue.getText().length() > 0);
        assertTrue(updateValue.getText().toString().startsWith("可更新至"));
        settings.findViewById(R.id.item_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof UpdataVersionDialog);

        settings.findViewById(R.id.item_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        // The About screen is built from the captured Intent to see what it shows.
        AboutusActivity aboutPage = Robolectric.buildActivity(AboutusActivity.class, about).setup().get();
        assertEquals("版本 1.0.0", ((TextView) aboutPage.findViewById(R.id.tv_aboutus_version)).getText().toString());

        settings.findViewById(R.id.item_feedback).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedbackPage = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        ((EditText) feedbackPage.findViewById(R.id.et_feedback_content)).setText("连不上网");
        feedbackPage.findViewById(R.id.btn_feedback_submit).performClick();
        // The ACTION_SEND Intent rides in the chooser's EXTRA_INTENT, where Intent.createChooser
        // puts it.
        Intent chooser = shadowOf(feedbackPage).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("连不上网", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /** Runs the main looper ahead of real time (worker threads answer meanwhile) until the screen starts the next one. */
    private static Intent next(Activity activity) throws InterruptedException {
        // The deadline is in wall-clock time, so a screen that never starts anything fails with
        // "nothing started" after about 30 seconds instead of hanging.
        long end = System.currentTimeMillis() + 30000;
        Intent next;
        while ((next = shadowOf(activity).getNextStartedActivity()) == null) {
            assertTrue("nothing started", System.currentTimeMillis() < end);
            // Each round runs main-looper tasks due in the next 100 ms of simulated time, then
            // sleeps 50 ms so background threads can post their answers; the screen's own delays
            // thus pass faster than real time.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        return next;
    }

    @Test
    public void speedTestReportsDownUpAndDelayOnTheResultPage() throws Exception {
        BackendServer.ensureStarted();
        Intent result = next(Robolectric.buildActivity(SpeedActivity.class).setup().get());
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        // Whole lines must match: "下载速度 1.5MB/s" gives group(1) = "1.5", and the unit letter is
        // optional. The upload line needs two spaces around the bar and a whole-number delay, as
        // in "上传 200KB/s  |  延迟 12ms".
        Matcher down = Pattern.compile("下载速度 ([0-9.]+)[KMG]?B/s").matcher(result.getStringExtra("extra_description1"));
        Matcher up = Pattern.compile("上传 ([0-9.]+)[KMG]?B/s  \\|  延迟 \\d+ms").matcher(result.getStringExtra("extra_description2"));
        assertTrue(down.matches() && up.matches());
        // Only the numbers are checked, against zero, so 0.5KB/s and 3MB/s both pass.
        assertTrue(Double.parseDouble(down.group(1)) > 0 && Double.parseDouble(up.group(1)) > 0);
    }

    @Test
    public void safetyCheckOnALoopbackSubnetCountsItsDevices() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        Intent result = next(Robolectric.buildActivity(SafetyCheckingActivity.class).setup().get());
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("此WiFi很安全", result.getStringExtra("extra_description1"));
        // e.g. "总共3台设备连接此WiFi" gives 3, which must be above zero.
        Matcher count = Pattern.compile("总共(\\d+)台设备连接此WiFi").matcher(result.getStringExtra("extra_description2"));
        assertTrue(count.matches());
        assertTrue(Integer.parseInt(count.group(1)) > 0);
    }

    @Test
    public void accelerationBoostCoolerAndBatterySaverEndOnTheResultPage() throws Exception {
        // The other installed package is read back at the end: Robolectric's ActivityManager
        // records the last package passed to killBackgroundProcesses.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(other);
        // tools and reports are parallel: reports[i] is a regex that the whole first description
        // of tools[i]'s result must match, e.g. "当前电量 80%" for the battery saver.
        Class<?>[] tools = {NetAccelerationActivity.class, BoostActivity.class, CpuCoolerActivity.class, BatterySaverActivity.class};
        String[] reports = {"网络加速完成", "已释放内存 .+", "CPU温度 \\d+℃", "当前电量 \\d+%"};
        Intent acceleration = null;
        for (int i = 0; i < tools.length; i++) {
            Intent result = next(Robolectric.buildActivity(tools[i].asSubclass(Activity.class)).setup().get());
            assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
            assertEquals(tools[i].getSimpleName(), result.getStringExtra("extra_from"));
            assertTrue(result.getStringExtra("extra_description1").matches(reports[i]));
            // Keeps the acceleration result (i == 0) so its result page can be built at the end.
            acceleration = i == 0 ? result : acceleration;
        }
        // Marked agreed before the routed splash launches; in the statement test an unagreed
        // splash opens the statement dialog.
        com.library.common.cache.SPUtils.getInstance().put(SplashActivity.KEY_STATEMENT_AGREED, true);
        // routes[i] must open tools[i + 1]; the offset skips NetAccelerationActivity, so
        // "out_side_show_boost" maps to tools[1], BoostActivity.
        String[] routes = {"out_side_show_boost", "out_side_show_cpu_cooler", "out_side_show_battery_saver"};
        for (int i = 0; i < routes.length; i++) {
            Intent outside = new Intent().putExtra(SplashActivity.EXTRA_FROM, routes[i]);
            Intent tool = shadowOf(Robolectric.buildActivity(SplashActivity.class, outside).setup().get()).getNextStartedActivity();
            assertEquals(tools[i + 1].getName(), tool.getComponent().getClassName());
        }
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        assertEquals("com.example.other", shadowOf(am).getBackgroundPackage());

        Intent nowNet = next(Robolectric.buildActivity(ToSpeedUpActivity.class).setup().get());
        assertEquals(NowNetActivity.class.getName(), nowNet.getComponent().getClassName());
        // Built from the Intent kept above, the acceleration result page is expected to offer the
        // deep speed-up entry.
        GeneralResultActivity page = Robolectric.buildActivity(GeneralResultActivity.class, acceleration).setup().get();
        assertEquals(View.VISIBLE, page.findViewById(R.id.general_result_deep_speed).getVisibility());
    }

    @Test
    public void eachToolsEntryOpensItsScreen() {
        BackendServer.ensureStarted();
        Application app = RuntimeEnvironment.getApplication();
        // Camera permission and an enabled, connected WiFi are set before the main screen starts,
        // so every entry is tried under that state.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_tools).performClick();
        // Switching tabs may start activities; this drains the queue so each check below reads
        // only its entry's Intent.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // only the entries' screens below
        }
        int[] entries = {R.id.tools_qrcode_scan, R.id.tools_safety, R.id.tools_wifi_measure, R.id.tools_accelerate,
                R.id.tools_power, R.id.tools_clean, R.id.tools_boost, R.id.tools_cool, R.id.fragment_tools_setting};
        Class<?>[] screens = {CaptureActivity.class, SafetyCheckingActivity.class, SpeedActivity.class, NetAccelerationActivity.class,
                BatterySaverActivity.class, CleanActivity.class, BoostActivity.class, CpuCoolerActivity.class, SettingsActivity.class};
        // entries and screens are parallel: clicking entries[i] must start screens[i], e.g.
        // tools_qrcode_scan opens CaptureActivity.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
