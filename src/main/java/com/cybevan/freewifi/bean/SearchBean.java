/*
 * Holds the search configuration from a response as three strings, read through getters only.
 */
package com.cybevan.freewifi.bean;

/**
 * 搜索配置的返回数据
 */
public class SearchBean {

    private String searchUrl;
    private String searchHotUrl;
    private String mohuSerch;

    public String getSearchUrl() {
        return searchUrl;
    }

    public String getSearchHotUrl() {
        return searchHotUrl;
    }

    public String getMohuSerch() {
        return mohuSerch;
    }
}
