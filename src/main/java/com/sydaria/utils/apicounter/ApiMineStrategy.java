/*
 * Sends the view_userhome event carrying only the city code.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.utils.FishTool;

import java.util.Map;

/**
 * 我的大厅埋点内容
 */

public class ApiMineStrategy extends AbsApiCounterStrategy {


    /**
     * The posId codes are stored but never sent, so any codes, or none, give the same hit.
     */
    public ApiMineStrategy(@ApiMineEnterStrategy.CounterMineEnterPosId int... posId) {
        super(posId);
    }

    @Override
    public String getEventType() {
        return "view_userhome";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
    }
}
