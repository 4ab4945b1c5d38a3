/*
 * Sends any object as a JSON POST through one shared OkHttp client, parses the reply with Gson
 * into the requested class, and delivers the outcome on the main thread. post returns at once, and
 * for each call exactly one of onSuccess or onFailure is posted to the main looper.
 */
package com.talrarel.earnmoney.manager;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * HTTP 请求: 以 JSON POST, 应答用 gson 解析, 结果在主线程回调
 */
public class HttpManager {

    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    /**
     * One client is reused by every call, so all requests share its connection pool and dispatcher
     * threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();

    public interface HttpManagerCallback<T> {
        void onSuccess(T t);

        void onFailure(Exception e);
    }

    public static <T> void post(String url, Object body, final Class<T> type, final HttpManagerCallback<T> callback) {
        // The Handler is bound to the main looper rather than the caller's thread, so post can be
        // called from any thread and callbacks still reach the UI thread.
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, GSON.toJson(body))).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                main.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // try-with-resources closes the body on every path, including the non-2xx throw
                // below.
                try (ResponseBody responseBody = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx status is turned into a failure whose message looks like "HTTP
                        // 500"; the body is not parsed in that case.
                        throw new IOException("HTTP " + response.code());
                    }
                    T result = GSON.fromJson(responseBody.string(), type);
                    main.post(() -> callback.onSuccess(result));
                } catch (Exception e) {
                    // JSON syntax errors and body read errors arrive here as well, so callers see
                    // them through onFailure just like network errors.
                    main.post(() -> callback.onFailure(e));
                }
            }
        });
    }
}
