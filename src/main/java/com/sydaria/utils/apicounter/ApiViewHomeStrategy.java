/*
 * Builds the "view_home" counter event for home-screen views. The constructor stores url, callback
 * and tabId and passes posId to the superclass. wrapperParams later fills p1–p9 from those fields,
 * plus city, location, app version and network type read through the given Context. The VIEW_HOME_
 * constants name the position ids a caller passes as posId.
 */
package com.sydaria.utils.apicounter;

import android.content.Context;
import android.text.TextUtils;

import com.sydaria.api.BaseEncryptInfo;
import com.sydaria.base.tools.AppHelper;
import com.sydaria.utils.FishTool;
import com.sydaria.utils.location.LocationResultMgr;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

/**
 * p1:               非必填 | callback
 * p2:               非必填 | tabId
 * p3:               非必填 | posId
 * p4:               非必填 | url
 * p5:               非必填 | cityCode
 * p6:               非必填 | 纬度
 * p7:               非必填 | 经度
 * p8:               非必填 | 版本号
 * p9:               非必填 | 网络类型
 */
public class ApiViewHomeStrategy extends AbsApiCounterStrategy {

    /**
     * 开机屏
     */
    public static final int VIEW_HOME_BOOT_SCREEN = -1;
    /**
     * 消息主页广告
     */
    public static final int VIEW_HOME_MSG_MAIN_AD = -2;
    /**
     * 首页Banner
     */
    public static final int VIEW_HOME_BANNER = 1;
    /**
     * 首页快捷入口
     */
    public static final int VIEW_HOME_LINK = 2;
    /**
     * 首页列表
     */
    public static final int VIEW_HOME_LIST = 3;
    /**
     * 进入
     */
    public static final int VIEW_HOME_ENTER = 4;
    /**
     * 推荐内容
     */
    public static final int VIEW_HOME_RECOMMEND_CONTENT = 5;
    /**
     * 推荐用户
     */
    public static final int VIEW_HOME_RECOMMEND_USER = 6;

    /**
     * Holds the value without its scheme once wrapperParams has run, so later calls report the
     * already-stripped value.
     */
    private String url;
    private String callback;
    private int tabId;

    /**
     * @param url      链接
     * @param callback 自定制值，使用p1上报
     * @param tabId    选中的tabId
     * @param posId    支持多个posId，只上报第一个
     */
    public ApiViewHomeStrategy(String url, String callback,int tabId,@CounterViewHomePosId int... posId) {
        // Only the first posId reaches the report, as p3; the rest are not sent.
        super(posId);
        this.url = url;
        this.callback = callback;
        this.tabId = tabId;
    }

    @Override
    public String getEventType() {
        return "view_home";
    }

    @Override
    public void wrapperParams(Context context, Map<String, Object> params) {
        // Callback and tabId are always put, even when they are null or zero, unlike p3 and p4.
        params.put("p1", callback);
        params.put("p2", tabId);
        if (posId != null && posId.length > 0) {
            params.put("p3", posId[0]);
        }
        if (!TextUtils.isEmpty(url)) {
            url = url.replace("http://", "");
            url = url.replace("https://", "");
            params.put("p4", url);
        }

        params.put("p5", FishTool.getCityCode(context));
        params.put("p6", LocationResultMgr.getInstance(context).getLatitude());//纬度
        params.put("p7", LocationResultMgr.getInstance(context).getLongitude());//经度
        params.put("p8", AppHelper.getVersionName(context));//版本号
        params.put("p9", BaseEncryptInfo.getNetWorkType(context));//网络类型
    }

    /**
     * Kept only in source; marks the ints meant to be VIEW_HOME_ constants.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface CounterViewHomePosId {
    }

}
