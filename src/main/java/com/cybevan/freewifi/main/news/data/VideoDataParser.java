/*
 * Parser for "video" items. The single "thumbUrl", with "https:" prepended, becomes a one-element
 * image list, the style is always "video" whatever the images, and the open URL uses the video
 * detail suffix.
 */
package com.cybevan.freewifi.main.news.data;

import com.bribevex.news.feed.bean.NewsSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoDataParser extends BaseDataParse implements DataParser {

  private static final String TAG = "VideoDataParser";

  private static final String VIDEO_DETAIL_URL_SUFFIX_HOLDER = "/detail/{id}/video?from=list";

  @Override
  public NewsSummary parseData(JSONObject jsonObject, String url, int categoryId, int pageNo)
      throws Exception {
    return getUniversalContent(jsonObject,url,categoryId, pageNo);
  }

  /**
   * @param jsonObject json obj
   * @return 图片集合
   */
  @Override
  List<String> getImages(JSONObject jsonObject) {
    try {
      // A missing "thumbUrl" is caught and yields null images, while the style stays "video".
      String image = jsonObject.getString("thumbUrl");
      List<String> images = new ArrayList<>();
      images.add("https:" + image);
      return images;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }


  @Override
  String getOpenUrl(JSONObject jsonObject, String url) {
    return getUniversalOpenUrl(jsonObject,url,VIDEO_DETAIL_URL_SUFFIX_HOLDER);
  }

  @Override
  String getClickAction() {
    return "h5";
  }


  @Override
  String getStyle(List<String> images) {
    return "video";
  }
}
