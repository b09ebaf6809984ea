package com.elnoren.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.UUID;

/**
 * The bookmarks of the books read, kept in the app's SQLite database. A book is told by its ssid;
 * a page by its type (cover, contents, text, ...) and its number within that type.
 */
public class BookmarkDao {

    private static final String TABLE = "bookmark";
    private static final String[] COLUMNS = {"id", "title", "pageType", "pageNo", "content", "remark",
            "createTime", "updateTime"};
    /**
     * The index is pageType - 1. The order must match page types 1 to 8.
     */
    private static final String[] PAGE_TYPE_NAMES = {"封面页", "书名页", "版权页", "前言页", "目录页",
            "正文页", "附录页", "封底页"};

    private final SQLiteOpenHelper helper;

    public BookmarkDao(Context context) {
        // The application context keeps the helper from holding on to an activity.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), "reader.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (id TEXT PRIMARY KEY, ssid TEXT, title TEXT,"
                        + " pageType INTEGER, pageNo INTEGER, content TEXT, remark TEXT,"
                        + " createTime INTEGER, updateTime INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The bookmarks of a book, columns in the order id, title, pageType, pageNo, content, remark,
     * createTime, updateTime. The caller closes the cursor.
     */
    public Cursor queryBookmarks(String ssid) {
        // Rows come in no set order. ssid is not among the returned columns.
        return helper.getReadableDatabase().query(TABLE, COLUMNS, "ssid=?", new String[]{ssid},
                null, null, null);
    }

    /**
     * The name of a page type, numbered from 1 (cover) to 8 (back cover).
     */
    public String getPageTypeName(int pageType) {
        // Types outside 1 to 8, such as 0, get the fallback name.
        if (pageType < 1 || pageType > PAGE_TYPE_NAMES.length) {
            return "其他页";
        }
        return PAGE_TYPE_NAMES[pageType - 1];
    }

    /**
     * Marks a page. A page marked already keeps its bookmark, which only gets the new time and
     * content.
     */
    public void addBookmark(String ssid, String title, int pageType, int pageNo, String content) {
        SQLiteDatabase db = helper.getWritableDatabase();
        long now = System.currentTimeMillis();
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("content", content);
        values.put("updateTime", now);
        String[] page = {ssid, String.valueOf(pageType), String.valueOf(pageNo)};
        // Update first. An existing bookmark of the page gets the new title, content and update
        // time, and keeps its id, remark and createTime. Only when no row matched is a new one
        // inserted.
        if (db.update(TABLE, values, "ssid=? AND pageType=? AND pageNo=?", page) == 0) {
            // A new row gets a random id, an empty remark and equal create and update times.
            values.put("id", UUID.randomUUID().toString());
            values.put("ssid", ssid);
            values.put("pageType", pageType);
            values.put("pageNo", pageNo);
            values.put("remark", "");
            values.put("createTime", now);
            db.insert(TABLE, null, values);
        }
    }

    public void deleteBookmark(String ssid, int pageNo) {
        // Matches on ssid and pageNo only, so this page number is removed in every page type of
        // the book.
        helper.getWritableDatabase().delete(TABLE, "ssid=? AND pageNo=?",
                new String[]{ssid, String.valueOf(pageNo)});
    }
}
