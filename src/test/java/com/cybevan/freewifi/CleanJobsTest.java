/*
 * Runs the junk-clean engine and the screens built on it against a temporary external-storage tree
 * under Robolectric. setUp replaces RxJava's io and new-thread schedulers with trampoline so scan
 * and clear work runs inline. It then builds the tree, registers an in-memory SQLite provider
 * under the "media" authority and inserts rows for the .apk and the big file. Tests drive the
 * singleton CleanMaster through scan and clear, or open CleanActivity through SplashActivity
 * routing, idling the main looper after each step so posted callbacks land before the assertions.
 * tearDown clears scan state left on the singleton and resets the RxJava hooks, so one test's
 * results do not reach the next.
 */
package com.cybevan.freewifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.cybevan.freewifi.activity.SplashActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.clean.scanning.CleanScanningFragment;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.generaltransition.GeneralTransitionFragment;
import com.cybevan.freewifi.main.home.HomeListener;
import com.cybevan.freewifi.main.home.HomeViewModel;
import com.cybevan.freewifi.util.RxBus;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.RubbishScanner;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.RxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Junk clean and the home clean state on a temp storage tree: an installed app's
 * cache, an uninstalled app's folder, an .apk and a big file (both known to a MediaStore table).
 */
@RunWith(RobolectricTestRunner.class)
public class CleanJobsTest {

    /**
     * TemporaryFolder gives each test a fresh directory, removed afterwards, which setUp makes the
     * external storage root.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Handles to the planted files, set in setUp before every test and checked after a clear to
     * see what was deleted and what was kept.
     */
    private File cacheFile;
    private File residualDir;
    private File apk;
    private File bigFile;

    /**
     * MediaStore stand-in for the test: a "files" table the scanner's SQL runs on.
     */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the provider instance Robolectric creates and the test share one database: the
         * test inserts and counts rows directly, each onCreate replaces it, and tearDown closes
         * it.
         */
        static SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each setUp starts from
            // an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The uri is ignored: every query goes to the single files table, with the caller's
            // projection, selection and sort passed through.
            return db.query("files", projection, selection, args, null, null, sort);
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes whatever rows the caller's selection matches and returns how many went.
            return db.delete("files", selection, args);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Tests insert through db directly, not through the provider, so inserts here add
            // nothing.
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /**
     * MediaStore of a newer device, where this app may read the rows of files another app saved
     * but not delete them.
     */
    public static class OtherAppsMediaProvider extends MediaProvider {
        @Override
        public boolean onCreate() {
            // Opens no database of its own: it keeps the static db that MediaProvider.onCreate
            // opened in setUp, so queries still see the two rows.
            return true;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Every delete fails, so the clean flow has to cope with a SecurityException from the
            // content resolver.
            throw new SecurityException(uri + " belongs to another app");
        }
    }

