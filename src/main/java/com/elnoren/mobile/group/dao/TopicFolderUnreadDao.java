package com.elnoren.mobile.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elnoren.mobile.group.TopicFolderUnreadMessage;

/**
 * The folder read records of one user, in a local database. A record is stored under its own uid.
 */
public class TopicFolderUnreadDao {

    private static Helper helper;

    private final String uid;

    private TopicFolderUnreadDao(String uid) {
        this.uid = uid;
    }

    public static synchronized TopicFolderUnreadDao getInstance(Context context, String uid) {
        if (helper == null) {
            helper = new Helper(context.getApplicationContext());
        }
        return new TopicFolderUnreadDao(uid);
    }

    public TopicFolderUnreadMessage get(String folderId) {
        Cursor c = helper.getReadableDatabase().query("folder_unread",
                new String[] {"groupId", "lastUpdateTime", "cancelRemind"}, "uid = ? AND folderId = ?",
                new String[] {uid, folderId}, null, null, null);
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            TopicFolderUnreadMessage message = new TopicFolderUnreadMessage();
            message.setFolderId(folderId);
            message.setUid(uid);
            message.setGroupId(c.getString(0));
            message.setLastUpdateTime(c.getLong(1));
            message.setCancelUnreadMsgRemind(c.getInt(2) == 1);
            return message;
        } finally {
            c.close();
        }
    }

    public boolean save(TopicFolderUnreadMessage message) {
        ContentValues values = new ContentValues();
        values.put("uid", message.getUid());
        values.put("folderId", message.getFolderId());
        values.put("groupId", message.getGroupId());
        values.put("lastUpdateTime", message.getLastUpdateTime());
        values.put("cancelRemind", message.isCancelUnreadMsgRemind() ? 1 : 0);
        return helper.getWritableDatabase().insertWithOnConflict("folder_unread", null, values,
                SQLiteDatabase.CONFLICT_REPLACE) != -1;
    }

    public void delete(String folderId) {
        helper.getWritableDatabase().delete("folder_unread", "uid = ? AND folderId = ?", new String[] {uid, folderId});
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "topic_folder_unread.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE folder_unread (uid TEXT, folderId TEXT, groupId TEXT,"
                    + " lastUpdateTime INTEGER, cancelRemind INTEGER, PRIMARY KEY (uid, folderId))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
