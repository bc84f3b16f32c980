/*
 * Builds the "view_apppost" counter event for post views. The constructor keeps a topic or post id
 * and passes posId to the superclass. wrapperParams writes p1–p7: city code, the first posId, that
 * id, latitude, longitude, app version and network type. The VIEW_POST_ constants name the
 * positions a caller passes.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.location.LocationResultMgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * p1:               非必填 | cityCode
 * p2:               非必填 | posId
 * p3:               非必填 | qId
 * p4:               非必填 | 纬度
 * p5:               非必填 | 经度
 * p6:               非必填 | 版本号
 * p7:               非必填 | 网络类型
 */
public class ApiViewPostStrategy extends AbsApiCounterStrategy {


    /**
     * 广场图文
     */
    public static final int VIEW_POST_MAIN_PUBLISH_WORD = 1;
    /**
     * 广场图片
     */
    public static final int VIEW_POST_MAIN_PUBLISH_PIC = 2;
    public static final int VIEW_POST_CIRCLE_PUBLISH_WORD = 3;
    public static final int VIEW_POST_CIRCLE_PUBLISH_PIC = 4;
    /**
     * 话题图文
     */
    public static final int VIEW_POST_TOPIC_PUBLISH_WORD = 5;
    /**
     * 话题图片
     */
    public static final int VIEW_POST_TOPIC_PUBLISH_PIC = 6;
    /**
     * 我的帖子图文
     */
    public static final int VIEW_POST_MY_THREAD_PUBLISH_WORD = 7;
    /**
     * 我的帖子图片
     */
    public static final int VIEW_POST_MY_THREAD_PUBLISH_PIC = 8;
    /**
     * 个人帖子图文
     */
    public static final int VIEW_POST_PERSONAL_PUBLISH_WORD = 9;
    /**
     * 个人帖子图片
     */
    public static final int VIEW_POST_PERSONAL_PUBLISH_PIC = 10;

    /**
     * Sent as p3 unchanged; 0 is reported as it is, since an int has no absent value.
     */
    private int qid;

    /**
     * @param qid     话题或者帖子id（非必填）
     * @param posId   支持多个posId，只上报第一个
     */
    public ApiViewPostStrategy(int qid,@CounterViewPostPosId int... posId) {
        super(posId);
        this.qid=qid;
    }

    @Override
    public String getEventType() {
        return "view_apppost";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        params.put("p1",FishTool.getCityCode(context));//城市编码
        // Reads index 0 directly, so the constructor must receive at least one posId; any further
        // values are ignored.
        params.put("p2",posId[0]);
        params.put("p3",qid);
        params.put("p4", LocationResultMgr.getInstance(context).getLatitude());//纬度
        params.put("p5", LocationResultMgr.getInstance(context).getLongitude());//经度
        params.put("p6", AppHelper.getVersionName(context));//版本号
        params.put("p7", BaseEncryptInfo.getNetWorkType(context));//网络类型
    }


    /**
     * Kept only in source; marks the ints meant to be VIEW_POST_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CounterViewPostPosId {
    }

}
