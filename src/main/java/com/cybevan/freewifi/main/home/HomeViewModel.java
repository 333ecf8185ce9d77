/*
 * Drives the home screen's clean prompt by starting a cache scan through HomeRepository and
 * mapping each scan total to a UI state held in obsCleanViewState: idle, show-clean or
 * clean-finished. An RxBus subscription made in the constructor sets the finished state when a
 * clean-app-cache event arrives, and onCleared disposes it. It also builds the fixed list of
 * feature tiles for the home grid.
 */
package com.cybevan.freewifi.main.home;

import android.Manifest;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Transformations;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.bean.MainContentGridBean;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.cpucooler.CpuCoolerActivity;
import com.cybevan.freewifi.util.RxBus;
import com.library.common.LogUtils;
import com.dorrito.lock.utils.AdsSpUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import permissions.dispatcher.PermissionUtils;

public class HomeViewModel extends AndroidViewModel {

    /**
     * On app cache size min limit.
     */
    public static final int MIN_APP_CACHE_SIZE = 1024;

    /**
     * app scan res.
     */
    private MutableLiveData<Long> obsScanAppCacheFinish = new MutableLiveData<>();

    /**
     * ui clean state.
     */
    public static final int STATE_IDLE = 100;
    public static final int STATE_SHOW_CLEAN_VIEW = 101;
    public static final int STATE_CLEAN_FINISH = 102;

    /**
     * Written both by the scan mapping and by the RxBus subscriber, both on the main thread.
     */
    private MutableLiveData<Integer> obsCleanViewState = new MutableLiveData<>();

    private Disposable disposable;

    private HomeRepository homeRepository;

    public HomeViewModel(Application application) {
        super(application);
        this.homeRepository = new HomeRepository();
        obsCleanEvent();
    }

    /**
     * Each call starts a new scan and returns a new mapped LiveData. Without storage write
     * permission no scan runs, and the plain state LiveData comes back as it is.
     */
    public LiveData<Integer> obsCleanStateView(HomeListener homeListener) {
        boolean hasStoragePermissions = PermissionUtils.hasSelfPermissions(App.getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasStoragePermissions) {
            LogUtils.i("obsCleanStateView not storage permission");
            return obsCleanViewState;
        }
        AdsSpUtil.getInstance(getApplication()).setLong("scan_start_time", System.currentTimeMillis());
        homeRepository.scanAppCache(obsScanAppCacheFinish, homeListener);
        // The mapping runs only while the returned LiveData is observed. A total that arrives
        // right after a finished clean resets the state to idle instead of prompting again.
        // Otherwise, for example, 2048 shows the clean view while 1024 stays idle, because the
        // check is strictly greater.
        return Transformations.switchMap(obsScanAppCacheFinish, appCacheSize -> {
            // 先清除之前的状态
            if(obsCleanViewState.getValue() != null && (obsCleanViewState.getValue() == STATE_CLEAN_FINISH)){
                obsCleanViewState.setValue(STATE_IDLE);
            }else{
                obsCleanViewState.setValue(appCacheSize > MIN_APP_CACHE_SIZE ? STATE_SHOW_CLEAN_VIEW : STATE_IDLE);
            }

            return obsCleanViewState;
        });
    }


    /**
     * Both subscribe and observe run on the main thread, so setValue is allowed here; an error is
     * only printed, and it ends the subscription.
     */
    private void obsCleanEvent() {
        disposable = RxBus.getInstance().toObservable().subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof RxBus.CleanAppCacheEvent) {
                        obsCleanViewState.setValue(STATE_CLEAN_FINISH);
                    }
                }, Throwable::printStackTrace);
    }

    public long getAppCacheSize() {
        return homeRepository.getAppCacheSize();
    }

    /**
     * Builds a new list on each call with three tiles in fixed order, each pairing a target
     * activity with its icon, title, a key string, a number string and a subtitle text.
     */
    public List<MainContentGridBean> getMainItemData() {
        List<MainContentGridBean> mainUIList = new ArrayList<>();
        mainUIList.add(new MainContentGridBean(BoostActivity.class, R.drawable.ic_home_clock,
                R.string.memory_boost_title, "main_grid_memory_boost", "10", "让手机快如一道闪电"));
        mainUIList.add(new MainContentGridBean(CpuCoolerActivity.class, R.drawable.ic_home_cpu,
                R.string.cpu_cooler_title, "main_grid_cpu_cooler", "11", "手机温度30℃"));
        mainUIList.add(new MainContentGridBean(BatterySaverActivity.class, R.drawable.ic_home_power_saving,
                R.string.battery_saver_title, "main_grid_battery_saver", "12", "提升待机时长"));
        return mainUIList;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Disposing stops the RxBus subscriber from writing state after the ViewModel is gone.
        if (disposable != null && !disposable.isDisposed()) {
           disposable.dispose();
        }
    }
}
