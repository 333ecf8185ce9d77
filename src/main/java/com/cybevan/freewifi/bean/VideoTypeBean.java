/*
 * Holds one video category, which here is just its name.
 */
package com.cybevan.freewifi.bean;

/**
 * 视频分类
 */
public class VideoTypeBean {

    private String name;

    public String getName() {
        return name;
    }
}
