/*
 * Forwards each message from HttpLoggingInterceptorM to LogUtil.printLog with its priority and a
 * static tag. Constructing with a tag replaces that tag for every instance.
 */
package com.cybevan.freewifi.log.okHttpLog;

import com.cybevan.freewifi.log.LogUtil;

public class LogInterceptor implements HttpLoggingInterceptorM.Logger {
  public static String INTERCEPTOR_TAG_STR = "OkHttp";

  public LogInterceptor(){

  }
  public LogInterceptor(String tag){
    INTERCEPTOR_TAG_STR = tag;
  }

  @Override
  public void log(String message, int priority) {
    LogUtil.printLog(false, priority, INTERCEPTOR_TAG_STR, message);
  }
}
