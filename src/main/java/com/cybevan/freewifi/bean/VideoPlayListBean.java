/*
 * Holds a video list response: a count and a list of entries with id, type, title and url; neither
 * class has accessors.
 */
package com.cybevan.freewifi.bean;

import java.util.List;

/**
 * 视频列表的返回数据（分类列表与推送列表共用）
 */
public class VideoPlayListBean {

    private int count;
    private List<ListBean> list;

    public static class ListBean {
        private int id;
        private int type;
        private String title;
        private String url;
    }
}
