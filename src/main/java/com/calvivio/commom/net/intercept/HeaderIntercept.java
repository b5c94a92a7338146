/*
 * Adds headers to each outgoing OkHttp request before passing it down the chain: Connection close,
 * the user's token as ST-TOKEN, and an Accept-language code taken from the saved locale, or else
 * from the system locale.
 */
package com.calvivio.commom.net.intercept;

import android.content.res.Resources;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;
import com.calvivio.commom.commom.user.UserManager;
import com.calvivio.commom.net.bean.enumType.EnvTypeEnums;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @descript:添加请求头数据拦截
 */

public class HeaderIntercept implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder builder = request.newBuilder();
        builder.addHeader("Connection", "close");

        //语言-------
        Locale locale = Hawk.get("locale");
        String env_type;
        // A locale saved in Hawk under "locale" takes precedence; if none is saved, the device's
        // system configuration locale is used.
        if (locale == null)
            env_type = getEnv_type(Resources.getSystem().getConfiguration().locale);
        else
            env_type = getEnv_type(locale);
        // ST-TOKEN is sent in both branches; it holds an empty string when there is no user info
        // or its token is empty.
        if (UserManager.getUserInfo() != null && !TextUtils.isEmpty(UserManager.getUserInfo().data.token)) {

            builder.addHeader("ST-TOKEN", UserManager.getUserInfo().data.token)
                    .addHeader("Accept-language","" + env_type)
                    .method(request.method(), request.body());
        } else {

            builder.addHeader("ST-TOKEN", "")
                    .addHeader("Accept-language","" + env_type)
                    .method(request.method(), request.body());
        }

        return chain.proceed(builder.build());
    }

    private String getEnv_type(Locale locale) {
        // Only exact matches of these four locales get their own codes; any other locale, for
        // example Locale.UK, falls through to CN_SIMPLE.
        return locale.equals(Locale.SIMPLIFIED_CHINESE) ? EnvTypeEnums.CN_SIMPLE.getType()
                : locale.equals(Locale.US) ? EnvTypeEnums.EN.getType()
                : locale.equals(Locale.JAPAN) ? EnvTypeEnums.JA.getType()
                : locale.equals(Locale.TRADITIONAL_CHINESE) ? EnvTypeEnums.TW.getType() : EnvTypeEnums.CN_SIMPLE.getType();
    }

}
