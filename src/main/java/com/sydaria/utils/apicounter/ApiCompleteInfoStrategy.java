/*
 * Sends the action_appregister event. The constructor stores a returned code and message together
 * with a position code (1 or 2). wrapperParams emits the city code, that position code, the code,
 * the message, location, app version and network type as p1 to p8.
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
 * 用户资料补全埋点
 */

public class ApiCompleteInfoStrategy extends AbsApiCounterStrategy {


    /**
     * Position codes sent as p2; only these two are listed in CounterCompleteInfoPosId.
     */
    public static final int ACTION_COMPLETE_INFO_REGISTER = 1;
    public static final int ACTION_COMPLETE_INFO_POST = 2;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_COMPLETE_INFO_REGISTER, ACTION_COMPLETE_INFO_POST})
    public @interface CounterCompleteInfoPosId {
    }

    /**
     * 接口返回code
     */
    private int errCode;

    /**
     * 接口返回的说明msg
     */
    private String errMsg;

    /**
     * errMsg is sent encoded and loses its spaces in the final URL. A null errMsg is sent as the
     * text "null".
     */
    public ApiCompleteInfoStrategy(int errCode, String errMsg, @CounterCompleteInfoPosId int... posId) {
        super(posId);
        this.errCode = errCode;
        this.errMsg = errMsg;
    }

    @Override
    public String getEventType() {
        return "action_appregister";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Reads only posId[0]; an empty posId throws ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
        // errCode is boxed and appended through String.valueOf, so -1 arrives as "-1".
        params.put("p3", errCode);
        params.put("p4", errMsg);
        // Location is read at send time, not at construction.
        params.put("p5", LocationResultMgr.getInstance(context).getLatitude());
        params.put("p6", LocationResultMgr.getInstance(context).getLongitude());
        params.put("p7", AppHelper.getVersionName(context));
        params.put("p8", BaseEncryptInfo.getNetWorkType(context));
    }
}
