package com.cybevan.freewifi.presenter.contract;

/**
 * 功能描述：WiFi连接时的回调接口
 */
public interface WifiConnectCallback {
    /**
     * Called when connecting starts, with the target network name and password.
     */
    void onWifiConnectStart(String ssid, String password);

    void onWifiConnectFinish(int type, String error);

    void onAnimBack();
}
