/*
 * Keeps the apps a user added in one SQLite table, one resolver per catalogue id. Each row holds
 * the lookup fields beside the whole app as JSON, which reads parse back into an AppInfo.
 */
package com.elnoren.mobile.app.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.app.AppInfo;
import com.fanzhou.common.GsonHelper;

/**
 * The apps the user added, of one catalogue (cataid), kept in the app's database.
 */
public class AppInfoResolver {

    static final String DB_NAME = "apps.db";
    static final String TABLE = "app_info";

    private final DbHelper helper;
    private final String cataid;

    private AppInfoResolver(Context context, String cataid) {
        this.helper = new DbHelper(context);
        this.cataid = cataid;
    }

    public static AppInfoResolver getInstance(Context context, String cataid) {
        // Each call makes a new resolver and database helper over the application context.
        return new AppInfoResolver(context.getApplicationContext(), cataid);
    }

    /** The app whose id is siteId, or null. */
    public AppInfo getAppInfo(String siteId) {
        // If several rows match, the first row the cursor returns is parsed; the try block closes
        // the cursor either way.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"json"},
                "cataid = ? AND aid = ?", new String[]{cataid, siteId}, null, null, null)) {
            return cursor.moveToFirst() ? GsonHelper.getInstance().fromJson(cursor.getString(0), AppInfo.class) : null;
        }
    }

    public void insert(AppInfo appInfo) {
        ContentValues values = new ContentValues();
        values.put("cataid", cataid);
        values.put("aid", appInfo.getAid());
        values.put("owner", appInfo.getOwner());
        values.put("unitId", appInfo.getUnitId());
        values.put("json", GsonHelper.getInstance().toJson(appInfo));
        // No existing row is looked for first, so the same app can be stored twice; exists tells
        // whether a match is already there.
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    static class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // owner and unitId sit in their own columns so that exists can match on them.
            db.execSQL("CREATE TABLE " + TABLE + " (cataid TEXT, aid TEXT, owner TEXT, unitId TEXT, json TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    public boolean exists(String aid, String owner, String unitId) {
        // Stored nulls and null arguments both become empty strings, so a null owner matches a row
        // saved with no owner, and an empty owner matches that row too.
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"aid"},
                "cataid = ? AND aid = ? AND IFNULL(owner, '') = ? AND IFNULL(unitId, '') = ?",
                new String[]{cataid, aid, owner == null ? "" : owner, unitId == null ? "" : unitId},
                null, null, null)) {
            return cursor.moveToFirst();
        }
    }
}
