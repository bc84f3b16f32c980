/*
 * Stores search keywords in a one-table SQLite database opened lazily through a single
 * SQLiteOpenHelper. Each row pairs a keyword with the millisecond time of its latest insert. Reads
 * sort on that time, and writes open the writable database on demand.
 */
package com.sydaria.ui.search;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * Search history kept on the device: one row per keyword, newest first. Searching a keyword again
 * moves it back to the top.
 */
public class KeywordsDao {

    private static final String TABLE = "t_search_keywords";

    private final SQLiteOpenHelper mHelper;

    public KeywordsDao(Context context) {
        // The application context keeps the helper from holding an Activity; onCreate runs only
        // when the file is first created.
        mHelper = new SQLiteOpenHelper(context.getApplicationContext(), "search_keywords.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The keyword PRIMARY KEY is what lets CONFLICT_REPLACE in insert overwrite an
                // existing row instead of adding a duplicate.
                db.execSQL("CREATE TABLE " + TABLE + " (keyword TEXT PRIMARY KEY, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public void insert(String keyword) {
        ContentValues values = new ContentValues();
        values.put("keyword", keyword);
        values.put("time", System.currentTimeMillis());
        // On a repeated keyword the old row is replaced with a new time, so searching "shoes"
        // again sorts it first.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public ArrayList<String> queryKeywordList() {
        ArrayList<String> list = new ArrayList<>();
        // There is no limit, so every stored keyword is returned; an empty table gives an empty
        // list, not null.
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"keyword"}, null, null, null, null, "time DESC");
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public int getCount() {
        Cursor cursor = mHelper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + TABLE, null);
        try {
            // COUNT(*) yields one row even for an empty table; the 0 branch covers a cursor with
            // no row.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public void removeSearchkeyword(String keyword) {
        // The keyword is bound as an argument, not spliced into SQL; deleting a keyword that is
        // not stored affects no rows.
        mHelper.getWritableDatabase().delete(TABLE, "keyword = ?", new String[]{keyword});
    }

    public void removeAllSearchKeywords() {
        // A null where clause deletes every row.
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }
}
