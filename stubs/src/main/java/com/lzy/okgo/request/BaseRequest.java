/*
 * Stand-in for OkGo 2.x BaseRequest: tag, cache mode/key/time and execute. The common params
 * (OkGo.addCommonParams) and the request's own params are read when execute is called.
 */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheManager;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpParams;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    protected final String url;
    protected Object tag;
    protected String cacheKey;
    protected CacheMode cacheMode = CacheMode.NO_CACHE;
    protected long cacheTime = -1;
    protected final HttpParams params = new HttpParams();
    protected AbsCallback callback;

    public BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R cacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
        return (R) this;
    }

    public R cacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return (R) this;
    }

    /** milliseconds; -1 never expires */
    public R cacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public abstract String getMethod();

    protected abstract Request.Builder generateRequest(Map<String, String> fields);

    private boolean usesCache() {
        return cacheMode != CacheMode.NO_CACHE && cacheMode != CacheMode.DEFAULT;
    }

    public <T> void execute(final AbsCallback<T> callback) {
        this.callback = callback;
        final Map<String, String> fields = new LinkedHashMap<>();
        // OkGo 2.x copies the common params into a request when the request is constructed; this
        // stub reads them at execute, so params added after construction are still sent, and the
        // request's own params still override them.
        HttpParams common = OkGo.getInstance().getCommonParams();
        if (common != null) {
            synchronized (common) {
                fields.putAll(common.urlParamsMap);
            }
        }
        fields.putAll(params.urlParamsMap);
        if (cacheKey == null) {
            HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) b.addQueryParameter(e.getKey(), e.getValue());
            cacheKey = b.build().toString();
        }
        callback.onBefore(this);
        final Request request = generateRequest(fields).tag(tag).build();
        final Call call = OkGo.getInstance().getOkHttpClient().newCall(request);
        final String cached = usesCache() ? CacheManager.INSTANCE.get(cacheKey, cacheTime) : null;
        if (cached != null && cacheMode == CacheMode.IF_NONE_CACHE_REQUEST) {
            deliverCache(callback, call, request, cached, true);
            return;
        }
        if (cached != null && cacheMode == CacheMode.FIRST_CACHE_THEN_REQUEST) {
            deliverCache(callback, call, request, cached, false);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                if (!c.isCanceled()) fail(callback, c, null, e, request, cached);
            }

            @Override
            public void onResponse(Call c, Response response) throws IOException {
                if (c.isCanceled()) return;
                // Any status outside 200–299 fails here; OkGo 2.x fails only 404 and 5xx and
                // passes other codes on to convertSuccess.
                if (!response.isSuccessful()) {
                    fail(callback, c, response, new IllegalStateException("HTTP " + response.code()), request, cached);
                    return;
                }
                ResponseBody raw = response.body();
                String body = raw.string();
                final Response copy = response.newBuilder().body(ResponseBody.create(raw.contentType(), body)).build();
                final T data;
                try {
                    data = callback.convertSuccess(copy);
                } catch (Exception e) {
                    fail(callback, c, copy, e, request, null);
                    return;
                }
                if (usesCache()) CacheManager.INSTANCE.replace(cacheKey, body);
                OkGo.getInstance().getDelivery().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(data, call, copy);
                        callback.onAfter(data, null);
                    }
                });
            }
        });
    }

    private <T> void fail(final AbsCallback<T> callback, final Call call, final Response response, final Exception e,
                          Request request, String cached) {
        if (cached != null && cacheMode == CacheMode.REQUEST_FAILED_READ_CACHE) {
            deliverCache(callback, call, request, cached, true);
            return;
        }
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, response, e);
                callback.onAfter(null, e);
            }
        });
    }

    private <T> void deliverCache(final AbsCallback<T> callback, final Call call, final Request request,
                                  final String cached, final boolean last) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1)
                        .code(200).message("cache").body(ResponseBody.create(null, cached)).build();
                T data = null;
                Exception error = null;
                try {
                    data = callback.convertSuccess(response);
                    callback.onCacheSuccess(data, call);
                } catch (Exception e) {
                    error = e;
                    callback.onCacheError(call, e);
                }
                if (last) callback.onAfter(data, error);
            }
        });
    }
}
