/*
 * Sends the action_threadinfock event with the city code, a position code from the
 * ACTION_THREAD_INFO_* set and, when given, a source url.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.support.annotation.IntDef;
import android.text.TextUtils;

import com.sydaria.utils.FishTool;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class ApiDetailStrategy extends AbsApiCounterStrategy {

    /**
     * Codes 1 to 10 are passed as posId and reported as p2. CounterDetailPosId lists these ten,
     * though the constructors take plain ints.
     */
    public static final int ACTION_THREAD_INFO_ORDER = 1;
    public static final int ACTION_THREAD_INFO_AUTHOR = 2;
    public static final int ACTION_THREAD_INFO_ADD_FRIEND = 3;
    public static final int ACTION_THREAD_INFO_PAGE = 4;
    public static final int ACTION_THREAD_INFO_LIKE = 5;
    public static final int ACTION_THREAD_INFO_PLAY_TOUR = 6;
    public static final int ACTION_THREAD_INFO_NEWEST = 7;
    public static final int ACTION_THREAD_INFO_HOT_BANNER = 8;
    public static final int ACTION_THREAD_INFO_HOT_LIST = 9;
    public static final int ACTION_THREAD_INFO_FROM_PLATE = 10;

    /**
     * 来源链接
     */
    private String url;

    /**
     * Leaves url null, so only p1 and p2 are sent.
     */
    public ApiDetailStrategy(int... posId) {
        super(posId);
    }

    /**
     * url is sent as p3 only when non-empty. ApiCounter encodes it and removes its spaces.
     */
    public ApiDetailStrategy(String url, int... posId) {
        super(posId);
        this.url = url;
    }

    @Override
    public String getEventType() {
        return "action_threadinfock";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1", FishTool.getCityCode(context));
        // Only posId[0] is sent: new ApiDetailStrategy("u", 4, 7) reports 4 and drops 7. An empty
        // posId throws ArrayIndexOutOfBoundsException.
        params.put("p2", posId[0]);
        if (!TextUtils.isEmpty(url)) {
            params.put("p3", url);
        }

    }


    /**
     * A trailing comma is legal in annotation arrays. SOURCE retention means this check exists
     * only for lint at compile time.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ACTION_THREAD_INFO_ORDER,
            ACTION_THREAD_INFO_AUTHOR,
            ACTION_THREAD_INFO_ADD_FRIEND,
            ACTION_THREAD_INFO_PAGE,
            ACTION_THREAD_INFO_LIKE,
            ACTION_THREAD_INFO_PLAY_TOUR,
            ACTION_THREAD_INFO_NEWEST,
            ACTION_THREAD_INFO_HOT_BANNER,
            ACTION_THREAD_INFO_HOT_LIST,
            ACTION_THREAD_INFO_FROM_PLATE,
    })
    public @interface CounterDetailPosId {
    }

}
