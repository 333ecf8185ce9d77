/*
 * Plain mutable record of one feed item as the host app's remote source fills it; no field is
 * checked or given a default here, so strings and the image list may be null and categoryId may be
 * 0.
 */
package com.bribevex.news.feed.bean;

import java.util.List;

/**
 * One list item as the remote source gives it. style picks the row layout, clickAction what a tap
 * opens (openUrl for "h5", summaryImages for "gallery").
 */
public class NewsSummary {

    /**
     * Item id; the load-more footer passes such an id to onRetryLoad as the cursor for the page
     * after it.
     */
    private String newsId;
    private String title;
    private String source;
    private String summary;
    private String author;
    private String time;
    private String tags;
    private String clickAction;
    private String style;
    private String openUrl;
    /**
     * The entity's counterpart of this value is passed with each image URL to setImages by the row
     * holders.
     */
    private String type;
    private int categoryId;
    /**
     * Image URLs in display order: the one-image and video rows show only index 0, the three-image
     * row shows indexes 0 to 2, and a null or empty list shows no image.
     */
    private List<String> summaryImages;
    /**
     * Opaque value for the host app; NewsSummaryEntity keeps its own extraData in memory only, so
     * that value does not survive the cache.
     */
    private Object extraData;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getType() {
        return type;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public List<String> getSummaryImages() {
        return summaryImages;
    }

    public void setSummaryImages(List<String> summaryImages) {
        this.summaryImages = summaryImages;
    }

    public Object getExtraData() {
        return extraData;
    }
}