    @Before
    public void setUp() throws Exception {
        // Trampoline runs each task on the calling thread at once, so scan and clear finish inside
        // the call and only main-thread hand-offs remain for the looper.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setNewThreadSchedulerHandler(s -> Schedulers.trampoline());
        File root = tmp.newFolder("sdcard");
        // Points the external storage directory at the temp folder, so the scanner walks only this
        // tree.
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.installed";
        // Registering the package makes its Android/data folder belong to an installed app;
        // com.example.gone is never registered, so its folder counts as residue.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // 3000 bytes in the installed app's cache, the expected app_cache size.
        cacheFile = write(new File(root, "Android/data/com.example.installed/cache/img.tmp"), 3000);
        // A file under the installed app but outside its cache; the first test checks it survives
        // the clean.
        write(new File(root, "Android/data/com.example.installed/files/keep.db"), 100);
        residualDir = new File(root, "Android/data/com.example.gone");
        write(new File(residualDir, "files/old.log"), 2000);
        apk = write(new File(root, "Download/app.apk"), 5000);
        bigFile = new File(root, "Movies/big.mp4");
        bigFile.getParentFile().mkdirs();
        try (RandomAccessFile f = new RandomAccessFile(bigFile, "rw")) {
            // setLength makes a file of exactly BIG_FILE_SIZE bytes without writing data, the size
            // expected for the big_file category.
            f.setLength(RubbishScanner.BIG_FILE_SIZE);
        }
        // Registering the provider calls onCreate, which opens a new db; the rows are therefore
        // inserted after this line, not before.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        for (File f : new File[]{apk, bigFile}) {
            ContentValues values = new ContentValues();
            values.put("_data", f.getAbsolutePath());
            // _size holds the real length: 5000 for the apk and BIG_FILE_SIZE for the big file.
            values.put("_size", f.length());
            MediaProvider.db.insert("files", null, values);
        }
    }

    @After
    public void tearDown() {
        // The engine is a singleton: a finished scan is cleared so the next test scans again.
        if (CleanMaster.getInstance().getScanState() != CleanMaster.STATE_IDLE) {
            // clear(null) passes no callback; idling lets any work it posted to the main thread
            // run here rather than during the next test.
            CleanMaster.getInstance().clear(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Restores RxJava's default schedulers, undoing the trampoline hooks from setUp.
        RxJavaPlugins.reset();
        // Closes the in-memory database, which discards its rows.
        MediaProvider.db.close();
    }

    /**
     * Creates the parent folders and fills the file with size zero bytes, so its length is exactly
     * size; the file is returned so setUp can store it in a field.
     */
    private static File write(File file, int size) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /**
     * Runs a scan under the listener key "test" and collects the categories handed to onComplete.
     * With trampoline schedulers the scan runs inline, and idling the main looper delivers
     * callbacks posted there. The listener is then unregistered so a later scan does not also
     * report into this list. A null pkgName scans the whole tree; passing the installed package
     * gives one category in the second test.
     */
    private static List<RubbishCategory> scan(String pkgName) {
        List<RubbishCategory> result = new ArrayList<>();
        CleanMaster.getInstance().scan("test", new CleanMaster.ScanCallback() {
            @Override
            public void onComplete(List<RubbishCategory> list) {
                result.addAll(list);
            }

            @Override
            public void onNext(RubbishCategory category) {
            }

            @Override
            public void publishSize(long size) {
            }

            @Override
            public void publishScanPath(String path) {
            }
        }, pkgName);
        shadowOf(Looper.getMainLooper()).idle();
        CleanMaster.getInstance().unregisterListener("test");
        return result;
    }

    /**
     * Grants the storage permission and marks the statement as agreed so the splash screen routes
     * on. The out_side_show_clean extra makes it start the clean screen, and that started intent
     * is used to build CleanActivity. The final idle lets the scan finish and the scanning page
     * fill in.
     */
    private static ActivityController<CleanActivity> openCleanScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.library.common.cache.SPUtils.getInstance().put(SplashActivity.KEY_STATEMENT_AGREED, true);
        Intent route = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.EXTRA_FROM, "out_side_show_clean");
        Intent next = shadowOf(Robolectric.buildActivity(SplashActivity.class, route).setup().get()).getNextStartedActivity();
        ActivityController<CleanActivity> controller = Robolectric.buildActivity(CleanActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /**
     * Clicks btn_clean on whichever page is in fl_container, then idles so the clear and the page
     * switch it starts can complete.
     */
    private static void clickClean(CleanActivity activity) {
        activity.getSupportFragmentManager().findFragmentById(R.id.fl_container).requireView().findViewById(R.id.btn_clean).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void scanReportsEachCategoryAndClearDeletesOnlyTheChecked() {
        Map<String, Long> sizes = new HashMap<>();
        // null scans the whole tree, not one package.
        for (RubbishCategory category : scan(null)) {
            sizes.put(category.getTypeName(), category.getCacheSize());
        }
        // No ad-SDK folder in the tree: that category is left out.
        Map<String, Long> expected = new HashMap<>();
        expected.put("app_cache", 3000L);
        expected.put("redisual", 2000L);
        expected.put("apk", 5000L);
        expected.put("big_file", RubbishScanner.BIG_FILE_SIZE);
        assertEquals(expected, sizes);

        // A one-element array lets the anonymous callback set a flag the test reads afterwards.
        boolean[] done = new boolean[1];
        CleanMaster.getInstance().clear(new RxUtils.IRxAction<RubbishCategory>() {
            @Override
            public void doNext(RubbishCategory category) {
            }

            @Override
            public void onComplete() {
                done[0] = true;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        // onComplete was called, so the clear ran to its end.
        assertTrue(done[0]);
        assertFalse(cacheFile.exists());
        assertFalse(residualDir.exists());
        assertFalse(apk.exists());
        // Big files are left unchecked for the user: kept, with their MediaStore row.
        assertTrue(bigFile.exists());
        // Of the two rows inserted in setUp only the big file's remains: the apk's row was deleted
        // along with the apk.
        assertEquals(1, DatabaseUtils.queryNumEntries(MediaProvider.db, "files"));
        // keep.db sits beside the deleted cache folder under the installed app, so only the cache
        // was cleared.
        assertTrue(new File(cacheFile.getParentFile().getParentFile(), "files/keep.db").exists());
        // After the clear the engine's category list is empty.
        assertTrue(CleanMaster.getInstance().getRubbishCategoryList().isEmpty());
    }

    @Test
    public void aWholeDeviceScanAfterAPackageScanStillScansTheDevice() {
        // The package scan finds only the installed app's cache. The whole-device scan after it
        // must still find all four categories and not return the package result again.
        assertEquals(1, scan("com.example.installed").size());
        assertEquals(4, scan(null).size());
    }

    @Test
    public void cleanScreenGoesFromScanThroughProgressToTheResultPage() {
        CleanActivity activity = openCleanScreen().get();
        Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(page instanceof CleanScanningFragment);
        // 3000 + 2000 + 5000 = 10000 bytes from the checked categories, and 10000 / 1024 ≈ 9.77KB;
        // the big file is left out because it is unchecked.
        assertEquals("9.77KB", CleanActivity.cleanNum);

        clickClean(activity);
        // The apk is already gone once the click's work has run.
        assertFalse(apk.exists());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof GeneralTransitionFragment);

        // Advancing the looper two seconds lets the transition page's delayed step start the
        // result page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(GeneralResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("垃圾清理", result.getStringExtra(GeneralResultActivity.EXTRA_BACK_TEXT));
        // The clean screen finishes itself once it has started the result page.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cleanScreenKeepsItsFinishedPageWhenRecreated() {
        ActivityController<CleanActivity> controller = openCleanScreen();
        clickClean(controller.get());
        // recreate destroys and rebuilds the activity, as on a configuration change; the finished
        // page must come back instead of a new scan.
        CleanActivity activity = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof GeneralTransitionFragment);

        // back on the finished page leads on to the result page at once
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GeneralResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cleanScreenMovesOnWhenADeletionIsRefused() {
        // Replacing the provider makes every MediaStore delete throw; the screen must still reach
        // the transition page.
        Robolectric.setupContentProvider(OtherAppsMediaProvider.class, "media");
        CleanActivity activity = openCleanScreen().get();
        clickClean(activity);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof GeneralTransitionFragment);
    }

    @Test
    public void homeStateShowsCleanAboveTheLimitAndFinishesOnTheCleanEvent() {
        // The home model's scan also needs the storage permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> reports = new ArrayList<>();
        HomeListener listener = new HomeListener() {
            @Override
            public void onScanProgress(long scanningFrom, long scanSize) {
                reports.add(scanningFrom + "->" + scanSize);
            }

            @Override
            public void scanFinish() {
                reports.add("finish");
            }
        };
        List<Integer> states = new ArrayList<>();
        // observeForever records every state the LiveData emits, so the last entry is the current
        // state.
        new HomeViewModel(RuntimeEnvironment.getApplication()).obsCleanStateView(listener).observeForever(states::add);
        shadowOf(Looper.getMainLooper()).idle();
        // The scanned total is above the limit, so the last state is the show-clean view.
        assertEquals(Integer.valueOf(HomeViewModel.STATE_SHOW_CLEAN_VIEW), states.get(states.size() - 1));
        // scanFinish reached the listener exactly once.
        assertEquals(1, Collections.frequency(reports, "finish"));

        // A CleanAppCacheEvent on the RxBus tells the home model that a clean has been done.
        RxBus.getInstance().send(new RxBus.CleanAppCacheEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Integer.valueOf(HomeViewModel.STATE_CLEAN_FINISH), states.get(states.size() - 1));

        // after a clean, a new home screen's scan reaches the listener once, not also through the first
        CleanMaster.getInstance().clear(null);
        shadowOf(Looper.getMainLooper()).idle();
        // Only reports from the second model's scan are counted from here.
        reports.clear();
        new HomeViewModel(RuntimeEnvironment.getApplication()).obsCleanStateView(listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Collections.frequency(reports, "finish"));
        // No report repeats; a duplicate would mean the same progress also came through the first
        // model's registration.
        assertEquals(new HashSet<>(reports).size(), reports.size());
    }
}
