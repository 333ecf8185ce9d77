/*
 * Lock-screen page that is shown over the keyguard and carries a clock, a footer that switches
 * with charging state, and a pull-to-refresh list of feed items. onCreate sets up the window and
 * calls initAdListView, which creates mCpuManager and the adapter, so it has to run before
 * setAdapter and before the first loadAd call. Each loadAd call requests one page, and the result
 * arrives in onAdLoaded or onAdError. onAdLoaded wraps the items as type-1 AdBean entries in
 * adList, the list the adapter displays. The static sInstance is set in onCreate and backs static
 * queries that treat a finishing instance as absent. Other static methods read and write the
 * shared flags in LockConstantStatus.
 */
package com.dorrito.lock.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import com.library.common.cache.SPUtils;
import com.cybevan.freewifi.util.NotificationUtil;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.R;
import com.dorrito.lock.adapter.AdBean;
import com.dorrito.lock.adapter.MyAdapter;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.lock.utils.SystemHelper;
import com.dorrito.lock.view.RefreshAndLoadMoreView;
import com.dorrito.lock.view.RightFinishLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ks.tools.wifi.api.CPUAdRequest;
import ks.tools.wifi.api.IBasicCPUData;
import ks.tools.wifi.api.MobadsPermissionSettings;
import ks.tools.wifi.api.NativeCPUManager;

/**
 * Lock-screen page that lists feed items from NativeCPUManager. The static instance
 * sInstance backs the static status queries further down.
 */
public class LSActivity extends AppCompatActivity implements NativeCPUManager.CPUAdListener, View.OnClickListener {



    private static final String TAG = "LockScreenActivity";

    private static final int ANDROID_VERSION_Q=29;

    private RightFinishLayout leftToRightFinishLayout;
    private AppCompatTextView timeView;

    private static View adView;
    private NativeCPUManager mCpuManager;

    private boolean isVideoCache = false;

    public static String sharedTag;

    private List<IBasicCPUData> nrAdList = new ArrayList<>();
    /**
     * Same list object the adapter was given, so any change here must be followed by
     * notifyDataSetChanged. Entries of type 1 wrap a feed item; item clicks and onRestart branch
     * on this type.
     */
    private List<AdBean> adList = new ArrayList<>();
    private MyAdapter adapter;
    private ListView listView;

    private RefreshAndLoadMoreView mRefreshLoadView;
    /**
     * App id passed to the NativeCPUManager constructor in initAdListView.
     */
    private final String YOUR_APP_ID = "YOUR_APP_ID";
    /**
     * Starts at 1 for the load in onCreate. Both refresh and load-more increment it before
     * requesting, so the first pull asks for page 2 and the next one for page 3, whichever gesture
     * is used.
     */
    private int mPageIndex = 1;
    /**
     * Channel id sent with every loadAd request.
     */
    private int mChannelId = 1022;

    public static Handler sharedHandler;
    private LinearLayout ll_moment_fun;

    private FrameLayout frameLayout;
    private FrameLayout test_frameLayout;
    private View mjAdView;
    private NestedScrollView nestedScrollView;

    /**
     * Copied from the "extra_from" intent extra in onCreate and read by other code through
     * getFromSource.
     */
    public String fromSource;

    /**
     * Reset to false in onCreate. While it is true, canShowLock returns false even for a live
     * instance.
     */
    public boolean isLockBlocked;
    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this page drops the locker ad entry at the head of adList, if there is
        // one, before showing it again. Feed items (type 1) are kept.
        if (adList!=null && adList.size()>0 && adList.get(0).getType()!=1){
            // notifyDataSetChanged is needed so the ListView drops the removed row before
            // showLockerAd runs.
            adList.remove(0);
            adapter.notifyDataSetChanged();
            showLockerAd();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned first so the static status methods see this instance from the moment it is
        // created.
        sInstance = this;
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The popup notification is cancelled here and again in every onResume.
        manager.cancel(NotificationUtil.NOTIFICATION_ID);

        // Only Android 8.0 (API 26) leaves the orientation unspecified; every other level is
        // pinned to portrait.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        Window window = this.getWindow();
        // On vivo-branded devices neither show-when-locked form is applied. Other brands use
        // setShowWhenLocked from API 28 and the window flag below that.
        if (!"vivo".equalsIgnoreCase(Build.BRAND)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                setShowWhenLocked(true);
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            }
        }

