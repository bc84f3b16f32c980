/*
 * Sends action_quaninfock with the city code, the first position code, mQid and an optional url as
 * p1 to p4.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.text.TextUtils;

import com.sydaria.utils.FishTool;

import java.util.Map;

/**
 * 频道含图房订单列表埋点
 */

public class ApiHouseStrategy extends AbsApiCounterStrategy {


    /**
     * Codes 1 to 5 for posId. This class has no IntDef, so no lint check ties posId to them.
     */
    public static final int HOUSE_MAP_FIND = 1;
    public static final int HOUSE_NEAR_AGENT = 2;

    public static final int CIRCLE_HOME_RECOMMEND = 3;
    public static final int CIRCLE_HOME_TOP = 4;
    public static final int CIRCLE_QUESTION = 5;

    private int mQid;

    private String mUrl;

    public ApiHouseStrategy(int qid, int... posId) {
        super(posId);
        this.mQid = qid;
    }

    public ApiHouseStrategy(int qid, String url, int... posId) {
        super(posId);
        this.mQid = qid;
        this.mUrl = url;
    }

    @Override
    public String getEventType() {
        return "action_quaninfock";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        params.put("p2", posId[0]);
        params.put("p3", mQid);
        // An empty or null url leaves p4 out; mQid is always sent, 0 included.
        if (!TextUtils.isEmpty(mUrl)) {
            params.put("p4", mUrl);
        }
    }
}
