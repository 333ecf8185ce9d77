/*
 * Wraps the system WifiManager for reading and changing the phone's WiFi, with static helpers for
 * connectivity, location and WiFi QR text. One shared instance, tied to the application context,
 * serves the instance methods. The static helpers take a Context on each call, and getCipherType
 * reaches the scan list through that shared instance. Scan lists pass from getWifiList through
 * noSameName, and saved networks pass from getWifiConfigurationList through
 * noSameNameConfigurations. addNetWork and removeWifi match saved networks by name with the
 * surrounding quotes stripped.
 */
package com.cybevan.freewifi.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机 WiFi 的读取与操作（WifiManager）
 */
public class WifiUtil {
    private static WifiUtil instance;

    private final Context mContext;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        mContext = context;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * 同一个 Application 共用一个实例；context 为空时沿用已有实例
     */
    public static synchronized WifiUtil getInstance(Context context) {
        // Rebuilds the instance when none exists or when the caller's application context differs
        // from the stored one. A null context skips this, so until some call passes a context the
        // result is null.
        if (context != null && (instance == null || instance.mContext != context.getApplicationContext())) {
            instance = new WifiUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 当前连接的 WiFi 名称（不带引号），未连接时为 ""
     */
    public String getSSID() {
        WifiInfo info = wifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || WifiManager.UNKNOWN_SSID.equals(info.getSSID())) {
            return "";
        }
        // Reported names carry double quotes, e.g. "\"Home\"" becomes Home; every quote is
        // removed, including any inside the name.
        return info.getSSID().replaceAll("\"", "");
    }

    public boolean isWifiEnable() {
        return wifiManager.isWifiEnabled();
    }

    public boolean openWifi() {
        return wifiManager.setWifiEnabled(true);
    }

    public void scanWifi() {
        wifiManager.startScan();
    }

    public List<ScanResult> getWifiList() {
        return wifiManager.getScanResults();
    }

    /**
     * 同名 WiFi 只保留信号最强的一个，去掉没有名称的
     */
    public List<ScanResult> noSameName(List<ScanResult> results) {
        // LinkedHashMap keeps each name at the place where it was first seen, while a later,
        // stronger result replaces the stored value.
        Map<String, ScanResult> map = new LinkedHashMap<>();
        if (results != null) {
            for (ScanResult result : results) {
                if (TextUtils.isEmpty(result.SSID)) continue;
                ScanResult old = map.get(result.SSID);
                // level is in dBm, so higher is stronger: -45 replaces -70, while an equal level
                // keeps the earlier result.
                if (old == null || old.level < result.level) {
                    map.put(result.SSID, result);
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    public List<WifiConfiguration> getWifiConfigurationList() {
        return wifiManager.getConfiguredNetworks();
    }

    /**
     * 同名的已保存网络只保留一个
     */
    public List<WifiConfiguration> noSameNameConfigurations(List<WifiConfiguration> configurations) {
        Map<String, WifiConfiguration> map = new LinkedHashMap<>();
        if (configurations != null) {
            for (WifiConfiguration config : configurations) {
                // The first configuration for each raw SSID wins. Names are compared with their
                // quotes, so "\"A\"" and A count as different.
                if (config.SSID != null && !map.containsKey(config.SSID)) {
                    map.put(config.SSID, config);
                }
            }
        }
        return new ArrayList<>(map.values());
    }

    /**
     * 当前连接的信号强度（RSSI）
     */
    public int getSignalIntensity() {
        return wifiManager.getConnectionInfo().getRssi();
    }

    /**
     * 删除（忘记）保存的网络，没有可删除的返回 false
     */
    public boolean removeWifi(String ssid) {
        boolean removed = false;
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration config : configurations) {
                // Every saved configuration with this name is removed, not only the first.
                if (config.SSID != null && config.SSID.replaceAll("\"", "").equals(ssid)) {
                    // The call comes before || so that each match is still removed after an
                    // earlier one succeeded; removed turns true when any removal succeeds.
                    removed = wifiManager.removeNetwork(config.networkId) || removed;
                }
            }
        }
        // The configuration is saved only when something was removed.
        if (removed) {
            wifiManager.saveConfiguration();
        }
        return removed;
    }

    /**
     * 连接网络：保存过的直接启用，否则按密码新建配置。type 为 WifiSupport.WifiCipherType 的序号，
     * -1 表示由密码决定（空密码为开放网络）
     */
    public boolean addNetWork(String ssid, String pwd, int type) {
        List<WifiConfiguration> configurations = wifiManager.getConfiguredNetworks();
        if (configurations != null) {
            for (WifiConfiguration config : configurations) {
                if (config.SSID != null && config.SSID.replaceAll("\"", "").equals(ssid)) {
                    // A saved network is enabled with disableOthers true, so the phone leaves its
                    // other networks to join it; the password and type are not used on this path.
                    return wifiManager.enableNetwork(config.networkId, true);
                }
            }
        }
        // A non-negative type indexes the enum's declared order and must be below its constant
        // count. Any negative type falls back to the password: "" gives WIFICIPHER_NOPASS and
        // "12345678" gives WIFICIPHER_WPA.
        WifiSupport.WifiCipherType cipherType = type >= 0 ? WifiSupport.WifiCipherType.values()[type]
                : TextUtils.isEmpty(pwd) ? WifiSupport.WifiCipherType.WIFICIPHER_NOPASS : WifiSupport.WifiCipherType.WIFICIPHER_WPA;
        return WifiSupport.addNetWork(WifiSupport.createWifiConfig(ssid, pwd, cipherType), mContext);
    }

    /**
     * WiFi 已连接并可用
     */
    public static boolean isWifiAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo gives null when the device has no WiFi network type, which counts as not
        // available.
        return info != null && info.isConnected();
    }

    /**
     * 定位服务是否打开（Android 需要它才返回扫描结果）
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The location service counts as on when either the GPS or the network provider is
        // enabled.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开系统的位置信息设置页面
     */
    public static void toOpenGPS(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * 扫描结果中该 WiFi 的加密方式简称（"WPA/WPA2"、"WPA"、"WPA2"、"WEP"、"EAP"，开放网络为 ""）
     */
    public static String getCipherType(Context context, String ssid) {
        // Only the first scan result with exactly this SSID is examined, and the name is not
        // quote-stripped here.
        List<ScanResult> results = getInstance(context).getWifiList();
        if (results != null) {
            for (ScanResult result : results) {
                if (result.SSID != null && result.SSID.equals(ssid)) {
                    String c = result.capabilities;
                    // The checks run in order and the first match wins, so a capabilities string
                    // holding both WPA and WPA2 gives "WPA/WPA2".
                    if (c.contains("WPA") && c.contains("WPA2")) {
                        return "WPA/WPA2";
                    } else if (c.contains("WPA")) {
                        return "WPA";
                    } else if (c.contains("WPA2")) {
                        return "WPA2";
                    } else if (c.contains("WEP")) {
                        return "WEP";
                    } else if (c.contains("EAP")) {
                        return "EAP";
                    }
                    return "";
                }
            }
        }
        return "";
    }

    /**
     * 解析 WiFi 二维码 "WIFI:T:WPA;S:名称;P:密码;;"（字段顺序不限，\ 转义 ; , : \ 与 "）
     *
     * @return {加密方式, 名称, 密码}，不是 WiFi 二维码时为 null
     */
    public static String[] getSSIDAndPassword(String qr) {
        if (qr == null || !qr.startsWith("WIFI:")) {
            return null;
        }
        // Defaults are an open network with an empty password, and no name until an S field
        // appears.
        String[] result = {"nopass", null, ""};
        StringBuilder field = new StringBuilder();
        // Skips the five characters of "WIFI:".
        String body = qr.substring(5);
        for (int i = 0; i < body.length(); i++) {
            char c = body.charAt(i);
            // A backslash adds the next character as plain text, so "S:My\;Net;" yields the name
            // My;Net. A backslash at the very end is kept as itself.
            if (c == '\\' && i + 1 < body.length()) {
                field.append(body.charAt(++i));
            } else if (c == ';') {
                // A field is read only when its closing ';' is met, so text after the last ';' is
                // dropped. Unknown keys are ignored, and a repeated key keeps its last value.
                String f = field.toString();
                if (f.startsWith("T:")) {
                    result[0] = f.substring(2);
                } else if (f.startsWith("S:")) {
                    result[1] = f.substring(2);
                } else if (f.startsWith("P:")) {
                    result[2] = f.substring(2);
                }
                field.setLength(0);
            } else {
                field.append(c);
            }
        }
        // A code without a non-empty S field is not treated as WiFi, so "WIFI:T:WPA;P:x;;" returns
        // null.
        return TextUtils.isEmpty(result[1]) ? null : result;
    }
}