        // Asks the system to dismiss a non-secure keyguard while this window is showing.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lays content out behind the status and navigation bars. onResume later replaces
            // these flags with a set that adds sticky immersive mode and drops the hide-navigation
            // layout flag.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // Both flags start false on each creation, so canShowLock returns true for a fresh
        // instance until one of them is set.
        this.isLockShowing = false;
        this.isLockBlocked = false;
        Intent intent = getIntent();
        this.fromSource = intent.getStringExtra("extra_from");

        // setContentView must come before initAdListView, because that method looks views up by
        // id.
        setContentView(R.layout.activity_ls);

        initAdListView();
        listView.setAdapter(adapter);
        showLockerAd();

        timeView = findViewById(R.id.tv_time);
        // The time is written once here and is not refreshed again in this class.
        timeView.setText(getNowTime());

        // First request, for page 1. Its result is appended, because the view is not refreshing at
        // this point.
        loadAd(mPageIndex);

        AnalyticsUtils.form2Ref("WiFiKey_external_locked_show_page","ONCREATE");
        AnalyticsUtils.log2("sp_29");
        AnalyticsUtils.log2("sp_42");

        leftToRightFinishLayout = findViewById(R.id.rfl_lock_layout);
        ll_moment_fun=findViewById(R.id.ll_moment_fun);
        // The cleaning page opens only when AdsSpUtil.canShowCleanPage returns true. This page finishes
        // either way.
        leftToRightFinishLayout.setOnFinishListener(() -> {
            if (AdsSpUtil.canShowCleanPage(LSActivity.this)){
                startActivity(new Intent(LSActivity.this, LockCleaningActivity.class));
            }
            finish();
                AnalyticsUtils.log2("WiFiKey_external_locked_page");
        });

