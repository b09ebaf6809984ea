package com.elnoren.video.document;

/**
 * A series as its playlist tells it: title, id and its abstract.
 */
public class VideoSeriesInfo {
	private String title;
	private String serid;
	/**
	 * Public, with no accessors; players copy it into the abstract of the episode being played.
	 */
	public String abstracts;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSerid() {
		return serid;
	}

	public void setSerid(String serid) {
		this.serid = serid;
	}
}
