/*
 * Keeps subscribed sites in table rss_collection of rss.db. Each insert adds one row holding
 * siteId, unitId, owner and the whole info as Gson JSON. exists() matches a row on all three keys
 * and treats a null unitId or owner as "" on both sides, so a row stored with null matches a
 * lookup with null or "". insert() adds a row even when one with the same keys exists; checking
 * exists() first is the only way to avoid a duplicate.
 */
package com.elnoren.mobile.rss.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.fanzhou.common.GsonHelper;

/**
 * The sites the user subscribed to, kept in the app's database.
 */
public class RssCollectionCache {

    static final String TABLE = "rss_collection";

    private final DbHelper helper;

    private RssCollectionCache(Context context) {
        helper = new DbHelper(context);
    }

    public static RssCollectionCache getInstance(Context context) {
        // Each call builds a new helper on the application context, so holding the cache does not
        // keep an activity alive.
        return new RssCollectionCache(context.getApplicationContext());
    }

    public boolean exists(String siteId, String unitId, String owner) {
        // IFNULL maps a stored NULL to '' so that it compares equal, because a plain = never
        // matches NULL. siteId must be non-null, since Android rejects a null bind argument.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"siteId"},
                "siteId = ? AND IFNULL(unitId, '') = ? AND IFNULL(owner, '') = ?",
                new String[]{siteId, unitId == null ? "" : unitId, owner == null ? "" : owner}, null, null, null)) {
            // True as soon as one row exists; duplicates don't change the answer.
            return cursor.moveToFirst();
        }
    }

    public void insert(RssCollectionsInfo info) {
        ContentValues values = new ContentValues();
        values.put("siteId", info.getSiteId());
        values.put("unitId", info.getUnitId());
        values.put("owner", info.getOwner());
        values.put("json", GsonHelper.getInstance().toJson(info));
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, "rss.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // There is no key or unique constraint, so the table accepts repeated rows.
            db.execSQL("CREATE TABLE " + TABLE + " (siteId TEXT, unitId TEXT, owner TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
