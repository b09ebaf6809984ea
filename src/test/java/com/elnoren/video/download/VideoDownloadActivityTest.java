/*
 * Robolectric tests for the download screen, run against the local stub server with episode files
 * registered through VideoRoutes. Each test calls open to launch the activity on a playlist of
 * remote URLs. It then ticks rows by clicking them and presses the start button. Finally it polls
 * the activity's status DAO until a row reaches the awaited status: 0 after a finished download, 2
 * after a failed one. The progress bar and arrow icon of that row are then checked against the
 * stored state.
 */
package com.elnoren.video.download;

import static com.elnoren.video.player.VideoPlaybackActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityThread;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.elnoren.video.R;
import com.elnoren.video.database.LocalVideoDao;
import com.elnoren.video.database.SSVideoPlayListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import stubserver.StubServer;
import stubserver.VideoRoutes;

@RunWith(RobolectricTestRunner.class)
public class VideoDownloadActivityTest {

    /**
     * Starts the stub server and makes the download service bindable in-process. It then wraps
     * each URL in a bean and launches the activity with the "playList" and "ownerId" extras.
     * Before returning it waits until the list has laid out rows.
     */
    private VideoDownloadActivity open(String... urls) throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric does no real service binding, so the binder from a locally set-up
        // FileDownloadService is registered for that component; without it the activity's
        // bindService would never connect.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.class),
                Robolectric.setupService(FileDownloadService.class).onBind(null));
        ArrayList<SSVideoPlayListBean> list = new ArrayList<>();
        for (String url : urls) {
            SSVideoPlayListBean bean = new SSVideoPlayListBean();
            bean.setStrVideoRemoteUrl(url);
            list.add(bean);
        }
        VideoDownloadActivity a = Robolectric.buildActivity(VideoDownloadActivity.class,
                new Intent().putExtra("playList", list).putExtra("ownerId", "d")).setup().get();
        // Only the rows that fit on screen get child views, so the wait is capped at 5: 2 URLs
        // wait for 2 rows, 40 URLs wait for 5.
        waitFor(() -> a.listView.getChildCount() >= Math.min(urls.length, 5));
        return a;
    }

    /**
     * Looks the row's episode up by video id; getLocalVideo gives null once a record is gone
     * (asserted below), so calling this for a row with no record throws NullPointerException.
     */
    private int status(VideoDownloadActivity a, int row) {
        return a.statusDao.getLocalVideo(a.episodes.get(row).getStrVideoId()).getDownloadStatus();
    }

    @Test
    public void checkedEpisodeIsDownloaded() throws Exception {
        VideoRoutes.addSeries("d1", "D", "", 2, true);
        VideoDownloadActivity a = open(VideoRoutes.fileUrl("d1", 1), VideoRoutes.fileUrl("d1", 2));
        // Clicking the second row ticks only that episode, so exactly one download starts.
        a.listView.performItemClick(a.listView.getChildAt(1), 1, 0);
        assertEquals(1, a.adapter.getCheckedCount());
        a.findViewById(R.id.btnStartDownload).performClick();
        waitFor(() -> status(a, 1) == 0);
        // The expected sizes treat episode n's file as 20000 + n bytes: row 1 holds episode 2, so
        // 20002.
        assertEquals(20002, new LocalVideoDao(a).getDownloadedSize(a.episodes.get(1).getStrVideoId()));
        // The bar's progress is expected in bytes and must equal the downloaded size.
        ProgressBar bar = a.listView.getChildAt(1).findViewById(R.id.pbDownloadSize);
        assertEquals(20002, bar.getProgress());
    }

    @Test
    public void rowRecycledByScrollingShowsItsNewEpisodesDownload() throws Exception {
        ((ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
        VideoRoutes.addSeries("d2", "D", "", 40, true);
        String[] urls = new String[40];
        for (int n = 1; n <= 40; n++) urls[n - 1] = VideoRoutes.fileUrl("d2", n);
        VideoDownloadActivity a = open(urls);
        // Scrolling half a screen pushes rows off the top so their views are reused for episodes
        // further down.
        a.listView.scrollListBy(a.listView.getHeight() / 2);
        // getChildAt counts only visible children, so the list position is offset by the first
        // visible one: first 3, row 9 gives child 6.
        int row = a.listView.getLastVisiblePosition(), first = a.listView.getFirstVisiblePosition();
        a.listView.performItemClick(a.listView.getChildAt(row - first), row, 0);
        a.findViewById(R.id.btnStartDownload).performClick();
        waitFor(() -> status(a, row) == 0);
        ProgressBar bar = a.listView.getChildAt(row - first).findViewById(R.id.pbDownloadSize);
        // Row r holds episode r + 1, so its expected size is 20001 + r bytes; a reused view still
        // showing its old episode would fail this.
        assertEquals(20001 + row, bar.getProgress());
    }

    @Test
    public void failedDownloadPausesAndCancelRemovesIt() throws Exception {
        // No series is registered for this URL, so the download is expected to fail.
        VideoDownloadActivity a = open("http://video.example/files/none/1.mp4");
        a.listView.performItemClick(a.listView.getChildAt(0), 0, 0);
        a.findViewById(R.id.btnStartDownload).performClick();
        // A failed download is awaited as status 2 and shown with the pause icon.
        waitFor(() -> status(a, 0) == 2);
        ImageView icon = a.listView.getChildAt(0).findViewById(R.id.ivDownloadArrow);
        assertEquals(R.drawable.video_download_pause, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The long-click listener is called directly; it is expected to delete both the status
        // record and the local file.
        a.listView.getOnItemLongClickListener().onItemLongClick(a.listView, a.listView.getChildAt(0), 0, 0);
        assertNull(a.statusDao.getLocalVideo(a.episodes.get(0).getStrVideoId()));
        assertFalse(new LocalVideoDao(a).getLocalFile(a.episodes.get(0).getStrVideoId()).exists());
    }
}
