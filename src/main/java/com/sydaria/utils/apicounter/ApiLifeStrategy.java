/*
 * Sends action_lifeindex with the city code, a two-number position pair and a url; the
 * ACTION_LIFE_* arrays supply the pair.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.utils.FishTool;

import java.util.Map;

/**
 * 生活首页埋点
 */

public class ApiLifeStrategy extends AbsApiCounterStrategy {

    /**
     * 生活页吃喝图标点击埋点标识
     */
    public final static int[] ACTION_LIFE_EAT_ICON = new int[]{0, 1};
    /**
     * 生活页吃喝汇列表点击埋点标识
     */
    public final static int[] ACTION_LIFE_EAT_LIST = new int[]{0, 2};
    /**
     * 生活车辆信息图标点击埋点标识
     */
    public final static int[] ACTION_LIFE_CAR_ICON = new int[]{1, 1};
    /**
     * 生活车辆信息列表点击埋点标识
     */
    public final static int[] ACTION_LIFE_CAR_LIST = new int[]{1, 2};

    /**
     * 生活页活动banner点击埋点标识
     */
    public final static int[] ACTION_LIFE_BANNER = new int[]{0, 3};

    /**
     * 生活页服务icon点击埋点标识
     */
    public final static int[] ACTION_LIFE_SERVICE = new int[]{0, 4};


    private String url;

    /**
     * posId needs at least two entries, because wrapperParams reads posId[0] and posId[1].
     * ACTION_LIFE_CAR_LIST, for example, yields p2=1 and p3=2.
     */
    public ApiLifeStrategy(String url, int[] posId) {
        super(posId);
        this.url = url;
    }

    @Override
    public String getEventType() {
        return "action_lifeindex";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        params.put("p2", posId[0]);
        params.put("p3", posId[1]);
        // Unlike the other strategies, p4 is put even when url is null, and ApiCounter then sends
        // it as "null".
        params.put("p4", url);
    }

}
