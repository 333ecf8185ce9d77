/*
 * Singleton that scans storage for junk by category through RubbishScanner, caches the results,
 * and later deletes the checked items. scan() subscribes several RxJava sources on io threads.
 * Each source delivers one RubbishCategory on the main thread to a shared observer, which stores
 * non-empty categories and forwards each one to every registered ScanCallback. Once every source
 * has completed or failed, the stored list is sorted by priority and passed to all callbacks. The
 * state moves from IDLE to SCANNING to SCAN_FINISHED, and only clear() sets it back to IDLE after
 * deleting checked beans on a new thread and adding their sizes to a stored running total.
 */
package com.sdk.clean;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.RemoteException;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.library.common.LogUtils;
import com.library.common.cache.SPUtils;
import com.library.common.io.FileUtils;
import com.sdk.clean.model.RubbishBean;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The constructor reads CleanSdk.mContext, so that field must be set before the first
 * getInstance() call.
 */
public class CleanMaster {

    /**
     * 未扫描状态
     */
    public static final int STATE_IDLE = 1;
    /**
     * 扫描中状态
     */
    public static final int STATE_SCANNING = 2;
    /**
     * 扫描完成状态
     */
    public static final int STATE_SCAN_FINISHED = 3;
    /**
     * 扫描间隔时间
     */
    public static final long SCAN_INTERVAL = 2 * 60 * 1000;
    private static final String TAG = CleanMaster.class.getSimpleName();
    private static volatile CleanMaster instance;
    /**
     * Holds results for scans without a target package. The field is only cleared and refilled,
     * never reassigned, so references handed out earlier stay live.
     */
    private List<RubbishCategory> mRubbishCategoryList = new ArrayList<>();
    /**
     * Holds per-package result lists, created lazily by getRubbishCategoryList(String) and emptied
     * in place by clear().
     */
    private HashMap<String, List<RubbishCategory>> categoryListsByPkg = new HashMap<>();
    /**
     * Counts sources of the running scan that have completed or failed. It goes back to 0 when it
     * reaches the number of sources.
     */
    private int count = 0;
    /**
     * Volatile, so a state written by the main-thread observer or the clear thread is seen by
     * scan() callers on other threads.
     */
    private volatile int scanState = STATE_IDLE;
    /**
     * Target of the scan last started; a finished result is reused only for the same target.
     */
    private String scanPkgName;
    /**
     * Callbacks are keyed by caller tag and stay registered across scans until unregisterListener
     * removes them. ConcurrentHashMap lets the broadcast loops iterate while other threads
     * register.
     */
    private final Map<String, ScanCallback> callbackMap = new ConcurrentHashMap<>();
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private long mSelectedSize;
    private Context mContext;
    private PackageManager mPackageManager;

    private CleanMaster() {
        mContext = CleanSdk.mContext;
        mPackageManager = mContext.getPackageManager();
    }

    /**
     * Double-checked locking on the volatile field, so only one instance is built even when
     * threads race on the first call.
     */
    public static CleanMaster getInstance() {
        if (instance == null) {
            synchronized (CleanMaster.class) {
                if (instance == null) {
                    instance = new CleanMaster();
                }
            }
        }
        return instance;
    }

    public List<RubbishCategory> getRubbishCategoryList() {
        if (mRubbishCategoryList == null) {
            return new ArrayList<>();
        }
        return mRubbishCategoryList;
    }

    /**
     * Copies into the existing list instead of replacing it, so lists already returned by
     * getRubbishCategoryList() see the new contents.
     */
    public void setRubbishCategoryList(List<RubbishCategory> list) {
        // A null list makes addAll throw NullPointerException, but only after clear() has already
        // emptied the current contents.
        mRubbishCategoryList.clear();
        mRubbishCategoryList.addAll(list);
    }

    /**
     * The first callback registered for a tag wins. A later call with the same tag keeps the old
     * callback and drops the new one.
     */
    private synchronized void registerListener(String tag, ScanCallback callback) {
        if (callbackMap.containsKey(tag)) {
            return;
        }
        callbackMap.put(tag, callback);
    }


