/*
 * Tests the book reader screen with native graphics, so drawing yields real pixels. open builds a
 * temporary book folder of empty numbered page files and launches the reader on it with a fixed
 * ssid and title. The tests drive the page view with synthetic touch events, then check the page
 * label, the scroll position in pageView.pageRect, drawn pixels, toasts, and the bookmark list and
 * store. idle advances the main looper by 100 ms after each step, so scrolling and posted updates
 * settle before anything is read.
 */
package com.elnoren.reader.bookreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.util.DensityUtil;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BookReaderActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BookReaderActivity open(int pages) throws Exception {
        File book = folder.newFolder("book");
        for (int i = 1; i <= pages; i++) {
            // Pages are named by six-digit numbers, so three pages give 000001.pdg to 000003.pdg;
            // the files stay empty.
            new File(book, String.format("%06d.pdg", i)).createNewFile();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookReaderActivity.class)
                .putExtra(BookReaderActivity.EXTRA_BOOK_PATH, book.getPath())
                .putExtra(BookReaderActivity.EXTRA_SSID, "ss1")
                .putExtra(BookReaderActivity.EXTRA_TITLE, "书名");
        BookReaderActivity activity = Robolectric.buildActivity(BookReaderActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(BookReaderActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // Events come from a pool via obtain, so each is recycled once dispatched.
        event.recycle();
    }

    @Test
    public void draggingUpScrollsToTheNextPageWithTheGapBetween() throws Exception {
        BookReaderActivity activity = open(3);
        View view = activity.pageView.getView();
        int w = view.getWidth(), h = view.getHeight();
        assertEquals("第 1 / 3 页", text(activity, R.id.tv_page));

        long t = 0;
        // The finger starts at 80% of the height and moves up 10% every 500 ms down to 20%, a slow
        // drag of 0.6 of the view height.
        touch(view, MotionEvent.ACTION_DOWN, w / 2, h * 0.8f, t);
        for (int i = 1; i <= 6; i++) {
            touch(view, MotionEvent.ACTION_MOVE, w / 2, h * (0.8f - 0.1f * i), t += 500);
        }
        touch(view, MotionEvent.ACTION_UP, w / 2, h * 0.2f, t += 500);
        idle();

        assertEquals("第 2 / 3 页", text(activity, R.id.tv_page));
        int gap = DensityUtil.dip2px(activity, 8);
        float top = activity.pageView.pageRect.top;
        // After dragging up 0.6h, the second page's top sits below the first page's remaining 0.4h
        // plus the gap; for a 1000 px view that is 400 plus the gap, within 2 px.
        assertEquals(h - 0.6f * h + gap, top, 2f);

        Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        int background = activity.getResources().getColor(R.color.reader_background);
        // Half a gap above the page top the pixel is the reader background, and three pixels above
        // the gap it is the white first page.
        assertEquals(background, shot.getPixel(2, (int) (top - gap / 2)));
        assertEquals(0xFFFFFFFF, shot.getPixel(2, (int) (top - gap - 3)));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at one point make a tap rather than a drag.
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        touch(view, MotionEvent.ACTION_UP, x, y, t + 50);
        idle();
    }

    @Test
    public void tapsTurnForwardOrTellTheEdgeOfTheBook() throws Exception {
        BookReaderActivity activity = open(2);
        View view = activity.pageView.getView();
        int w = view.getWidth(), h = view.getHeight();
        // A tap in the top tenth while showing the first page only reports that it is already the
        // first page.
        tap(view, w / 2, h * 0.1f);
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());

        tap(view, w / 2, h * 0.9f);
        // The window is drawn before the state is read, so any work tied to drawing has happened.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(w, h * 2, Bitmap.Config.ARGB_8888)));
        idle();
        assertEquals("第 2 / 2 页", text(activity, R.id.tv_page));
        // After a bottom tap on the first of two pages, the second page's top is expected 10 dp
        // plus the 8 dp gap below the top of the view.
        int step = DensityUtil.dip2px(activity, 10) + DensityUtil.dip2px(activity, 8);
        assertEquals(step, activity.pageView.pageRect.top, 1f);

        // the last page's bottom is still below the screen: the tap scrolls to it first
        tap(view, w / 2, h * 0.9f);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(w, h * 2, Bitmap.Config.ARGB_8888)));
        idle();
        // This toast is still the one from the very first tap: this bottom tap only scrolled the
        // last page up, above step, and raised no new toast.
        assertEquals("已经是第一页", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.pageView.pageRect.top < step);
        tap(view, w / 2, h * 0.9f);
        // With the last page's bottom now in view, a further bottom tap reports the end of the
        // book.
        assertEquals("已经是最后一页", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void topTapPartwayDownTheFirstPageScrollsBackToItsTop() throws Exception {
        BookReaderActivity activity = open(2);
        View view = activity.pageView.getView();
        int w = view.getWidth(), h = view.getHeight();
        long t = 0;
        touch(view, MotionEvent.ACTION_DOWN, w / 2, h * 0.6f, t);
        touch(view, MotionEvent.ACTION_MOVE, w / 2, h * 0.5f, t += 500);
        touch(view, MotionEvent.ACTION_MOVE, w / 2, h * 0.4f, t += 500);
        // A slow drag up of 0.2h moves the first page partly off the top, giving a negative top.
        touch(view, MotionEvent.ACTION_UP, w / 2, h * 0.4f, t += 500);
        idle();
        assertTrue(activity.pageView.pageRect.top < 0);

        // A top tap now scrolls back to top 0 instead of reporting the first page, so no toast is
        // shown at all.
        tap(view, w / 2, h * 0.1f);
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(w, h * 2, Bitmap.Config.ARGB_8888)));
        assertEquals(0, activity.pageView.pageRect.top, 0f);
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bookmarksAreAddedListedAndDeleted() throws Exception {
        BookReaderActivity activity = open(3);
        activity.findViewById(R.id.btn_add_bookmark).performClick();
        idle();
        // The label counts bookmarks inside full-width brackets.
        assertEquals("书签（1）", text(activity, R.id.tv_bookmarks));
        ListView list = (ListView) activity.findViewById(R.id.lv_bookmarks);
        View row = list.getChildAt(0);
        // A row shows page type, page number 1 and a time label, joined here with spaces; its
        // delete icon stays hidden until edit mode is on.
        assertEquals("正文 1 今天", ((TextView) row.findViewById(R.id.note_tv_pageType)).getText() + " "
                + ((TextView) row.findViewById(R.id.note_tv_pageNum)).getText() + " "
                + ((TextView) row.findViewById(R.id.note_tv_time)).getText());
        assertEquals(View.GONE, row.findViewById(R.id.imageDelete).getVisibility());

        activity.findViewById(R.id.btn_edit_bookmarks).performClick();
        idle();
        row = list.getChildAt(0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageDelete).getVisibility());
        row.findViewById(R.id.imageDelete).performClick();
        idle();
        assertEquals("已删除第 1 页的书签", ShadowToast.getTextOfLatestToast());
        assertEquals("书签（0）", text(activity, R.id.tv_bookmarks));
        // The bookmark is gone from storage too, not just from the list: the query for book ss1
        // has no first row.
        assertFalse(activity.bookmarkDao.queryBookmarks("ss1").moveToFirst());
    }
}
