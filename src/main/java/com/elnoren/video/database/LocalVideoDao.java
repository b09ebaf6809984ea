package com.elnoren.video.database;

import android.content.Context;

import java.io.File;

/**
 * The downloaded episode files, one per episode id, in the app's video folder.
 */
public class LocalVideoDao {
	private final File folder;

	public LocalVideoDao(Context context) {
		// Files live under the app's private files folder, so they are removed with the app.
		folder = new File(context.getFilesDir(), "video");
	}

	public File getLocalFile(String videoId) {
		// The episode id is used as the file name as it stands, with no extension added.
		return new File(folder, videoId);
	}

	/** Answers the bytes already written for the episode, or -1 when it has no file. */
	public int getDownloadedSize(String videoId) {
		File file = getLocalFile(videoId);
		return file.exists() ? (int) file.length() : -1;
	}
}
