/*
 * Sends the view_appqr event with only the city code as p1.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.utils.FishTool;

import java.util.Map;

/**
 * 扫码页进入统计
 */


public class ApiScanStrategy extends AbsApiCounterStrategy {

    /**
     * posId is kept but never sent, so the codes do not affect the URL.
     */
    public ApiScanStrategy(int... posId) {
        super(posId);
    }

    @Override
    public String getEventType() {
        return "view_appqr";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
    }
}
