/*
 * Remote news source whose channels come from the bundled "channels1.json" asset, a top-level
 * array of name and id entries with no URL or parent id. getNewsList works out the requested page
 * from the last news id, records it per channel in currentPageNo, and reads that channel's CpuBean
 * under sLock. All subscriptions, including the delayed runnables from setTimer, are tracked in
 * one CompositeDisposable that release clears.
 */
package com.cybevan.freewifi.main.news.data;

import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.library.common.io.AssetsUtils;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.config.RemoteDataSource;
import com.bribevex.news.feed.utils.ErrnoException;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdNativeFeeds implements RemoteDataSource {

  public static final String TAG = "BdNativeFeeds";
  private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";
  private static final String BAIDU_APP_ID = "xxxxx";
  private static final String CONTENT_TYPE_NEWS = "news";
  private static final String CONTENT_TYPE_IMAGE = "image";
  private static final String CONTENT_TYPE_VIDEO = "video";
  private static final String CONTENT_TYPE_AD = "ad";
  private static final int SDK_AD_POSITION = 2;

  /**
   * Guards cpuManagerSparseArray, which SparseArray does not synchronize by itself.
   */
  private final Object sLock = new Object();
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Holds one CpuBean per channel id; reads go through sLock.
   */
  private SparseArray<CpuBean> cpuManagerSparseArray = new SparseArray<>();
  /**
   * Latest requested page per channel id, overwritten on every getNewsList call.
   */
  private SparseIntArray currentPageNo = new SparseIntArray();

  @Override
  public void getNewsChannels(Callback<List<Category>> callback) {
    // Failures reading or parsing the asset are reported as ERROR_UNKNOWN.
    Single.create((SingleOnSubscribe<List<Category>>) emitter -> {
      String channels = AssetsUtils.getContent("channels1.json");
      JSONArray jsonArray = new JSONArray(channels);
      List<Category> categories = new ArrayList<>();
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObj = jsonArray.getJSONObject(i);
        Category category = new Category();
        category.setName(jsonObj.getString("name"));
        category.setId(jsonObj.getInt("id"));
        categories.add(category);
      }
      emitter.onSuccess(categories);
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<List<Category>>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onSuccess(List<Category> categories) {
            callback.onSuccess(categories);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            callback.onError(new ErrnoException(ErrnoException.ERROR_UNKNOWN, "get channel config error"));
          }
        });
  }

  @Override
  public void getNewsList(int channelId, String newsId, int pageSize,
      Callback<List<NewsSummary>> callback) {
    // Empty or "0" gives page 1, and "x###2" gives page 3.
    int pageNo = getPageNo(newsId);
    currentPageNo.put(channelId, pageNo);
    getCpuBean(channelId, pageSize, currentPageNo);
  }



  @Override
  public void release() {
    disposables.clear();
  }

  /**
   * Returns null when no bean has been stored for the channel.
   */
  private CpuBean getCpuBean(int channelId, int pageSize, SparseIntArray currentPageNo) {
    CpuBean cpuBean;
    synchronized (sLock) {
      cpuBean = cpuManagerSparseArray.get(channelId);
    }
    return cpuBean;
  }

  /**
   * 从 newsId + "###" + pageNo 格式的 newsId 中解析出下一页页码
   *
   * @param newsId
   * @return pageno
   */
  private int getPageNo(String newsId) {
    // Pages start at 1 here, unlike BdDataSource where they start at 0.
    int pageNo = 1;
    if (TextUtils.isEmpty(newsId) || "0".equals(newsId)) {
      return pageNo;
    } else if (!newsId.contains(NEWS_ID_PAGE_SPLIT_SYMBOL)) {
      return pageNo;
    }
    String[] newsIds = newsId.split(NEWS_ID_PAGE_SPLIT_SYMBOL);
    if (newsIds.length < 1) {
      return pageNo;
    }
    pageNo = Integer.parseInt(newsIds[1]) + 1;
    return pageNo;
  }

  static class CpuBean {
  }

  /**
   * The timer fires after delayTime milliseconds and observeOn runs the runnable on the main
   * thread. The disposable is tracked, so release cancels a timer that has not fired yet. Errors
   * are ignored.
   */
  private void setTimer(int delayTime, Runnable runnable) {
    Completable.timer(delayTime, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CompletableObserver() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onComplete() {
            runnable.run();
          }

          @Override
          public void onError(Throwable e) {

          }
        });
  }
}
