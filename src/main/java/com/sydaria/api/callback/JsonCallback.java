package com.sydaria.api.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.sydaria.app.FishApplication;
import com.sydaria.base.tools.Log;
import com.sydaria.bean.BaseEntity;
import com.sydaria.common.UIHelper;
import com.sydaria.utils.BroadcastReceiverHelper;
import com.sydaria.utils.apicounter.ApiCallbackStrategy;
import com.sydaria.utils.apicounter.ApiCounter;
import com.sydaria.utils.json.JsonHelper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Parses the {errCode, errMessage, data} envelope with Gson into T, the type argument given by
 * the subclass. onSuccess gets every parsed answer; a non-zero errCode is handed to onApiError
 * after it. 1001 (login needed) logs the local user out unless checkCode() is false.
 */
public abstract class JsonCallback<T> extends AbsCallback<T> {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    @Override
    public T convertSuccess(Response response) throws Exception {
        T data = JsonHelper.fromJson(response.body().string(), getDataType());
        if (data instanceof BaseEntity && ((BaseEntity) data).errCode != BaseEntity.RESULT_OK) {
            final BaseEntity entity = (BaseEntity) data;
            // posted twice so that it runs after onSuccess, which is posted when this returns
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onApiError(entity.errCode, entity.errMessage);
                        }
                    });
                }
            });
        }
        return data;
    }

    /** The T of the nearest generic superclass that binds it. */
    private Type getDataType() {
        Class<?> cls = getClass();
        while (cls != null) {
            Type type = cls.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    return arg;
                }
            }
            cls = cls.getSuperclass();
        }
        return BaseEntity.class;
    }

    /** false: an errCode of 1001 is left to the caller instead of logging out. */
    protected boolean checkCode() {
        return true;
    }

    protected void onApiError(int rs_code, String rs_msg) {
        Log.e("api error " + rs_code + ": " + rs_msg);
        if (rs_code == 1001 && checkCode()) {
            FishApplication app = FishApplication.getApplication();
            UIHelper.loginOut(app, false);
            BroadcastReceiverHelper.sendBroadcastReceiver(app, "action.logout");
        }
    }

    @Override
    public void onCacheSuccess(T t, Call call) {
        onSuccess(t, call, null);
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        Log.e("request failed", e);
        String callback = call == null ? null : call.request().url().queryParameter("callback");
        if (callback != null) {
            ApiCounter.perform(FishApplication.getApplication(), new ApiCallbackStrategy(
                    response == null ? 0 : response.code(), String.valueOf(System.currentTimeMillis()),
                    e == null ? "" : e.getClass().getSimpleName(), "", callback));
        }
    }
}
