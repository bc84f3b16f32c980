package com.sydaria.api.callback;

import android.app.Activity;

import com.sydaria.common.UIHelper;

import okhttp3.Call;
import okhttp3.Response;

/**
 * JsonCallback of a screen: a failed request is told to the user on that screen.
 */
public abstract class CustomCallback<T> extends JsonCallback<T> {

    private final Activity host;

    public CustomCallback(Activity activity) {
        host = activity;
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        super.onError(call, response, e);
        UIHelper.exception(e, host);
    }
}
