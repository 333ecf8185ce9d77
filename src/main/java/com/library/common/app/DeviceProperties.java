package com.library.common.app;

/**
 * Device-level settings shared by the modules.
 */
public class DeviceProperties {

    private static final DeviceProperties INSTANCE = new DeviceProperties();
    private String bdUrlParams = "";

    public static DeviceProperties get() {
        return INSTANCE;
    }

    /**
     * Query text appended to the news site address; empty when no partner parameters are set.
     */
    public String getBdUrlParams() {
        return bdUrlParams;
    }
}
