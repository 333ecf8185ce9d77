/*
 * Shows the per-app traffic list, with a progress spinner until the first data arrives. The
 * fragment is registered on the default EventBus from onCreate to onDestroy. Each
 * NetworkRefreshEvent, delivered on the main thread, diffs the new app list against the adapter's
 * current data, refreshes the header (network name plus upload and download totals) and hides the
 * spinner. onResume and onPause switch the shared NetSpeedUtil refresh flag on and off while the
 * fragment is visible. The host activity must implement NetworkMonitorCallback.
 */
package com.cybevan.freewifi.networkmonitor.loading;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.adapter.NetworkMonitorLoadingAdapter;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.databinding.NetworkMonitorLoadingFragmentBinding;
import com.cybevan.freewifi.networkmonitor.NetworkMonitorCallback;
import com.cybevan.freewifi.util.Utils;
import com.library.common.app.NetworkUtils;
import com.library.common.convert.StringUtils;
import com.sdk.clean.utils.ConvertUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NetworkMonitorLoadingFragment extends BaseFragment {

    public static final String TAG = NetworkMonitorLoadingFragment.class.getSimpleName();

    /**
     * Set in onCreateView and read by both the setup code and the event handler.
     */
    private NetworkMonitorLoadingFragmentBinding mBinding;
    /**
     * Created in setupAdapter; onNetworkRefreshEvent relies on it existing before the first event
     * is handled.
     */
    private NetworkMonitorLoadingAdapter mAdapter;
    private NetworkMonitorCallback mCallback;

    public static NetworkMonitorLoadingFragment newInstance() {
        // The Bundle is empty; it is attached so that arguments exist if the fragment is
        // recreated.
        Bundle args = new Bundle();
        NetworkMonitorLoadingFragment fragment = new NetworkMonitorLoadingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // A host activity that does not implement NetworkMonitorCallback makes this cast throw
        // ClassCastException.
        mCallback = (NetworkMonitorCallback) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here rather than in onCreateView keeps the subscription for the whole
        // fragment lifetime, not just the view's; it must be paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = NetworkMonitorLoadingFragmentBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Skips view setup if the fragment was detached in the meantime.
        if (!isAdded()) return;
        setupAdapter();
        // The spinner stays visible until onNetworkRefreshEvent hides it after the first data
        // arrives.
        mBinding.pb.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh flag is process-wide, because the instance is built from the application
        // context.
        NetSpeedUtil.getInstance(Utils.getApp()).setRefresh(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetSpeedUtil.getInstance(Utils.getApp()).setRefresh(false);
    }

    private void setupAdapter() {
        mAdapter = new NetworkMonitorLoadingAdapter(getActivity());
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        // The divider drawable is loaded from application resources, so it does not depend on the
        // activity's context.
        decoration.setDrawable(Utils.getApp().getResources().getDrawable(R.drawable.memory_boost_loading_recycle_item_divider2));
        mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mBinding.recyclerView.addItemDecoration(decoration);
        mBinding.recyclerView.setAdapter(mAdapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkRefreshEvent(NetworkRefreshEvent event) {
        // The diff is computed against the list the adapter still holds, so it must run before
        // setData replaces that list; detectMoves is false, so reordered rows appear as removals
        // and insertions.
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback(mAdapter.getData(), event.getNetworkAppBeanList()), false);
        result.dispatchUpdatesTo(mAdapter);
        setupHeader(event);
        // Replaces the backing list with the one the diff was computed against, so the adapter
        // matches what was dispatched.
        mAdapter.setData(event.getNetworkAppBeanList());
        mBinding.pb.setVisibility(View.GONE);
        // Scrolls back to the top after every refresh.
        mBinding.recyclerView.scrollToPosition(0);
    }

    private void setupHeader(NetworkRefreshEvent event) {
        setNetworkState(NetworkUtils.getNetworkType());
        // The byte total is formatted into a size with a unit and then inserted into the traffic
        // format string.
        mBinding.tvTotalDownload.setText(Utils.getApp().getString(R.string.network_monitor_loading_traffic_unit, ConvertUtils.byte2MemorySizeWithUnit(event.getTotalDown())));
        mBinding.tvTotalUpload.setText(Utils.getApp().getString(R.string.network_monitor_loading_traffic_unit, ConvertUtils.byte2MemorySizeWithUnit(event.getTotalUp())));
    }

    /**
     * Builds the header label from the connection type. Mobile types use the operator name plus a
     * generation suffix, for example an operator named "X" on 4G gives "X 4G". Any type not listed
     * leaves the label empty.
     */
    public void setNetworkState(NetworkUtils.NetworkType netType) {
        String tempNetWorkType = "";
        TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
        switch (netType) {
            case NETWORK_UNKNOWN:
                tempNetWorkType = getResources().getString(R.string.network_monitor_loading_no_network);
                break;
            case NETWORK_WIFI:
                // removeQuotedString is applied because Wi-Fi APIs report the SSID wrapped in
                // double quotes.
                tempNetWorkType = StringUtils.removeQuotedString(getSSID());
                break;
            case NETWORK_2G:
                tempNetWorkType = telephonyManager.getNetworkOperatorName() + " 2G";
                break;
            case NETWORK_3G:
                tempNetWorkType = telephonyManager.getNetworkOperatorName() + " 3G";
                break;
            case NETWORK_4G:
                tempNetWorkType = telephonyManager.getNetworkOperatorName() + " 4G";
                break;
        }
        mBinding.tvNetworkName.setText(tempNetWorkType);
    }

    /**
     * 获取wifi的SSID
     */
    private String getSSID() {
        WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Android 9 and above look the SSID up among configured networks, Android 8.x reads the
        // active network's extra info, and older versions read WifiInfo directly.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P ? getSSID_P() : Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getSSID_O() : wm.getConnectionInfo().getSSID();
    }

    private String getSSID_O() {
        ConnectivityManager manager = (ConnectivityManager) Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        String extraInfo = manager.getActiveNetworkInfo().getExtraInfo();
        // An empty extra info falls back to the localized "unknown SSID" string.
        return TextUtils.isEmpty(extraInfo) ? Utils.getApp().getResources().getString(R.string.network_monitor_loading_unknown_ssid) : extraInfo;
    }

    // Android9.0及以上：在已配置的网络中查找当前networkId对应的SSID
    public String getSSID_P() {
        WifiManager wm = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ssid = "";
        if (null != wm) {
            // If no configured network has this id, the loop finds no match and an empty string is
            // returned.
            int netId = wm.getConnectionInfo().getNetworkId();
            List<WifiConfiguration> listWifis = wm.getConfiguredNetworks();
            for (WifiConfiguration wificonfiguration : listWifis) {
                if (wificonfiguration.networkId == netId) {
                    ssid = wificonfiguration.SSID;
                    break;
                }
            }
        }
        return ssid;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected String getFragmentName() {
        return "NetworkMonitorLoadingFragment";
    }
}
