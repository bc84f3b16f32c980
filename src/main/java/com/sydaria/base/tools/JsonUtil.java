/*
 * Converts objects to and from JSON with one shared Gson instance, which can be reused across
 * threads.
 */
package com.sydaria.base.tools;

import com.google.gson.Gson;

public class JsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }

    public static <T> T toObject(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }
}
