/*
 * Builds one NewsSummary from one JSON feed item, using a template method. getUniversalContent
 * fills in the fields that all item types share. It then asks the subclass hooks for the image
 * list, display style, click action and open URL. The image list is fetched once and passed to
 * getStyle, so the style always matches the stored images. Each summary's id carries its page
 * number after "###", which BdDataSource.getPageNo splits to work out the next page to request.
 */
package com.cybevan.freewifi.main.news.data;

import android.text.TextUtils;

import com.bribevex.news.feed.bean.NewsSummary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseDataParse {

  /**
   * Separator between the item id and its page number; it must stay equal to the one the data
   * sources split on. For example, id "a1" on page 2 becomes "a1###2".
   */
  private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";
  /**
   * Tags shorter than this are kept whole; longer ones are cut down to their first two
   * comma-separated parts or to this many characters.
   */
  private static final int TAG_MAX_LENGTH = 6;

  /**
   * "id" and "title" are read with getString, so a missing key throws and aborts the whole page in
   * createNewsList. Optional keys fall back to optString's empty string.
   */
  NewsSummary getUniversalContent(JSONObject jsonObject, String url, int categoryId, int pageNo)
      throws Exception {
    NewsSummary newsSummary = new NewsSummary();
    // Page-tagged id, read back later to request the next page.
    newsSummary.setNewsId(jsonObject.getString("id") + NEWS_ID_PAGE_SPLIT_SYMBOL + pageNo);
    newsSummary.setTitle(jsonObject.getString("title"));
    newsSummary.setSource(jsonObject.optString("source"));
    newsSummary.setSummary(jsonObject.optString("brief"));
    newsSummary.setTags(getTag(jsonObject));
    newsSummary.setAuthor( jsonObject.optString("author"));
    newsSummary.setCategoryId( categoryId);
    newsSummary.setTime(jsonObject.optString("updateTime"));
    newsSummary.setClickAction(getClickAction());
    // getImages may return null; getStyle receives that same value and picks the style for it.
    List<String> images = getImages(jsonObject);
    newsSummary.setSummaryImages(images);
    newsSummary.setStyle(getStyle(images));
    newsSummary.setOpenUrl(getOpenUrl(jsonObject,url));
    return newsSummary;
  }

  /**
   * Any JSON error, such as a missing "strategyInfo" or "tags", is caught and yields "". Example:
   * "tech,phone,5g" (13 chars) becomes "tech,phone", while "abcdefgh" becomes "abcdef".
   */
  private String getTag(JSONObject jsonObject) {
    String result = "";
    try {
      JSONObject jsonObjectStrategyInfo = jsonObject.getJSONObject("strategyInfo");
      String tag = jsonObjectStrategyInfo.getString("tags");
      if (TextUtils.isEmpty(tag)){
        return result;
      }
      if (tag.length() < TAG_MAX_LENGTH) {
        result = tag;
      } else {
        if (tag.contains(",")){
          String[] newsTags = tag.split(",");
          // A long tag with a comma but only one non-empty part falls back to truncation. For
          // example, "abcdefgh," splits into ["abcdefgh"] because trailing empty strings are
          // dropped, so the result is "abcdef".
          if (newsTags.length > 1) {
            result = newsTags[0]+ "," +newsTags[1];
          } else {
            result = tag.substring(0,TAG_MAX_LENGTH);
          }
        } else {
          result = tag.substring(0,TAG_MAX_LENGTH);
        }
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Substitutes the item id into the suffix and appends it to the host URL. For example, host "h",
   * id "42" and "/detail/{id}/news?from=list" give "h/detail/42/news?from=list". A missing "id" or
   * an empty host returns "".
   */
  String getUniversalOpenUrl(JSONObject jsonObject, String url, String urlSuffix) {
    String id = null;
    try {
      // 链接为 ： host_url + urlSuffix（{id} 替换为文章 id）
      id = jsonObject.getString("id");
      if (TextUtils.isEmpty(url)) {
        return "";
      }
      urlSuffix = urlSuffix.replace("{id}", id);
      return url + urlSuffix;
    } catch (JSONException e) {
      e.printStackTrace();
      return "";
    }
  }


  /**
   * 获取新闻文章图片列表 ，无图则为 null。
   *
   * @param jsonObject json obj
   * @return 图片列表
   */
  abstract List<String> getImages(JSONObject jsonObject);

  /**
   * 返回新闻类型 和图片列表生成对应样式。如 text ltext_rimg ttext_b3imgs grid video
   *
   * @param images 新闻图片集合
   * @return 类型
   */
  abstract String getStyle(List<String> images);

  /**
   * 返回跳转的文章原文 url
   *
   * @param jsonObject json obj
   * @param url host_url
   * @return url
   */
  abstract String getOpenUrl(JSONObject jsonObject, String url);

  /**
   * 返回点击后的动作，如 h5
   *
   * @return 点击后的动作
   */
  abstract String getClickAction();
}
