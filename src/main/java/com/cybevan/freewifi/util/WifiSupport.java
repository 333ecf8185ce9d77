/*
 * Helpers for joining and surveying WiFi networks. getLevel turns an RSSI into a 1-5 bucket, and
 * getWifiCipher maps a capabilities string or QR type to a cipher. createWifiConfig builds a
 * WifiConfiguration from the SSID, password and cipher, and addNetWork then adds, saves and
 * enables it. sendDataToLocalNet probes the /24 around the device's WiFi address on background
 * threads and reports each responding host, then the full list, on the main thread.
 */
package com.cybevan.freewifi.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.cybevan.freewifi.App;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * WiFi 连接配置、信号等级、加密方式与局域网设备探测
 */
public class WifiSupport {

    public enum WifiCipherType {
        WIFICIPHER_WEP, WIFICIPHER_WPA, WIFICIPHER_NOPASS
    }

    /**
     * 局域网设备探测的回调（主线程）
     */
    public interface ResultCallback {
        void onLocalDeviceGet(String ip);

        void onLocalDeviceAllGet(List<String> ips);
    }

    /**
     * Milliseconds each isReachable probe may wait for one host.
     */
    private static final int PROBE_TIMEOUT = 300;

    /**
     * 信号等级：1 最强 … 5 最弱
     */
    public static int getLevel(int rssi) {
        // Thresholds are in dBm and inclusive at each step: -50 gives 1, -65 gives 3, and -85
        // gives 5.
        if (rssi >= -50) {
            return 1;
        } else if (rssi >= -60) {
            return 2;
        } else if (rssi >= -70) {
            return 3;
        } else if (rssi >= -80) {
            return 4;
        }
        return 5;
    }

    /**
     * 由扫描结果的 capabilities 或二维码的 T: 字段（WPA / WEP / nopass）得到加密方式
     */
    public static WifiCipherType getWifiCipher(String s) {
        if (TextUtils.isEmpty(s)) {
            return WifiCipherType.WIFICIPHER_NOPASS;
        } else if (s.contains("WEP")) {
            return WifiCipherType.WIFICIPHER_WEP;
        } else if (s.contains("WPA")) {
            return WifiCipherType.WIFICIPHER_WPA;
        }
        return WifiCipherType.WIFICIPHER_NOPASS;
    }

    public static WifiConfiguration createWifiConfig(String ssid, String password, WifiCipherType type) {
        WifiConfiguration config = new WifiConfiguration();
        // The SSID is wrapped in double quotes, the form WifiConfiguration uses for a plain-text
        // name.
        config.SSID = "\"" + ssid + "\"";
        if (type == WifiCipherType.WIFICIPHER_NOPASS) {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        } else if (type == WifiCipherType.WIFICIPHER_WEP) {
            // The WEP key is quoted as ASCII text and placed in slot 0, which wepTxKeyIndex
            // selects for transmitting.
            config.wepKeys[0] = "\"" + password + "\"";
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
        } else {
            // Every non-WEP secured type is treated as WPA-PSK, with the quoted password as its
            // passphrase.
            config.preSharedKey = "\"" + password + "\"";
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }
        return config;
    }

    /**
     * 添加网络并连接
     */
    public static boolean addNetWork(WifiConfiguration config, Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // addNetwork returns -1 when the system rejects the config, and then nothing is saved or
        // enabled.
        int netId = wifiManager.addNetwork(config);
        if (netId == -1) {
            return false;
        }
        wifiManager.saveConfiguration();
        // Passing true disables the other configured networks, so the device tries this one.
        return wifiManager.enableNetwork(netId, true);
    }

    /**
     * 探测本机 WiFi 地址所在网段（/24）内应答的设备：每个地址发一次探测，逐个回调应答的 IP，
     * 结束后回调全部 IP。未连接 WiFi（地址为 0）时直接回调空列表。
     */
    public static void sendDataToLocalNet(final ResultCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        WifiManager wifiManager = (WifiManager) App.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final int ip = wifiManager.getConnectionInfo().getIpAddress();
        // A zero address means no WiFi connection. The final callback still arrives on the main
        // thread, with an empty list.
        if (ip == 0) {
            handler.post(() -> callback.onLocalDeviceAllGet(new ArrayList<>()));
            return;
        }
        // getIpAddress 为小端序：低字节是地址的第一段
        final String prefix = (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + ".";
        final String own = prefix + ((ip >> 24) & 0xFF);
        // Runs off the calling thread because the probing and the wait below can take seconds.
        new Thread(() -> {
            final List<String> ips = Collections.synchronizedList(new ArrayList<>());
            // Up to 32 probes run at once. The 253 other hosts at 300 ms each take about eight
            // rounds, roughly 2.4 s if every probe times out.
            ExecutorService pool = Executors.newFixedThreadPool(32);
            // Hosts 1 to 254; 0 and 255 are the network and broadcast addresses of a /24.
            for (int i = 1; i < 255; i++) {
                final String host = prefix + i;
                if (host.equals(own)) continue;
                pool.execute(() -> {
                    try {
                        if (InetAddress.getByName(host).isReachable(PROBE_TIMEOUT)) {
                            // The list is synchronized because pool threads add to it
                            // concurrently.
                            ips.add(host);
                            // Each hit is also posted at once, so the main thread sees devices as
                            // they answer.
                            handler.post(() -> callback.onLocalDeviceGet(host));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                });
            }
            pool.shutdown();
            try {
                // Waits up to 30 seconds for the queued probes to finish before the list is
                // copied.
                pool.awaitTermination(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The copy gives the main-thread callback a plain list that holds the hosts found so
            // far.
            final List<String> all = new ArrayList<>(ips);
            handler.post(() -> callback.onLocalDeviceAllGet(all));
        }).start();
    }
}
