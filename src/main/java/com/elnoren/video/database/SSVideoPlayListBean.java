package com.elnoren.video.database;

import com.fanzhou.util.HashUtil;

import java.io.Serializable;

/**
 * One episode of a series. Its id and file name come from its remote url, so the same file always
 * has the same id in the download tables.
 */
public class SSVideoPlayListBean implements Serializable {
	/**
	 * Fixed so that episode lists passed as Serializable intent extras keep reading between
	 * screens.
	 */
	private static final long serialVersionUID = 1L;

	private String strVideoName;
	private String strVideoRemoteUrl;
	private String strSeriesId;
	private String strAbstract;

	public String getStrVideoId() {
		// String.valueOf turns a null url into "null", so every episode without a url shares one
		// id.
		return HashUtil.hash(String.valueOf(strVideoRemoteUrl));
	}

	/** The last part of the remote url's path, such as 3.mp4. */
	public String getStrVideoFileName() {
		String url = String.valueOf(strVideoRemoteUrl);
		// For a url like .../a/3.mp4?t=1 this cuts at the '?', giving .../a/3.mp4.
		int query = url.indexOf('?');
		if (query >= 0)
			url = url.substring(0, query);
		// The query is cut first so that a slash inside it cannot pick the name. A url ending in
		// '/' gives an empty name.
		return url.substring(url.lastIndexOf('/') + 1);
	}

	public String getStrVideoName() {
		return strVideoName;
	}

	public void setStrVideoName(String strVideoName) {
		this.strVideoName = strVideoName;
	}

	public String getStrVideoRemoteUrl() {
		return strVideoRemoteUrl;
	}

	public void setStrVideoRemoteUrl(String strVideoRemoteUrl) {
		this.strVideoRemoteUrl = strVideoRemoteUrl;
	}

	public String getStrSeriesId() {
		return strSeriesId;
	}

	public void setStrSeriesId(String strSeriesId) {
		this.strSeriesId = strSeriesId;
	}

	public String getStrAbstract() {
		return strAbstract;
	}

	public void setStrAbstract(String strAbstract) {
		this.strAbstract = strAbstract;
	}
}
