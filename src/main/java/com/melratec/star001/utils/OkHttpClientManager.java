/*
 * Adapts OkHttp's background callbacks to xUtils' RequestCallBack. Every outcome, success or
 * failure, is posted to the main looper, so callers can touch views directly.
 */
package com.melratec.star001.utils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * GETs a page through OkHttp, decodes it in the given charset and answers on the main thread.
 */
public class OkHttpClientManager {
    /**
     * All requests share one client, and so share its connection pool and dispatcher threads.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void get(String url, final String charSet, final RequestCallBack<String> callBack) {
        final Handler handler = new Handler(Looper.getMainLooper());
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(() -> callBack.onFailure(new HttpException(e), e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A non-2xx status becomes a failure, so callers never parse an error page as
                    // content.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code() + " " + call.request().url());
                    }
                    // The body is decoded in the caller's charset, not the response's own. An
                    // unknown charset name throws UnsupportedEncodingException, which is an
                    // IOException and so also ends in onFailure.
                    final String text = new String(response.body().bytes(), charSet);
                    handler.post(() -> callBack.onSuccess(new ResponseInfo<>(text)));
                } catch (IOException e) {
                    onFailure(call, e);
                } finally {
                    // The response is closed on every path, including after a failure.
                    response.close();
                }
            }
        });
    }
}
