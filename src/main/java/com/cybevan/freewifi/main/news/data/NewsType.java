package com.cybevan.freewifi.main.news.data;

/**
 * String keys naming where feed content comes from. The last three name order APIs, not news
 * feeds.
 */
public interface NewsType {

  /**
   * 正常聚合 数据 API 获取新闻
   */
  String NEWS = "news_normal";
            /**
             * 百度信息流 API 获取新闻
             */
            String BD_FEEDS = "news_bd_feeds";
            /**
             * 新闻 SDK 获取新闻
             */
            String NATVIE_SDK = "news_native_sdk";
            /**
             * 淘宝带单
             */
            String API_TBCLIENT = "api_tbclient";
            /**
             * 京东带单
             */
            String API_JDCLIENT = "api_jdclient";
            /**
             * 拼多多带单
             */
            String API_PDDCLIENT = "api_pddclient";

}
