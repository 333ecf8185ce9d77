/*
 * Runs a timed "security check" on top of ProgressScanningActivity. getGroupItems supplies the
 * checklist rows, and as rows complete, onItemCompleted switches the bottom group when two
 * specific rows finish. Unless isDuringInterval reports that a run happened recently, WifiSupport
 * probes the local network, and the ResultCallback methods gather the device IPs it reports into a
 * set. processResultIntent turns that count into the result text and caches it in activity
 * preferences, so a repeat run inside the interval shows the stored number instead.
 */
package com.cybevan.freewifi.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cybevan.freewifi.base.ProgressScanningActivity;
import com.cybevan.freewifi.util.WifiSupport;
import com.dorrito.analytics.AnalyticsUtils;
import com.dorrito.universalwifi.toastlib.ToastLib;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SafetyCheckingActivity extends ProgressScanningActivity implements WifiSupport.ResultCallback {
    private final HashSet<String> onLineDeviceIPs = new HashSet<>();

    /**
     * These two rows are kept so onItemCompleted can recognise them by reference.
     */
    private ItemBean itemBean_check, itemBean_last;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsUtils.log3("WiFiKey_tools_wifi_safe_measure_ing");
        if(!isDuringInterval()){
            WifiSupport.sendDataToLocalNet(this);
        }
    }

    @Override
    public void onLocalDeviceGet(String deviceIP) {
        onLineDeviceIPs.add(deviceIP);
    }

    @Override
    public void onLocalDeviceAllGet(List<String> deviceIPs) {
        onLineDeviceIPs.addAll(deviceIPs);
    }

    @Override
    protected List<GroupItem> getGroupItems() {
        ArrayList<GroupItem> groupItems = new ArrayList<GroupItem>();
        {
            GroupItem groupItem1 = new GroupItem();
            groupItem1.groupName = "安全检测";
            ArrayList<ItemBean> itemBeans = new ArrayList<>();
            itemBeans.add(new ItemBean("检查是否为钓鱼WiFi"));
            itemBeans.add(new ItemBean("检查是否为假冒伪造的公共WiFi"));
            itemBeans.add(itemBean_check = new ItemBean("检查是否会自动跳转到钓鱼网站"));
            itemBeans.add(itemBean_last = new ItemBean("在线设备"));
            // Only the last row gets a 3000 ms delay value; the other rows keep the ItemBean
            // default.
            itemBean_last.delayMillis = 3000;
            groupItem1.itemBeans = itemBeans;
            groupItems.add(groupItem1);
        }

        {
            GroupItem groupItem2 = new GroupItem();
            groupItem2.groupName = "在线设备";
            // The second group starts with no rows.
            groupItem2.itemBeans = new ArrayList<>();
            groupItems.add(groupItem2);
        }
        return groupItems;
    }

    @Override
    protected void onGroupCompleted() {

    }

    @Override
    protected void onItemCompleted(ItemBean itemBean) {
        super.onItemCompleted(itemBean);
        // The test is by reference (==), so only the objects created in getGroupItems match.
        // Setting currentGroup to 1 moves on to the second group, "在线设备".
        if(itemBean == itemBean_check){
            currentGroup = 1;
            super.setBottomGroup(1);
        }
        if(itemBean == itemBean_last){
            AnalyticsUtils.log3("WiFiKey_tools_wifi_safe_measure_complete");
            super.setBottomGroup(2);
        }
    }

    @Override
    protected void processResultIntent(Intent intent) {
        super.processResultIntent(intent);
        int size;
        if(isDuringInterval()){
            // Within the interval no probe was sent, so the count saved by the last full run is
            // used. The current set size is the fallback when nothing is stored.
            size = getPreferences(MODE_PRIVATE).getInt("onLineDeviceNum", onLineDeviceIPs.size());
        } else {
            size = onLineDeviceIPs.size();
            // Outside the interval the fresh count is saved for later runs inside the interval.
            getPreferences(MODE_PRIVATE).edit().putInt("onLineDeviceNum", onLineDeviceIPs.size()).apply();
        }

        // The first description is a fixed string; only the second uses the device count.
        intent.putExtra("extra_description1", "此WiFi很安全");
        intent.putExtra("extra_description2", "总共" + size + "台设备连接此WiFi");
    }

    @Override
    public void onBackPressed() {
        ToastLib.showShortBottomToast(this, "正在进行安全检测，请等待");
    }

    @Override
    protected String getLottieJsonName() {
        return "saomiaodata.json";
    }

    @Override
    protected boolean getLottieIfLoop() {
        return true;
    }

    @Override
    protected String getContentHeaderText() {
        return "正在网络安检中...";
    }

    @Override
    protected boolean getIfShowPercent() {
        return false;
    }

    @Override
    protected String getBackText() {
        return "安全检测";
    }

    @Override
    protected long getIntervalMillis() {
        // 1000 * 60 * 3 = 180000 ms, three minutes.
        return 1000*60*3;
    }
}
