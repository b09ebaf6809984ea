/*
 * Robolectric tests for building playlists. Two tests run JsonPlayListParser: once on JSON that
 * only links to an episode list on the stub server, and once on JSON that carries its episodes
 * inline. The third test launches the XML player on a series id. It waits for playback and checks
 * the loaded list, title, abstract and download button.
 */
package com.elnoren.video.player;

import static com.elnoren.video.player.VideoPlaybackActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.elnoren.video.database.SSVideoPlayListBean;
import com.elnoren.video.document.PlayListInfo;
import com.fanzhou.util.HashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.VideoRoutes;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {

    @Test
    public void jsonPlayListFetchesItsEpisodes() throws Exception {
        VideoRoutes.addSeries("j1", "J", "", 2, false);
        // Without a seriesid key, each episode's series id is expected to be the hash of the whole
        // JSON string.
        String json = "{\"title\":\"J\",\"videoItemUrl\":\"http://video.example/videoItems?sid=j1\"}";
        JsonPlayListParser parser = new JsonPlayListParser(json);
        List<SSVideoPlayListBean> list = new ArrayList<>();
        // The parser fills the given list and returns the series info.
        PlayListInfo info = parser.parsePlayList(list);
        assertEquals(2, info.getTotalCount());
        assertEquals(VideoRoutes.fileUrl("j1", 2), list.get(1).getStrVideoRemoteUrl());
        assertEquals(HashUtil.hash(json), list.get(1).getStrSeriesId());
        assertFalse(parser.canDownload());
    }

    @Test
    public void jsonEpisodesAreAppendedAndNonObjectsSkipped() {
        List<SSVideoPlayListBean> list = new ArrayList<>();
        // The list starts with one bean. The parser adds one for the object and skips the number
        // 7, so the expected total is 2.
        list.add(new SSVideoPlayListBean());
        JsonPlayListParser parser = new JsonPlayListParser(
                "{\"seriesid\":\"s1\",\"candownload\":1,\"videolist\":[{\"videopathmp4\":\"http://v/1.mp4\",\"title\":\"1\"},7]}");
        assertEquals(2, parser.parsePlayList(list).getTotalCount());
        assertEquals("s1", list.get(1).getStrSeriesId());
        assertEquals("1.mp4", list.get(1).getStrVideoFileName());
        // candownload set to 1 makes the series downloadable.
        assertTrue(parser.canDownload());
    }

    @Test
    public void xmlPlayerScreenPlaysTheSeriesFromTheServer() throws Exception {
        VideoRoutes.addSeries("x1", "讲座", "简介", 3, true);
        VideoXmlPlayerActivity a = Robolectric.buildActivity(VideoXmlPlayerActivity.class,
                new Intent().putExtra("sid", "x1")).setup().get();
        // The expected URL asks for page 0 with a count of 10000.
        assertEquals("http://video.example/outputXMLAction!outVideoXml?page=0&count=10000&sid=", a.getPlayListUrl());
        waitFor(() -> a.videoController.isPlaying());
        assertEquals(3, a.playList.size());
        // The title is expected to join the series title and the 1-based episode number with a
        // space.
        assertEquals("讲座 1", a.titleView.getText().toString());
        assertEquals("简介", a.currentVideo.getStrAbstract());
        assertEquals(View.VISIBLE, a.downloadButton.getVisibility());
    }
}
