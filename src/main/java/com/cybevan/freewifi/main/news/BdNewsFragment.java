/*
 * Subclass of an external news feed fragment that adds only a tag and a factory.
 */
package com.cybevan.freewifi.main.news;

public class BdNewsFragment extends com.bribevex.news.feed.ui.NewsFragment {

    public static final String TAG = "BdNewsFragment";

    public static BdNewsFragment newInstance() {
        return new BdNewsFragment();
    }
}
