/*
 * Keeps Resource entries in the SQLite database resource.db, which holds two tables with the same
 * columns. The public methods use resource; the package-level insert, delete and query take a
 * table name, which lets ResourceCache reach resource_cache. One instance is kept and rebuilt when
 * a different application context is passed. Rows are keyed by owner, cataid and key, so insert
 * replaces a matching row; query turns each row back into a new Resource, sorted by norder and
 * then by rowid.
 */
package com.elnoren.mobile.resource.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.resource.Resource;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's resources kept on the device, in the app's SQLite database: one row per owner,
 * cataid and key, with the folder (cfid) it is in and its place (norder).
 */
public class ResourceDao {

    static final String TABLE = "resource";
    static final String CACHE_TABLE = "resource_cache";

    /**
     * The shared instance, guarded by getInstance's class lock.
     */
    private static ResourceDao instance;

    private final Context context;
    private final SQLiteOpenHelper helper;

    private ResourceDao(Context context) {
        this.context = context;
        // The helper opens the database on the first getReadableDatabase or getWritableDatabase
        // call. Because the version is 1 and onUpgrade is empty, a schema change made in onCreate
        // reaches only new databases.
        helper = new SQLiteOpenHelper(context, "resource.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (String table : new String[]{TABLE, CACHE_TABLE}) {
                    // Both tables get identical columns so the same insert and query code serves
                    // either, and the composite primary key is what lets CONFLICT_REPLACE
                    // overwrite a row.
                    db.execSQL("CREATE TABLE " + table + " (owner TEXT, cataid TEXT, key TEXT, content TEXT,"
                            + " cfid INTEGER, norder INTEGER, unitId TEXT, topsign INTEGER, cataName TEXT,"
                            + " flag INTEGER, PRIMARY KEY (owner, cataid, key))");
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static synchronized ResourceDao getInstance(Context context) {
        // Compares by identity with the application context; a different one closes the old helper
        // before a fresh instance is built.
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new ResourceDao(context.getApplicationContext());
        }
        return instance;
    }

    /** The user's entries in the folder cfid, in their order. */
    public List<Resource> getResources(String uid, long cfid) {
        return query("owner=? AND cfid=?", new String[]{uid, String.valueOf(cfid)});
    }

    public boolean exists(String uid, String cataid, String key) {
        return find(uid, cataid, key) != null;
    }

    public Resource find(String uid, String cataid, String key) {
        List<Resource> list = query("owner=? AND cataid=? AND key=?", new String[]{uid, cataid, key});
        return list.isEmpty() ? null : list.get(0);
    }

    /** One more than the highest order stored, so a new entry sorts last. */
    public int getNextOrder() {
        try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT MAX(norder) FROM " + TABLE, null)) {
            // MAX over an empty table gives one NULL row, which the isNull check turns into 0;
            // with orders 0, 3 and 5 stored it returns 6. It reads the resource table across all
            // owners.
            return c.moveToFirst() && !c.isNull(0) ? c.getInt(0) + 1 : 0;
        }
    }

    /** Stores the entry, replacing one with the same owner, cataid and key. */
    public boolean insert(Resource resource) {
        return insert(TABLE, resource);
    }

    boolean insert(String table, Resource resource) {
        ContentValues values = new ContentValues();
        values.put("owner", resource.getOwner());
        values.put("cataid", resource.getCataid());
        values.put("key", resource.getKey());
        values.put("content", resource.getContent());
        values.put("cfid", resource.getCfid());
        values.put("norder", resource.getOrder());
        values.put("unitId", resource.getUnitId());
        values.put("topsign", resource.getTopsign());
        values.put("cataName", resource.getCataName());
        values.put("flag", resource.get_flag());
        // CONFLICT_REPLACE deletes any row with the same owner, cataid and key and inserts this
        // one, which gives it a new rowid; insertWithOnConflict returns -1 on error, and that
        // becomes false.
        return helper.getWritableDatabase().insertWithOnConflict(table, null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void delete(String uid, String cataid, String key) {
        delete(TABLE, "owner=? AND cataid=? AND key=?", new String[]{uid, cataid, key});
    }

    void delete(String table, String where, String[] args) {
        helper.getWritableDatabase().delete(table, where, args);
    }

    private List<Resource> query(String selection, String[] args) {
        return query(TABLE, selection, args);
    }

    List<Resource> query(String table, String selection, String[] args) {
        List<Resource> list = new ArrayList<>();
        // A null argument returns an empty list before the database is opened, so find with a null
        // key returns null and exists returns false.
        for (String arg : args) {
            if (arg == null) {
                return list; // "=" never matches NULL
            }
        }
        // Ordering by norder and then rowid keeps entries with equal orders in the order they were
        // stored.
        try (Cursor c = helper.getReadableDatabase().query(table, null, selection, args, null, null, "norder, rowid")) {
            while (c.moveToNext()) {
                Resource r = new Resource();
                r.setOwner(c.getString(c.getColumnIndexOrThrow("owner")));
                r.setCataid(c.getString(c.getColumnIndexOrThrow("cataid")));
                r.setKey(c.getString(c.getColumnIndexOrThrow("key")));
                r.setContent(c.getString(c.getColumnIndexOrThrow("content")));
                r.setCfid(c.getLong(c.getColumnIndexOrThrow("cfid")));
                r.setOrder(c.getInt(c.getColumnIndexOrThrow("norder")));
                r.setUnitId(c.getString(c.getColumnIndexOrThrow("unitId")));
                r.setTopsign(c.getInt(c.getColumnIndexOrThrow("topsign")));
                r.setCataName(c.getString(c.getColumnIndexOrThrow("cataName")));
                r.set_flag(c.getInt(c.getColumnIndexOrThrow("flag")));
                list.add(r);
            }
        }
        return list;
    }

    /** Every entry of the user, in their order. */
    public List<Resource> getResourcesByUser(String uid) {
        return query("owner=?", new String[]{uid});
    }

    /** The user's entries in the folder cfid, in their order; a list the caller may change. */
    public List<Resource> getResourcesByFolder(String uid, long cfid) {
        return getResources(uid, cfid);
    }
}
