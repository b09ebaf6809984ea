/*
 * Shows one row per playlist item: a title, a progress bar and a status icon drawn from that
 * video's record in DownloadStatusDao and its downloaded size in LocalVideoDao. Each row's tag is
 * an AdapterDownloadTask. It holds the row's widgets and is registered with the download callback
 * to receive progress for the video the row currently shows. getView reads downloadDao at once, so
 * the DAOs, owner id and callback are set through their setters before the list is drawn.
 * Positions the user checks are kept in a map with a running count.
 */
package com.elnoren.video.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elnoren.video.R;
import com.elnoren.video.database.DownloadStatusDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.download.DownloadItemTask;
import com.elnoren.video.download.FileDownloadService;

import java.util.HashMap;
import java.util.List;

public class DownloadListAdapter extends BaseAdapter {
	private List<SSVideoPlayListBean> items;
	private LayoutInflater inflater;
	private int layoutRes;
	
	private int displayMode = 1;
	
	private FileDownloadService.DownloadCallback downloadListener;
	private LocalVideoDao progressDao;
	private DownloadStatusDao downloadDao;
	private String ownerId;
	
	/**
	 * Positions set through setChecked; a position never set reads as unchecked.
	 */
	private HashMap<Integer, Boolean> checkedPositions = new HashMap<Integer, Boolean>();
	
	private int checkedCount = 0;
	
	/**
	 * Row task that mirrors download events into the status table: start stores status 1 and pause
	 * stores the task's fileLength.
	 */
	class AdapterDownloadTask extends DownloadItemTask {
		public AdapterDownloadTask(String owner, String videoId) {
			super(owner, videoId);
		}

		@Override
		protected void onDownloadStart() {
			super.onDownloadStart();
			DownloadListAdapter.this.downloadDao.updateDownloadStatus( this.videoId, 1);
		}
		
		@Override
		protected void onDownloadPause() {
			super.onDownloadPause();
			DownloadListAdapter.this.downloadDao.updateFileLength( this.videoId, this.fileLength );
		}
		
		@Override
		protected void onDownloadCancel() {
			super.onDownloadCancel();
			// The record is fetched before deletion so it can be passed to cancelDownload. Then
			// bean and task drop to -1, the row is deleted, and the redraw shows the video as not
			// downloaded.
			SSVideoLocalVideoBean bean = DownloadListAdapter.this.downloadDao.getLocalVideo(videoId);
			DownloadListAdapter.this.downloadListener.cancelDownload(bean);
			bean.setDownloadStatus(-1);
			setState(-1);
			DownloadListAdapter.this.downloadDao.delete(videoId);
			DownloadListAdapter.this.notifyDataSetChanged();
		}
	}
	
	public DownloadListAdapter(Context ctx, List<SSVideoPlayListBean> objects) {
		items = objects;
		inflater = LayoutInflater.from(ctx);
		layoutRes=R.layout.video_download_list_item;
	}
	
	public DownloadListAdapter(Context ctx, List<SSVideoPlayListBean> objects, int layoutRes) {
		items = objects;
		inflater = LayoutInflater.from(ctx);
		this.layoutRes=layoutRes;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		DownloadItemTask task;
		SSVideoPlayListBean head = items.get(position);
		// Looked up on every bind; null means the video has no download record.
		SSVideoLocalVideoBean downloadItem = downloadDao.getLocalVideo(head.getStrVideoId());
		if ( convertView == null ) {
			// A fresh row gets a task for this video and owner id. The task also carries the
			// widgets, so no separate view holder is used.
			task = new AdapterDownloadTask(ownerId, head.getStrVideoId());
			view = inflater.inflate(layoutRes, null);
			task.titleView = (TextView)view.findViewById(R.id.tvNum);
			task.progressBar = (ProgressBar)view.findViewById(R.id.pbDownloadSize);
			task.statusIcon = (ImageView)view.findViewById(R.id.ivDownloadArrow);
			view.setTag(task);
		} else {
			view = convertView;
			task = (DownloadItemTask) view.getTag();
			// The row now shows another video, so its task is detached from the old video's
			// progress updates and follows the new one (a total of 0 leaves the bar alone).
			if ( !task.getVideoId().equals(head.getStrVideoId()) ) {
				downloadListener.removeTaskListener(task.getVideoId(), task);
				task.updateProgress(head.getStrVideoId(), 0, 0);
			}
		}
		bindItem( head, downloadItem, task, position );
		task.titleView.setText(head.getStrVideoFileName());
		
		return view;
	}
	
