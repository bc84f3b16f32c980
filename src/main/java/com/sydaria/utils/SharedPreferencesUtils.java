/*
 * Static helpers that read, write and clear key-value pairs in the app's private SharedPreferences
 * files, all reached through the application context from FishApplication. Every two-argument
 * setter and getter works on the file named by sName, and every three-argument one on the file
 * whose name is passed first. Writes use asynchronous apply() on API 9 and later and synchronous
 * commit() below that. Reads hand back the caller's default when the key is absent.
 */
package com.sydaria.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.sydaria.app.FishApplication;

public class SharedPreferencesUtils {

    //默认sp
    private static String sName = "default_sp";

    public static String getDefaultName() {
        return sName;
    }

    /**
     * Returns the default-named file by delegating to the named overload, so both paths open files
     * the same way.
     */
    public static SharedPreferences getSharedPreferences() {
        return getSharedPreferences(sName);
    }

    /**
     * Opens the file through the application context in MODE_PRIVATE rather than through a
     * caller's context, so the result does not depend on which Activity asks. The same name always
     * refers to the same file, and the file is created on first write if it does not exist.
     */
    public static SharedPreferences getSharedPreferences(String pName) {
        return FishApplication
                .getApplication()
                .getApplicationContext()
                .getSharedPreferences(pName, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in the named file. It uses commit(), so the call blocks until the write
     * ends and its boolean reports whether the write reached storage.
     */
    public static boolean clearSharedPreferences(String pName) {
        return FishApplication
                .getApplication()
                .getApplicationContext()
                .getSharedPreferences(pName, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit();
    }

    /**
     * apply() queues the write and returns at once, while commit() writes synchronously. The SDK
     * check picks apply() wherever the platform offers it, so the caller never learns whether the
     * write succeeded.
     */
    public static void setSharedPreferences(String pKey, int pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putInt(pKey, pValue).apply();
        } else {
            getSharedPreferences().edit().putInt(pKey, pValue).commit();
        }
    }

    /**
     * Same as the two-argument int setter but aimed at the file called spName instead of the
     * default file.
     */
    public static void setSharedPreferences(String spName,
                                            String pKey,
                                            int pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(spName).edit().putInt(pKey, pValue).apply();
        } else {
            getSharedPreferences(spName).edit().putInt(pKey, pValue).commit();
        }
    }


    public static void setSharedPreferences(String pKey, long pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putLong(pKey, pValue).apply();
        } else {
            getSharedPreferences().edit().putLong(pKey, pValue).commit();
        }
    }

    public static void setSharedPreferences(String spName,
                                            String pKey,
                                            long pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(spName).edit().putLong(pKey, pValue).apply();
        } else {
            getSharedPreferences(spName).edit().putLong(pKey, pValue).commit();
        }
    }


    /**
     * With two String arguments this overload stores pValue under pKey in the default file; the
     * file name is taken from the first argument only when three arguments are passed.
     */
    public static void setSharedPreferences(String pKey, String pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putString(pKey, pValue).apply();
        } else {
            getSharedPreferences().edit().putString(pKey, pValue).commit();
        }
    }

    public static void setSharedPreferences(String spName,
                                            String pKey,
                                            String pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(spName).edit().putString(pKey, pValue).apply();
        } else {
            getSharedPreferences(spName).edit().putString(pKey, pValue).commit();
        }
    }

    public static void setSharedPreferences(String pKey, boolean pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putBoolean(pKey, pValue).apply();
        } else {
            getSharedPreferences().edit().putBoolean(pKey, pValue).commit();
        }
    }

    /**
     * Boolean counterpart of the named-file setters; pName selects the file in the same way spName
     * does elsewhere.
     */
    public static void setSharedPreferences(String pName, String pKey, boolean pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(pName).edit().putBoolean(pKey, pValue).apply();
        } else {
            getSharedPreferences(pName).edit().putBoolean(pKey, pValue).commit();
        }
    }


    public static void setSharedPreferences(String pKey, float pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences().edit().putFloat(pKey, pValue).apply();
        } else {
            getSharedPreferences().edit().putFloat(pKey, pValue).commit();
        }
    }

    public static void setSharedPreferences(String pName, String pKey, float pValue) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            getSharedPreferences(pName).edit().putFloat(pKey, pValue).apply();
        } else {
            getSharedPreferences(pName).edit().putFloat(pKey, pValue).commit();
        }
    }

    /**
     * Each getter returns defValue when the key is missing. A key saved earlier with a different
     * type makes the SharedPreferences getter throw ClassCastException instead of returning the
     * default.
     */
    public static long getSharedPreferencesLong(String pKey, long defValue) {
        return getSharedPreferences().getLong(pKey, defValue);
    }


    public static long getSharedPreferencesLong(String spName, String pKey, long defValue) {
        return getSharedPreferences(spName).getLong(pKey, defValue);
    }

    public static int getSharedPreferencesInt(String pKey, int defValue) {
        return getSharedPreferences().getInt(pKey, defValue);
    }

    public static int getSharedPreferencesInt(String spName,
                                              String pKey,
                                              int defValue) {
        // Reads from the named file; reading from a name that was never written gives back
        // defValue, because the lookup finds an empty file.
        return getSharedPreferences(spName).getInt(pKey, defValue);
    }

    public static String getSharedPreferencesString(String pKey, String defValue) {
        return getSharedPreferences().getString(pKey, defValue);
    }

    public static String getSharedPreferencesString(String spName,
                                                    String pKey,
                                                    String defValue) {
        return getSharedPreferences(spName).getString(pKey, defValue);
    }

    public static boolean getSharedPreferencesBoolean(String pKey, boolean defValue) {
        return getSharedPreferences().getBoolean(pKey, defValue);
    }

    public static boolean getSharedPreferencesBoolean(String pName, String pKey, boolean defValue) {
        return getSharedPreferences(pName).getBoolean(pKey, defValue);
    }

    public static float getSharedPreferencesFloat(String pKey, float defValue) {
        return getSharedPreferences().getFloat(pKey, defValue);
    }

    public static float getSharedPreferencesFloat(String pName, String pKey, float defValue) {
        return getSharedPreferences(pName).getFloat(pKey, defValue);
    }



}
