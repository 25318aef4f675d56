/*
 * Returns a new Retrofit instance on every call, but all of them share the one OkHttpClient below
 * and so its connection pool.
 */
package com.fennolor.hacking2019.Utils;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for a root URL, with the Gson converter and the RxJava2 call adapter
 * that WebServices needs. When the system property api.url is set (say http://127.0.0.1:8080),
 * every request keeps its path but goes to that scheme, host and port instead.
 */
public class ApiHandler {

    private static final OkHttpClient client = new OkHttpClient();

    public static Retrofit getClient(String baseUrl) {
        // HttpUrl.get throws IllegalArgumentException for text that is not an http or https URL,
        // which holds for api.url as well.
        HttpUrl url = HttpUrl.get(baseUrl);
        // The property is read on each call, so a change to it affects only clients built
        // afterwards.
        String apiUrl = System.getProperty("api.url");
        if (apiUrl != null && !apiUrl.isEmpty()) {
            HttpUrl local = HttpUrl.get(apiUrl);
            url = url.newBuilder().scheme(local.scheme()).host(local.host()).port(local.port()).build();
        }
        return new Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
