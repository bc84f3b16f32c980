/*
 * Wraps Gson, creating a new instance per call. A null class or empty JSON returns null, and a
 * null object serializes to an empty string.
 */
package com.sydaria.utils.poston;

import android.text.TextUtils;

import com.google.gson.Gson;

public class JsonUtils {

    /**
     * json转为对象
     */
    public static <T> T fromJson(String json, Class<T> cls){
        if(cls == null || TextUtils.isEmpty(json))
            return null;
        return new Gson().fromJson(json, cls);
    }

    public static <T> String toJson(T src) {
        if (src == null) {
            return "";
        }
        return new Gson().toJson(src);
    }

}
