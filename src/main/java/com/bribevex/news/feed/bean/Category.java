/*
 * Plain mutable record of one channel from the host app's remote source: its numeric id, display
 * name and parent channel id, which default to zero or null.
 */
package com.bribevex.news.feed.bean;

/**
 * A news channel as the remote source gives it.
 */
public class Category {

    private int id;
    private String name;
    private int parentId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }
}
