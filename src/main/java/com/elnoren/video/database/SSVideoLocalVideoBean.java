package com.elnoren.video.database;

/**
 * The download record of one episode. downloadStatus: -1 none, 0 done, 1 downloading, 2 paused,
 * 3 waiting. fileLength is -1 until the server has told it.
 */
public class SSVideoLocalVideoBean {
	private String videoId;
	private String remoteUrl;
	/**
	 * The only field with a setter; id, url and length are fixed when the record is built.
	 */
	private int downloadStatus;
	/**
	 * Set from the response's Content-Length when a download starts, and still -1 if the server
	 * sends none.
	 */
	private int fileLength;

	public SSVideoLocalVideoBean(String videoId, String remoteUrl, int downloadStatus, int fileLength) {
		this.videoId = videoId;
		this.remoteUrl = remoteUrl;
		this.downloadStatus = downloadStatus;
		this.fileLength = fileLength;
	}

	public String getVideoId() {
		return videoId;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public int getDownloadStatus() {
		return downloadStatus;
	}

	public void setDownloadStatus(int downloadStatus) {
		this.downloadStatus = downloadStatus;
	}

	public int getFileLength() {
		return fileLength;
	}
}
