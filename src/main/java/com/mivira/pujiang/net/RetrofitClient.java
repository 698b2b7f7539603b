/*
 * Builds a Retrofit service with Gson conversion and RxJava call adapters; each call creates its
 * own Retrofit and OkHttpClient.
 */
package com.mivira.pujiang.net;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 名称：RetrofitClient
 * 描述：构建请求服务；系统属性 cruise.server 设置时替换 baseUrl
 */
public class RetrofitClient {

    private RetrofitClient() {
    }

    public static <T> T getService(String baseUrl, Class<T> service) {
        String url = System.getProperty("cruise.server", baseUrl);
        // Retrofit rejects a base URL without a trailing slash, so a base ending in /api becomes
        // /api/.
        if (!url.endsWith("/")) {
            url += "/";
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(new OkHttpClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(service);
    }
}
