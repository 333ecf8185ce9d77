/*
 * Parser for "image" items. It takes thumbnails from the "imageUrl" of each "smallImageList"
 * entry, prepends "https:", picks "text", "ltext_rimg" or "grid" by image count, and builds the
 * open URL from the image detail suffix.
 */
package com.cybevan.freewifi.main.news.data;

import com.bribevex.news.feed.bean.NewsSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageDataParser extends BaseDataParse implements DataParser {

  private static final String IMAGE_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/image?from=list";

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
  List<String> getImages(JSONObject jsonObject) {
    try {
      // A missing key throws, is caught, and yields null; an empty array also yields null, so
      // getStyle then returns "text".
      JSONArray jsonArray = jsonObject.getJSONArray("smallImageList");
      if (jsonArray == null || jsonArray.length() < 1) {
        return null;
      }
      List<String> images = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        // Each stored value gets "https:" prepended to the "imageUrl" string.
        images.add("https:" + jsonArray.getJSONObject(i).getString("imageUrl"));
      }
      return images;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  String getStyle(List<String> images) {
    // 0 images or null give "text", 1 or 2 give "ltext_rimg", and 3 or more give "grid".
    if (images == null || images.isEmpty()) {
      return "text";
    }else if (images.size() < 3) {
      return "ltext_rimg";
    } else {
      return "grid";
    }
  }

  @Override
  String getOpenUrl(JSONObject jsonObject, String url) {
    return getUniversalOpenUrl(jsonObject,url,IMAGE_DETAIL_URL_SUFFIX_HOLDER);
  }

  @Override
  String getClickAction() {
    return "h5";
  }
}
