package com.calvivio.commom.net;

import android.text.TextUtils;

import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.intercept.HeaderIntercept;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the one Retrofit instance. The base URL is the stored server address
 * (UserManager.saveUrl) when one is set, otherwise ApiConfig.BASE_URL; it is read once, when the
 * instance is first used.
 */
public class RetrofitManager {

    private static RetrofitManager instance;

    private final OkHttpClient.Builder builder;
    private final Retrofit mRetrofit;

    private RetrofitManager() {
        builder = new OkHttpClient.Builder()
                .connectTimeout(ApiConfig.DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(ApiConfig.DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(ApiConfig.DEFAULT_TIME_OUT, TimeUnit.SECONDS)
                .addInterceptor(new HeaderIntercept());
        String url = UserManager.getUrl();
        mRetrofit = getRetrofitBuilder().baseUrl(TextUtils.isEmpty(url) ? ApiConfig.BASE_URL : url).build();
    }

    public static synchronized RetrofitManager getInstance() {
        if (instance == null) {
            instance = new RetrofitManager();
        }
        return instance;
    }

    public OkHttpClient.Builder getBuilder() {
        return builder;
    }

    public Retrofit getmRetrofit() {
        return mRetrofit;
    }

    public ApiService getApi() {
        return getApi(ApiService.class);
    }

    public <T> T getApi(Class<T> tClass) {
        return mRetrofit.create(tClass);
    }

    /**
     * A builder with the client, Gson and RxJava2 already set; only the base URL is left to add.
     */
    public Retrofit.Builder getRetrofitBuilder() {
        return new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }
}
