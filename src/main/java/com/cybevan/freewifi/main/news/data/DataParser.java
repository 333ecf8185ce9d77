/*
 * Turns one item's "data" object into a NewsSummary, given the channel URL, category id and page
 * number.
 */
package com.cybevan.freewifi.main.news.data;

import com.bribevex.news.feed.bean.NewsSummary;

import org.json.JSONObject;

public interface DataParser {

  NewsSummary parseData(JSONObject jsonObject, String url, int categoryId, int pageNo) throws Exception;
}
