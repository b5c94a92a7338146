/*
 * A static facade over RetrofitManager: each call forwards to RetrofitManager's instance, so the
 * OkHttp builder, Retrofit and ApiService returned are whatever RetrofitManager holds. The
 * instance field is created at class load.
 */
package com.calvivio.commom.net;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public class HttpManager {

    private static final HttpManager ourInstance = new HttpManager();

    public static HttpManager getInstance() {
        return ourInstance;
    }

    private HttpManager() {
    }

    public static OkHttpClient.Builder getBuilder() {
        return RetrofitManager.getInstance().getBuilder();
    }

    public static Retrofit getmRetrofit() {
        return RetrofitManager.getInstance().getmRetrofit();
    }

    public static ApiService getApi( ) {
        return RetrofitManager.getInstance().getApi( );
    }

    public static <T> T getApi(Class<T> tClass) {
        return RetrofitManager.getInstance().getApi(tClass);
    }

    /**
     * Builds a new Retrofit with the given base URL on every call. Retrofit throws
     * IllegalArgumentException if url does not end in a slash.
     */
    public static Api getCustomApi(String url){
        Api api = RetrofitManager.getInstance().getRetrofitBuilder().baseUrl(url).build().create(Api.class);
        return api;
    }
}
