/*
 * Runs each download as a DownloadJob on a cached thread pool, streaming the remote url into the
 * episode's file. Workers post every event to the main looper rather than touching shared state,
 * and report there writes the record, drops finished or paused jobs from jobs and calls the rows
 * registered for that id. The binder starts and cancels jobs and keeps the row listeners.
 * isDownloading answers from jobs, so an id counts as downloading until its finish or pause event
 * is handled.
 */
package com.elnoren.video.download;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.elnoren.video.database.DownloadStatusDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads episode files into LocalVideoDao's folder, each on its own worker. Rows bind to it
 * through DownloadCallback (its binder) and hear of start, progress, pause and finish on the main
 * thread, where the download records are also written.
 */
public class FileDownloadService extends Service {

	public interface DownloadCallback {
		void cancelDownload(SSVideoLocalVideoBean bean);
		void removeTaskListener(String videoId, DownloadItemTask task);
		void addTaskListener(String videoId, DownloadItemTask task);
		boolean isDownloading(String videoId);
		void startDownload(SSVideoLocalVideoBean bean, DownloadItemTask task);
	}

	private final HashMap<String, List<DownloadItemTask>> taskListeners = new HashMap<String, List<DownloadItemTask>>();
	private final HashMap<String, DownloadJob> jobs = new HashMap<String, DownloadJob>();
	private final ExecutorService executor = Executors.newCachedThreadPool();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final DownloadBinder binder = new DownloadBinder();
	private DownloadStatusDao statusDao;
	private LocalVideoDao fileDao;

	@Override
	public void onCreate() {
		super.onCreate();
		statusDao = new DownloadStatusDao(this);
		fileDao = new LocalVideoDao(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		executor.shutdownNow();
		statusDao.close();
		super.onDestroy();
	}

	public class DownloadBinder extends Binder implements DownloadCallback {
		@Override
		public void startDownload(SSVideoLocalVideoBean bean, DownloadItemTask task) {
			// The row is registered before the job runs, so even the first start event reaches it.
			addTaskListener(bean.getVideoId(), task);
			DownloadJob job = new DownloadJob(bean);
			jobs.put(bean.getVideoId(), job);
			executor.execute(job);
		}

		@Override
		public void cancelDownload(SSVideoLocalVideoBean bean) {
			// Cancel only raises the flag; the worker stops at its next loop check, and report
			// drops every event of a cancelled job, so neither the record nor the rows hear of it.
			DownloadJob job = jobs.remove(bean.getVideoId());
			if (job != null)
				job.cancelled = true;
			fileDao.getLocalFile(bean.getVideoId()).delete();
		}

		@Override
		public boolean isDownloading(String videoId) {
			return jobs.containsKey(videoId);
		}

		@Override
		public void addTaskListener(String videoId, DownloadItemTask task) {
			List<DownloadItemTask> tasks = taskListeners.get(videoId);
			if (tasks == null)
				taskListeners.put(videoId, tasks = new ArrayList<DownloadItemTask>());
			// The same row added twice is kept once.
			if (!tasks.contains(task))
				tasks.add(task);
		}

		@Override
		public void removeTaskListener(String videoId, DownloadItemTask task) {
			List<DownloadItemTask> tasks = taskListeners.get(videoId);
			if (tasks != null)
				tasks.remove(task);
		}
	}

	private class DownloadJob implements Runnable {
		final SSVideoLocalVideoBean bean;
		volatile boolean cancelled;

		DownloadJob(SSVideoLocalVideoBean bean) {
			this.bean = bean;
		}

		@Override
		public void run() {
			final String id = bean.getVideoId();
			File file = fileDao.getLocalFile(id);
			int done = 0;
			int total = -1;
			try {
				file.getParentFile().mkdirs();
				HttpURLConnection conn = (HttpURLConnection) new URL(bean.getRemoteUrl()).openConnection();
				// Any status outside 200–299 fails the job: for 404, 404 / 100 is 4, and the
				// IOException leads to a pause report.
				if (conn.getResponseCode() / 100 != 2)
					throw new IOException("HTTP " + conn.getResponseCode());
				// getContentLength gives -1 when the server sends no length; rows then leave their
				// bar untouched, since updateProgress needs total above 0.
				total = conn.getContentLength();
				report(id, 1, 0, total);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(file);
				try {
					byte[] buf = new byte[16384];
					int n;
					while (!cancelled && (n = in.read(buf)) > 0) {
						out.write(buf, 0, n);
						done += n;
						report(id, -1, done, total);
					}
				} finally {
					out.close();
					in.close();
				}
				// Finish reports done as total, so the bar ends full even when the length was
				// unknown.
				report(id, 0, done, done);
			} catch (IOException e) {
				e.printStackTrace();
				report(id, 2, done, total);
			}
		}

		/** Posts one event to the rows: state 1 start, 0 finish, 2 pause, -1 progress only. */
		private void report(final String id, final int state, final int done, final int total) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked on the main thread, so events posted before a cancel are dropped
					// too.
					if (cancelled)
						return;
					if (state == 1)
						statusDao.updateFileLength(id, total);
					else if (state == 0 || state == 2) {
						jobs.remove(id);
						statusDao.updateDownloadStatus(id, state);
					}
					List<DownloadItemTask> tasks = taskListeners.get(id);
					if (tasks == null)
						return;
					// Looping over a copy lets a row callback add or remove listeners without
					// breaking the iteration; a row now following another episode id is skipped.
					for (DownloadItemTask task : new ArrayList<DownloadItemTask>(tasks)) {
						if (!id.equals(task.getVideoId()))
							continue;
						task.updateProgress(id, done, total);
						if (state == 1)
							task.onDownloadStart();
						else if (state == 0)
							task.onDownloadFinish();
						else if (state == 2)
							task.onDownloadPause();
					}
				}
			});
		}
	}
}
