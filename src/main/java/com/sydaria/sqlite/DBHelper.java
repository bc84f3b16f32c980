/*
 * Opens the app's SQLite database through ORMLite and makes sure each model class in TABLES has a
 * table. Creation and upgrade share one path: both call createTableIfNotExists for every class, so
 * tables already present are left as they are.
 */
package com.sydaria.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.sydaria.bean.City;
import com.sydaria.sqlite.model.DraftModel;
import com.sydaria.sqlite.model.ReadHistory;
import com.sydaria.sqlite.model.ThreadHistory;
import com.sydaria.sqlite.model.UserHistory;
import com.sydaria.sqlite.model.UserModel;

import java.sql.SQLException;

/**
 * The app's ORMLite database: cities, drafts, read history, thread history and the accounts.
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
    private static final String DB_NAME = "fish.db";
    private static final int DB_VERSION = 1;
    /**
     * Tables are created in this order. A model class left out of this array gets no table from
     * this helper.
     */
    private static final Class<?>[] TABLES = {City.class, DraftModel.class, ReadHistory.class,
            ThreadHistory.class, UserHistory.class, UserModel.class};

    public DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // createTableIfNotExists skips a table that is already there, which is what lets
            // onUpgrade reuse this loop.
            for (Class<?> table : TABLES) TableUtils.createTableIfNotExists(connectionSource, table);
        } catch (SQLException e) {
            // onCreate cannot declare SQLException, so a failed create is rethrown unchecked and
            // the database open fails. Tables made before the failure stay.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Raising DB_VERSION only adds tables for new classes. Existing tables keep their rows and
        // columns, so a changed field in a model is not applied to a table that already exists.
        onCreate(database, connectionSource);
    }
}
