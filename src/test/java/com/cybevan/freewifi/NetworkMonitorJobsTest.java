package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.cybevan.freewifi.db.FileDBHelper;
import com.cybevan.freewifi.util.DataScanUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * The network monitor (J24) and the file index (J25).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkMonitorJobsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fileIndexStoresTheTypedFilesFound() throws Exception {
        File root = tmp.newFolder("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        new File(root, "DCIM/Camera").mkdirs();
        new File(root, "DCIM/Camera/a.jpg").createNewFile();
        new File(root, "notes.txt").createNewFile();
        new File(root, "data.xyz").createNewFile();

        DataScanUtils.getInstant().getFiles(RuntimeEnvironment.getApplication());

        Map<String, String> rows = new HashMap<>();
        try (Cursor c = new FileDBHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT path, type FROM " + FileDBHelper.TABLE_NAME, null)) {
            while (c.moveToNext()) {
                rows.put(c.getString(0), c.getString(1));
            }
        }
        Map<String, String> expected = new HashMap<>();
        expected.put(new File(root, "DCIM/Camera/a.jpg").getAbsolutePath(), "4");
        expected.put(new File(root, "notes.txt").getAbsolutePath(), "1");
        assertEquals(expected, rows);
    }
}
