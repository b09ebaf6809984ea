package com.elnoren.video.player;

/**
 * The series player for an XML playlist on the video server: getPlayListUrl() with the series id
 * EXTRA_SID appended.
 */
public class SsvideoPlayerActivity extends VideoPlaybackActivity {
	public static final String EXTRA_PLAY_LIST_URL = "playListUrl";
	public static final String EXTRA_SID = "sid";

	public String getPlayListUrl() {
		return getIntent().getStringExtra(EXTRA_PLAY_LIST_URL);
	}

	@Override
	protected PlayListParser createParser() {
		String sid = getIntent().getStringExtra(EXTRA_SID);
		// The sid is appended as is, with no separator or encoding. A missing sid leaves the url
		// unchanged.
		return new XmlPlayListParser(getPlayListUrl() + (sid == null ? "" : sid));
	}
}
