/*
 * Builds the download list from the serialized playlist in the intent, with the status table and
 * file folder as the adapter's sources, and binds to FileDownloadService. The list gets its
 * adapter only in onServiceConnected, after the adapter holds the service's callback. Taps and the
 * download button change records in the status table or the adapter's checks, while long presses
 * act on the row's DownloadItemTask.
 */
package com.elnoren.video.download;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elnoren.video.R;
import com.elnoren.video.database.DownloadStatusDao;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoLocalVideoBean;
import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.player.DownloadListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The episodes of a series with their downloads. A tap checks an episode not yet downloaded, or
 * resumes a paused one; the download button starts the checked ones; a long press cancels a
 * download and removes its file. The list shows once FileDownloadService is bound.
 */
public class VideoDownloadActivity extends Activity implements ServiceConnection,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public static final String EXTRA_PLAY_LIST = "playList";
	public static final String EXTRA_OWNER_ID = "ownerId";

	List<SSVideoPlayListBean> episodes;
	DownloadListAdapter adapter;
	DownloadStatusDao statusDao;
	ListView listView;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_download);
		// A missing extra becomes an empty list, so the adapter and startChecked loop over nothing
		// instead of null.
		episodes = (List<SSVideoPlayListBean>) getIntent().getSerializableExtra(EXTRA_PLAY_LIST);
		if (episodes == null)
			episodes = new ArrayList<SSVideoPlayListBean>();
		statusDao = new DownloadStatusDao(this);
		adapter = new DownloadListAdapter(this, episodes);
		adapter.setDownloadDao(statusDao);
		adapter.setProgressDao(new LocalVideoDao(this));
		adapter.setOwnerId(getIntent().getStringExtra(EXTRA_OWNER_ID));
		listView = (ListView) findViewById(R.id.lvDownload);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		findViewById(R.id.btnStartDownload).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startChecked();
			}
		});
		bindService(new Intent(this, FileDownloadService.class), this, BIND_AUTO_CREATE);
	}

	@Override
	protected void onDestroy() {
		unbindService(this);
		statusDao.close();
		super.onDestroy();
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// The cast holds because the service returns its DownloadBinder, which implements
		// DownloadCallback.
		adapter.setDownloadListener((FileDownloadService.DownloadCallback) service);
		listView.setAdapter(adapter);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		adapter.setDownloadListener(null);
	}

	/** Records the checked episodes as downloading; the redraw hands them to the service. */
	void startChecked() {
		for (int i = 0; i < episodes.size(); i++) {
			if (adapter.isChecked(i)) {
				SSVideoPlayListBean e = episodes.get(i);
				// Status 1 with length -1 marks the episode downloading before the server has
				// given a size; the insert replaces any older record of the episode, such as a
				// paused or done one.
				statusDao.insert(new SSVideoLocalVideoBean(e.getStrVideoId(), e.getStrVideoRemoteUrl(), 1, -1));
			}
		}
		adapter.clearChecked();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String videoId = episodes.get(position).getStrVideoId();
		SSVideoLocalVideoBean local = statusDao.getLocalVideo(videoId);
		// No record or status -1 toggles the check; paused (2) goes back to 1; done, downloading
		// and waiting ignore the tap.
		if (local == null || local.getDownloadStatus() == -1) {
			adapter.setChecked(position, !adapter.isChecked(position));
		} else if (local.getDownloadStatus() == 2) {
			statusDao.updateDownloadStatus(videoId, 1);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadItemTask task = (DownloadItemTask) view.getTag();
		// A row in state -1 has no download, so the press is not consumed; otherwise the row is
		// reset to no download, its icon hidden and its bar emptied.
		if (task.getState() < 0)
			return false;
		task.onDownloadCancel();
		return true;
	}
}
