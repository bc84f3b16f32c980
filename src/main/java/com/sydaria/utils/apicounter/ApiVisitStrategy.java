/*
 * Builds the "user_visit" counter event, sending city code, the callback string given to the
 * constructor and the app version as p1–p3. posId is handed to the superclass, but wrapperParams
 * does not write it.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.base.tools.AppHelper;
import com.sydaria.utils.FishTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * p1:               非必填 | cityCode
 * p2:               非必填 | callback
 * p3:               非必填 | 版本号
 */
public class ApiVisitStrategy extends AbsApiCounterStrategy {

    public static final String CALLBACK_GET = "user.new_get";
    public static final String CALLBACK_CLOSE = "user.new_close";
    public static final String CALLBACK_POST = "user.new_post";
    public static final String CALLBACK_POST_CLOSE = "user.new_postclose";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ApiVisitStrategyCallback {
    }

    private String mCallback;

    /**
     * The callback goes out as p2 verbatim. The annotation has no members and does not restrict it
     * to the CALLBACK_ strings.
     */
    public ApiVisitStrategy(@ApiVisitStrategyCallback String callback, int... posId) {
        super(posId);
        this.mCallback = callback;
    }

    @Override
    public String getEventType() {
        return "user_visit";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));//城市编码
        params.put("p2", mCallback);
        params.put("p3", AppHelper.getVersionName(context));//当前版本号
    }
}
