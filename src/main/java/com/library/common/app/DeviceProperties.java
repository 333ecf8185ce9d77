package com.library.common.app;

/**
 * Device-level settings shared by the modules.
 */
public class DeviceProperties {

    private static final DeviceProperties INSTANCE = new DeviceProperties();

    public static DeviceProperties get() {
        return INSTANCE;
    }

    /**
     * Query text appended to the news site address: none, as no partner parameters are set.
     */
    public String getBdUrlParams() {
        return "";
    }
}
