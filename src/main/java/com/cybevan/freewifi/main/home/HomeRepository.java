/*
 * Runs a rubbish scan through the CleanMaster singleton and turns its callbacks into progress
 * reports and a final total. Category sizes are summed as they arrive and passed to a
 * HomeListener. On completion the list is summed afresh, and the total is stored in the instance,
 * in the shared static garbageLength and in the caller's LiveData.
 */
package com.cybevan.freewifi.main.home;

import androidx.lifecycle.MutableLiveData;

import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;

import java.util.List;

public class HomeRepository {

    public static final String TAG = "HomeRepository";

    /**
     * Static, so the last completed total from any instance is visible app-wide.
     */
    public static long garbageLength = 0;

    private long appCacheSize;

    private long scanCacheSize = 0;

    /**
     * Progress example: categories of 0, 300 and 200 give no call, then (0, 300), then (300, 500);
     * in both branches the first argument is the running total before the current category.
     */
    void scanAppCache(MutableLiveData<Long> liveData, HomeListener homeListener) {
        CleanMaster.getInstance().scan(TAG + hashCode(), new CleanMaster.ScanCallback() {
            @Override
            public void onNext(RubbishCategory rubbishCategory) {
                scanCacheSize += rubbishCategory.getCacheSize();
                if(rubbishCategory.getCacheSize() > 0){
                    if(rubbishCategory.getCacheSize()==scanCacheSize) {
                        homeListener.onScanProgress(0,scanCacheSize);
                    }else{
                        homeListener.onScanProgress(scanCacheSize - rubbishCategory.getCacheSize(), scanCacheSize);
                    }
                }
            }


            @Override
            public void onComplete(List<RubbishCategory> list) {
                // The scan was registered under TAG plus this instance's hash, so the same key is
                // unregistered here.
                CleanMaster.getInstance().unregisterListener(TAG + HomeRepository.this.hashCode());
                // On a null or empty list neither scanFinish nor the LiveData fires, and the
                // running progress total is not reset.
                if (list == null || list.isEmpty()) {
                    return;
                }
                appCacheSize = 0;
                scanCacheSize = 0;
                for (int i = 0 ; i < list.size() ; i++) {
                    appCacheSize += list.get(i).getCacheSize();
                    if(i == list.size()-1){
                        homeListener.scanFinish();
                    }
                }
                garbageLength = appCacheSize;
                liveData.setValue(appCacheSize);
            }

            @Override
            public void publishScanPath(String path) {
            }

            @Override
            public void publishSize(long size) {
            }
        });
    }

    public long getAppCacheSize() {
        return appCacheSize;
    }
}
