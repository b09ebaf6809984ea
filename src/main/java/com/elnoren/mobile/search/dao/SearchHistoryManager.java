/*
 * Stores search history in table search_history of search_history.db behind one shared instance.
 * find() reads a row for a type and key. insert() adds a row and writes the new _id back into the
 * entry. update() rewrites a row by that _id, so it only reaches entries that came from find() or
 * insert(). The table has no unique constraint on type and key, so repeated inserts create
 * duplicates.
 */
package com.elnoren.mobile.search.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.search.SearchHistory;

/**
 * The search history, kept in the app's database.
 */
public class SearchHistoryManager {

    static final String TABLE = "search_history";

    private static SearchHistoryManager instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private SearchHistoryManager(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "search_history.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " type INTEGER, key TEXT, count INTEGER, time INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized SearchHistoryManager getInstance(Context context) {
        // A new instance is made only when the application context differs. The instance keeps
        // only the application context, never an activity.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new SearchHistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    /** The entry of this type and key, or null. */
    public SearchHistory find(int type, String key) {
        // Only the first matching row is read, and no order is given, so with duplicates SQLite
        // decides which row comes back.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE,
                new String[]{"_id", "type", "key", "count", "time"}, "type = ? AND key = ?",
                new String[]{String.valueOf(type), key}, null, null, null)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            SearchHistory history = new SearchHistory();
            // The column indexes follow the projection order: 0 _id, 1 type, 2 key, 3 count, 4
            // time.
            history.setId(cursor.getLong(0));
            history.setType(cursor.getInt(1));
            history.setKey(cursor.getString(2));
            history.setCount(cursor.getInt(3));
            history.setTime(cursor.getLong(4));
            return history;
        }
    }

    public void insert(SearchHistory history) {
        // SQLiteDatabase.insert returns -1 on failure, and that -1 becomes the id, so a later
        // update matches no row.
        history.setId(helper.getWritableDatabase().insert(TABLE, null, values(history)));
    }

    public void update(SearchHistory history) {
        helper.getWritableDatabase().update(TABLE, values(history), "_id = ?",
                new String[]{String.valueOf(history.getId())});
    }

    /**
     * _id is left out, so insert lets AUTOINCREMENT assign it and update never changes it.
     */
    private static ContentValues values(SearchHistory history) {
        ContentValues values = new ContentValues();
        values.put("type", history.getType());
        values.put("key", history.getKey());
        values.put("count", history.getCount());
        values.put("time", history.getTime());
        return values;
    }
}
