/*
 * Opens video.db through SQLiteOpenHelper and keeps one table of download records keyed by episode
 * id. Reads build an SSVideoLocalVideoBean from a row; writes either replace a whole row or change
 * one integer column.
 */
package com.elnoren.video.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The download records, one row per episode id, in the app's video database.
 */
public class DownloadStatusDao extends SQLiteOpenHelper {
	private static final String TABLE = "download_status";

	public DownloadStatusDao(Context context) {
		super(context, "video.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// video_id is the primary key, which is what lets insert replace a record and keeps one
		// record per episode.
		db.execSQL("CREATE TABLE " + TABLE + " (video_id TEXT PRIMARY KEY, remote_url TEXT,"
				+ " status INTEGER, file_length INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Answers the record of the episode, or null when it was never downloaded. */
	public SSVideoLocalVideoBean getLocalVideo(String videoId) {
		Cursor c = getReadableDatabase().query(TABLE, new String[] { "remote_url", "status", "file_length" },
				"video_id = ?", new String[] { videoId }, null, null, null);
		try {
			// The cursor is closed in finally on both the null and the found path; columns come
			// back in projection order, so index 0 is remote_url, 1 status, 2 file_length.
			if (!c.moveToFirst())
				return null;
			return new SSVideoLocalVideoBean(videoId, c.getString(0), c.getInt(1), c.getInt(2));
		} finally {
			c.close();
		}
	}

	/** Adds the record, or replaces the one the episode had. */
	public void insert(SSVideoLocalVideoBean bean) {
		ContentValues values = new ContentValues();
		values.put("video_id", bean.getVideoId());
		values.put("remote_url", bean.getRemoteUrl());
		values.put("status", bean.getDownloadStatus());
		values.put("file_length", bean.getFileLength());
		getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void updateDownloadStatus(String videoId, int status) {
		update(videoId, "status", status);
	}

	public void updateFileLength(String videoId, int fileLength) {
		update(videoId, "file_length", fileLength);
	}

	public void delete(String videoId) {
		getWritableDatabase().delete(TABLE, "video_id = ?", new String[] { videoId });
	}

	/**
	 * Updates only an existing row: for an id with no record nothing is written and no row is
	 * created.
	 */
	private void update(String videoId, String column, int value) {
		ContentValues values = new ContentValues();
		values.put(column, value);
		getWritableDatabase().update(TABLE, values, "video_id = ?", new String[] { videoId });
	}
}
