/*
 * Stores favourite resources in their own SQLite database, collection_resource.db, which has one
 * table of owner, cataid, key and content. exists looks a row up by all three identifying columns,
 * and insert adds a row built from a Resource. Each getInstance call builds a new cache and helper
 * on the application context; no instance is shared.
 */
package com.elnoren.mobile.resource.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.resource.Resource;

/**
 * The courses the user added to favourites from a page, kept in the app's database per user.
 */
public class CollectionResourceCache {

    static final String TABLE = "collection_resource";

    private final DbHelper helper;

    private CollectionResourceCache(Context context) {
        helper = new DbHelper(context);
    }

    public static CollectionResourceCache getInstance(Context context) {
        return new CollectionResourceCache(context.getApplicationContext());
    }

    public boolean exists(String uid, String cataid, String key) {
        // Matches only when owner, cataid and key all equal the given values; moveToFirst is true
        // when at least one row matched, and try-with-resources closes the cursor.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"key"},
                "owner = ? AND cataid = ? AND key = ?", new String[]{uid, cataid, key}, null, null, null)) {
            return cursor.moveToFirst();
        }
    }

    public void insert(Resource resource) {
        ContentValues values = new ContentValues();
        values.put("owner", resource.getOwner());
        values.put("cataid", resource.getCataid());
        values.put("key", resource.getKey());
        values.put("content", resource.getContent());
        // The table has no key or uniqueness constraint, so inserting the same resource twice
        // stores two rows; exists still returns true.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "collection_resource.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT, cataid TEXT, key TEXT, content TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
