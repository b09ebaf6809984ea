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
 * The users' resources kept in the app's database, each under its owner and folder (cfid).
 */
public class ResourceDao {

    static final String TABLE = "resource";

    private final SQLiteOpenHelper helper;

    private ResourceDao(Context context) {
        helper = new SQLiteOpenHelper(context, "resource.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (owner TEXT, unitId TEXT, cataid TEXT, key TEXT,"
                        + " cfid INTEGER, topsign INTEGER, norder INTEGER, content TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static ResourceDao getInstance(Context context) {
        return new ResourceDao(context.getApplicationContext());
    }

    public void insert(Resource resource) {
        ContentValues values = new ContentValues();
        values.put("owner", resource.getOwner());
        values.put("unitId", resource.getUnitId());
        values.put("cataid", resource.getCataid());
        values.put("key", resource.getKey());
        values.put("cfid", resource.getCfid());
        values.put("topsign", resource.getTopsign());
        values.put("norder", resource.getOrder());
        values.put("content", resource.getContent());
        helper.getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(String uid, String cataid, String key) {
        helper.getWritableDatabase().delete(TABLE, "owner = ? AND cataid = ? AND key = ?",
                new String[]{uid, cataid, key});
    }

    /** All of the user's resources in order; a new list the caller may change. */
    public List<Resource> getResourcesByUser(String uid) {
        return query("owner = ?", new String[]{uid});
    }

    public List<Resource> getResourcesByFolder(String uid, long cfid) {
        return query("owner = ? AND cfid = ?", new String[]{uid, String.valueOf(cfid)});
    }

    private List<Resource> query(String selection, String[] args) {
        List<Resource> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(TABLE, new String[]{"owner", "unitId",
                "cataid", "key", "cfid", "topsign", "norder", "content"}, selection, args, null, null, "norder")) {
            while (cursor.moveToNext()) {
                Resource resource = new Resource();
                resource.setOwner(cursor.getString(0));
                resource.setUnitId(cursor.getString(1));
                resource.setCataid(cursor.getString(2));
                resource.setKey(cursor.getString(3));
                resource.setCfid(cursor.getLong(4));
                resource.setTopsign(cursor.getInt(5));
                resource.setOrder(cursor.getInt(6));
                resource.setContent(cursor.getString(7));
                list.add(resource);
            }
        }
        return list;
    }
}
