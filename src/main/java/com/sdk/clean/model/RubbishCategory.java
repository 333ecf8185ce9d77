package com.sdk.clean.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One kind of junk ("memory", "app_cache", "ad", "redisual", "apk", "big_file") with its items.
 * Two categories are equal when their type names are, so a new scan replaces the old one.
 */
public class RubbishCategory {
    private String typeName;
    private String name;
    private int priority;
    private boolean scanned;
    private List<RubbishBean> rubbishBeanList = new ArrayList<>();

    public RubbishCategory(String typeName, String name, int priority) {
        this.typeName = typeName;
        this.name = name;
        this.priority = priority;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public List<RubbishBean> getRubbishBeanList() {
        return rubbishBeanList;
    }

    /**
     * Size of all items found.
     */
    public long getCacheSize() {
        long size = 0;
        for (RubbishBean bean : rubbishBeanList) {
            size += bean.getCacheSize();
        }
        return size;
    }

    /**
     * Size of the checked items only, the part a clear removes.
     */
    public long getCheckedSize() {
        long size = 0;
        for (RubbishBean bean : rubbishBeanList) {
            if (bean.isChecked()) {
                size += bean.getCacheSize();
            }
        }
        return size;
    }

    public boolean isChecked() {
        for (RubbishBean bean : rubbishBeanList) {
            if (!bean.isChecked()) {
                return false;
            }
        }
        return true;
    }

    public void setChecked(boolean checked) {
        for (RubbishBean bean : rubbishBeanList) {
            bean.setChecked(checked);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RubbishCategory)) return false;
        return typeName.equals(((RubbishCategory) o).typeName);
    }

    @Override
    public int hashCode() {
        return typeName.hashCode();
    }
}
