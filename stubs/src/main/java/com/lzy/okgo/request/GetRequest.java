/*
 * Stand-in for OkGo 2.x GetRequest: params go in the query string.
 */
package com.lzy.okgo.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

public class GetRequest extends BaseRequest<GetRequest> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected Request.Builder generateRequest(Map<String, String> fields) {
        HttpUrl.Builder b = HttpUrl.parse(url).newBuilder();
        // values are form-encoded as OkGo does (OkHttp's own query encoding leaves {, }, [ and ] as they are)
        try {
            for (Map.Entry<String, String> e : fields.entrySet()) {
                b.addEncodedQueryParameter(URLEncoder.encode(e.getKey(), "UTF-8"),
                        e.getValue() == null ? null : URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return new Request.Builder().url(b.build()).get();
    }

    @Override
    public String getMethod() {
        return "GET";
    }
}
