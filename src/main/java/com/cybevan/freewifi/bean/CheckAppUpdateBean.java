/*
 * Holds the update-check answer: a forced-update status code, plus the new version's name, notes
 * and download URL in a nested object.
 */
package com.cybevan.freewifi.bean;

/**
 * 版本更新的返回数据
 */
public class CheckAppUpdateBean {

    private int forcedUpdatesStatus;
    private VersionInfoBean versionInfo;

    public int getForcedUpdatesStatus() {
        return forcedUpdatesStatus;
    }

    public VersionInfoBean getVersionInfo() {
        return versionInfo;
    }

    /**
     * These fields have only getters, so the values are never changed after the object is filled.
     */
    public static class VersionInfoBean {
        private String vname;
        private String content;
        private String url;

        public String getVname() {
            return vname;
        }

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }
    }
}
