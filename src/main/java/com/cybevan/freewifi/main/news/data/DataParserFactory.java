/*
 * Maps an item's "type" string to a DataParser, creating each parser at most once per factory and
 * reusing it afterwards.
 */
package com.cybevan.freewifi.main.news.data;

import androidx.collection.ArrayMap;

import java.util.Map;

public class DataParserFactory {

  public static final String TYPE_DATA_NEWS = "news";
  public static final String TYPE_DATA_VIDEO = "video";
  public static final String TYPE_DATA_IMAGE = "image";

  /**
   * Only known types are cached; an unknown type goes through the switch on every call and returns
   * null.
   */
  private Map<String, DataParser> dataParserMap = new ArrayMap<>();

  public DataParser createDataParser(String type) {
    DataParser dataParser = dataParserMap.get(type);
    if (dataParser != null) {
      return dataParser;
    }
    switch (type) {
      case TYPE_DATA_NEWS:
        dataParser = new NewsDataParser();
        break;
      case TYPE_DATA_VIDEO:
        dataParser = new VideoDataParser();
        break;
      case TYPE_DATA_IMAGE:
        dataParser = new ImageDataParser();
        break;
      default:
        dataParser = null;
        break;
    }
    if (dataParser != null) {
      dataParserMap.put(type, dataParser);
    }
    return dataParser;
  }
}
