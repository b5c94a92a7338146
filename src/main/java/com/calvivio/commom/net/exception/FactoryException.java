/*
 * Classifies a request failure by its exception type, checked in a fixed order, and wraps it in an
 * ApiException with a code and a message for the user; the first matching check wins.
 */
package com.calvivio.commom.net.exception;

import com.google.gson.JsonParseException;

import org.json.JSONException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * Turns any request failure into an ApiException with text for the user.
 */
public class FactoryException {

    /**
     * Local failures use negative codes, so they never collide with the HTTP status codes passed
     * through for an HttpException.
     */
    public static final int UNKNOWN_ERROR = -1;
    public static final int NETWORK_ERROR = -2;
    public static final int TIMEOUT_ERROR = -3;
    public static final int PARSE_ERROR = -4;

    public static ApiException analysisExcetpion(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            return new ApiException(((HttpException) e).code(), "服务器异常，请稍后重试");
        }
        if (e instanceof SocketTimeoutException) {
            return new ApiException(TIMEOUT_ERROR, "网络连接超时");
        }
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        if (e instanceof JsonParseException || e instanceof JSONException) {
            return new ApiException(PARSE_ERROR, "数据解析错误");
        }
        // Any other throwable, null included, falls through to UNKNOWN_ERROR.
        return new ApiException(UNKNOWN_ERROR, "未知错误");
    }
}
