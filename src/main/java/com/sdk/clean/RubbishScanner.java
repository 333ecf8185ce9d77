/*
 * Scans for junk by category, and each scan method returns one RubbishCategory with its type and
 * Chinese title. The file and MediaStore scans fill their category through addBean, which drops
 * empty entries and adds each kept size to a running total. The total and each found path go to
 * the listener from setScanListener, which also resets the total, so it should be set before a
 * scan. File scans work on the external storage root and Android/data, the apk and big-file scans
 * query MediaStore, and the memory scan measures other running processes. CleanSdk.mContext must
 * be set before any scan that uses it.
 */
package com.sdk.clean;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Debug;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;

import com.sdk.clean.model.RubbishBean;
import com.sdk.clean.model.RubbishCategory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Finds junk on the external storage, one category per scan method. The type names are the ones
 * CleanMaster.clear matches: "ad", "app_cache", "redisual", "apk", "big_file"; "memory" has no
 * case there, so it is counted but nothing is deleted.
 */
public class RubbishScanner {

    public static final String TYPE_MEMORY = "memory";
    public static final String TYPE_APP_CACHE = "app_cache";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_RESIDUAL = "redisual";
    public static final String TYPE_APK = "apk";
    public static final String TYPE_BIG_FILE = "big_file";

    /**
     * Files from this size on count as big files.
     */
    public static final long BIG_FILE_SIZE = 20L * 1024 * 1024;
    /**
     * Folders ad SDKs keep their downloads and caches in.
     */
    private static final String[] AD_FOLDERS = {"gdtdownload", "bddownload", "baidu_ad_sdk", "ttcache", "bytedownload", "adcache"};
    /**
     * Column order matters: queryFiles reads index 0 as _id, 1 as the file path and 2 as the size.
     */
    private static final String[] MEDIA_PROJECTION = {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.SIZE};

    private static RubbishScanner instance;
    /**
     * volatile so a listener set on one thread is seen by a scan running on another.
     */
    private volatile IJunkScanListener mScanListener;
    /**
     * Shared by every scan on the single instance, so all scans after one setScanListener add to
     * the same total; atomic so scans on several threads add without losing updates.
     */
    private final AtomicLong mScannedSize = new AtomicLong();

    /**
     * Built lazily; synchronized so concurrent first calls get the same object.
     */
    public static synchronized RubbishScanner getInstance() {
        if (instance == null) {
            instance = new RubbishScanner();
        }
        return instance;
    }

    /**
     * Set at the start of each scan; the running size starts again from zero.
     */
    public void setScanListener(IJunkScanListener listener) {
        mScanListener = listener;
        mScannedSize.set(0);
    }

    /**
     * Ad-SDK folders up to two levels below the storage root, or below Android/data/pkg.
     */
    public RubbishCategory scanAdCache(String pkgName) {
        RubbishCategory category = new RubbishCategory(TYPE_AD, "广告垃圾", 2);
        // A null pkgName searches from the storage root; a name searches Android/data/<pkg>, and
        // if that folder doesn't exist the result is empty.
        File root = pkgName == null ? getRoot() : new File(getDataDir(), pkgName);
        // Depth 2 looks at the root's folders and their subfolders: root/bddownload and
        // root/x/bddownload are found, but root/x/y/bddownload is not.
        findAdFolders(root, 2, category.getRubbishBeanList());
        return category;
    }

    private void findAdFolders(File dir, int depth, List<RubbishBean> out) {
        File[] files = dir.listFiles();
        // A folder that can't be listed, or a depth of 0, ends the descent.
        if (files == null || depth == 0) {
            return;
        }
        for (File f : files) {
            if (!f.isDirectory()) {
                continue;
            }
            // A matching folder is taken whole, with its size, and not searched further, so ad
            // folders nested inside it aren't counted twice.
            if (isAdFolder(f.getName())) {
                publishPath(f);
                addBean(out, f.getName(), null, f, folderSize(f));
            } else {
                findAdFolders(f, depth - 1, out);
            }
        }
    }

