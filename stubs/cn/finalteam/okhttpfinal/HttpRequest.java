/*
 * Stand-in for the okhttpfinal library, which no registry here serves: only the members that the
 * app calls, written for this project over OkHttp.
 */
package cn.finalteam.okhttpfinal;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Runs requests on OkHttp's threads and calls back on the main thread.
 */
public class HttpRequest {
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Posts the params as a multipart form to url.
     */
    public static <T> void post(String url, RequestParams params, final BaseHttpRequestCallback<T> callback) {
        Request request = new Request.Builder().url(url).post(params.body.build()).build();
        // Unlike okhttpfinal, which calls the callback's onStart before the request goes out and
        // its onFinish after the answer has been handled, this stub calls only onSuccess or
        // onFailure.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> callback.onFailure(0, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        main.post(() -> callback.onFailure(answer.code(), answer.message()));
                        return;
                    }
                    final T t = callback.parse(answer.body().string());
                    main.post(() -> callback.onSuccess(answer.headers(), t));
                } catch (RuntimeException e) {
                    main.post(() -> callback.onFailure(response.code(), e.toString()));
                }
            }
        });
    }

    /**
     * Saves what url answers to target, creating its folder.
     */
    public static void download(String url, final File target, final FileDownloadCallback callback) {
        main.post(callback::onStart);
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(callback::onFailure);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (Response answer = response) {
                    if (!answer.isSuccessful()) {
                        throw new IOException("HTTP " + answer.code());
                    }
                    save(answer, target, callback);
                    main.post(callback::onDone);
                } catch (IOException e) {
                    target.delete();
                    main.post(callback::onFailure);
                }
            }
        });
    }

    private static void save(Response answer, File target, final FileDownloadCallback callback) throws IOException {
        target.getAbsoluteFile().getParentFile().mkdirs();
        long total = answer.body().contentLength(), done = 0, start = System.currentTimeMillis();
        byte[] buffer = new byte[8192];
        try (InputStream in = answer.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                final long speed = done * 1000 / Math.max(1, System.currentTimeMillis() - start);
                main.post(() -> callback.onProgress(percent, speed));
            }
        }
    }
}
