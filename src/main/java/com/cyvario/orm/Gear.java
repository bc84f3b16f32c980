/*
 * Static holder for one app-wide SQLite database handle and its schema version. initialize must
 * run first: it records the name and version, opens the database, and compares the version with
 * the one stored in the default SharedPreferences. Tables are created only when the version rises,
 * and then the new version is saved. Later callers get the shared handle from
 * getDefaultSQLiteDatabase, which reopens it under the recorded name if it has been closed.
 */
package com.cyvario.orm;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

/**
 * <p>引擎</p>
 */
public abstract class Gear {

    /**
     * Preference key for the last version whose tables were created; it reads as 0 before the
     * first successful initialize.
     */
    private static final String SP_DB_VERSION = "SP_GEAR_DB_VERSION";

    private static SQLiteDatabase mDatabase;

    private static String mDatabaseName;

    private static int mDatabaseVersion;

    /**
     * 初始化--application onCreate调用此方法
     *
     * @param context      Context
     * @param databaseName 指定数据库
     * @param version      版本升级逻辑自己控制
     * @param tables       要创建的表
     */
    public static void initialize(Context context, String databaseName, int version, Class<?>... tables) {
        mDatabaseName = databaseName;
        mDatabaseVersion = version;
        // Opening the database happens before the version check, so the database is opened even
        // when an exception is then thrown.
        createDatabase(context);
        int oldVersion = getDefaultSharePreferences(context).getInt(SP_DB_VERSION, 0);
        // Example: with stored version 2, version 1 throws, version 2 does nothing, and version 3
        // creates the tables and stores 3. Version 0 on a fresh install never creates tables.
        if (mDatabaseVersion < oldVersion) {
            throw new DatabaseException("Database version error! New version lower than old version!");
        } else if (mDatabaseVersion > oldVersion) {
            SQLiteOrmHelper.createTables(context, tables);
            // apply writes the preference asynchronously, so the new version may not yet be on
            // disk when this method returns.
            saveVersion(context);
        }
    }

    /**
     * 获取SQLiteDatabase 对象，使用该对象可以对SQLite数据库进行任意操作
     *
     * @param context Context
     */
    public static SQLiteDatabase getDefaultSQLiteDatabase(Context context) {
        // Reopening relies on the name recorded by initialize.
        if (mDatabase == null || !mDatabase.isOpen()) {
            createDatabase(context);
        }
        return mDatabase;
    }

    /**
     * 创建数据库
     *
     * @param context Context
     */
    private static synchronized void createDatabase(Context context) {
        // Any open handle is closed before it is replaced, so a database object that a caller got
        // earlier becomes closed once this runs again.
        if (mDatabase != null) {
            if (mDatabase.isOpen()) {
                mDatabase.close();
            }
            mDatabase = null;
        }
        mDatabase = context.openOrCreateDatabase(mDatabaseName, Context.MODE_PRIVATE, null);
    }

    /**
     * 保存数据库版本号
     *
     * @param context Context
     */
    private static void saveVersion(Context context) {
        getDefaultSharePreferences(context).edit().putInt(SP_DB_VERSION, mDatabaseVersion).apply();
    }

    private static SharedPreferences getDefaultSharePreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static String getDatabaseName() {
        return mDatabaseName;
    }

    public static int getDatabaseVersion() {
        return mDatabaseVersion;
    }
}