    private boolean isAdFolder(String name) {
        // Matching ignores case but must be exact: "BDDownload" matches and "bddownload2" does
        // not. Locale.ROOT keeps the lower-casing the same in every device language.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ad : AD_FOLDERS) {
            if (ad.equals(lower)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The contents of Android/data/pkg/cache of installed apps (only pkg when given).
     */
    public RubbishCategory scanAppCache(String pkgName) {
        RubbishCategory category = new RubbishCategory(TYPE_APP_CACHE, "缓存垃圾", 1);
        PackageManager pm = CleanSdk.mContext.getPackageManager();
        for (File pkgDir : packageDirs(pkgName)) {
            // Only folders named after an installed package count here; folders of packages that
            // are not installed are left to scanResiduals.
            ApplicationInfo info = getInstalled(pm, pkgDir.getName());
            File[] cacheFiles = new File(pkgDir, "cache").listFiles();
            // A package with no cache folder, an unlistable one or an empty one gets no entry.
            if (info == null || cacheFiles == null || cacheFiles.length == 0) {
                continue;
            }
            publishPath(pkgDir);
            List<File> list = new ArrayList<>();
            long size = 0;
            for (File f : cacheFiles) {
                list.add(f);
                // Each child's size includes everything under it, so a cache made only of empty
                // files adds up to 0 and addBean drops it.
                size += folderSize(f);
            }
            // The bean is named by the app label and has no file of its own; its file list is set
            // to the cache folder's children rather than the folder.
            RubbishBean bean = addBean(category.getRubbishBeanList(), String.valueOf(pm.getApplicationLabel(info)), pkgDir.getName(), null, size);
            bean.setFileList(list);
        }
        return category;
    }

    /**
     * Folders under Android/data whose package is no longer installed.
     */
    public RubbishCategory scanResiduals() {
        RubbishCategory category = new RubbishCategory(TYPE_RESIDUAL, "残留垃圾", 3);
        PackageManager pm = CleanSdk.mContext.getPackageManager();
        for (File pkgDir : packageDirs(null)) {
            // Any Android/data folder whose name isn't an installed package counts as a residual,
            // taken whole with its size.
            if (getInstalled(pm, pkgDir.getName()) == null) {
                publishPath(pkgDir);
                addBean(category.getRubbishBeanList(), pkgDir.getName(), pkgDir.getName(), pkgDir, folderSize(pkgDir));
            }
        }
        return category;
    }

    /**
     * .apk files known to MediaStore, with their _id.
     */
    public RubbishCategory scanApkDownLoadList() {
        RubbishCategory category = new RubbishCategory(TYPE_APK, "安装包", 4);
        // Matches by path ending; SQLite's LIKE ignores case for ASCII letters, so ".APK" matches
        // too. These entries start checked.
        queryFiles(MediaStore.MediaColumns.DATA + " LIKE ?", new String[]{"%.apk"}, true, category.getRubbishBeanList());
        return category;
    }

    /**
     * Other files of BIG_FILE_SIZE or more known to MediaStore; left unchecked, the user picks.
     */
    public RubbishCategory scanBigFile() {
        RubbishCategory category = new RubbishCategory(TYPE_BIG_FILE, "大文件", 5);
        // The not-apk condition keeps installers out so they aren't listed twice. For example, a
        // 25 MB video (26214400 bytes, at least 20971520) is included.
        queryFiles(MediaStore.MediaColumns.SIZE + ">=? AND " + MediaStore.MediaColumns.DATA + " NOT LIKE ?",
                new String[]{String.valueOf(BIG_FILE_SIZE), "%.apk"}, false, category.getRubbishBeanList());
        return category;
    }

    private void queryFiles(String selection, String[] args, boolean checked, List<RubbishBean> out) {
        // Queries the Files table of the external volume, which lists every file MediaStore has
        // indexed, not only media.
        Cursor cursor = CleanSdk.mContext.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                MEDIA_PROJECTION, selection, args, null);
        // A null cursor gives no entries.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(1));
                // Rows whose path is no longer a regular file are skipped, so stale index entries
                // aren't listed.
                if (!file.isFile()) {
                    continue;
                }
                publishPath(file);
                // Uses the size MediaStore stores rather than file.length(); a stored size of 0
                // makes addBean drop the row.
                RubbishBean bean = addBean(out, file.getName(), null, file, cursor.getLong(2));
                bean.setId(cursor.getLong(0));
                bean.setChecked(checked);
            }
        } finally {
            // finally closes the cursor even when reading a row throws.
            cursor.close();
        }
    }

    /**
     * Running processes other than this app, with their memory.
     */
    public RubbishCategory scanMemoryCache() {
        RubbishCategory category = new RubbishCategory(TYPE_MEMORY, "运行内存", 0);
        // The beans are added directly rather than through addBean, so publishSize is called here
        // for each one and no path is reported.
        category.getRubbishBeanList().addAll(runningApps());
        for (RubbishBean bean : category.getRubbishBeanList()) {
            publishSize(bean.getCacheSize());
        }
        return category;
    }

    /**
     * Memory held by the running processes other than this app, in bytes.
     */
    public static long getMemoryCacheSize() {
        long size = 0;
        for (RubbishBean bean : runningApps()) {
            size += bean.getCacheSize();
        }
        return size;
    }

    private static List<RubbishBean> runningApps() {
        List<RubbishBean> list = new ArrayList<>();
        ActivityManager am = (ActivityManager) CleanSdk.mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return list;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only the calling process is skipped; other processes of this app are still listed.
            if (process.pid == Process.myPid()) {
                continue;
            }
            Debug.MemoryInfo[] infos = am.getProcessMemoryInfo(new int[]{process.pid});
            // Processes with no memory figure, or a total PSS of 0 or less, are skipped.
            if (infos == null || infos.length == 0 || infos[0].getTotalPss() <= 0) {
                continue;
            }
            RubbishBean bean = new RubbishBean();
            bean.setName(process.processName);
            // The process is filed under the first package in its list, or under its process name
            // when it has no package list.
            bean.setPackageName(process.pkgList != null && process.pkgList.length > 0 ? process.pkgList[0] : process.processName);
            // getTotalPss is in kilobytes, and multiplying by 1024 gives bytes: 51200 kB becomes
            // 52428800 bytes.
            bean.setCacheSize(infos[0].getTotalPss() * 1024L);
            list.add(bean);
        }
        return list;
    }

    private File getRoot() {
        return Environment.getExternalStorageDirectory();
    }

    private File getDataDir() {
        return new File(getRoot(), "Android/data");
    }

    /**
     * A given package name yields just that folder, whether or not it exists; otherwise every
     * subdirectory of Android/data, or none when the folder can't be listed.
     */
    private List<File> packageDirs(String pkgName) {
        List<File> list = new ArrayList<>();
        if (pkgName != null) {
            list.add(new File(getDataDir(), pkgName));
            return list;
        }
        File[] dirs = getDataDir().listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory()) {
                    list.add(dir);
                }
            }
        }
        return list;
    }

    /**
     * null marks a package that isn't installed; the scans use this to tell app caches from
     * residuals.
     */
    private ApplicationInfo getInstalled(PackageManager pm, String pkgName) {
        try {
            return pm.getApplicationInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Beans with nothing in them are left out.
     */
    private RubbishBean addBean(List<RubbishBean> out, String name, String pkgName, File file, long size) {
        RubbishBean bean = new RubbishBean();
        bean.setName(name);
        bean.setPackageName(pkgName);
        bean.setCacheSize(size);
        if (file != null) {
            bean.getFileList().add(file);
        }
        // Only sizes above 0 are kept and counted, so the running total is the sum of the listed
        // entries. The bean is returned either way, so callers can finish setting it.
        if (size > 0) {
            out.add(bean);
            publishSize(size);
        }
        return bean;
    }

    /**
     * A file gives its length, and a directory gives the sum of everything under it; a missing or
     * unlistable path gives 0.
     */
    private static long folderSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += folderSize(f);
            }
        }
        return size;
    }

    private void publishSize(long size) {
        // Adds first and then reports the new total, so the listener sees a running sum: sizes 100
        // then 250 are reported as 100 then 350.
        long total = mScannedSize.addAndGet(size);
        // Read once into a local, so a listener cleared on another thread between the null check
        // and the call can't cause a call on null.
        IJunkScanListener listener = mScanListener;
        if (listener != null) {
            listener.onProgress(total);
        }
    }

    private void publishPath(File file) {
        IJunkScanListener listener = mScanListener;
        if (listener != null) {
            listener.onScanPath(file.getAbsolutePath());
        }
    }

    /**
     * onProgress gets the total bytes found since the last setScanListener, and onScanPath gets
     * the absolute path of each folder or file as it is found.
     */
    public interface IJunkScanListener {
        void onProgress(long current);

        void onScanPath(String path);
    }
}
