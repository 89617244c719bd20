/*
 * Stand-in for the okhttpfinal library, which no registry here serves: only the members that the
 * app calls, written for this project over OkHttp.
 */
package cn.finalteam.okhttpfinal;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;

import okhttp3.Headers;

/**
 * Told the answer of a request, parsed from JSON into T, the type argument this callback's class
 * declares; called on the main thread.
 */
public class BaseHttpRequestCallback<T> {

    protected void onSuccess(Headers headers, T t) {
    }

    /**
     * errorCode is the HTTP status, or 0 when no answer came.
     */
    public void onFailure(int errorCode, String msg) {
    }

    T parse(String body) {
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        return new Gson().fromJson(body, type.getActualTypeArguments()[0]);
    }
}
