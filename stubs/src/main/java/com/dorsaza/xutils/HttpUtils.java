/*
 * Stand-in for the renamed xUtils 2.x HttpUtils (com.dorsaza.xutils): sends the request through
 * the served OkHttp and calls the RequestCallBack back on the main thread, as xUtils does.
 */
package com.dorsaza.xutils;

import android.os.Handler;
import android.os.Looper;

import com.dorsaza.xutils.exception.HttpException;
import com.dorsaza.xutils.http.RequestParams;
import com.dorsaza.xutils.http.ResponseInfo;
import com.dorsaza.xutils.http.callback.RequestCallBack;
import com.dorsaza.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Unlike xUtils 2.x, where send returns an HttpHandler that can cancel the request and HttpUtils
 * also has sendSync and download, this stub's send returns nothing and is its only way to issue a
 * request.
 */
public class HttpUtils {
    private final OkHttpClient client;
    private String charset = "UTF-8";

    public HttpUtils(int connTimeout) {
        client = new OkHttpClient.Builder()
                .connectTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .readTimeout(connTimeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /** xUtils caches GET answers only; the POST requests sent here are never cached. */
    public void configCurrentHttpCacheExpiry(long expiry) {
    }

    public void configResponseTextCharset(String charset) {
        this.charset = charset;
    }

    @SuppressWarnings("unchecked")
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params,
                         final RequestCallBack<T> callBack) {
        Request.Builder builder = new Request.Builder().url(url);
        String contentType = null;
        for (Map.Entry<String, String> header : params.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
            if ("content-type".equalsIgnoreCase(header.getKey())) contentType = header.getValue();
        }
        RequestBody body = null;
        try {
            HttpEntity entity = params.getBodyEntity();
            byte[] bytes = entity == null ? new byte[0] : EntityUtils.toByteArray(entity);
            if (contentType == null && entity != null && entity.getContentType() != null) {
                contentType = entity.getContentType().getValue();
            }
            body = RequestBody.create(contentType == null ? null : MediaType.parse(contentType), bytes);
        } catch (final IOException e) {
            fail(callBack, new HttpException(0, e.toString(), e));
            return;
        }
        builder.method(method.name(), method == HttpRequest.HttpMethod.GET ? null : body);
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(callBack, new HttpException(0, e.toString(), e));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String text = new String(response.body().bytes(), Charset.forName(charset));
                if (code >= 300) {
                    fail(callBack, new HttpException(code, response.message(), null));
                    return;
                }
                // Only onSuccess or onFailure is ever posted here; xUtils also calls the
                // callback's onStart and onLoading progress hooks.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) text, code));
                    }
                });
            }
        });
    }

    private static void fail(final RequestCallBack<?> callBack, final HttpException e) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
