/*
 * Lazily created, process-wide holder of an RxCache that persists to the app's external cache
 * directory using Gson. cacheServices turns a provider interface into its cache-backed
 * implementation, and expired data is still served when the loader is unavailable.
 */
package com.cybevan.freewifi.main.news.data;

import com.cybevan.freewifi.App;

import io.rx_cache2.internal.RxCache;
import io.victoralbertos.jolyglot.GsonSpeaker;

public class CacheProvider {

  /**
   * volatile so the double-checked locking in getInstance publishes a fully built instance.
   */
  private static volatile CacheProvider cacheProvider;
  private RxCache rxCache;

  public static CacheProvider getInstance() {
    if (cacheProvider == null) {
      synchronized (CacheProvider.class) {
        if (cacheProvider == null) {
          cacheProvider = new CacheProvider();
        }
      }
    }
    return cacheProvider;
  }

  private CacheProvider() {
    rxCache = new RxCache.Builder().useExpiredDataIfLoaderNotAvailable(true)
        .persistence(App.getContext().getExternalCacheDir(), new GsonSpeaker());

  }

  public <T> T cacheServices(Class<T> cacheClass) {
    checkNotNull(cacheClass);
    RxCache rxCache = checkNotNull(this.rxCache);
    return rxCache.using(cacheClass);
  }

  private <T> T checkNotNull(T object) {
    if (object == null) {
      throw new NullPointerException();
    }
    return object;
  }

}
