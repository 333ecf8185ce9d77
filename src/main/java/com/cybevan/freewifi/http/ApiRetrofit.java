/*
 * Lazily builds one Retrofit client and keeps the ApiServer proxy it creates, so every caller of
 * getInstance shares the same OkHttp client, DNS lookup and logging. Replies are parsed with Gson,
 * and calls can be returned as RxJava 2 types.
 */
package com.cybevan.freewifi.http;

import com.cybevan.freewifi.App;
import com.cybevan.freewifi.R;
import com.cybevan.freewifi.http.api.ApiDns;
import com.cybevan.freewifi.http.api.ApiServer;
import com.cybevan.freewifi.log.okHttpLog.HttpLoggingInterceptorM;
import com.cybevan.freewifi.log.okHttpLog.LogInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The backend client; its base URL is the setting R.string.api_base_url.
 */
public class ApiRetrofit {

    private static ApiRetrofit apiRetrofit;
    private final ApiServer apiServer;

    private ApiRetrofit() {
        // Every call resolves names through ApiDns and is logged in full, bodies included, by
        // HttpLoggingInterceptorM. Connecting and each read wait at most 15 seconds.
        OkHttpClient client = new OkHttpClient.Builder()
                .dns(new ApiDns())
                .addInterceptor(new HttpLoggingInterceptorM(new LogInterceptor()).setLevel(HttpLoggingInterceptorM.Level.BODY))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(App.getContext().getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * Synchronized so that concurrent first callers build only one client. The first call needs
     * App's context to be ready, because the base URL is read from it.
     */
    public static synchronized ApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            apiRetrofit = new ApiRetrofit();
        }
        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }
}
