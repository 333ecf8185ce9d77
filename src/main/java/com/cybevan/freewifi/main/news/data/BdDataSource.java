/*
 * Remote news source that reads its channel list from the bundled "channels.json" asset and loads
 * each channel's pages over HTTP. getNewsChannels must complete first, because it fills urlMap
 * with each channel's URL and getNewsList looks the URL up there. Work runs on the io scheduler
 * and results reach the callback on the main thread. Every subscription goes into a shared
 * CompositeDisposable that release clears. Response items are routed by their "type" to a
 * DataParser from a lazily created DataParserFactory, and the paging position travels inside the
 * last item's news id.
 */
package com.cybevan.freewifi.main.news.data;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.library.common.io.AssetsUtils;
import com.bribevex.news.feed.bean.Category;
import com.bribevex.news.feed.bean.NewsSummary;
import com.bribevex.news.feed.config.RemoteDataSource;
import com.bribevex.news.feed.utils.ErrnoException;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class BdDataSource implements RemoteDataSource {

  public static final String TAG = "BdDataSource";
  /**
   * Must match BaseDataParse's suffix, or getPageNo cannot read the page back.
   */
  private static final String NEWS_ID_PAGE_SPLIT_SYMBOL = "###";

  /**
   * Created on the first getNewsList call, with 30-second connect, write and read timeouts.
   */
  private OkHttpClient httpClient;
  /**
   * Channel id to base URL. Filled by getNewsChannels on an io thread and read by getNewsList and
   * createNewsList.
   */
  private Map<Integer, String> urlMap = new ArrayMap<>();
  /**
   * Guards the double-checked lazy creation of both httpClient and dataParserFactory.
   */
  private final Object sLock = new Object();
  /**
   * Tracks every pending load so that release cancels them and their callbacks are not delivered.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  private DataParserFactory dataParserFactory;

  @Override
  public void getNewsChannels(Callback<List<Category>> callback) {
    // Any failure while reading or parsing the asset reaches onError and is reported to the
    // callback as ERROR_UNKNOWN.
    Single.create((SingleOnSubscribe<List<Category>>) emitter -> {
      String channels = AssetsUtils.getContent("channels.json");

      JSONObject channelObj = new JSONObject(channels);
      JSONArray jsonChannel = channelObj.getJSONArray("channels");

      List<Category> categories = new ArrayList<>();
      for (int i = 0; i < jsonChannel.length(); i++) {
        JSONObject jsonObj = jsonChannel.getJSONObject(i);
        Category category = new Category();
        // init urlMap
        urlMap.put(jsonObj.getInt("id"), jsonObj.getString("url"));
        category.setName(jsonObj.getString("name"));
        category.setId(jsonObj.getInt("id"));
        category.setParentId(jsonObj.getInt("parentId"));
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
    // Looked up on the calling thread before the request is built, so the channel must already be
    // loaded by getNewsChannels.
    String url = urlMap.get(channelId);
    Log.i(TAG, "getNewsList channelId : " + channelId + " , newsId: " + newsId);
    assureOkHttpClientNotNull();
    Single.create((SingleOnSubscribe<List<NewsSummary>>) emitter -> {
      // Empty or "0" gives page 0, and "a1###3" gives page 4.
      int pageNo = getPageNo(newsId);
      Request request = createRequest(url, pageNo, pageSize);
      // A blocking execute is acceptable here because this lambda runs on the io scheduler.
      Response response = httpClient.newCall(request).execute();
      // The body is closed before reporting, so the connection is released on HTTP failure.
      if (!response.isSuccessful()) {
        response.close();
        emitter.onError(new ErrnoException(ErrnoException.ERROR_UNKNOWN, "response fail"));
        return;
      }
      // string() reads the whole body and closes it.
      JSONObject result = new JSONObject(response.body().string());

      Log.i(TAG, "getNewsList response: " + result.toString(4));
      // Besides HTTP success, the payload's own "status" must be 0.
      if (result.getInt("status") != 0) {
        emitter.onError(new ErrnoException(ErrnoException.ERROR_UNKNOWN, "response fail (status != 0)"));
        return;
      }
      JSONObject data = result.getJSONObject("data");
      List<NewsSummary> newsSummaries = createNewsList(data, channelId, pageNo);

      // An empty result, including a page whose items all had unknown types, is reported as
      // ERROR_DATA_EMPTY rather than ERROR_UNKNOWN.
      if (newsSummaries.isEmpty()) {
        emitter.onError(new ErrnoException(ErrnoException.ERROR_DATA_EMPTY, "data empty"));
        return;
      }
      emitter.onSuccess(newsSummaries);
    }).subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new SingleObserver<List<NewsSummary>>() {
          @Override
          public void onSubscribe(Disposable d) {
            disposables.add(d);
          }

          @Override
          public void onSuccess(List<NewsSummary> newsSummaries) {
            callback.onSuccess(newsSummaries);
          }

          @Override
          public void onError(Throwable e) {
            e.printStackTrace();
            // ErrnoExceptions raised in the lambda keep their code; anything else, such as IO or
            // JSON errors, becomes ERROR_UNKNOWN.
            if (e instanceof ErrnoException) {
              callback.onError((ErrnoException) e);
            } else {
              callback.onError(new ErrnoException(ErrnoException.ERROR_UNKNOWN, "unknown fail"));
            }
          }
        });
  }

  @Override
  public void release() {
    // clear disposes the tracked subscriptions but leaves the composite usable, so later loads
    // still work.
    disposables.clear();
  }

  /**
   * Each entry of "result" holds a "type" and a "data" object. Entries whose type has no parser
   * are logged and skipped, and an exception from a parser aborts the whole page.
   */
  private List<NewsSummary> createNewsList(JSONObject data, int channelId, int pageNo)
      throws Exception {
    assureDataParserFactoryNotNull();
    List<NewsSummary> newsSummaries = new ArrayList<>();
    JSONArray jsonArray = data.getJSONArray("result");
    int length = jsonArray.length();
    for (int i = 0; i < length; i++) {
      JSONObject jsonObject = jsonArray.getJSONObject(i);
      String type = jsonObject.getString("type");
      JSONObject dataObj = jsonObject.getJSONObject("data");
      DataParser dataParser = dataParserFactory.createDataParser(type);
      if (dataParser == null){
        Log.i(TAG, "createNewsList dataParser == null type: " + type);
        continue;
      }
      NewsSummary newsSum = dataParser.parseData(dataObj, urlMap.get(channelId), channelId, pageNo);
      newsSummaries.add(newsSum);
    }
    return newsSummaries;
  }

  private void assureOkHttpClientNotNull() {
    if (httpClient == null) {
      synchronized (sLock) {
        if (httpClient == null) {
          httpClient =
              new OkHttpClient.Builder()
                  .connectTimeout(30L, TimeUnit.SECONDS)
                  .writeTimeout(30L, TimeUnit.SECONDS)
                  .readTimeout(30L, TimeUnit.SECONDS)
                  .build();
        }
      }
    }
  }

  private void assureDataParserFactoryNotNull() {
    if (dataParserFactory == null) {
      synchronized (sLock) {
        if (dataParserFactory == null) {
          dataParserFactory = new DataParserFactory();
        }
      }
    }
  }

  /**
   * Paging goes in the query string with an empty form body. For example, base "host", pageNo 1
   * and pageSize 10 give "host?pageNo=1&pageSize=10".
   */
  private Request createRequest(String url, int pageNo, int pageSize) {
    url = url + "?"  + "pageNo=" + pageNo + "&" + "pageSize=" + pageSize;
    RequestBody body =
        new FormBody.Builder()
            .build();
    return new Request.Builder()
        .url(url)
        .header("Accept", "*/*")
        .post(body)
        .build();
  }

  /**
   * 从 newsId + "###" + pageNo 格式的 newsId 中解析出下一页页码
   *
   * @param newsId
   * @return pageno
   */
  private int getPageNo(String newsId) {
    // Pages start at 0 for this source.
    int pageNo = 0;
    if (TextUtils.isEmpty(newsId) || "0".equals(newsId)) {
      return pageNo;
    } else if (!newsId.contains(NEWS_ID_PAGE_SPLIT_SYMBOL)) {
      return pageNo;
    }
    String[] newsIds = newsId.split(NEWS_ID_PAGE_SPLIT_SYMBOL);
    if (newsIds.length < 1) {
      return pageNo;
    }
    // "a1###2" splits into ["a1", "2"], which gives 3.
    pageNo = Integer.parseInt(newsIds[1]) + 1;
    return pageNo;
  }
}
