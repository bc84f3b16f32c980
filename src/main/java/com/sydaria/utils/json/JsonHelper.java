/*
 * Static helpers that turn JSON text into objects and lists, and back, with one shared Gson. Each
 * parse method returns null or an empty list for a null type or empty text, without calling Gson.
 * The keyed variants first parse the text with org.json and take the value under the key as a
 * string. They then hand that string to the matching unkeyed method or to Gson.
 */
package com.sydaria.utils.json;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sydaria.base.tools.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json Help Class
 */
public final class JsonHelper {
    private static final Gson mGson;

    static {
        // The factory is registered once here and applies to every conversion below.
        mGson = new GsonBuilder().registerTypeAdapterFactory(new GsonNullStringToEmptyAdapterFactory()).create();
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        // A null class or empty text returns null without calling Gson; Gson's own parse errors
        // are not caught.
        if (cls == null || TextUtils.isEmpty(json)) {
            return null;
        }

        return mGson.fromJson(json, cls);
    }

    public static <T> T fromJson(String json, Type type) {
        if (type == null || TextUtils.isEmpty(json)) {
            return null;
        }

        return mGson.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> cls, String key) {
        if (cls == null || TextUtils.isEmpty(json)) {
            return null;
        }

        T result = null;
        // An empty key parses the whole text, not a field of it.
        if (TextUtils.isEmpty(key)) {
            result = fromJson(json, cls);
        } else {
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when the key is missing; the error is logged and str stays
                // null, so the result is null. A nested object or array comes back as its JSON
                // text.
                str = jsonObject.getString(key);
            } catch (JSONException e) {
                Logger.e(e.getMessage());
            }

            if (!TextUtils.isEmpty(str)) {
                result = fromJson(str, cls);
            }
        }

        return result;
    }

    public static <T> T fromJson(String json, Type type, String key) {
        if (type == null || TextUtils.isEmpty(json)) {
            return null;
        }

        T result = null;
        if (TextUtils.isEmpty(key)) {
            result = fromJson(json, type);
        } else {
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                str = jsonObject.getString(key);
            } catch (JSONException e) {
                Logger.e(e.getMessage());
            }

            if (!TextUtils.isEmpty(str)) {
                result = fromJson(str, type);
            }
        }

        return result;
    }

    /**
     * Builds an ArrayList<cls> type at runtime, because a generic List<T> type cannot be passed as
     * a class alone.
     */
    public static <T> List<T> fromArrayJson(String json, Class<T> cls) {
        List<T> result;

        if (cls == null || TextUtils.isEmpty(json)) {
            result = Collections.emptyList();
        } else {
            Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
            result = mGson.fromJson(json, type);
        }

        return result;
    }

    public static <T> List<T> fromArrayJson(String json, Type type) {
        // type should describe a list of T; Gson's result is cast unchecked.
        return (type == null || TextUtils.isEmpty(json)) ? Collections.<T>emptyList() : (List<T>) mGson.fromJson(json, type);
    }

    public static <T> List<T> fromArrayJson(String json, Class<T> cls, String key) {
        List<T> result;

        if (cls == null || TextUtils.isEmpty(json)) {
            result = Collections.emptyList();
        } else if (TextUtils.isEmpty(key)) {
            result = fromArrayJson(json, cls);
        } else {
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns an empty string for a missing key, so a missing key gives an
                // empty list, where fromJson gives null.
                str = jsonObject.optString(key);
            } catch (JSONException e) {
                Logger.e(e.getMessage());
            }

            if (TextUtils.isEmpty(str)) {
                result = Collections.emptyList();
            } else {
                Type type = TypeToken.getParameterized(ArrayList.class, cls).getType();
                result = mGson.fromJson(str, type);
            }
        }

        return result;
    }

    public static <T> List<T> fromArrayJson(String json, Type type, String key) {
        List<T> result;

        if (type == null || TextUtils.isEmpty(json)) {
            result = Collections.emptyList();
        } else if (TextUtils.isEmpty(key)) {
            result = fromArrayJson(json, type);
        } else {
            String str = null;
            try {
                JSONObject jsonObject = new JSONObject(json);
                str = jsonObject.optString(key);
            } catch (JSONException e) {
                Logger.e(e.getMessage());
            }

            if (TextUtils.isEmpty(str)) {
                result = Collections.emptyList();
            } else {
                // The type is used as given, so it must describe the whole list, not its element.
                result = mGson.fromJson(str, type);
            }
        }

        return result;
    }

    /**
     * Null gives an empty string rather than the text "null".
     */
    public static <T> String toJson(T t) {
        return t == null ? "" : mGson.toJson(t);
    }

    public static String[] getStringArrayFromJsonArray(JSONArray parameterArray) {

        // A null array gives an empty result rather than an exception.
        int length = (parameterArray == null) ? 0 : parameterArray.length();

        String[] str = new String[length];
        for (int j = 0; j < length; j++) {
            str[j] = parameterArray.optString(j);
        }
        return str;
    }

    public static int[] getIntArrayFromJsonArray(JSONArray parameterArray) {

        int length = (parameterArray == null) ? 0 : parameterArray.length();

        int[] tmp = new int[length];
        for (int j = 0; j < length; j++) {
            // optInt puts 0 for any element that is not a number or a numeric string.
            tmp[j] = parameterArray.optInt(j);
        }
        return tmp;
    }
}
