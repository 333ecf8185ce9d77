package com.cybevan.freewifi.bean;

/**
 * One app row of the network monitor: its traffic in bytes since the device started.
 */
public class NetworkAppBean {
    private String packageName;
    private String name;
    private long download;
    private long upload;

    public NetworkAppBean(String packageName, String name, long download, long upload) {
        this.packageName = packageName;
        this.name = name;
        this.download = download;
        this.upload = upload;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getName() {
        return name;
    }

    public long getDownload() {
        return download;
    }

    public long getUpload() {
        return upload;
    }
}
