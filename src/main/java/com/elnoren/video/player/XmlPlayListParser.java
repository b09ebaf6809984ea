/*
 * Fetches the playlist XML from a url and walks it with a pull parser, looking only at start tags.
 * A videolist tag fills the series info and the download flag. Each video tag appends an episode
 * that takes the series id read so far. If fetching or parsing throws, the episodes already
 * appended are kept, and the total count is their number.
 */
package com.elnoren.video.player;

import android.util.Xml;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayListInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.fanzhou.util.HttpUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.List;

/**
 * Reads the XML playlist the url answers: a videolist element (title, seriesid, candownload,
 * abstract) holding one video element (title, videopathmp4) per episode.
 */
public class XmlPlayListParser extends PlayListParser {
	private String url;

	public XmlPlayListParser(String url) {
		this.url = url;
	}

	@Override
	protected PlayListInfo parse(String url, List<SSVideoPlayListBean> episodes) {
		PlayListInfo p = new PlayListInfo();
		// Each call replaces the series info.
		seriesInfo = new VideoSeriesInfo();
		try {
			XmlPullParser xml = Xml.newPullParser();
			xml.setInput(new StringReader(HttpUtil.getString(url)));
			for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e != XmlPullParser.START_TAG)
					continue;
				if ("videolist".equals(xml.getName())) {
					seriesInfo.setTitle(xml.getAttributeValue(null, "title"));
					seriesInfo.setSerid(xml.getAttributeValue(null, "seriesid"));
					seriesInfo.abstracts = xml.getAttributeValue(null, "abstract");
					// Only the exact value "1" allows downloads; a missing or any other value
					// gives false.
					canDownload = "1".equals(xml.getAttributeValue(null, "candownload"));
				} else if ("video".equals(xml.getName())) {
					SSVideoPlayListBean t = new SSVideoPlayListBean();
					t.setStrVideoRemoteUrl(xml.getAttributeValue(null, "videopathmp4"));
					t.setStrVideoName(xml.getAttributeValue(null, "title"));
					// A video tag that comes before videolist gets a null series id.
					t.setStrSeriesId(seriesInfo.getSerid());
					episodes.add(t);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The total is the size of the whole list passed in, including any items it held
		// beforehand.
		p.setTotalCount(episodes.size());
		return p;
	}

	@Override
	protected String getSourceUrl(int page) {
		return url;
	}
}
