/*
 * One row for the result page's list, with a type flag choosing between a function row and an ad
 * row, plus the title, description, icon, target class name, source and ad view.
 */
package com.cybevan.freewifi.bean;

import android.view.View;

/**
 * One row of the result page's list: a function (type 1) or an ad (type 2).
 */
public class GeneralResultInfo {
    private int type;
    private String title;
    private String desc;
    private int icon;
    /**
     * The target is kept as a class name string, and source is stored beside it for whoever opens
     * the row.
     */
    private String className;
    private String source;
    private View adView;

    /**
     * This is the only constructor, and it always makes a function row: type is set to 1 and
     * adView stays null.
     */
    public GeneralResultInfo(String title, String desc, int icon, String className, String source) {
        this.type = 1;
        this.title = title;
        this.desc = desc;
        this.icon = icon;
        this.className = className;
        this.source = source;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getIcon() {
        return icon;
    }

    public String getClassName() {
        return className;
    }

    public String getSource() {
        return source;
    }

    public View getAdView() {
        return adView;
    }
}
