/*
 * Static get and set helpers over private SharedPreferences files. Writes use apply(), so they
 * land in memory at once and reach disk asynchronously.
 */
package com.sydaria.base.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values in a named preference file; the forms without a name use the default file.
 */
public class SharedPreferencesUtil {
    private static final String DEFAULT_NAME = "sydaria_preferences";

    private static SharedPreferences sp(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The argument order differs between getters and setters: here the file name comes before the
     * default, while in setBoolean it comes after the value.
     */
    public static boolean getBoolean(Context context, String key, String name, boolean defValue) {
        return sp(context, name).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String key, boolean value, String name) {
        sp(context, name).edit().putBoolean(key, value).apply();
    }

    public static String getValue(Context context, String key, String name) {
        // A missing key reads as an empty string.
        return sp(context, name).getString(key, "");
    }

    public static void setValue(Context context, String key, String value, String name) {
        sp(context, name).edit().putString(key, value).apply();
    }

    public static int getInteger(Context context, String key, String name) {
        return sp(context, name).getInt(key, 0);
    }

    /**
     * Uses the default file, unlike the overload with a String name: getInteger(ctx, key, "x")
     * reads file "x", while getInteger(ctx, key, 5) reads the default file.
     */
    public static int getInteger(Context context, String key) {
        return getInteger(context, key, 0);
    }

    public static int getInteger(Context context, String key, int defValue) {
        return sp(context, DEFAULT_NAME).getInt(key, defValue);
    }

    public static void setInteger(Context context, String key, int value, String name) {
        sp(context, name).edit().putInt(key, value).apply();
    }

    public static void setInteger(Context context, String key, int value) {
        setInteger(context, key, value, DEFAULT_NAME);
    }

    public static long getLong(Context context, String key, long defValue, String name) {
        return sp(context, name).getLong(key, defValue);
    }

    public static void setLong(Context context, String key, long value, String name) {
        sp(context, name).edit().putLong(key, value).apply();
    }
}
