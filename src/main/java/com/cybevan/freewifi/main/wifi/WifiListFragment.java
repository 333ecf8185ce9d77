/*
 * Shows nearby Wi-Fi networks and the current connection, and switches the screen between six
 * states (Wi-Fi off, missing permission or location service, scanning, connecting, nothing nearby,
 * list shown) through updataView. Scan results from WifiUtil go through sortScanResult into
 * realWifiList, the same list the adapter draws. The host calls wifiConnected, wifiDisconnected,
 * networkChange and wifiPasswordWrong, and these re-sort the list through wifiListSet and re-check
 * the screen through visibleView. The fragment also shares state outside itself: the static
 * wifiConnectSSID, the WifiManageFragment.isConnect flag, and a per-SSID boolean in the
 * WIFI_LIST_SP preferences file that decides whether tapping a network asks for a password.
 * Connecting can start from a row tap, the password dialog or a QR scan, and the tool tiles open
 * other activities. initView must run before initListener, and both must run before updataView,
 * because all of them use the bound views.
 */
package com.cybevan.freewifi.main.wifi;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.PermissionChecker;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.cybevan.freewifi.AD.WifiListAdHelper;
import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.activity.MemberActivity;
import com.cybevan.freewifi.activity.MemberActivity2;
import com.cybevan.freewifi.activity.MemberActivity3;
import com.cybevan.freewifi.activity.NetAccelerationActivity;
import com.cybevan.freewifi.activity.SafetyCheckingActivity;
import com.cybevan.freewifi.activity.SpeedActivity;
import com.cybevan.freewifi.adapter.WifiListAdapter;
import com.cybevan.freewifi.base.BaseFragment2;
import com.cybevan.freewifi.base.BaseWebViewActivity;
import com.cybevan.freewifi.base.mvp.BasePresenter;
import com.cybevan.freewifi.battery.BatterySaverActivity;
import com.cybevan.freewifi.bean.WifiBean;
import com.cybevan.freewifi.boost.BoostActivity;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.dialog.WifiDisconnectDialog;
import com.cybevan.freewifi.dialog.WifiLinkDialog;
import com.cybevan.freewifi.event.ScanGuideEvent;
import com.cybevan.freewifi.event.ScanGuideEvent2;
import com.cybevan.freewifi.presenter.contract.WifiConnectCallback;
import com.cybevan.freewifi.util.AppConfigUtil;
import com.cybevan.freewifi.util.CollectionUtils;
import com.cybevan.freewifi.util.PermissionUtil;
import com.cybevan.freewifi.util.ToastUitl;
import com.cybevan.freewifi.util.WifiSupport;
import com.cybevan.freewifi.util.WifiUtil;
import com.cybevan.freewifi.view.WifiDetailDialog;
import com.library.common.cache.SPUtils;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.lock.utils.AdsSpUtil;
import com.dorrito.universalwifi.toastlib.ToastLib;
import com.yzq.zxinglibrary.android.CaptureActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiListFragment extends BaseFragment2 {

    /**
     * These are the state keys for updataView. Any other string reaches its default branch and
     * changes nothing on screen.
     */
    public static final String WIFI_NONE = "WIFI_NONE";
    public static final String WIFI_CLOSE = "WIFI_CLOSE";
    public static final String WIFI_OPEN = "WIFI_OPEN";
    public static final String WIFI_SCANING = "WIFI_SCANING";
    public static final String WIFI_CONNECTING = "WIFI_CONNECTING";
    public static final String PERMISSION_CLOSE = "PERMISSION_CLOSE";

    /**
     * This broadcast is sent from updataView every time the WIFI_OPEN state finds a usable
     * connected name.
     */
    public static final String ACTION_WIFI_READY = "com.dorrito.wnwifi" + ".wifi_ready";

    /**
     * This tag is used for the Log.i lines in the connection callbacks.
     */
    public static final String TAG = WifiListFragment.class.getSimpleName();

    // 定位权限
    private static final String[] NEEDED_PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };
    /**
     * Request code 997 keeps the location request apart from the camera request, which uses 122.
     * Both are handled in onRequestPermissionsResult.
     */
    private static final int PERMISSION_REQUEST_CODE = 997;

    // 刷新布局
    private SmartRefreshLayout refreshLayout;

    // 代表当前页面状态的（没有wifi等等的提示文字）
    private TextView tv_no_wifi_title;
    private TextView tv_no_wifi_desc;

    // 顶部wifi信息（wifi相关）
    private TextView tv_wifi_name;      // wifi名称
    private TextView tv_wifi_btn;       // 添加热点/已连接文字显示
    private ImageView iv_wifi_status;   //wifi信号状态

    // 中间wifi没打开布局（未开启wifi、绑定提示）
    private LinearLayout ll_open_wifi;  // 未开启
    private TextView tv_open_wifi;      // 立即开启
    private ImageView iv_not_connect_icon;  // 未连接（wifi图标）

    // 扫描二维码链接wifi（安全检测）
    private ConstraintLayout iv_safety;     // 安全检测
    private ImageView iv_scan;              // 扫描二维码链接wifi
    /**
     * The name of the network the user last chose. Row taps and QR results set it, and wifiListSet
     * reads it to decide whether to store the connected mark. It is static, so every instance and
     * WifiManageFragment see the same value.
     */
    public static String wifiConnectSSID; // 当前连接的WiFi名称
    private ImageView iv_wifi_speed_vip;    //WiFi加速&VIP

    // wifi列表
    private RecyclerView recyWifiList;
    /**
     * initView passes this list instance to the adapter. It must therefore be changed in place
     * with clear, add and remove and never reassigned, and each change must be followed by
     * notifyDataSetChanged.
     */
    List<WifiBean> realWifiList = new ArrayList<>();    // 存储所有scanResult信息; 排序后的真实结果集
    private WifiListAdapter adapter;
    // 点击连接的WiFi
    private int mPos = -1;

    //wifi状态 (Fragment)
    public static final String WIFILISTSP = "WIFI_LIST_SP"; //sharePrefence保存wifi连接状态
    private String mWifiName = "";

    // 下部的各个功能区域
    private LinearLayout ll_velocity_measurement; // 网络测速
    private LinearLayout ll_wifi_speed_up, ll_wifi_clean, ll_wifi_supper_speed_up, ll_wifi_one_key_power_saving;
    private LinearLayout ll_top;

    // 特效动画
    private ImageView iv_safety_anim, iv_moment_fun, iv_vip;
    /**
     * This animation view is shown and hidden together with iv_vip in visibleView, and a tap on it
     * opens the same member page.
     */
    private LottieAnimationView lav_vip;
    /**
     * The native ad is drawn into this container, and visibleView hides it in the ad-free VIP
     * state.
     */
    private ViewGroup fl_ad;

    private Animation animation;

    /**
     * The host is told through this callback when a connection starts and finishes. It can be
     * null, so every call checks it first.
     */
    private WifiConnectCallback wifiConnectCallback;

    /**
     * Set when the user taps the "open location" button. The next visibleView call logs a success
     * or failure result once and then clears the flag, so the outcome is reported after the user
     * comes back from the permission prompt or the settings page.
     */
    private boolean isClickBtn = false;

    public WifiListFragment() {
    }

    /**
     * When Android recreates a fragment it uses the no-argument constructor; onAttach then takes
     * the callback from the host fragment. Every use of wifiConnectCallback is still null-checked.
     */
    public WifiListFragment(WifiConnectCallback callback) {
        // Any host that creates the fragment with this constructor gets start and finish notices
        // without going through onAttach.
        wifiConnectCallback = callback;
    }

    /**
     * This returns a new instance for the calling host; the host keeps the one in its container.
     */
    public static WifiListFragment newInstance(WifiConnectCallback callback) {
        // Delegates to the callback constructor.
        return new WifiListFragment(callback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // An existing callback is never replaced. The parent fragment is used only when no
        // callback was given and the parent implements the interface.
        if (wifiConnectCallback == null && getParentFragment() instanceof WifiConnectCallback) {
            wifiConnectCallback = (WifiConnectCallback) getParentFragment();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wifi_list;
    }

    @Override
    protected void onViewCreated(View root) {
        // If the fragment is already detached, no views are bound and no listeners are set.
        // Otherwise initListener runs after initView, because every listener is attached to a view
        // that initView assigns.
        if (!isAdded()) return;
        initView(root);
        initListener();
    }

    // 初始化变量
    private void initView(View root) {
        tv_wifi_name = root.findViewById(R.id.tv_wifi_name);

        recyWifiList = root.findViewById(R.id.rv_select_wifi);
        ll_open_wifi = root.findViewById(R.id.ll_open_wifi);
        tv_open_wifi = root.findViewById(R.id.tv_open_wifi);

        iv_wifi_status = root.findViewById(R.id.iv_wifi_status);

        iv_safety = root.findViewById(R.id.iv_safety);
        iv_scan = root.findViewById(R.id.iv_scan);

        iv_wifi_speed_vip = root.findViewById(R.id.iv_wifi_speed_vip);

        refreshLayout = root.findViewById(R.id.refreshLayout);
        tv_no_wifi_title = root.findViewById(R.id.tv_no_wifi_title);
        tv_no_wifi_desc = root.findViewById(R.id.tv_no_wifi_desc);
        iv_not_connect_icon = root.findViewById(R.id.iv_not_connect_icon);

        ll_velocity_measurement = root.findViewById(R.id.ll_velocity_measurement);
        tv_wifi_btn = root.findViewById(R.id.tv_wifi_btn);
        ll_top = root.findViewById(R.id.ll_top);

        ll_wifi_speed_up = root.findViewById(R.id.ll_wifi_speed_up);
        ll_wifi_clean = root.findViewById(R.id.ll_wifi_clean);
        ll_wifi_supper_speed_up = root.findViewById(R.id.ll_wifi_supper_speed_up);
        ll_wifi_one_key_power_saving = root.findViewById(R.id.ll_wifi_one_key_power_saving);

        iv_safety_anim = root.findViewById(R.id.iv_safety_anim);
        iv_moment_fun = root.findViewById(R.id.iv_moment_fun);
        iv_vip = root.findViewById(R.id.iv_vip);
        lav_vip = root.findViewById(R.id.lav_vip);

        fl_ad = root.findViewById(R.id.fl_ad);

        // RecyclerView初始化
        adapter = new WifiListAdapter(getActivity(), realWifiList);
        recyWifiList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter draws realWifiList directly, so a rebuild in sortScanResult or wifiListSet
        // shows up after notifyDataSetChanged with no copy made.
        recyWifiList.setAdapter(adapter);

        // 刷新头
        ClassicsHeader classicsHeader = new ClassicsHeader(getActivity());
        // The pull-to-refresh header. Its listener is set in initListener.
        refreshLayout.setRefreshHeader(classicsHeader);

        // Glide loads the GIF resource into the "moment fun" entry, and Glide ties the load to
        // this fragment's lifecycle.
        Glide.with(this).asGif().load(R.drawable.moment_fun).into(iv_moment_fun);
    }

    @Override
    public void onResume() {
        super.onResume();
        //打开关于wifi的界面，主动去刷新扫描是否有wifi
        WifiUtil.getInstance(getContext()).scanWifi();
        visibleView();
        showWifiListAd();
    }

    public void showWifiListAd() {
        if (getActivity() == null) return;
        // Does nothing when the fragment is not attached to an activity. It runs on every resume
        // and every pull-to-refresh.
        WifiListAdHelper.getInstance().showNativeAds(fl_ad, getActivity(), "145-E037");
    }

    // 根据WiFi开关、定位权限与定位服务状态刷新界面
    public void visibleView() {
        // In the ad-free VIP state the ad container is hidden here, so onResume and refreshes keep
        // it hidden.
        if (AppConfigUtil.isInAdVipState()) {
            if (fl_ad != null) {
                fl_ad.setVisibility(View.GONE);
            }
        }

        // The default is 1. Both values of this switch hide iv_vip and lav_vip. On non-market
        // channels only the image and animation asset picked below depend on the ad-free state.
        int checkSwitch = SPUtils.getInstance().getInt("function_switch_vip", 1);
        if (iv_vip != null) {
            if (App.get().isMarketChannel()) {
                iv_vip.setVisibility(View.GONE);
                lav_vip.setVisibility(View.GONE);
            } else {
                if (checkSwitch == 1) {
                    iv_vip.setVisibility(View.GONE);
                    lav_vip.setVisibility(View.GONE);
                } else {
                    iv_vip.setVisibility(View.GONE);
                    lav_vip.setVisibility(View.GONE);
                }

                // The closed asset is used when not in the ad-free state and the open asset when
                // in it. The Lottie animation is restarted on every call.
                if (!AppConfigUtil.isInAdVipState()) {
                    iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_close));
                    lav_vip.setAnimation("adfree_entrance_close.json");
                } else {
                    iv_vip.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ad_free_open));
                    lav_vip.setAnimation("adfree_entrance_open.json");
                }
                lav_vip.playAnimation();
            }
        }

        // The screen-state checks below need an activity. The VIP block above runs before this
        // guard.
        if (getActivity() == null) return;
        // The checks run in a fixed order: Wi-Fi off gives WIFI_CLOSE, missing location permission
        // gives PERMISSION_CLOSE, location service off also gives PERMISSION_CLOSE, and otherwise
        // sortScanResult picks WIFI_CLOSE, WIFI_NONE or WIFI_OPEN. For example, with Wi-Fi on,
        // permission granted and GPS off, the permission screen is shown even though scanning
        // works.
        if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
            // 如果wifi关闭
            updataView(WifiListFragment.WIFI_CLOSE);
        } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
            // （wifi开启）且（缺少定位权限）
            updataView(WifiListFragment.PERMISSION_CLOSE);
            // The location result is logged here because the user returns to the app after the
            // prompt, and onResume calls this method. A still-missing permission counts as "fail".
            if (this.isClickBtn) {
                this.isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "fail");
            }
        } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {
            updataView(WifiListFragment.PERMISSION_CLOSE);
            if (this.isClickBtn) {
                this.isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "fail");
            }
        } else {
            sortScanResult();
            if (this.isClickBtn) {
                this.isClickBtn = false;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_open_result", "result", "success");
            }
        }

        // On non-market channels the speed/VIP entry is hidden in both branches. Market channels
        // leave its visibility as the layout sets it.
        if (iv_wifi_speed_vip != null && !App.get().isMarketChannel()) {
            if (AppConfigUtil.isInAdVipState()) {
                iv_wifi_speed_vip.setVisibility(View.GONE);
            } else {
                iv_wifi_speed_vip.setVisibility(View.GONE);
            }
        }
    }

    // 初始化监听事件
    private void initListener() {
        // Scanning a QR code needs Wi-Fi on and camera permission. When the camera is denied,
        // request 122 is sent, and onRequestPermissionsResult opens the scanner once it is
        // granted.
        iv_scan.setOnClickListener(v -> {
            if (getActivity() == null) return;
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能扫码连接哦~");
                return;
            }
            // Runtime permissions exist only from API level M, so below that the request is
            // skipped and the scanner opens directly.
            if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
                return;
            }
            toScan();
            AnalyticsUtils.log3("WiFiKey_tools_wifi_scan");
        });

        iv_safety.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SafetyCheckingActivity.class);
            startActivity(intent);
            // Opens the safety check with no Wi-Fi preconditions, unlike the scan and speed
            // entries.
            AnalyticsUtils.log3("WiFiKey_tools_wifi_safe_measure");
        });

        ll_wifi_speed_up.setOnClickListener(v -> {
            if (getActivity() == null) return;
            // Acceleration needs two things in turn: Wi-Fi switched on, then a usable Wi-Fi
            // connection. Each failure shows its own toast and stops.
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能加速网络哦~");
                return;
            }
            if (!WifiUtil.isWifiAvailable(getActivity())) {
                ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能加速网络哦~");
                return;
            }
            // The member flag is logged as the text form of the boolean, "true" or "false".
            AnalyticsUtils.log3("WiFiKey_tools_wifi_network_speed", "member", AppConfigUtil.isInAdVipState() + "");
            startActivity(new Intent(getActivity(), NetAccelerationActivity.class));
        });

        // This repeats the state order of visibleView but requests a new scan before building the
        // list. Unlike visibleView it does not log isClickBtn outcomes.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                updataView(WifiListFragment.WIFI_CLOSE);
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
                updataView(WifiListFragment.PERMISSION_CLOSE);
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {
                updataView(WifiListFragment.PERMISSION_CLOSE);
            } else {
                WifiUtil.getInstance(getContext()).scanWifi();
                sortScanResult();
            }

            // The ad is refreshed on every pull, whatever screen state was chosen.
            showWifiListAd();
            // The header closes after 3000 ms unless sortScanResult closes it earlier by building a
            // non-empty list.
            refreshLayout.finishRefresh(3000);
            AnalyticsUtils.log3("WiFiKey_wifi_list_pullrefresh");
        });

        //点击立即开启按钮,开启用户的WiFi
        ll_open_wifi.setOnClickListener(v -> {
            // What the tap does depends on the same order of checks as visibleView. If Wi-Fi is
            // off, it is switched on and the scanning state is shown. If permission is missing, it
            // is requested. If the location service is off, the system location page opens.
            // Otherwise the list is rebuilt.
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                //如果WiFi是关闭的点击以后直接变成 扫描中。
                if (WifiUtil.getInstance(getActivity()).openWifi()) {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "success");
                } else {
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
                }
                // The scanning state is shown whatever openWifi returned. It stays on screen until
                // visibleView or a network callback leads to sortScanResult.
                updataView(WifiListFragment.WIFI_SCANING);
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
                requestPermission();
                // The flag is set after the request. The answer arrives through
                // onRequestPermissionsResult, and then visibleView, which logs the outcome and
                // clears the flag.
                this.isClickBtn = true;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_to_open");
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {
                //跳转到系统的位置信息设置页面
                WifiUtil.toOpenGPS(getActivity());
                updataView(WifiListFragment.WIFI_SCANING);
                // When the user returns from the location settings, onResume calls visibleView,
                // which logs success or failure because of this flag.
                this.isClickBtn = true;
                WifiUtil.getInstance(getActivity()).scanWifi();
                AnalyticsUtils.log3("WiFiKey_tools_wifi_location_to_open");
            } else {
                //刷新wifi列表数据
                WifiUtil.getInstance(getContext()).scanWifi();
                sortScanResult();
            }
            AnalyticsUtils.log3("WiFiKey_tools_wifi_open");
        });
        // The header bar follows the same order as the open button without the location analytics.
        // With everything enabled it shows details for the current network and lets the user
        // forget it.
        ll_top.setOnClickListener(v -> {
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                //如果WiFi是关闭的点击以后直接变成 扫描中。
                WifiUtil.getInstance(getActivity()).openWifi();
                updataView(WifiListFragment.WIFI_SCANING);
                //并且刷新了wifi列表数据
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
                requestPermission();
            } else if (WifiUtil.getInstance(getActivity()).isWifiEnable() && !WifiUtil.isLocServiceEnable(getContext())) {
                //跳转到系统的位置信息设置页面
                WifiUtil.toOpenGPS(getActivity());
                updataView(WifiListFragment.WIFI_SCANING);
                WifiUtil.getInstance(getActivity()).scanWifi();
            } else {
                //展示当前WiFi详情
                if (TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID())) {
                    ToastUitl.showLong("请选择一个网络连接!");
                    return;
                }
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                // The raw signal value from WifiUtil is turned into a level by
                // WifiSupport.getLevel before it goes into the dialog.
                int level = WifiUtil.getInstance(getActivity()).getSignalIntensity();
                String capabilities = WifiUtil.getCipherType(getContext(), WifiUtil.getInstance(getActivity()).getSSID());

                AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog");
                // The level is passed in the same string form that sortScanResult stores in
                // WifiBean.
                final WifiDetailDialog dialog = new WifiDetailDialog(getContext(), "忘记WiFi", false, "" + WifiSupport.getLevel(level), capabilities);

                dialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {
                    @Override
                    public void onConfirmClick() {
                        // The network is marked true before it is removed, so the next tap on it
                        // opens the password dialog again.
                        setSPWifiInfo(WifiUtil.getInstance(getActivity()).getSSID(), true);
                        boolean removed = WifiUtil.getInstance(getContext()).removeWifi(WifiUtil.getInstance(getActivity()).getSSID());
                        // If removing the saved network fails, a second dialog offers the system
                        // Wi-Fi settings page. If it succeeds, visibleView redraws the screen for
                        // the new connection state.
                        if (!removed) {
                            final WifiDisconnectDialog disconnectDialog = new WifiDisconnectDialog(getContext());
                            disconnectDialog.setOnWifiDialogListener(new WifiDisconnectDialog.OnWifiDialogListener() {
                                @Override
                                public void onCancelClick() {
                                    if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                                }

                                @Override
                                public void onConfirmClick() {
                                    AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog_setting");
                                    Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                                    startActivity(intent);
                                    if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                                }
                            });
                            disconnectDialog.show();
                        } else {
                            visibleView();
                        }
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        // The index i points into realWifiList as the adapter last drew it. The current network
        // gets the forget dialog from showDetailDialog. Any other network gets an information
        // dialog whose button only logs and closes it.
        adapter.setRightPointClickListener(i -> {
            mPos = i;
            final WifiBean wifiBean = realWifiList.get(i);
            // The row's plain name, taken from ScanResult.SSID, is compared with WifiUtil's
            // current SSID to decide whether this row is the connected network.
            if (wifiBean.getWifiName().equals(WifiUtil.getInstance(getActivity()).getSSID())) {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                showDetailDialog(wifiBean);
            } else {
                //非当前连接的WiFi
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "other");
                final WifiDetailDialog dialog = new WifiDetailDialog(getContext(), "关闭", true, wifiBean.getLevel(), wifiBean.getCapabilitiesDesc());

                dialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {
                    @Override
                    public void onConfirmClick() {
                        AnalyticsUtils.log3("WiFiKey_tools_wifi_close");
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });

        //点击连接WiFi
        adapter.setRvItemClickListener((i, view) -> {
            // Records the tapped position and name before deciding how to connect. wifiListSet
            // later uses wifiConnectSSID to store the connected mark.
            mPos = i;
            final WifiBean wifiBean = realWifiList.get(i);
            wifiConnectSSID = wifiBean.getWifiName();
            //当前连接的WiFi
            if (wifiBean.getWifiName().equals(WifiUtil.getInstance(getActivity()).getSSID())) {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_info", "check", "current");
                showDetailDialog(wifiBean);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "current");
            } else {
                //获取WiFi状态
                SharedPreferences sharedPreferences = mContext.getSharedPreferences(WIFILISTSP, Context.MODE_PRIVATE);
                // A name never stored reads as true. For example, a first tap on a WPA2 network
                // "Cafe" gives flag true with a description of "WPA2", so the password dialog
                // opens. If sortScanResult found a saved configuration for "Cafe", the flag is
                // false and the code connects directly.
                boolean flag = sharedPreferences.getBoolean(realWifiList.get(i).getWifiName(), true);

                // An empty description means the scan capabilities matched none of WPA, WEP or
                // EAP. Such open networks skip the password dialog even when the flag is true.
                if (flag && !TextUtils.isEmpty(wifiBean.getCapabilitiesDesc())) {
                    noConfigurationWifi(i);
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "secret");
                } else {
                    //无需输入密码，直接连接
                    WifiManageFragment.isConnect = true;
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onWifiConnectStart(wifiBean.getWifiName(), "WiFiKey_wifi_page");
                    }

                    WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        // The current network is disabled before the target is added, so the
                        // device does not stay on the old network while switching.
                        // getConnectionInfo can return null, and then the disable step is skipped.
                        wifiManager.disableNetwork(wifiInfo.getNetworkId());
                    }

                    // Connects with an empty password and -1 as the third argument. This path is
                    // used for saved networks and for open ones.
                    WifiUtil.getInstance(getActivity()).addNetWork(wifiBean.getWifiName(), "", -1);

                    // The two checks are independent, so a saved open network logs both "direct"
                    // and "free".
                    if (wifiBean.isHasConnected()) {
                        AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "direct");
                    }

                    if (TextUtils.isEmpty(wifiBean.getCapabilitiesDesc())) {
                        AnalyticsUtils.log3("WiFiKey_tools_wifi_item_click", "type", "free");
                    }
                }
            }
        });

        // The click is logged before the checks, so taps that fail the Wi-Fi checks are counted
        // too. The speed test needs Wi-Fi on and connected.
        ll_velocity_measurement.setOnClickListener(view -> {
            AnalyticsUtils.log3("WiFiKey_tools_wifi_measure_speed");
            if (getActivity() == null) return;
            if (!WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                ToastLib.showShortBottomToast(getActivity(), "只有开启WiFi，才能网络测速哦~");
                return;
            }
            if (!WifiUtil.isWifiAvailable(getActivity())) {
                ToastLib.showShortBottomToast(getActivity(), "只有连接WiFi，才能网络测速哦~");
                return;
            }

            Intent intent = new Intent(getActivity(), SpeedActivity.class);
            intent.putExtra("ref", "WiFiKey_wifi_page");
            getActivity().startActivity(intent);
        });

        // The clean, boost and power-saving tiles open their activity with the same "ref" extra
        // and have no Wi-Fi preconditions.
        ll_wifi_clean.setOnClickListener(view -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), CleanActivity.class);
                intent.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(intent);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_clean");
            }
        });

        ll_wifi_supper_speed_up.setOnClickListener(view -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BoostActivity.class);
                intent.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(intent);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_super_speed");
            }
        });

        ll_wifi_one_key_power_saving.setOnClickListener(view -> {
            if (getActivity() != null) {
                Intent intent = new Intent(getActivity(), BatterySaverActivity.class);
                intent.putExtra("ref", "WiFiKey_wifi_page");
                getActivity().startActivity(intent);
                AnalyticsUtils.log3("WiFiKey_tools_wifi_power");
            }
        });

        // Opens the shared web view activity with a title type, a page address and a ref extra.
        // The Glide GIF on this view is loaded in initView.
        iv_moment_fun.setOnClickListener(view -> {
            Intent intent = new Intent(getContext(), BaseWebViewActivity.class);
            intent.putExtra("type", "开心一刻");
            intent.putExtra("url", "https://api.dmpdsp.com/show_h5/kxyk/#/");
            intent.putExtra("ref", "WiFiKey_wifi_page");
            getContext().startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_wifi_happy_moment");
        });

        // With the default of 1 this opens MemberActivity, 2 opens MemberActivity2, and any other
        // value, such as 0 or 3, opens MemberActivity3.
        iv_vip.setOnClickListener(view -> {
            int checkSwitch = SPUtils.getInstance().getInt("vip_page_select", 1);
            Intent intent;
            if (checkSwitch == 1) {
                intent = new Intent(getActivity(), MemberActivity.class);
            } else if (checkSwitch == 2) {
                intent = new Intent(getActivity(), MemberActivity2.class);
            } else {
                intent = new Intent(getActivity(), MemberActivity3.class);
            }
            intent.putExtra("ref", "WiFiKey_wifi_page");
            getContext().startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_vip_wifi_entrance");
        });

        // Same page choice as the iv_vip tap, so both VIP entry views lead to the same page.
        lav_vip.setOnClickListener(view -> {
            int checkSwitch = SPUtils.getInstance().getInt("vip_page_select", 1);
            Intent intent;
            if (checkSwitch == 1) {
                intent = new Intent(getActivity(), MemberActivity.class);
            } else if (checkSwitch == 2) {
                intent = new Intent(getActivity(), MemberActivity2.class);
            } else {
                intent = new Intent(getActivity(), MemberActivity3.class);
            }
            intent.putExtra("ref", "WiFiKey_wifi_page");
            getContext().startActivity(intent);
            AnalyticsUtils.log2("WiFiKey_vip_wifi_entrance");
        });
    }

    /**
     * Checks camera permission again, because onClickScan and the permission result can also lead
     * here. Before opening the scanner it stores the guide-seen marker so showGuideScan stops
     * showing the hint. Request 112 is read in onActivityResult.
     */
    private void toScan() {
        if (getActivity() == null) return;
        if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);
        } else {
            AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
            if (iv_safety_anim != null) {
                iv_safety_anim.setVisibility(View.GONE);
            }
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, 112);
        }
    }

    //点击展示wifi详细信息
    private void showDetailDialog(final WifiBean mWifiBean) {
        // Unlike the header flow, the level and cipher text come from the stored row, which
        // sortScanResult already turned into strings, rather than from a fresh query.
        AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog");
        final WifiDetailDialog dialog = new WifiDetailDialog(getContext(), "忘记WiFi", false, mWifiBean.getLevel(), mWifiBean.getCapabilitiesDesc());

        dialog.setOnWifiDetailListener(new WifiDetailDialog.OnWifiDetailListener() {
            @Override
            public void onConfirmClick() {
                setSPWifiInfo(mWifiBean.getWifiName(), true);
                boolean removed = WifiUtil.getInstance(getContext()).removeWifi(mWifiBean.getWifiName());
                if (!removed) {
                    final WifiDisconnectDialog disconnectDialog = new WifiDisconnectDialog(getContext());
                    disconnectDialog.setOnWifiDialogListener(new WifiDisconnectDialog.OnWifiDialogListener() {
                        @Override
                        public void onCancelClick() {
                            if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                        }

                        @Override
                        public void onConfirmClick() {
                            AnalyticsUtils.log3("WiFiKey_tools_wifi_unconnect_dialog_setting");
                            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                            startActivity(intent);
                            if (disconnectDialog.isShowing()) disconnectDialog.dismiss();
                        }
                    });
                    disconnectDialog.show();
                } else {
                    visibleView();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void requestPermission() {
        // The result arrives in onRequestPermissionsResult under request code 997.
        requestPermissions(NEEDED_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    //进入需要输入密码的wifi状态
    private void noConfigurationWifi(final int i) {
        // Builds the password dialog from the row's name and raw capabilities. The same index i is
        // read again when the user confirms, to choose the cipher.
        final WifiLinkDialog linkDialog = new WifiLinkDialog(getActivity(), R.style.dialog_download,
                realWifiList.get(i).getWifiName(), realWifiList.get(i).getCapabilities());

        if (!linkDialog.isShowing()) {
            linkDialog.show();
            AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog");
        }
        // The listener is attached right after show. Clicks are handled later on the main thread,
        // so none can arrive before this call.
        linkDialog.setOnWifiDialogListener(new WifiLinkDialog.OnWifiDialogListener() {
            @Override
            public void onCancelClick() {
                linkDialog.dismiss();
            }

            @Override
            public void onConfirmClick(String wifiName, String pwd) {
                AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog_ok");
                //先删除该WiFi已有的配置，再重新连接
                WifiUtil.getInstance(getContext()).removeWifi(wifiName);
                // If the device already reports this name as current, only a toast is shown and no
                // new network is added.
                if (!TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID()) && WifiUtil.getInstance(getActivity()).getSSID().equals(wifiName)) {
                    ToastUitl.showShort("已成功连接Wi-Fi");
                    linkDialog.dismiss();
                } else {
                    //WiFi连接方法
                    WifiManageFragment.isConnect = true;
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onWifiConnectStart(wifiName, "WiFiKey_wifi_page");
                    }
                    // The cipher comes from the scan capabilities of the row at index i, and the
                    // dialog gives the name and password.
                    WifiConfiguration config = WifiSupport.createWifiConfig(wifiName, pwd, WifiSupport.getWifiCipher(realWifiList.get(i).getCapabilities()));
                    // The connecting state hides the list until wifiConnected or wifiDisconnected
                    // calls visibleView.
                    updataView(WifiListFragment.WIFI_CONNECTING);
                    WifiSupport.addNetWork(config, getActivity());
                    if (linkDialog.isShowing()) linkDialog.dismiss();
                }
            }

            @Override
            public void onClickScan() {
                // Same camera gate and scanner launch as toScan. The dialog is closed on both
                // paths, so it does not stay behind the permission prompt or the scanner.
                if (getActivity() == null) return;
                AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_dialog_scan");
                if (PermissionChecker.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 122);

                    if (linkDialog.isShowing()) linkDialog.dismiss();
                    return;
                }
                AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
                if (iv_safety_anim != null) {
                    iv_safety_anim.setVisibility(View.GONE);
                }
                Intent intent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(intent, 112);

                if (linkDialog.isShowing()) linkDialog.dismiss();
            }
        });
    }

    /**
     * 所有Wifi排序，避免被覆盖
     */
    public void sortScanResult() {
        // The shared list is cleared first. On the WIFI_CLOSE and WIFI_NONE paths the adapter is
        // not notified, but updataView hides the RecyclerView in both.
        realWifiList.clear();

        // A missing permission leads to WIFI_CLOSE here, not PERMISSION_CLOSE. visibleView and the
        // refresh listener check permission before calling this method, so they show the
        // permission screen first.
        if (PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS) || !WifiUtil.getInstance(getActivity()).isWifiEnable()) {
            updataView(WifiListFragment.WIFI_CLOSE);
        } else {
            //获取wifi列表，需要考虑列表空的情况
            if (null == WifiUtil.getInstance(getContext()).getWifiList() || WifiUtil.getInstance(getContext()).getWifiList().size() < 1) {
                // No scan results at all gives the "nothing nearby" screen.
                updataView(WifiListFragment.WIFI_NONE);
            } else {
                // Duplicate names are removed from both the scan results and the saved
                // configurations before they are matched.
                List<ScanResult> results = WifiUtil.getInstance(getActivity()).noSameName(WifiUtil.getInstance(getContext()).getWifiList());
                List<WifiConfiguration> configurations = WifiUtil.getInstance(getActivity()).getWifiConfigurationList();

                configurations = WifiUtil.getInstance(getActivity()).noSameNameConfigurations(configurations);

                // If no results remain after removing duplicates, nothing else happens. The list
                // stays empty, the screen state is unchanged, and the refresh header closes on its
                // own 3000 ms timer.
                if (!CollectionUtils.isNullOrEmpty(results)) {

                    //wifi类型判断
                    for (int i = 0; i < results.size(); i++) {
                        WifiBean wifiBean = new WifiBean();
                        wifiBean.setWifiName(results.get(i).SSID);
                        // The quoted form is kept next to the plain name, because Wi-Fi
                        // configurations hold names in quotes.
                        wifiBean.setSSID("\"" + results.get(i).SSID + "\"");

                        // 如果列表中wifi等于当前连接的wifi
                        if (WifiUtil.getInstance(getActivity()).getSSID().equals(wifiBean.getWifiName()) && WifiUtil.isWifiAvailable(getContext())) {
                            // 当前连接标记，用SharedPreference进行记录
                            setSPWifiInfo(results.get(i).SSID, false);
                        }

                        //配置过的wifi，更新配置
                        if (TextUtils.isEmpty(AdsSpUtil.getInstance(getActivity()).getString("wifi_scan_list_times", "")) && configurations != null && configurations.size() > 0) {
                            // 保存过的wifi标记为已连接过
                            for (WifiConfiguration config : configurations) {
                                // The quotes are stripped from the configuration objects
                                // themselves, so after the first result every later comparison
                                // uses plain names. The whole block runs only while the
                                // "wifi_scan_list_times" value is empty. The end of a successful
                                // build sets that value, so later builds do not mark saved
                                // networks again.
                                config.SSID = config.SSID.replaceAll("\"", "");
                                if (config.SSID.equals(results.get(i).SSID)) {
                                    wifiBean.setHasConnected(true);
                                    setSPWifiInfo(wifiBean.getWifiName(), false);
                                }
                            }
                        }
                        // The checks run in order and the first match wins. For example,
                        // "[WPA2-PSK-CCMP][ESS]" contains both "WPA" and "WPA2", so it gives
                        // "WPA/WPA2". "[WEP][ESS]" gives "WEP", and "[ESS]" gives "", which marks
                        // an open network.
                        if (results.get(i).capabilities.contains("WPA") && results.get(i).capabilities.contains("WPA2")) {
                            wifiBean.setCapabilitiesDesc("WPA/WPA2");
                        } else if (results.get(i).capabilities.contains("WPA")) {
                            wifiBean.setCapabilitiesDesc("WPA");
                        } else if (results.get(i).capabilities.contains("WPA2")) {
                            wifiBean.setCapabilitiesDesc("WPA2");
                        } else if (results.get(i).capabilities.contains("WEP")) {
                            wifiBean.setCapabilitiesDesc("WEP");
                        } else if (results.get(i).capabilities.contains("EAP")) {
                            wifiBean.setCapabilitiesDesc("EAP");
                        } else {
                            wifiBean.setCapabilitiesDesc("");
                        }

                        wifiBean.setCapabilities(results.get(i).capabilities);
                        // The level is stored as text, for example 3 becomes "3", and the detail
                        // dialogs take it in that form.
                        wifiBean.setLevel(WifiSupport.getLevel(results.get(i).level) + "");

                        realWifiList.add(wifiBean);
                    }

                    //排序,将当前连接的WiFi放置在列表的最顶部

                    Collections.sort(realWifiList);
                    // The order from sorting comes from WifiBean's own comparison. After that, the
                    // connected row is moved to the top. For example, a sorted list [A, B, C] with
                    // C connected becomes [C, A, B]. If the name appears more than once, the last
                    // match is the one moved.
                    int currentWifiPos = -1;
                    for (int i = 0; i < realWifiList.size(); i++) {
                        if (!TextUtils.isEmpty(WifiUtil.getInstance(getContext()).getSSID()) && WifiUtil.getInstance(getContext()).getSSID().equals(realWifiList.get(i).getWifiName())) {
                            currentWifiPos = i;
                        }
                    }
                    if (currentWifiPos != -1) {
                        WifiBean temp = realWifiList.get(currentWifiPos);
                        realWifiList.remove(currentWifiPos);
                        realWifiList.add(0, temp);
                    }

                    // Closing the refresh here ends the pull animation before the 3000 ms limit
                    // set in the refresh listener. The stored value then turns off the
                    // saved-configuration marking for later builds.
                    adapter.notifyDataSetChanged();
                    updataView(WifiListFragment.WIFI_OPEN);
                    refreshLayout.finishRefresh();
                    AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_list_times", "wifi_scan_list_times");
                }
            }
        }
    }

    //WiFi状态的改变（连接与断开)
    public void wifiListSet(String ssid) {
        // This moves the row whose name equals ssid to the top. The row is replaced by a new bean
        // that copies only the level, name, capabilities, cipher text and connected mark. With
        // ssid "" no row matches, so the list is only re-sorted and redrawn.
        WifiBean wifiBeanTemp = new WifiBean();

        // If no successful scan has filled the list yet, nothing is sorted or redrawn.
        if (CollectionUtils.isNullOrEmpty(this.realWifiList)) return;

        List<WifiConfiguration> configurations = WifiUtil.getInstance(getActivity()).getWifiConfigurationList();
        configurations = WifiUtil.getInstance(getActivity()).noSameNameConfigurations(configurations);

        // Sorting again undoes any earlier move to the top, so only the row matched below ends up
        // first.
        Collections.sort(realWifiList);

        int index = -1;
        for (int i = 0; i < realWifiList.size(); i++) {
            WifiBean wifiBean = this.realWifiList.get(i);
            // index == -1 makes only the first row with this name count. Later duplicates are left
            // where they are.
            if (index == -1 && wifiBean.getWifiName().equals(ssid)) {
                wifiBeanTemp.setLevel(wifiBean.getLevel());
                wifiBeanTemp.setWifiName(wifiBean.getWifiName());
                wifiBeanTemp.setCapabilities(wifiBean.getCapabilities());
                // The connected mark is stored only when the device's current SSID, the last
                // tapped name and this row all agree, and the Wi-Fi connection is usable.
                if (!TextUtils.isEmpty(WifiListFragment.wifiConnectSSID) && WifiUtil.getInstance(getActivity()).getSSID().equals(WifiListFragment.wifiConnectSSID) && wifiBean.getWifiName().equals(WifiListFragment.wifiConnectSSID) && WifiUtil.isWifiAvailable(getContext())) {
                    setSPWifiInfo(WifiListFragment.wifiConnectSSID, false);
                }
                if (configurations != null && configurations.size() > 0) {
                    for (WifiConfiguration config : configurations) {
                        // This strips quotes in place from the freshly fetched configurations, as
                        // in sortScanResult.
                        config.SSID = config.SSID.replaceAll("\"", "");
                        if (config.SSID.equals(wifiBean.getWifiName())) {
                            // The saved mark is set on the row in the list and then copied into
                            // the new bean below, so the row that moves to the top keeps it.
                            wifiBean.setHasConnected(true);
                        }
                    }
                }
                //wifi 下面字体描述设置
                if (wifiBean.getCapabilities().contains("WPA") && wifiBean.getCapabilities().contains("WPA2")) {
                    wifiBean.setCapabilitiesDesc("WPA/WPA2");
                } else if (wifiBean.getCapabilities().contains("WPA")) {
                    wifiBean.setCapabilitiesDesc("WPA");
                } else if (wifiBean.getCapabilities().contains("WPA2")) {
                    wifiBean.setCapabilitiesDesc("WPA2");
                } else if (wifiBean.getCapabilities().contains("WEP")) {
                    wifiBean.setCapabilitiesDesc("WEP");
                } else if (wifiBean.getCapabilities().contains("EAP")) {
                    wifiBean.setCapabilitiesDesc("EAP");
                } else {
                    wifiBean.setCapabilitiesDesc("");
                }
                wifiBean.setCapabilities(wifiBean.getCapabilities());
                // The cipher text is worked out with the same rules as in sortScanResult and
                // copied into the new bean. Fields that are not copied, such as the quoted SSID,
                // are left empty in it.
                wifiBeanTemp.setCapabilitiesDesc(wifiBean.getCapabilitiesDesc());
                wifiBeanTemp.setHasConnected(wifiBean.isHasConnected());
                index = i;
            }
        }
        // The matched row is swapped for the new bean at position 0. If nothing matched, the list
        // stays in sorted order.
        if (index != -1) {
            this.realWifiList.remove(index);
            realWifiList.add(0, wifiBeanTemp);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and then nothing is done.
        // Whether a permission is missing is decided by checking the permissions again, not by
        // reading grantResults.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0) {
            if (PermissionUtil.lacksPermissions(getActivity(), NEEDED_PERMISSIONS)) {
                updataView(WifiListFragment.PERMISSION_CLOSE);
                if (getActivity() != null) {
                    ToastLib.showShortBottomToast(getActivity(), "获取权限失败");
                }
                // 用户未授予权限，显示权限未开启页面
                AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
            } else {
                // With permission granted, visibleView still decides between the location-service
                // screen and the list. If Wi-Fi is off, the toast reports failure even though the
                // permission was granted.
                if (WifiUtil.getInstance(getActivity()).isWifiEnable()) {
                    // 允许提供权限，进入可以刷新WIFI列表
                    visibleView();
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "success");
                } else {
                    updataView(WifiListFragment.WIFI_CLOSE);

                    if (getActivity() != null) {
                        ToastLib.showShortBottomToast(getActivity(), "获取权限失败");
                    }
                    AnalyticsUtils.log3("WiFiKey_tools_wifi_open_success", "result", "fail");
                }
            }
        }

        //相机权限
        if (requestCode == 122 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Only the first result is checked, because only CAMERA is asked for under code 122. A
            // grant goes straight to the scanner, just as toScan does.
            AdsSpUtil.getInstance(getActivity()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
            if (iv_safety_anim != null) {
                iv_safety_anim.setVisibility(View.GONE);
            }
            Intent intent = new Intent(getActivity(), CaptureActivity.class);
            startActivityForResult(intent, 112);
        }
    }

    /**
     * Carries a permission result into scanQRCodeOfPermissionResult through EventBus, so it can be
     * handled as if the fragment had received it directly.
     */
    public static class ScanQrCodeEventOfPermissionResult {
        int requestCode;
        String[] permissions;
        int[] grantResults;

        public ScanQrCodeEventOfPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
            this.requestCode = requestCode;
            this.permissions = permissions;
            this.grantResults = grantResults;
        }
    }

    /**
     * Carries a scanner result into onActivityResult through scanQRCodeOfActivityResult.
     */
    public static class ScanQrCodeEventOfActivityResult {
        int requestCode;
        int resultCode;
        Intent data;

        public ScanQrCodeEventOfActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scanQRCodeOfPermissionResult(ScanQrCodeEventOfPermissionResult scanQrCodeEventOfPermissionResult) {
        // A sticky subscription also receives the latest event of this type when the subscriber
        // registers. Removing the event after handling it keeps it from running again on a later
        // registration.
        onRequestPermissionsResult(scanQrCodeEventOfPermissionResult.requestCode, scanQrCodeEventOfPermissionResult.permissions, scanQrCodeEventOfPermissionResult.grantResults);
        EventBus.getDefault().removeStickyEvent(scanQrCodeEventOfPermissionResult);
    }

    /**
     * Like the permission event, this sticky event is removed once handled, so a later
     * registration does not replay the QR connect.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void scanQRCodeOfActivityResult(ScanQrCodeEventOfActivityResult scanQrCodeEventOfActivityResult) {
        // The scanner result goes through the same code path as a result delivered directly to the
        // fragment.
        onActivityResult(scanQrCodeEventOfActivityResult.requestCode, scanQrCodeEventOfActivityResult.resultCode, scanQrCodeEventOfActivityResult.data);
        EventBus.getDefault().removeStickyEvent(scanQrCodeEventOfActivityResult);
    }


    @Override
    protected BasePresenter createPresenter() {
        // This fragment has no presenter, so the base class gets null.
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //二维码扫描回调
        if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String contents = data.getStringExtra("codedContent");
                // 解析结果：[0]加密方式，[1]WiFi名称，[2]密码
                final String[] split = WifiUtil.getSSIDAndPassword(contents);
                // A null parse result means the scanned text could not be read as Wi-Fi details. A
                // null intent gets the same toast below.
                if (split == null) {
                    if (getActivity() != null) {
                        ToastLib.showShortBottomToast(getActivity(), "无法读取二维码信息");
                    }
                } else {
                    if (getActivity() == null) return;
                    //直接连接wifi
                    if (wifiConnectCallback != null) {
                        wifiConnectCallback.onWifiConnectStart(split[1], "WiFiKey_tools_scan_page");
                    }
                    AnalyticsUtils.log3("WiFiKey_tools_scan_connect");
                    // The connection flags and wifiConnectSSID are set before the network is
                    // added, so wifiConnected and wifiListSet can match the scanned name.
                    WifiManageFragment.isConnect = true;
                    wifiConnectSSID = split[1];
                    WifiConfiguration config = WifiSupport.createWifiConfig(split[1], split[2], WifiSupport.getWifiCipher(split[0]));
                    WifiSupport.addNetWork(config, getActivity());
                }
            } else {
                if (getActivity() != null) {
                    ToastLib.showShortBottomToast(getActivity(), "无法读取二维码信息");
                }
            }
        }
    }

    //wifi关闭
    public void closeWifi() {
        // Switches to the Wi-Fi-off screen without touching the Wi-Fi radio.
        updataView(WifiListFragment.WIFI_CLOSE);
    }

    //进开WiFi界面
    public void openWifi() {
        // Only shows the list view and updates the header. The rows stay as they are until
        // sortScanResult or wifiListSet runs.
        updataView(WifiListFragment.WIFI_OPEN);
    }


    /**
     * wifi未连接上
     */
    public void wifiDisconnected() {
        Log.i(TAG, "wifi没连接上");
        AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_result", "result", "fail");
        // The empty name matches no row, so this just re-sorts and redraws. visibleView then
        // rebuilds the list if Wi-Fi and location allow it.
        wifiListSet("");
        visibleView();
    }

    /**
     * wifi已连接
     */
    public void wifiConnected() {
        // Both steps run on the looper of the calling thread, 1500 ms later, and the host is told
        // 10 ms after that. Only the outer step checks that the fragment is attached.
        new Handler().postDelayed(() -> {
            if (getActivity() == null) return;
            Log.i(TAG, "wifi连接上了");
            AnalyticsUtils.log3("WiFiKey_tools_wifi_connect_result", "result", "success");
            // The current network is moved to the top first. visibleView then runs and, when
            // everything is enabled, rebuilds the list through sortScanResult, which also puts the
            // connected row first.
            wifiListSet(WifiUtil.getInstance(getActivity()).getSSID());
            visibleView();
            new Handler().postDelayed(() -> {
                if (wifiConnectCallback != null) {
                    wifiConnectCallback.onWifiConnectFinish(1, WifiUtil.getInstance(getActivity()).getSSID());
                }
            }, 10);
        }, 1500);
    }

    /**
     * wifi正在连接中
     */
    public void wifiConnecting() {
        // Only logs. The connecting screen is set by the code that starts the connection.
        Log.i(TAG, "wifi正在连接");
    }

    //网络改变
    public void networkChange() {
        Log.i(TAG, "网络列表变化了");
        // The screen is rebuilt first, then the current network is moved to the top of the sorted
        // list.
        visibleView();
        wifiListSet(WifiUtil.getInstance(getActivity()).getSSID());
    }

    /**
     * 密码错误
     */
    public void wifiPasswordWrong() {
        Log.i(TAG, "密码不正确");
        // Every row is marked unconnected, and the header text and redraw are posted to the main
        // looper, so this can be called from any thread.
        for (int i = 0; i < realWifiList.size(); i++) {
            realWifiList.get(i).setState("WIFI_STATE_UNCONNECT");
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            tv_wifi_name.setText("WiFi未连接");
            adapter.notifyDataSetChanged();
        });
    }

    //更换状态的页面ui
    private void updataView(String type) {
        // A switch on a String uses equals, so the six constants select their branch. A null type
        // would throw, as any Java switch on a null String does.
        switch (type) {
            case WIFI_OPEN://wifi已开启
                recyWifiList.setVisibility(View.VISIBLE);
                ll_open_wifi.setVisibility(View.GONE);

                //wifi状态 (Fragment)
                if (TextUtils.isEmpty(WifiUtil.getInstance(getActivity()).getSSID()) || WifiUtil.getInstance(getActivity()).getSSID().contains("unknow") || !WifiUtil.isWifiAvailable(getContext())) {
                    tv_wifi_name.setText("WiFi未连接");
                    tv_wifi_btn.setText("选择WIFI 连接热点");
                    iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                } else {
                    // The connected name is also stored through the app's own SPUtils, and the
                    // ready broadcast is sent every time this state is shown. Any exception from
                    // sending is printed and ignored.
                    com.cybevan.freewifi.util.SPUtils.put("wifi_connect_name", WifiUtil.getInstance(getActivity()).getSSID());

                    tv_wifi_name.setText(WifiUtil.getInstance(getActivity()).getSSID() + "");
                    tv_wifi_btn.setText("已连接");

                    try {
                        getContext().sendBroadcast(new Intent(ACTION_WIFI_READY));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The level picks the icon in reverse order. For example, level 1 shows
                    // ic_signal_intensity4 and level 5 shows ic_signal_intensity0. Any level
                    // outside 1 to 5 shows the not-connected icon.
                    switch (WifiSupport.getLevel(WifiUtil.getInstance(getActivity()).getSignalIntensity())) {
                        case 1:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity4);
                            break;
                        case 2:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity3);
                            break;
                        case 3:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity2);
                            break;
                        case 4:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity1);
                            break;
                        case 5:
                            iv_wifi_status.setImageResource(R.drawable.ic_signal_intensity0);
                            break;
                        default:
                            iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);
                            break;
                    }
                }
                break;

            case WIFI_CLOSE:
                /** wifi未开启 **/
                recyWifiList.setVisibility(View.GONE);
                ll_open_wifi.setVisibility(View.VISIBLE);

                tv_wifi_name.setText("WiFi未开启");
                tv_wifi_btn.setText("开启WiFi 扫描热点");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);

                iv_not_connect_icon.setImageResource(R.drawable.ic_wifi_not_open);
                tv_no_wifi_title.setText("WiFi开关没开启");
                tv_no_wifi_desc.setText("需要打开开关，才能查看附近可用WiFi哦~");
                tv_open_wifi.setVisibility(View.VISIBLE);
                // The no-data event is logged every time this state is shown, including on each
                // resume or refresh while Wi-Fi is off.
                AnalyticsUtils.log3("WiFiKey_tools_wifi_nodata");

                break;
            // The scanning and connecting states hide both the list and the prompt area, and
            // change only the header.
            case WIFI_SCANING:    // wifi加载中
                ll_open_wifi.setVisibility(View.GONE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("请稍等");
                tv_wifi_btn.setText("扫描中");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_connecting_status);
                break;
            case WIFI_NONE:     // 附近没有扫描到wifi
                ll_open_wifi.setVisibility(View.VISIBLE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("WiFi未连接");
                tv_wifi_btn.setText("选择WIFI 连接热点");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_wifi);

                iv_not_connect_icon.setImageResource(R.drawable.ic_not_wifi);
                tv_no_wifi_title.setText("附近暂时没有WiFi");
                tv_no_wifi_desc.setText("挪一挪位置更好接收信号哦～");
                // Unlike the Wi-Fi-off and permission screens, this one hides the action button,
                // because the user has nothing to switch on.
                tv_open_wifi.setVisibility(View.GONE);
                break;
            case WIFI_CONNECTING:
                ll_open_wifi.setVisibility(View.GONE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("请稍等");
                tv_wifi_btn.setText("连接中");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_connecting_status);
                break;
            // The missing-permission and location-off cases share this screen. The open button
            // decides at tap time which one to fix.
            case PERMISSION_CLOSE:
                ll_open_wifi.setVisibility(View.VISIBLE);
                recyWifiList.setVisibility(View.GONE);
                tv_wifi_name.setText("WiFi未连接");
                tv_wifi_btn.setText("开启权限 扫描WIFI");
                iv_wifi_status.setImageResource(R.drawable.ic_wifi_not_connect);

                iv_not_connect_icon.setImageResource(R.drawable.ic_not_perimission);
                tv_no_wifi_title.setText("手机权限未开启");
                tv_no_wifi_desc.setText("需要开启定位服务，才能查看附近可用WiFi哦~");
                tv_open_wifi.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }


    /**
     * 保存SharePreference
     */
    public void setSPWifiInfo(String SSID, boolean flag) {
        // Uses getActivity, so it needs the fragment to be attached. commit writes at once, so an
        // item tap that follows reads the new value.
        SharedPreferences.Editor edit = getActivity().getSharedPreferences(WIFILISTSP, Context.MODE_PRIVATE).edit();
        edit.putBoolean(SSID, flag);
        edit.commit();
    }

    /**
     * The hint is shown only while the "wifi_scan_guide" value is empty. It plays the GIF for 10
     * seconds, then stores the seen marker and hides the view. onTick does nothing, so the 1000 ms
     * interval has no effect.
     */
    private void showGuideScan() {
        if (iv_safety_anim == null) return;
        String is_show = AdsSpUtil.getInstance(getActivity()).getString("wifi_scan_guide", "");
        if (!TextUtils.isEmpty(is_show)) return;

        iv_safety_anim.setVisibility(View.VISIBLE);
        Glide.with(this).asGif().load(R.drawable.icon_anim_safety_check).into(iv_safety_anim);

        new CountDownTimer(10000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (iv_safety_anim != null) {
                    // The marker is stored when the timer ends, so the hint is not shown again
                    // even if the user never opened the scanner.
                    AdsSpUtil.getInstance(getContext()).setString("wifi_scan_guide", "WIFI_SCAN_GUIDE");
                    iv_safety_anim.setVisibility(View.GONE);
                }
            }
        }.start();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void showScanGuide(ScanGuideEvent guideEvent) {
        // Sticky, so a guide event posted before registration still reaches this method. It needs
        // the view bound by initView.
        if (iv_safety_anim != null) {
            showGuideScan();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void hideScanGuide(ScanGuideEvent2 guideEvent) {
        // Hides the scan hint but does not store the seen marker, so a later ScanGuideEvent can
        // show it again.
        if (iv_safety_anim != null) {
            iv_safety_anim.setVisibility(View.GONE);
        }
    }

    private boolean showOpenVipDg() {
        SPUtils.getInstance().getLong("ad_vip_dialog_times", 0L);
        SPUtils.getInstance().getInt("function_switch_vip", 1);
        return false;
    }
}
