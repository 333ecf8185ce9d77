package com.bribevex.news.feed.bean;

/**
 * A news article's full text, from a source that implements RemoteDataSource.NewsDetailSource.
 */
public class NewsDetail {

    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
