/*
 * Hosts the Wi-Fi list screen. On view creation it registers a receiver for Wi-Fi state,
 * supplicant, network-state and scan-result broadcasts, installs a WifiListFragment child, and
 * forwards each broadcast to that child. When the list starts a connection it opens
 * WifiAnimActivity. When the connection finishes it closes every open animation screen and shows a
 * success or failure result screen. The static isConnect flag and the isFirst field gate that
 * finish handling, and failures are recorded per SSID in the list's shared preferences.
 */
package com.cybevan.freewifi.main.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment2;
import com.cybevan.freewifi.event.ScanGuideEvent;
import com.cybevan.freewifi.event.ScanGuideEvent2;
import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.presenter.contract.WifiConnectCallback;
import com.cybevan.freewifi.presenter.contract.WifiManageInterface;
import com.cybevan.freewifi.presenter.impl.WifiManagePresenter;
import com.cybevan.freewifi.util.StatusBarUtil;
import com.cybevan.freewifi.util.WifiUtil;
import com.dorrito.analytics.AnalyticsUtils;

public class WifiManageFragment extends BaseFragment2<WifiManagePresenter> implements WifiManageInterface, WifiConnectCallback {

    public static final String TAG = WifiManageFragment.class.getSimpleName();

    private WifiListFragment wifiListFragment;
    private ImageView iv_scan;
    private TextView tv_back;
    private WifiBroadcastReceiver wifiReceiver;
    /**
     * Static, so it is shared by every instance. onWifiConnectFinish acts only while this is true
     * and clears it, so one finish callback yields at most one result screen; onAnimBack also
     * clears it.
     */
    public static boolean isConnect = false;
    /**
     * Stays true until the receiver sees a CONNECTING network state; until then
     * onWifiConnectFinish returns at once.
     */
    private boolean isFirst = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_manage;
    }

    @Override
    protected WifiManagePresenter createPresenter() {
        return new WifiManagePresenter(this);
    }

    @Override
    protected void onViewCreated(View mRootView) {
        initView();

    }

    private void initView() {
        registerReceiver(getContext());
        showWifiListFragment();
    }

    private void showWifiListFragment() {
        // Child fragment transactions need an attached fragment; onAnimBack can reach this after
        // detachment.
        if (!isAdded()) {
            return;
        }
        AnalyticsUtils.form2Ref("WiFiKey_wifi_page", "WiFiKey_main_page");
        FragmentManager manager = getChildFragmentManager();
        // The list fragment already in fl_container (also one restored after re-creation) is kept,
        // so a repeat call does not stack a second one.
        wifiListFragment = (WifiListFragment) manager.findFragmentByTag(WifiListFragment.TAG);
        if (wifiListFragment == null) {
            wifiListFragment = WifiListFragment.newInstance(this);
            // commitAllowingStateLoss lets the replace run even after state has been saved,
            // accepting that it is lost if that state is later restored.
            manager.beginTransaction().replace(R.id.fl_container, wifiListFragment, WifiListFragment.TAG).commitAllowingStateLoss();
        }
    }

    /**
     * 管理手机 WiFi 状态变化
     */
    public void registerReceiver(Context context) {
        // Each call overwrites the field, so unregisterReceiver can only remove the most recently
        // registered receiver.
        wifiReceiver = new WifiBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");// 检测wifi连接状态
        filter.addAction("android.net.wifi.STATE_CHANGE");// 网络状态改变，暂时未知作用
        filter.addAction("android.net.wifi.SCAN_RESULTS");// 扫描结果有更新
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");//网络连接状态改变，主要是密码错误
        // The four strings are the values of the WifiManager constants that onReceive compares
        // against.
        context.registerReceiver(wifiReceiver, filter);
    }

    public void unregisterReceiver(Context context) {
        // Skips unregistering when registerReceiver never ran.
        if (null != wifiReceiver) {
            context.unregisterReceiver(wifiReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(getContext());
    }

    @Override
    public void onWifiConnectStart(String wifiSSID, String ref) {
        // Passes the analytics ref and target SSID to the animation screen; does nothing without
        // an attached activity.
        if (getActivity() != null) {
            Intent intent = new Intent(getActivity(), WifiAnimActivity.class);
            intent.putExtra("ref", ref);
            intent.putExtra("wifiName", wifiSSID);
            startActivity(intent);
        }
    }

    @Override
    public void onWifiConnectFinish(int type, String wifiSSID) {
        if (isFirst) {
            return;
        }
        if (!isConnect) {
            return;
        }
        isConnect = false;
        if (getActivity() == null) {
            return;
        }
        // The reported type becomes 2, the failure case, when the connected SSID differs from the
        // target stored in WifiListFragment.wifiConnectSSID or Wi-Fi is not available; e.g. type 1
        // with target "Cafe" but connected "Home" shows the failure screen.
        String wifiConnectedSsid = WifiUtil.getInstance(getActivity()).getSSID();
        String wifiConnectSSID = WifiListFragment.wifiConnectSSID;
        if (!TextUtils.equals(wifiConnectedSsid, wifiConnectSSID) || !WifiUtil.isWifiAvailable(getContext())) {
            type = 2;
        }
        // Finishes the last entry of the static list until it is empty, so the loop ends only if
        // finishing an activity removes it from that list.
        while (WifiAnimActivity.wifiAnimActivity.size() > 0) {
            WifiAnimActivity.wifiAnimActivity.getLast().finish();
        }
        Intent intent = new Intent(getActivity(), GeneralResultActivity.class);
        // Any type other than 1 gets the failure text, icon, analytics ref and header color.
        intent.putExtra("extra_description1", type == 1 ? "连接成功" : "连接失败");
        // String.valueOf shows a null target SSID as the text "null".
        intent.putExtra("extra_description2", String.valueOf(wifiConnectSSID));
        intent.putExtra("leftIconRes", type == 1 ? R.mipmap.wifi_connection_successful : R.mipmap.wifi_connection_failed);
        intent.putExtra("ref", type == 1 ? "WiFiKey_tools_scan_connect_success_page" : "WiFiKey_tools_scan_connect_fail_page");
        intent.putExtra("headColor", type == 1 ? Color.WHITE : Color.parseColor("#E5A722"));
        getActivity().startActivity(intent);

        if (type != 1) {
            // A failed target SSID is stored as true under its own name; commit writes
            // synchronously before the analytics call.
            SharedPreferences sp = getContext().getSharedPreferences(WifiListFragment.WIFILISTSP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean(wifiConnectSSID, true);
            editor.commit();
        }
        if (type == 1) {
            AnalyticsUtils.log3("WiFiKey_tools_scan_connect_result", "result", "success");
        } else {
            AnalyticsUtils.log3("WiFiKey_tools_scan_connect_result", "result", "fail");
        }
    }

    @Override
    public void onAnimBack() {
        // Leaving the animation cancels the pending result, so a later finish callback is ignored.
        isConnect = false;
        showWifiListFragment();
    }

    /**
     * Non-static inner class, so it reads the enclosing fragment's wifiListFragment and writes its
     * isFirst.
     */
    public class WifiBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                // Wi-Fi states with no case here, such as ENABLING, fall through the switch with
                // no action.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
                switch (wifiState) {
                    case WifiManager.WIFI_STATE_DISABLED:

                        //扫描列表隐藏
                        wifiListFragment.closeWifi();
                        break;

                    case WifiManager.WIFI_STATE_DISABLING:
                        break;

                    case WifiManager.WIFI_STATE_ENABLED:
                        //正在搜索更新wifi列表
                        wifiListFragment.openWifi();
                        break;
                }
            } else if (WifiManager.SUPPLICANT_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                int error = intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 123);
                // Only an authentication error is acted on; the list is told the attempt dropped.
                if (error == WifiManager.ERROR_AUTHENTICATING) {
                    wifiListFragment.wifiDisconnected();
                }
            } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                Log.i(TAG, "--NetworkInfo--" + info.toString());
                // Each branch needs the detailed and the coarse state to match; any other pairing
                // is only logged.
                if (NetworkInfo.DetailedState.DISCONNECTED == info.getDetailedState()
                        && NetworkInfo.State.DISCONNECTED == info.getState()) {
                    //WiFi断开
                } else if (NetworkInfo.DetailedState.CONNECTED == info.getDetailedState()
                        && NetworkInfo.State.CONNECTED == info.getState()) {
                    //WiFi连接上
                    wifiListFragment.wifiConnected();
                } else if (NetworkInfo.DetailedState.CONNECTING == info.getDetailedState()
                        && NetworkInfo.State.CONNECTING == info.getState()) {
                    //正在连接
                    wifiListFragment.wifiConnecting();
                    // The first CONNECTING broadcast arms onWifiConnectFinish; nothing here sets
                    // isFirst back to true.
                    isFirst = false;
                }
            } else if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                // New scan results make the list refresh.
                wifiListFragment.networkChange();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            AnalyticsUtils.form2Ref("WiFiKey_wifi_page", "WiFiKey_main_page");
            StatusBarUtil.darkMode(getActivity(), false);
            if (wifiListFragment != null) {
                wifiListFragment.visibleView();
                wifiListFragment.showWifiListAd();
                wifiListFragment.showScanGuide(new ScanGuideEvent());
            }
        } else {
            if (wifiListFragment != null) {
                wifiListFragment.hideScanGuide(new ScanGuideEvent2());
            }
        }
    }
}
