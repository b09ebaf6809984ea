/*
 * Builds a playlist from the JSON text given to the constructor. It reads the series title, id and
 * download flag, then appends one entry per object in videolist, fetching that list from
 * videoItemUrl when it is absent. Any exception ends parsing early. The total count is the list's
 * size at that point, including any entries it held before the call.
 */
package com.elnoren.video.player;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayListInfo;
import com.elnoren.video.document.VideoSeriesInfo;
import com.fanzhou.util.HashUtil;
import com.fanzhou.util.HttpUtil;
import com.fanzhou.util.StringUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonPlayListParser extends PlayListParser{
	
	private String json;
	
	public JsonPlayListParser( String json){
		this.json = json;
	}
	

	@Override
	protected PlayListInfo parse(String url,List<SSVideoPlayListBean> episodes) {
		
		PlayListInfo p = new PlayListInfo();
		seriesInfo = new VideoSeriesInfo();
		try {
			JSONObject o = new JSONObject(json);
			seriesInfo.setTitle(o.optString("title"));
			seriesInfo.setSerid(o.optString("seriesid"));
			// A missing or empty seriesid falls back to a hash of the original JSON text, taken
			// before any fetch below replaces json.
			if ( StringUtil.isEmpty(seriesInfo.getSerid()) ) {
				seriesInfo.setSerid(HashUtil.hash(json));
			}
			// Only the value 1 enables downloads; a missing key reads as 0.
			canDownload = (o.optInt("candownload") == 1);
			
			JSONArray array = o.optJSONArray("videolist");
			if ( array == null ) {
				String videoItemUrl = o.optString("videoItemUrl");
				if ( !StringUtil.isEmpty(videoItemUrl) ) {
					// The fetched text replaces json, and its own videolist is used.
					json = HttpUtil.getString(videoItemUrl);
					JSONObject obj = new JSONObject(json);
					array = obj.optJSONArray("videolist");
				}
			}
			// The series id is settled before this call because every appended entry copies it.
			appendEpisodes(episodes,array);
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		p.setTotalCount(episodes.size());

		return p;
	}
	
	
	private void appendEpisodes(List<SSVideoPlayListBean> episodes,JSONArray array) {
		
		if ( array != null ) {
			for ( int i = 0; i < array.length(); i++ ) {
				JSONObject episode = array.optJSONObject(i);
				// Items that are not JSON objects are skipped.
				if ( episode == null ) {
					continue;
				}
				
				SSVideoPlayListBean t = new SSVideoPlayListBean();
				t.setStrVideoRemoteUrl(episode.optString("videopathmp4"));
				t.setStrVideoName(episode.optString("title"));
				t.setStrSeriesId(seriesInfo.getSerid());
				episodes.add(t);
			}
		}
	}



	@Override
	protected String getSourceUrl(int pageIndex) {
		return null;
	}



}