	/**
	 * Draws a row from the video's record, using these status values: -1 or no record means not
	 * downloaded, 0 downloaded, 1 downloading, 2 stopped, 3 waiting.
	 */
	public void bindItem(SSVideoPlayListBean head, SSVideoLocalVideoBean downloadItem, DownloadItemTask task, int position) {
		// head means one real video, downloadItem is about this video's download status
		if ( downloadItem == null || downloadItem.getDownloadStatus() == -1 ) {
			// With no download, the arrow shows only on checked rows and the bar is emptied.
			if ( isChecked(position) ) {
				task.statusIcon.setVisibility(View.VISIBLE);
				task.statusIcon.setImageResource( R.drawable.video_download_arrow );
			} else
				task.statusIcon.setVisibility(View.GONE);
			task.progressBar.setProgress(0);
			task.setState(-1);
		} else if ( downloadItem.getDownloadStatus() == 0) { // downloaded
			task.setState(downloadItem.getDownloadStatus());
			task.statusIcon.setVisibility(View.GONE);
			// A finished download fills the bar to its maximum and hides the icon.
			task.progressBar.setProgress(task.progressBar.getMax());
		} else // downloading, stopped, waiting
		{
			task.setState(downloadItem.getDownloadStatus());
			// first bind listener
			if ( downloadItem.getDownloadStatus() == 1 && downloadListener != null ) {
				if ( !downloadListener.isDownloading(downloadItem.getVideoId()) )
					downloadListener.startDownload( downloadItem, task );
			}
			
			// second, fill progress bar
			int downloadSize = progressDao.getDownloadedSize(head.getStrVideoId());
			int totalSize = downloadItem.getFileLength();
			if ( downloadSize > -1 && totalSize > -1 ) {
				if ( downloadListener != null ) {
					downloadListener.addTaskListener( head.getStrVideoId(), task );
				}
				task.updateProgress( head.getStrVideoId(), downloadSize, totalSize );
			}
			
			// third, configure icon
			task.statusIcon.setVisibility(View.VISIBLE);
			if ( task.getState() ==  1 ) // downloading
				task.statusIcon.setImageResource( R.drawable.video_downloading );
			else if ( task.getState() == 2 ) // stopped
				task.statusIcon.setImageResource( R.drawable.video_download_pause );
			else if ( task.getState() == 3 ) // waiting
				task.statusIcon.setImageResource( R.drawable.video_download_wait );
			
		}		
	}
	
	
	
	public int getDisplayMode() {
		return displayMode;
	}
	public void setDisplayMode(int displayMode) {
		this.displayMode = displayMode;
	}
	public FileDownloadService.DownloadCallback getDownloadListener() {
		return downloadListener;
	}
	public void setDownloadListener(
			FileDownloadService.DownloadCallback downloadListener) {
		this.downloadListener = downloadListener;
	}
	public LocalVideoDao getProgressDao() {
		return progressDao;
	}
	public void setProgressDao(LocalVideoDao progressDao) {
		this.progressDao = progressDao;
	}
	public DownloadStatusDao getDownloadDao() {
		return downloadDao;
	}
	public void setDownloadDao(DownloadStatusDao downloadDao) {
		this.downloadDao = downloadDao;
	}
	public String getOwnerId() {
		return ownerId;
	}
	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}
	
	
	public boolean isChecked(int position) {
		// A missing entry and a false entry both read as unchecked.
		Boolean bool = checkedPositions.get(position);
		if ( bool == null || !(bool.booleanValue()) )
			return false;
		else
			return true;
	}
	
	/**
	 * checkedCount moves by one on every call, whatever the position held before. It equals the
	 * number of checked positions only while each call flips a value; calling setChecked(3, true)
	 * twice counts 2 for one checked row.
	 */
	public void setChecked(int position, boolean checked) {
		if ( checked )
			checkedCount++;
		else
			checkedCount--;
		checkedPositions.put(position, checked);
		// Redraws so checked rows without a download show or hide their arrow.
		notifyDataSetChanged();
	}
	
	public int getCheckedCount() {
		return checkedCount;
	}
	
	/**
	 * Clears the map and the count together, then redraws so no arrow remains on undownloaded
	 * rows.
	 */
	public void clearChecked() {
		checkedPositions.clear();
		checkedCount = 0;
		notifyDataSetChanged();
	}
	
	
}
