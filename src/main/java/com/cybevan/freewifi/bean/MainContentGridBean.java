package com.cybevan.freewifi.bean;

/**
 * One entry of the home grid: the screen it opens, its icon and title, and its texts.
 */
public class MainContentGridBean {
    private Class<?> targetClass;
    private int icon;
    private int title;
    private String from;
    private String id;
    private String desc;

    public MainContentGridBean(Class<?> targetClass, int icon, int title, String from, String id, String desc) {
        this.targetClass = targetClass;
        this.icon = icon;
        this.title = title;
        this.from = from;
        this.id = id;
        this.desc = desc;
    }
}
