/*
 * A mutable row for the WiFi list, filled through setters, and sortable by signal level through
 * compareTo.
 */
package com.cybevan.freewifi.bean;

/**
 * One row of the WiFi list: a scanned network as the list screen shows it.
 */
public class WifiBean implements Comparable<WifiBean> {
    private String wifiName;            // 名称（不带引号）
    private String SSID;                // 带引号的名称
    private String level;               // 信号等级 "1"(最强) .. "5"(最弱)
    private String capabilities;        // 扫描结果的加密描述
    private String capabilitiesDesc;    // 加密方式简称，开放网络为空
    private boolean hasConnected;       // 是否保存过（连接过）
    private String state;               // 连接状态

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(String capabilities) {
        this.capabilities = capabilities;
    }

    public String getCapabilitiesDesc() {
        return capabilitiesDesc;
    }

    public void setCapabilitiesDesc(String capabilitiesDesc) {
        this.capabilitiesDesc = capabilitiesDesc;
    }

    public boolean isHasConnected() {
        return hasConnected;
    }

    public void setHasConnected(boolean hasConnected) {
        this.hasConnected = hasConnected;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 按信号排序：等级数字小（信号强）的在前
     */
    @Override
    public int compareTo(WifiBean o) {
        // Both levels are parsed on every comparison, so a null or non-numeric level throws
        // NumberFormatException. For example, "1" against "4" gives -3, so the level-1 row sorts
        // first.
        return Integer.parseInt(level) - Integer.parseInt(o.level);
    }
}
