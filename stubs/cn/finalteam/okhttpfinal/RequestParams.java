/*
 * Stand-in for the okhttpfinal library, which no registry here serves: only the members that the
 * app calls, written for this project over OkHttp.
 */
package cn.finalteam.okhttpfinal;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The parts of a multipart form.
 */
public class RequestParams {
    final MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);

    public void addFormDataPart(String name, String value) {
        body.addFormDataPart(name, value);
    }

    public void addFormDataPart(String name, File file) {
        body.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file));
    }
}
