package com.cybevan.freewifi.presenter.contract;

/**
 * 功能描述：WiFi连接时的回调接口
 */
public interface WifiConnectCallback {
    /**
     * Called when connecting starts, with the target network name and the page that started it.
     */
    void onWifiConnectStart(String ssid, String ref);

    void onWifiConnectFinish(int type, String ssid);

    void onAnimBack();
}
