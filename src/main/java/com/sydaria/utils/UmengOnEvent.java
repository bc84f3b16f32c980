package com.sydaria.utils;

import android.content.Context;
import android.text.TextUtils;

import com.sydaria.app.FishApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Umeng事件统计
 */
public class UmengOnEvent {

    /**
     * 不带key的事件（带城市）
     *
     * @param context 上下文
     * @param eid     id
     */
    public static void onEvent(Context context, String eid) {
        // The event is sent with only the city attribute.
        setOnEvent(context, eid, null);
    }

    /**
     * 带key的事件（带城市）
     *
     * @param context   上下文
     * @param eventName id
     * @param model     key
     */
    public static void onEvent(Context context, String eventName, String model) {
        setOnEvent(context, eventName, model);
    }

    /**
     * 不带key的事件（不带城市）
     *
     * @param context 上下文
     * @param eid     id
     */
    public static void onEventUnCity(Context context, String eid) {
        MobclickAgent.onEvent(getContext(context), eid);
    }

    /**
     * 带key的事件（不带城市）
     *
     * @param context   上下文
     * @param eventName id
     * @param model     key
     */
    public static void onEventUnCityModel(Context context, String eventName, String model) {
        // A null city means the module value carries no city prefix. An empty model sends an empty
        // attribute map.
        MobclickAgent.onEvent(getContext(context), eventName, eventByModule(null, "module", model));
    }

    /**
     * 带城市的事件统计，model不为空时作为"module"的值
     *
     * @param context   上下文
     * @param eventName id
     * @param model     "module"对应的值
     */
    public static void setOnEvent(Context context, String eventName, String model) {
        Context ctx = getContext(context);
        if (ctx == null) {
            // A null context drops the event without reporting.
            return;
        }
        String cityName = FishTool.getCityName(ctx);
        // When no city is stored, this fixed city name is recorded instead.
        cityName = TextUtils.isEmpty(cityName) ? "厦门市" : cityName;
        if (TextUtils.isEmpty(model)) {
            MobclickAgent.onEvent(ctx, eventName, eventByCity(cityName));
        } else {
            MobclickAgent.onEvent(ctx, eventName, eventByModule(cityName, "module", model));
        }
    }


    /**
     * 获取对应的Application 上下文
     * 无论是Activity 还是 Service 上下文 都应该使用 ApplicationContext
     *
     * @param context 上下文
     * @return
     */
    private static Context getContext(Context context) {
        // Prefers the application context and falls back to the given one when that is null.
        if (context != null) {
            Context ctx = context.getApplicationContext();
            if (ctx == null) {
                ctx = context;
            }
            return ctx;
        }
        return null;
    }


    /**
     * 城市==map<城市名,>
     *
     * @param cityName 城市名
     * @return map
     */
    public static HashMap<String, String> eventByCity(String cityName) {
        HashMap<String, String> purchase = new HashMap<>();
        purchase.put("cityname", cityName);
        return purchase;
    }

    /**
     * map<key, 城市名_value>，城市名为空时为map<key, value>
     *
     * @param cityName 城市名
     * @param key      key
     * @param value    value
     * @return map
     */
    public static HashMap<String, String> eventByModule(String cityName, String key, String value) {
        HashMap<String, String> purchase = new HashMap<>();
        // An empty key or value yields an empty map, so the event carries no attributes.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            if (!TextUtils.isEmpty(cityName)) {
                purchase.put(key, cityName + "_" + value);
            } else {
                purchase.put(key, value);
            }
        }
        return purchase;
    }

    /**
     * 统计点击,点击的顶层key，第二层key，和第二层value
     *
     * @param mainKey  顶层key
     * @param subkey   第二层key
     * @param subValue 第二层value
     */
    public static void onUmengClickEvent(String mainKey, String subkey, String subValue) {
        // An empty city is treated like null, so the value is sent without a city prefix.
        MobclickAgent.onEvent(FishApplication.getApplication().getApplicationContext(),
                mainKey, eventByModule("", subkey, subValue));
    }

    /**
     * 自定义事件
     *
     * 自定义事件是应用程序开发者依据数据统计需求自行统计的数据单元，用于衡量为数众多用户的行为效果，并根据分析结果改进应用程序。
     * @param context
     * @param id
     * @param params
     * @param startTime
      */
    public static void onEventValue(Context context, String id, Map<String ,String>params, long startTime){
        // startTime is in milliseconds. The duration is truncated to whole seconds and passed as
        // an int.
        long durationTime = (System.currentTimeMillis() - startTime) / 1000;
        MobclickAgent.onEventValue(context, id, params, (int) durationTime);
    }

    /**
     * 自定义事件
     *
     * 自定义事件是应用程序开发者依据数据统计需求自行统计的数据单元，用于衡量为数众多用户的行为效果，并根据分析结果改进应用程序。
     * @param context
     * @param id
     * @param params
     */
    public static void onEvent(Context context, String id, Map<String ,String>params){
        // The caller's map is modified, and any existing "cityname" entry is overwritten. Unlike
        // setOnEvent, no fallback city is used and the context is passed on as given.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("cityname", FishTool.getCityName(context));
        MobclickAgent.onEvent(context, id, params);

    }

}
