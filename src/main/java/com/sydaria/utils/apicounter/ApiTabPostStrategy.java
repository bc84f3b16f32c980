/*
 * Sends action_tabpost with the city code and one of two position codes as p1 and p2.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.support.annotation.IntDef;

import com.sydaria.utils.FishTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 首页发帖入口埋点
 */

public class ApiTabPostStrategy extends AbsApiCounterStrategy {

    /**
     * 选择圈子直接完成发帖次数
     */
    public static final int ACTION_TAB_POST_CHOICE_CIRCLE = 1;

    /**
     * 非选择圈子完成发帖次数
     */
    public static final int ACTION_TAB_POST_NOT_CHOICE_CIRCLE = 2;

    /**
     * Restricts posId to 1 or 2 for lint at compile time only, because of SOURCE retention.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_TAB_POST_CHOICE_CIRCLE,
            ACTION_TAB_POST_NOT_CHOICE_CIRCLE})
    public @interface CounterTabPostPosId {
    }

    public ApiTabPostStrategy(@CounterTabPostPosId int... posId) {
        super(posId);
    }

    @Override
    public String getEventType() {
        return "action_tabpost";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Only the first code is sent; with no codes passed, posId[0] throws
        // ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
    }
}
