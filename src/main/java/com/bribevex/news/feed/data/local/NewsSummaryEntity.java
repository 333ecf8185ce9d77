/*
 * Room row for one feed item in table_news_summary, and also the in-memory object the list
 * adapters bind: the view holders read title, tags, images and type from it, and the native ad
 * holder reads its ad view. Only fields without @Ignore reach the database.
 */
package com.bribevex.news.feed.data.local;

import android.view.View;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

/**
 * A cached list item (content holds the open URL). _id is set by NewsRepository before insert, falling
 * down the list as shown; extraData and the native ad view live only in memory.
 */
@Entity(tableName = "table_news_summary")
public class NewsSummaryEntity {

    @PrimaryKey
    @ColumnInfo(name = "_id")
    private int id;
    /**
     * The source's own id, stored as ordinary text apart from the _id key, so nothing here stops
     * it from repeating across rows.
     */
    private String newsId;
    private int channelId;
    private String title;
    private String author;
    private String clickAction;
    private String source;
    private String style;
    private String time;
    private String content;
    private String tag;
    private String summary;
    private String type;
    /**
     * Room cannot store a list on its own and needs a type converter for it, such as
     * ListConvertType in this package, which writes it as JSON array text.
     */
    private List<String> summaryImages;
    @Ignore
    private Object extraData;
    /**
     * A view can have only one parent, so DefaultNativeAdViewHolder detaches this view from any
     * old parent before adding it to a row.
     */
    @Ignore
    private View adNativeView;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getClickAction() {
        return clickAction;
    }

    public void setClickAction(String clickAction) {
        this.clickAction = clickAction;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public View getAdNativeView() {
        return adNativeView;
    }

    public void setAdNativeView(View adNativeView) {
        this.adNativeView = adNativeView;
    }
}
