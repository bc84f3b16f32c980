/*
 * Reports a failed callback call. It sends to its own base URL and names the event after the
 * callback. The HTTP code, timestamp, error text and local error code go out as p1 to p4.
 */
package com.sydaria.utils.apicounter;

import com.sydaria.config.FishUrls;

import android.content.Context;

import java.util.Map;

/**
 * 调用回调失败接口埋点统计
 */

public class ApiCallbackStrategy extends AbsApiCounterStrategy {

    private final static String API_COUNT_CALLBACK_URL = "https://um2.stats.example/5.gif?addr=";

    private int httpCode;

    private String timestamp;

    private String errorMsg;

    private String localErrorCode;

    private String callback;

    /**
     * posId is stored but wrapperParams never sends it, so the codes have no effect on the URL.
     */
    public ApiCallbackStrategy(int httpCode, String timestamp, String errorMsg, String localErrorCode, String callback, @ApiCommunityStrategy.CounterCommunityPosId int... posId) {
        super(posId);
        this.httpCode = httpCode;
        this.timestamp = timestamp;
        this.errorMsg = errorMsg;
        this.localErrorCode = localErrorCode;
        this.callback = callback;
    }

    @Override
    public String getBaseUrl() {
        return FishUrls.local(API_COUNT_CALLBACK_URL);
    }

    @Override
    public String getEventType() {
        // A null callback gives "callback:null", so the result is never empty and ApiCounter's
        // empty-event check cannot fail.
        return "callback:" + callback;
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", httpCode);
        params.put("p2", timestamp);
        params.put("p3", errorMsg);
        params.put("p4", localErrorCode);
    }
}
