/*
 * Error, info and debug logging to Android's log, all under one fixed tag, with null messages
 * printed as "null".
 */
package com.sydaria.base.tools;

/**
 * The app's log, under one tag.
 */
public class Log {
    private static final String TAG = "sydaria";

    public static void e(String msg) {
        android.util.Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        android.util.Log.e(TAG, String.valueOf(msg), tr);
    }

    /**
     * The tag argument only prefixes the message; the log tag stays fixed.
     */
    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(TAG, tag + ": " + msg, tr);
    }

    /**
     * Message and value are joined by a space.
     */
    public static void e(String msg, Object value) {
        android.util.Log.e(TAG, msg + " " + value);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        android.util.Log.d(TAG, String.valueOf(msg));
    }
}
