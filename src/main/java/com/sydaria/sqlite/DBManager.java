/*
 * Lazily builds one DBHelper and caches it in a static field for the life of the process. The
 * synchronized getter keeps two threads from building two helpers.
 */
package com.sydaria.sqlite;

import android.content.Context;

import com.j256.ormlite.android.apptools.OpenHelperManager;

/**
 * The one DBHelper of the process.
 */
public class DBManager {
    private static DBHelper helper;

    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            // The application context is passed so the cached helper holds no Activity.
            helper = OpenHelperManager.getHelper(context.getApplicationContext(), DBHelper.class);
        }
        return helper;
    }
}
