package com.sdk.clean.model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One item found by the scanner: its files, their size and, for MediaStore items, the row _id.
 */
public class RubbishBean {
    private String name;
    private String packageName;
    private long id;
    private long cacheSize;
    private boolean checked = true;
    private List<File> fileList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<File> getFileList() {
        return fileList;
    }

    public void setFileList(List<File> fileList) {
        this.fileList = fileList;
    }
}
