package com.cybevan.freewifi.bean;

import ks.tools.wifi.api.IBasicCPUData;

/**
 * One feed row. Type 1 means the row shows basicCPUData.
 */
public class AdBean {

    private int type;
    private IBasicCPUData basicCPUData;

    public void setType(int type) {
        this.type = type;
    }

    public IBasicCPUData getBasicCPUData() {
        return basicCPUData;
    }

    public void setBasicCPUData(IBasicCPUData basicCPUData) {
        this.basicCPUData = basicCPUData;
    }
}
