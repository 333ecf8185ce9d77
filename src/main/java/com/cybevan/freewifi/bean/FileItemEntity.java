/*
 * A plain mutable record with one getter and one setter per field. The setters store whatever text
 * they get, null included, without checking or converting it.
 */
package com.cybevan.freewifi.bean;

/**
 * A file found by DataScanUtils, as stored in the file index; sizes and times are kept as text.
 */
public class FileItemEntity {
    private String name;
    private String path;
    /**
     * length and fileSize are separate text fields, and nothing here keeps them consistent with
     * each other.
     */
    private String length;
    private String fileSize;
    private String createTime;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
