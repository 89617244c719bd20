package com.galronix.communitystaff.utils;

import android.os.Handler;
import android.os.Looper;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;
import cn.finalteam.okhttpfinal.HttpRequest;
import cn.finalteam.okhttpfinal.RequestParams;

import com.galronix.communitystaff.model.Api;
import com.galronix.communitystaff.model.StaffResponse;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Requests to the app's server at Api.URL. Params are a JSON object's text, or "" for none.
 */
public class HttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    // An error status fails the call as a lost connection does, so no screen reads an empty body.
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder().addInterceptor(chain -> {
        okhttp3.Response response = chain.proceed(chain.request());
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("HTTP " + response.code());
        }
        return response;
    }).build();

    interface StaffService {
        @POST("{api}")
        Call<StaffResponse> request(@Path(value = "api", encoded = true) String api, @Body RequestBody params);
    }

    public static Call<StaffResponse> requestData(String api, String params) {
        return new Retrofit.Builder()
                .baseUrl(Api.URL)
                .client(CLIENT)
                .addConverterFactory(GsonConverterFactory.create())
                // Answers reach the screens on the main thread, as they do on a device.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(StaffService.class)
                .request(api, RequestBody.create(JSON, params));
    }

    /**
     * Uploads the file as the multipart part "file", beside the params as the part "params".
     */
    public static void requestFileData(String api, String params, File file, BaseHttpRequestCallback<StaffResponse> callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.addFormDataPart("params", params);
        requestParams.addFormDataPart("file", file);
        HttpRequest.post(Api.URL + api, requestParams, callback);
    }
}
