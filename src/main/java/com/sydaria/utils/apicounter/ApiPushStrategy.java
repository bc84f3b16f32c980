/*
 * Sends action_apppush with the city code, the push type and the message id as p1 to p3.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.utils.FishTool;

import java.util.Map;

/**
 * 内外推解析时埋点
 */

public class ApiPushStrategy extends AbsApiCounterStrategy {

    /**
     * type 返回类型（0 未知，1 外推，2 小强，3 个推）
     */
    private int type;

    /**
     * id 返回消息标识
     */
    private int id;

    /**
     * No posId is passed, so the inherited varargs constructor receives an empty array;
     * wrapperParams never reads it.
     */
    public ApiPushStrategy(int type, int id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public String getEventType() {
        return "action_apppush";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        params.put("p2", type);
        params.put("p3", id);
    }

}
