package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayListInfo;
import com.elnoren.video.document.VideoSeriesInfo;

import java.util.List;

/**
 * Reads a series' playlist. parse fills seriesInfo and canDownload and appends the episodes; it
 * may fetch from the network, so parsePlayList runs off the main thread.
 */
public abstract class PlayListParser {
	/**
	 * Left for parse to fill; read only after parsePlayList returns.
	 */
	protected VideoSeriesInfo seriesInfo;
	protected boolean canDownload;

	/** Reads the first page of the playlist into episodes. */
	public PlayListInfo parsePlayList(List<SSVideoPlayListBean> episodes) {
		// Page 0 only; later pages are not read here.
		return parse(getSourceUrl(0), episodes);
	}

	public VideoSeriesInfo getSeriesInfo() {
		return seriesInfo;
	}

	public boolean canDownload() {
		return canDownload;
	}

	protected abstract PlayListInfo parse(String url, List<SSVideoPlayListBean> episodes);

	protected abstract String getSourceUrl(int page);
}
