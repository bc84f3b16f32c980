package com.sydaria.utils.apicounter;

import android.content.Context;

import java.util.Map;

/**
 * 运营统计接口
 */

public interface ApiCounterStrategy {

    /**
     * Stats endpoint prefix that ends in "addr=". The IP is appended directly after it.
     */
    String getBaseUrl();

    /**
     * 设置埋点该次页面的标识
     */
    String getEventType();


    /**
     * 如果外层不为空，则忽略getBaseUrl与getEventType方法
     */
    String interceptorUrl();

    /**
     * #封装扩展字段
     * @param context   上下文
     * @param params    扩展参数
     */
    void wrapperParams(Context context, Map<String, Object> params);

}
