/*
 * Tests two features: the file index that DataScanUtils writes into the FileDBHelper database, and
 * the network monitor screen that lists apps with traffic. The first plants three files on a temp
 * storage root and reads back the path and type rows. The second installs one app with a known uid
 * and makes TrafficStats report bytes for it through a Robolectric shadow. It then opens the
 * monitor through SplashActivity routing and reads the loading page's adapter.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.TrafficStats;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cybevan.freewifi.activity.SplashActivity;
import com.cybevan.freewifi.adapter.NetworkMonitorLoadingAdapter;
import com.cybevan.freewifi.bean.NetworkAppBean;
import com.cybevan.freewifi.networkmonitor.NetworkMonitorActivity;
import com.cybevan.freewifi.networkmonitor.loading.NetworkMonitorLoadingFragment;

import com.cybevan.freewifi.db.FileDBHelper;
import com.cybevan.freewifi.util.DataScanUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The network monitor and the file index.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileIndexStoresTheTypedFilesFound() throws Exception {
        // A fresh temp folder becomes the external storage root for the scan.
        File root = tmp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        new File(root, "DCIM/Camera").mkdirs();
        new File(root, "DCIM/Camera/a.jpg").createNewFile();
        new File(root, "notes.txt").createNewFile();
        // data.xyz has an extension the index gives no type, so no row is expected for it.
        new File(root, "data.xyz").createNewFile();

        // Scans the storage root and writes one row per typed file into the FileDBHelper table.
        DataScanUtils.getInstance().getFiles(RuntimeEnvironment.getApplication());

        Map<String, String> rows = new HashMap<>();
        try (Cursor c = new FileDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT path, type FROM " + FileDBHelper.TABLE_NAME, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getString(1));
            }
        }
        Map<String, String> expected = new HashMap<>();
        // Type codes as stored: 4 for the jpg and 1 for the txt.
        expected.put(new File(root, "DCIM/Camera/a.jpg").getAbsolutePath(), "4");
        expected.put(new File(root, "notes.txt").getAbsolutePath(), "1");
        assertEquals(expected, rows);
    }

    /**
     * The host's per-app traffic: TrafficStats answers for the uids a test sets.
     */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic {
        /**
         * Maps a uid to {received, sent} bytes; it is static so the test can fill it before the
         * shadowed calls run.
         */
        static final Map<Integer, long[]> BYTES = new HashMap<>();

        @Implementation
        protected static long getUidRxBytes(int uid) {
            // Uids not in the map answer TrafficStats.UNSUPPORTED.
            return BYTES.containsKey(uid) ? BYTES.get(uid)[0] : TrafficStats.UNSUPPORTED;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return BYTES.containsKey(uid) ? BYTES.get(uid)[1] : TrafficStats.UNSUPPORTED;
        }
    }

    @Test
    @Config(shadows = ShadowUidTraffic.class)
    public void networkMonitorListsTheAppsWithTraffic() {
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.video";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        // The uid links the app to the traffic entry set on the next lines.
        app.applicationInfo.uid = 54321;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        // 3 * 1024 * 1024 bytes received and 1024 sent; the download total shown is 3145728 / 1024
        // / 1024 = 3.00MB.
        ShadowUidTraffic.BYTES.put(54321, new long[]{3 * 1024 * 1024, 1024});

        com.library.common.cache.SPUtils.getInstance().put(SplashActivity.KEY_STATEMENT_AGREED, true);
        Intent route = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.EXTRA_FROM, "out_side_show_net_monitor");
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, route).setup().get()).getNextStartedActivity();
        ActivityController<NetworkMonitorActivity> controller = Robolectric.buildActivity(NetworkMonitorActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // the title the monitor hands on to its result page
        assertEquals("网络监测", controller.get().getTitle().toString());
        View page = controller.get().getSupportFragmentManager()
                .findFragmentByTag(NetworkMonitorLoadingFragment.TAG).requireView();
        controller.pause();
        List<NetworkAppBean> rows = ((NetworkMonitorLoadingAdapter) ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter()).getData();
        // Only the one app with traffic is listed.
        assertEquals(1, rows.size());
        assertEquals("com.example.video", rows.get(0).getPackageName());
        // The progress bar is hidden once the list has loaded.
        assertEquals(View.GONE, page.findViewById(R.id.pb).getVisibility());
        assertEquals("3.00MB", ((TextView) page.findViewById(R.id.tv_total_download)).getText().toString());
    }
}