    public synchronized void unregisterListener(String tag) {
        callbackMap.remove(tag);
    }


    public int getScanState() {
        return scanState;
    }

    /**
     * 开始扫描
     *
     * @param callback 扫描完成回调
     */
    public void scan(final String tag, ScanCallback callback) {
        // A null target means a full scan whose results go into the shared list.
        scan(tag, callback, null);
    }

    /**
     * While scanning, the caller only joins the listener map. Once finished, the cached list is
     * returned at once without registering when targetPkgName is the one scanned; another target
     * starts a new scan. Only clear() sets the state back to STATE_IDLE, so a finished result is
     * reused until then.
     */
    public void scan(final String tag, final ScanCallback callback, final String targetPkgName) {
        // This fast path is unsynchronized. It is checked again inside the lock below, because two
        // callers can both find the state not SCANNING and would otherwise both start a scan.
        if (scanState == STATE_SCANNING) {
            registerListener(tag, callback);
            LogUtils.iTag(TAG, "scanning return tag = " + tag);
            return;
        } else if (scanState == STATE_SCAN_FINISHED && TextUtils.equals(scanPkgName, targetPkgName)) {
            LogUtils.iTag(TAG, "scan finished return result tag = " + tag);
            callback.onComplete(getRubbishCategoryList(targetPkgName));
            return;
        }
        synchronized (this) {
            if (scanState == STATE_SCANNING) {
                registerListener(tag, callback);
                LogUtils.iTag(TAG, "scanning return synchronized tag = " + tag);
                return;
            }
            // The starter is registered before the state changes, so it is already in the map when
            // the first result arrives.
            registerListener(tag, callback);
            scanState = STATE_SCANNING;
            scanPkgName = targetPkgName;
        }
        LogUtils.iTag(TAG, "start scan");
        final RubbishScanner rubbishScanner = RubbishScanner.getInstance();
        // Progress sizes and scanned paths reported by the scanner are broadcast to every
        // registered callback.
        rubbishScanner.setScanListener(new RubbishScanner.IJunkScanListener() {
            @Override
            public void onProgress(long current) {
                onPublishScanSize(current);
            }

            @Override
            public void onScanPath(String path) {
                onPublishScanPath(path);
            }
        });
        // Each source wraps one blocking scanner call, emits its single category and completes. An
        // exception thrown by the call reaches the observer's onError instead.
        Observable<RubbishCategory> adCacheObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanAdCache(targetPkgName));
                emitter.onComplete();
            }
        });
        Observable<RubbishCategory> appCacheObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanAppCache(targetPkgName));
                emitter.onComplete();
            }
        });
        Observable<RubbishCategory> apkObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanApkDownLoadList());
                emitter.onComplete();
            }
        });
        Observable<RubbishCategory> memoryCacheObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanMemoryCache());
                emitter.onComplete();
            }
        });
        Observable<RubbishCategory> residualsObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanResiduals());
                emitter.onComplete();
            }
        });
        Observable<RubbishCategory> bigFileObservable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> emitter) throws Exception {
                emitter.onNext(rubbishScanner.scanBigFile());
                emitter.onComplete();
            }
        });
        List<Observable<RubbishCategory>> sources = new ArrayList<>();
        // A non-empty name such as "com.x" runs only two sources. A null or empty name runs five
        // sources, or six when the memory cache size is positive. Note that "" still stores its
        // results under its own map entry, not in the shared list.
        if (isTargetPkgName(targetPkgName)) { // 指定了包名时只扫描广告缓存和应用缓存
            sources.add(adCacheObservable);
            sources.add(appCacheObservable);
        } else {
            if (RubbishScanner.getMemoryCacheSize() > 0) {
                sources.add(memoryCacheObservable);
            }
            sources.add(residualsObservable);
            sources.add(adCacheObservable);
            sources.add(appCacheObservable);
            sources.add(apkObservable);
            sources.add(bigFileObservable);
        }
        // One observer is shared by all sources. Because of observeOn, all its methods run on the
        // main thread, so count is updated one step at a time. Disposables are not kept, so a
        // started scan always runs to its end.
        Observer<RubbishCategory> observer = new Observer<RubbishCategory>() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(RubbishCategory rubbishCategory) {
                // Categories without beans are still forwarded to the callbacks, but addToList
                // does not store them.
                rubbishCategory.setScanned(true);
                addToList(rubbishCategory, targetPkgName);
                CleanMaster.this.onNext(rubbishCategory);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                // A failed source counts as finished so the scan still completes. For example,
                // with six sources, five completions and one error bring count to 6 and deliver
                // the list.
                count++;
                if (count == sources.size()) {
                    List<RubbishCategory> list = getRubbishCategoryList(targetPkgName);
                    // Sorts the cached list itself in ascending priority. Callbacks receive that
                    // same list object, not a copy.
                    Collections.sort(list, new PriorityComparator());
                    CleanMaster.this.onComplete(list);
                    // count is reset before the state changes, so the next scan starts counting
                    // from zero.
                    count = 0;
                    scanState = STATE_SCAN_FINISHED;
                }
            }

            @Override
            public void onComplete() {
                count++;
                if (count == sources.size()) {
                    List<RubbishCategory> list = getRubbishCategoryList(targetPkgName);
                    Collections.sort(list, new PriorityComparator());
                    CleanMaster.this.onComplete(list);
                    count = 0;
                    scanState = STATE_SCAN_FINISHED;
                }
            }
        };
        // Each source is subscribed separately and runs concurrently on the io pool. Categories
        // therefore arrive in the order their scans finish, which is why the final list is sorted.
        for (Observable<RubbishCategory> observable : sources) {
            observable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .onTerminateDetach()
                    .subscribe(observer);
        }
    }

    private void onComplete(List<RubbishCategory> list) {
        for (Map.Entry<String, ScanCallback> entry : callbackMap.entrySet()) {
            entry.getValue().onComplete(list);
        }
    }

    private void onNext(RubbishCategory category) {
        for (Map.Entry<String, ScanCallback> entry : callbackMap.entrySet()) {
            entry.getValue().onNext(category);
        }
    }

    private void onPublishScanPath(String path) {
        for (Map.Entry<String, ScanCallback> entry : callbackMap.entrySet()) {
            entry.getValue().publishScanPath(path);
        }
    }

    private void onPublishScanSize(long size) {
        for (Map.Entry<String, ScanCallback> entry : callbackMap.entrySet()) {
            entry.getValue().publishSize(size);
        }
    }

    /**
     * Null and empty both mean that no target was given.
     */
    private boolean isTargetPkgName(String pkgName) {
        return !TextUtils.isEmpty(pkgName);
    }

    /**
     * 距离上次扫描是否已超过扫描间隔
     */
    public boolean isNeedScan(String pkgName) {
        // A null pkgName is concatenated as the text "null". When no time is stored, 0 makes the
        // difference huge, so a scan is needed.
        long lastScanTime = SPUtils.getInstance().getLong("last_clean_scan_time" + pkgName, 0L);
        // The interval is 2·60·1000 = 120000 ms. A last scan 100000 ms ago gives false and one
        // 130000 ms ago gives true. Math.abs also returns true when the clock has been set back by
        // more than the interval.
        if (Math.abs(System.currentTimeMillis() - lastScanTime) > SCAN_INTERVAL) {
            return true;
        }
        return false;
    }

    /**
     * Only null maps to the shared list; any other string, "" included, gets its own list in
     * categoryListsByPkg, created and stored on first use so later calls share it.
     */
    private List<RubbishCategory> getRubbishCategoryList(String targetPkgName) {
        if (targetPkgName == null) {
            return mRubbishCategoryList;
        }
        if (categoryListsByPkg.containsKey(targetPkgName)) {
            List<RubbishCategory> list = categoryListsByPkg.get(targetPkgName);
            // A stored null value yields a fresh list that is not kept in the map.
            return list == null ? new ArrayList<RubbishCategory>() : list;
        }
        List<RubbishCategory> list = new ArrayList<>();
        categoryListsByPkg.put(targetPkgName, list);
        return list;
    }

    /**
     * 添加到list
     */
    private void addToList(final RubbishCategory category, String targetPkgName) {
        List<RubbishCategory> list = getRubbishCategoryList(targetPkgName);
        // Locks the per-target list itself, so adds for the same target run one at a time.
        synchronized (list) {
            if (category == null
                    || category.getRubbishBeanList() == null
                    || category.getRubbishBeanList().isEmpty()) {
                return;

            }
            // A category equal to one already present replaces it and moves to the end, so
            // repeated results never appear twice.
            if (list.contains(category)) {
                list.remove(category);

            }
            list.add(category);
        }
    }

    private long getTotalSize() {
        // Returns 1, not 0, when no total has been stored yet. clear() adds the checked sizes on
        // top of this value.
        return SPUtils.getInstance().getLong("key_total_clean_size", 1);
    }

    /**
     * Only checked beans are deleted. Regular files go through deleteFile, and anything else,
     * including directories, goes through deleteDir.
     */
    private void deleteRubbish(List<RubbishBean> list) {
        if (list == null) {
            return;
        }
        for (RubbishBean rubbishBean : list) {
            if (rubbishBean.isChecked()) {
                for (File file : rubbishBean.getFileList()) {
                    if (file.isFile()) {
                        FileUtils.deleteFile(file.getAbsolutePath());
                    } else {
                        FileUtils.deleteDir(file.getAbsolutePath());
                    }

                }
            }
        }
    }

    private void deleteApk(List<RubbishBean> list) {
        if (list == null) {
            return;
        }
        // For each checked bean with files, the MediaStore row is removed by the bean's id and
        // then only the first file of its list is deleted.
        Uri external = MediaStore.Files.getContentUri("external");
        for (RubbishBean rubbishBean : list) {
            if (rubbishBean.isChecked()) {
                if (rubbishBean.getFileList() == null || rubbishBean.getFileList().isEmpty()) {
                    continue;
                }
                // "" + id turns the numeric id into the selection argument string.
                CleanSdk.mContext.getContentResolver().delete(external, "_id=?", new String[]{"" + rubbishBean.getId()});
                FileUtils.deleteFile(rubbishBean.getFileList().get(0));
            }
        }
    }

    private void deleteAppCache(List<RubbishBean> list) {
        if (list == null) {
            return;
        }
        for (RubbishBean bean : list) {
            if (bean.isChecked()) {
                deleteFiles(bean.getFileList());
            }
        }
    }


    private void deleteFiles(List<File> list) {
        if (list == null) {
            return;
        }
        for (File file : list) {
            FileUtils.deleteFile(file);
        }
    }

    private void deleteLargeFiles(List<RubbishBean> list) {
        // Big files take the same path as APKs: the MediaStore row is removed by id, plus the
        // first file.
        deleteApk(list);
    }

    private void saveSp(long totalSize) {
        SPUtils.getInstance().put("key_total_clean_size", totalSize);
    }

    /**
     * 清理
     */
    public void clear(RxUtils.IRxAction listener) {
        clear(null, listener);
    }

    /**
     * Works on the same list that scan() filled for this target, so clearing with null empties the
     * shared full-scan list.
     */
    public void clear(final String targetPkgName, final RxUtils.IRxAction listener) {
        Observable<RubbishCategory> observable = Observable.create(new ObservableOnSubscribe<RubbishCategory>() {
            @Override
            public void subscribe(ObservableEmitter<RubbishCategory> observableEmitter) {
                // Starts from the stored total and adds each checked bean's cacheSize across all
                // categories. For example, a stored 1000 plus checked beans of 200 and 300 saves
                // 1500.
                long totalSize = getTotalSize();
                List<RubbishCategory> list = getRubbishCategoryList(targetPkgName);
                for (RubbishCategory category : list) {
                    List<RubbishBean> rubbishBeanList = category.getRubbishBeanList();
                    String typeName = category.getTypeName();
                    // A type name not listed here is not deleted, but its checked sizes are still
                    // counted and the category is still emitted. A null type name makes the string
                    // switch throw, which ends in onError.
                    switch (typeName) {
                        case RubbishScanner.TYPE_AD:
                        case RubbishScanner.TYPE_APP_CACHE:
                        case RubbishScanner.TYPE_RESIDUAL:
                            deleteRubbish(rubbishBeanList);
                            break;
                        case RubbishScanner.TYPE_APK:
                            deleteApk(rubbishBeanList);
                            break;
                        case RubbishScanner.TYPE_BIG_FILE:
                            deleteLargeFiles(rubbishBeanList);
                            break;
                    }
                    for (RubbishBean bean : rubbishBeanList) {
                        if (bean.isChecked()) {
                            totalSize += bean.getCacheSize();
                        }
                    }
                    // Emitted after deletion, so listener.doNext receives each category only once
                    // it has been processed.
                    observableEmitter.onNext(category);
                }
                saveSp(totalSize);
                SPUtils.getInstance().put("last_clean_time", System.currentTimeMillis());
                // Empties the cached list in place, so lists returned earlier become empty. The
                // IDLE state then makes the next scan() start over.
                list.clear();
                scanState = STATE_IDLE;
                // Delays completion by 100 ms on the background thread, not the main thread.
                SystemClock.sleep(100);
                observableEmitter.onComplete();
            }
        });
        Observer<RubbishCategory> observer = new Observer<RubbishCategory>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(RubbishCategory category) {
                if (listener != null) {
                    listener.doNext(category);
                }
            }

            // A failed deletion ends the clean too: the cached result is dropped as on success, so
            // the next scan runs again, and the listener still gets its completion.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getRubbishCategoryList(targetPkgName).clear();
                scanState = STATE_IDLE;
                onComplete();
            }

            @Override
            public void onComplete() {
                if (listener != null) {
                    listener.onComplete();
                }
            }
        };
        // Each clear call runs on its own new thread, and listener callbacks are delivered on the
        // main thread.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .onTerminateDetach()
                .subscribe(observer);
    }

    private void clearAllAppCache() {
        try {
            Class<?>[] params = new Class<?>[2];
            params[0] = long.class;
            params[1] = IPackageDataObserver.class;
            String FREE_STORAGE_AND_NOTIFY = new String(new char[]{'f', 'r', 'e', 'e', 'S', 't', 'o', 'r', 'a', 'g', 'e', 'A', 'n', 'd', 'N', 'o', 't', 'i', 'f', 'y'});
            Method method = mPackageManager.getClass().getMethod(FREE_STORAGE_AND_NOTIFY, params);
            method.invoke(mPackageManager, getEnvironmentSize() - 1, new IPackageDataObserver.Stub() {
                @Override
                public void onRemoveCompleted(String packageName, boolean succeeded) throws RemoteException {

                }
            });
        } catch (Exception e) {
        }
    }

    private long getEnvironmentSize() {
        File file = Environment.getDataDirectory();
        if (file == null) {
            return 0;
        }
        StatFs stats = new StatFs(file.getPath());
        // The cast comes before the multiplication so large volumes do not overflow int. For
        // example, 4,000,000 blocks × 4096 bytes = 16,384,000,000, which is beyond the int range.
        return stats.getBlockCount() * (long) stats.getBlockSize();
    }

    public void setSelectedSize(long size) {
        mSelectedSize = size;
    }

    public long getSelectedSize() {
        return mSelectedSize;
    }

    /**
     * During a scan, onNext fires once per source result, and publishSize and publishScanPath
     * report progress. onComplete then fires once with the sorted list. A cached result triggers
     * only onComplete.
     */
    public interface ScanCallback {
        void onComplete(List<RubbishCategory> list);

        void onNext(RubbishCategory category);

        void publishSize(long size);

        void publishScanPath(String path);
    }

    private class PriorityComparator implements Comparator<RubbishCategory> {
        @Override
        public int compare(RubbishCategory o1, RubbishCategory o2) {
            // Ascending order, so lower priority values come first. Integer.compare avoids the
            // overflow that subtraction could cause.
            return Integer.compare(o1.getPriority(), o2.getPriority());
        }
    }
}
