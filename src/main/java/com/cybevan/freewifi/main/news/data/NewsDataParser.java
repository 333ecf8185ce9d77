/*
 * Parser for "news" items. It reads images as plain strings from the "images" array, prepends
 * "https:", chooses the style by count with "ttext_b3imgs" for three or more, and builds the open
 * URL from the news detail suffix.
 */
package com.cybevan.freewifi.main.news.data;

import com.bribevex.news.feed.bean.NewsSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsDataParser extends BaseDataParse implements DataParser {

  private static final String NEWS_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/news?from=list";

  @Override
  public NewsSummary parseData(JSONObject jsonObject, String url, int categoryId, int pageNo)
      throws Exception {
    return getUniversalContent(jsonObject,url,categoryId, pageNo);
  }

  /**
   * @param jsonObject json obj
   * @return 图片列表
   */
  @Override
  List<String> getImages(JSONObject jsonObject){
    try {
      // A missing "images" key throws, is caught, and yields null, just like an empty array.
      JSONArray jsonArray = jsonObject.getJSONArray("images");
      if (jsonArray == null || jsonArray.length() < 1) {
        return null;
      }
      List<String> images = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        images.add("https:" + jsonArray.getString(i));
      }
      return images;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  protected  String getStyle(List<String> images) {
    // For example, 2 images give "ltext_rimg" and 5 give "ttext_b3imgs"; null gives "text".
    if (images == null || images.isEmpty()) {
      return "text";
    }else if (images.size() < 3) {
      return "ltext_rimg";
    } else {
      return "ttext_b3imgs";
    }
  }


  @Override
  String getOpenUrl(JSONObject jsonObject, String url) {
    return getUniversalOpenUrl(jsonObject,url,NEWS_DETAIL_URL_SUFFIX_HOLDER);
  }

  @Override
  String getClickAction() {
    return "h5";
  }


}
