package com.sydaria.api.callback;

import com.lzy.okgo.callback.AbsCallback;

import okhttp3.Response;

/**
 * Hands the response body over as text.
 */
public abstract class StringCallback extends AbsCallback<String> {

    @Override
    public String convertSuccess(Response response) throws Exception {
        return response.body().string();
    }
}
