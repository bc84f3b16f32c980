/*
 * Sends the action_appsearch event. The constructor keeps the keyword, qid and a position code.
 * wrapperParams later adds them, with the city code, location, app version and network type, as p1
 * to p8.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.support.annotation.IntDef;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.location.LocationResultMgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * 首页列表页搜索埋点
 */

public class ApiActionSearchStrategy extends AbsApiCounterStrategy {

    /**
     * Sent as p2, encoded by ApiCounter. ApiCounter strips every space from the whole URL, so "red
     * shoes" arrives as "redshoes".
     */
    private String keyword;

    private int qid;


    public static final int ACTION_SEARCH_HOME = 1;
    public static final int ACTION_SEARCH_COMMUNITY = 2;
    public static final int ACTION_SEARCH_CIRCLE = 3;
    public static final int ACTION_SEARCH_LIFE = 4;

    /**
     * SOURCE retention means the position code is checked by lint at compile time only; any int is
     * accepted at run time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_SEARCH_HOME,
            ACTION_SEARCH_COMMUNITY,
            ACTION_SEARCH_CIRCLE,
            ACTION_SEARCH_LIFE})
    public @interface CounterSearchPosId {
    }

    /**
     * Only posId[0] is read, so extra codes are ignored, and an empty posId makes wrapperParams
     * throw ArrayIndexOutOfBoundsException.
     */
    public ApiActionSearchStrategy(String keyword, int qid, @CounterSearchPosId int... posId) {
        super(posId);
        this.keyword = keyword;
        this.qid = qid;
    }

    @Override
    public String getEventType() {
        return "action_appsearch";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        params.put("p2", keyword);
        params.put("p3", posId[0]);
        params.put("p4", qid);
        // Latitude and longitude are read when ApiCounter calls wrapperParams, which can be after
        // the IP lookup finishes, not when the strategy is built.
        params.put("p5", LocationResultMgr.getInstance(context).getLatitude());
        params.put("p6", LocationResultMgr.getInstance(context).getLongitude());
        params.put("p7", AppHelper.getVersionName(context));
        params.put("p8", BaseEncryptInfo.getNetWorkType(context));
    }


}
