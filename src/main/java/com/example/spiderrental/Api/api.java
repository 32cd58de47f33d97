package com.example.spiderrental.Api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** The one backend address and the Retrofit service built on it. */
public class api {
    public static final String BASE_URL = System.getProperty("spiderrental.server", "http://127.0.0.1:8866/");
    private static apiService service;

    /** The code names the one backend by placeholder hosts (https://<host>.example/...): all of them are this one backend. */
    public static String server(String url) {
        return url == null ? null : url.replaceFirst("^https?://[^/]*\\.example/", BASE_URL);
    }

    public static synchronized apiService createService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "index/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(apiService.class);
        }
        return service;
    }
}