        findViewById(R.id.ivWechat2).setOnClickListener(this);
        findViewById(R.id.ivNotification2).setOnClickListener(this);

        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current
        // battery state at once and sets the footer straight away. If registration fails, the try
        // in onDestroy absorbs the matching unregister failure.
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
            filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
            registerReceiver(chargingStatusReceiver, filter);
        }catch (Exception e){
            e.printStackTrace();
        }


        // Opens WebViewActivity with a fixed page url, a title in "type" and this page's analytics
        // name in "ref".
        ll_moment_fun.setOnClickListener(v -> {
            Intent intent1 = new Intent(LSActivity.this,WebViewActivity.class);
            intent1.putExtra("type","开心一刻");
            intent1.putExtra("url","https://api.dmpdsp.com/show_h5/kxyk/#/");
            intent1.putExtra("ref","WiFiKey_external_locked_show_page");
            startActivity(intent1);
            AnalyticsUtils.log2("WiFiKey_lock_happy_moment");
        });

    }
    /**
     * 获取现在时间
     *
     * @return 返回字符串格式 HH:mm  MM月dd日 E
     */
    public  String getNowTime() {
        // The pattern puts hour and minute first, then two spaces, month and day with Chinese unit
        // characters, and the weekday name in the default locale.
        Date currentTime = new Date();//obtain today's date
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm  MM月dd日 E");//set the date format
        return formatter.format(currentTime);//format the date
    }

    /**
     * Builds a new request on each call: download-confirm policy 1 and a 10-second timeout, then
     * loads the given page on mChannelId. Results come back through onAdLoaded or onAdError.
     * mCpuManager must already exist, which initAdListView ensures.
     */
    public void loadAd(int pageIndex) {
        CPUAdRequest.Builder builder = new CPUAdRequest.Builder();

        builder.setDownloadAppConfirmPolicy(1);

        mCpuManager.setRequestParameter(builder.build());
        mCpuManager.setRequestTimeoutMillis(10000);
        mCpuManager.loadAd(pageIndex, mChannelId, true);

        AnalyticsUtils.log("WiFiKey_information_load","lock","锁屏");

    }

    private void initAdListView() {


        mRefreshLoadView = findViewById(R.id.native_list_view);
        // A refresh moves on to the next page rather than starting again at page 1. Whether the
        // result replaces or extends the list is decided later in onAdLoaded by checking
        // isRefreshing.
        mRefreshLoadView.setLoadAndRefreshListener(new RefreshAndLoadMoreView.LoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                mPageIndex++;
                loadAd(mPageIndex);
            }

            @Override
            public void onLoadMore() {
                mPageIndex++;
                loadAd(mPageIndex);
            }
        });

        // This activity is passed as the CPUAdListener, so every load result calls back into the
        // methods below.
        mCpuManager = new NativeCPUManager(this, YOUR_APP_ID, this);
        listView = mRefreshLoadView.getListView();
        listView.setCacheColorHint(Color.WHITE);
        adapter = new MyAdapter(LSActivity.this,adList);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "NativeCPUAdActivity.onItemClick");
                // Only type-1 rows pass the click on to their feed item's handleClick. Clicks on
                // other rows do nothing.
                if (adList.get(position).getType() == 1) {
                    adList.get(position).getBasicCPUData().handleClick(view);
                }
            }
        });

        // The device-id and app-list switches are turned on only when READ_PHONE_STATE is already
        // granted. Otherwise they are left as they were.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            MobadsPermissionSettings.setPermissionReadDeviceID(true);
            MobadsPermissionSettings.setPermissionAppList(true);
        }
    }

    public void showLockerAd() {
    }


    private void makeToast(String errorMsg) {
    }

    @Override
    public void onAdLoaded(List<IBasicCPUData> list) {
        // A result that arrives during a refresh replaces the list. Both lists are cleared, and
        // the locker ad is re-added when the SPUtils key "locker_bd_ad_switch" equals 1. A
        // load-more result skips this block and appends.
        if (mRefreshLoadView.isRefreshing()) {
            nrAdList.clear();
            adList.clear();
            if (SPUtils.getInstance().getInt("locker_bd_ad_switch")==1){
                showLockerAd();
            }
        }

        // A null or empty result adds nothing. After a refresh the list then stays cleared, or
        // holds only the locker entry. onLoadFinish still runs, so the loading indicator stops
        // either way.
        if (list != null && list.size() > 0) {
            AnalyticsUtils.log("WiFiKey_information_load_success","lock","锁屏");
            for (IBasicCPUData ad : list) {
                AdBean adBean = new AdBean();
                adBean.setBasicCPUData(ad);
                adBean.setType(1);
                adList.add(adBean);
            }
            adapter.notifyDataSetChanged();
        }
        mRefreshLoadView.onLoadFinish();
    }

    @Override
    public void onAdError(String message, int code) {
        // Ends the loading state so the user can pull again. mPageIndex has already been advanced,
        // so the next attempt requests the following page, not the one that failed.
        mRefreshLoadView.onLoadFinish();
        makeToast("onAdError reason:" + message);
    }

    @Override
    public void onAdStatusChanged(String status) {

    }


    @Override
    public void onVideoDownloadSuccess() {

    }

    @Override
    public void onVideoDownloadFailed() {

    }

    @Override
    public void onDisLikeAdClick(int position, String reason) {

    }

    /**
     * Returns null when no instance exists or the current one is finishing.
     */
    public static String getFromSource(){
        if (sInstance!=null && !sInstance.isFinishing()){
            return sInstance.fromSource;
        }
        return null;
    }

    /**
     * True only when a live, non-finishing instance has neither isLockShowing nor isLockBlocked
     * set.
     */
    public static boolean canShowLock(){

        if (sInstance!=null && !sInstance.isFinishing()){
            if (!sInstance.isLockShowing && !sInstance.isLockBlocked){
                return true;
            }
        }

        return false;
    }

    /**
     * volatile because the static queries read it through sInstance, possibly from threads other
     * than the one that writes it.
     */
    public volatile boolean isLockShowing;
    public static LSActivity sInstance;

    @Override
    protected void onResume() {
        super.onResume();
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancelled again on each return to the foreground, not only at creation.
        manager.cancel(NotificationUtil.NOTIFICATION_ID);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The back key does nothing. The page closes through the swipe listener or a finish() call.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, which happens when registration in onCreate failed. The catch swallows
            // it.
            unregisterReceiver(chargingStatusReceiver);
        }catch (Exception ignored){

        }

    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations makes the page close without an exit transition.
        overridePendingTransition(0, 0);
    }

    private void hideSystemUI() {
        final int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }

    private void addFragment() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView = null;
        }
    }

    /**
     * Unlike canShowLock, this ignores isLockShowing and isLockBlocked. Any live instance that is
     * not finishing counts.
     */
    public static boolean isLockActive(){
        if (sInstance!=null && !sInstance.isFinishing()){
            return true;
        }else{
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ivWechat2){
        }else if (v.getId()==R.id.ivNotification2){
        }
    }

    /**
     * True only when a live, non-finishing instance also has isLockShowing set.
     */
    public static boolean isLockShowingNow(){
        if (sInstance!=null && !sInstance.isFinishing() && sInstance.isLockShowing){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Scans the running processes for an entry that has this process's pid and a process name
     * equal to the package name. Only the process named after the package matches, so a secondary
     * ":name" process gets false.
     */
    public static boolean isMainProcess(Context context){
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        Log.d(TAG,"pid="+myPid);
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            Log.d(TAG,"info.pid="+info.pid);
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private static final String[] BRAND_NOT_SUPPORT_FLAG = {"vivo", "SMARTISAN"};

    /**
     * These setters write the shared LockConstantStatus flags that isLockComplete and
     * isUserPresentEnd read.
     */
    public static void setIsShowed(boolean isLockShowed){
        LockConstantStatus.isLockShowed=isLockShowed;
    }


    public static void setUserPresentStatus(boolean isUserPresentEnd){
        LockConstantStatus.isUserPresentEnd=isUserPresentEnd;
    }

    /**
     * Needs both flags: a page marked as shown with user presence not yet ended still returns
     * false.
     */
    public static boolean isLockComplete(){
        return LockConstantStatus.isLockShowed && LockConstantStatus.isUserPresentEnd;
    }

    public static boolean isUserPresentEnd(){
        return LockConstantStatus.isUserPresentEnd;
    }

    public static boolean shouldRefreshLock(){
        if (SystemHelper.isMainProcess()){
            if (LockConstantStatus.isLockShowing){

            }
        }
        return false;
    }

    /**
     * 电量相关
     */
    private final BroadcastReceiver chargingStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                boolean chargingState = status == BatteryManager.BATTERY_STATUS_CHARGING;
                findViewById(R.id.locker_normal_bottom).setVisibility(chargingState ? View.GONE : View.VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility(chargingState ? View.VISIBLE : View.GONE);

            } else if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
                findViewById(R.id.locker_normal_bottom).setVisibility( View.GONE);
                findViewById(R.id.locker_charge_bottom).setVisibility( View.VISIBLE);

            } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
                findViewById(R.id.locker_normal_bottom).setVisibility( View.VISIBLE);
                findViewById(R.id.locker_charge_bottom).setVisibility( View.GONE);
            }
        }
    };


}
