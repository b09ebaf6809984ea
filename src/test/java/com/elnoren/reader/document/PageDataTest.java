/*
 * Tests the reader's page data types: words and lines, media hit tests, highlight boxes, page
 * bitmaps with header and footer, and page identity. word and line build words ten units wide at a
 * given offset and x. Each test fills fields directly before calling the method under test. Native
 * graphics mode gives real bitmaps, so mutability, recycling and drawn positions can be checked.
 */
package com.elnoren.reader.document;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PageDataTest {

    private static WordInfo word(char c, int offset, int x) {
        WordInfo w = new WordInfo();
        w.WordUnicod = c;
        w.offset = offset;
        w.x = x;
        w.width = 10;
        return w;
    }

    private static LineInfo line(WordInfo... words) {
        LineInfo line = new LineInfo();
        line.words = words;
        return line;
    }

    @Test
    public void pageWordsGiveLinesRecordsAndOpeningText() {
        LineInfo first = line(word('A', 0, 0), word('B', 1, 10));
        LineInfo second = line(word('C', 2, 0), word('D', 3, 10), word('E', 4, 20));
        assertEquals("AB", first.toLineWord());
        // getLineSubString takes inclusive word offsets: 1..1 yields B and 2..4 yields CDE;
        // allWordsWidth sums three 10-wide words to 30.
        assertEquals("B", first.getLineSubString(1, 1));
        assertEquals("CDE", second.getLineSubString(2, 4));
        assertEquals(30, second.allWordsWidth());

        PageWordInfo page = new PageWordInfo();
        page.fileID = 3;
        page.lines = new LineInfo[]{first, second};
        // Records carry the page's fileID and a bar before the record of the first word of the
        // first line, or the last word of the last line.
        assertEquals("3|" + first.words[0].toRecord(), page.getFirstWordRecord());
        assertEquals("3|" + second.words[2].toRecord(), page.getLastWordRecord());
        // subString(4) takes the first four words across lines and puts two spaces at the line
        // break, so A, B, C, D give AB  CD.
        assertEquals("AB  CD", page.subString(4));
        // toWord puts each line's text in brackets, comma-separated, inside braces.
        assertEquals("{[AB],[CDE]}", page.toWord());
    }

    @Test
    public void aTapHitsAMediaRegionEdgesIncluded() {
        PageOutDataInfo page = new PageOutDataInfo();
        // With no media regions set, the hit test returns null.
        assertNull(page.clickOnMultimediaPage(15, 15));
        MultimediaPage media = new MultimediaPage(10, 10, 20, 20);
        page.mediaPages = new MultimediaPage[]{new MultimediaPage(50, 50, 60, 60), media};
        // The 10..20 region includes its edges: (20,20) hits it, while x 21 or y 9 lies outside,
        // and the unrelated region listed first is skipped.
        assertSame(media, page.clickOnMultimediaPage(20, 20));
        assertNull(page.clickOnMultimediaPage(21, 20));
        assertNull(page.clickOnMultimediaPage(15, 9));
    }

    @Test
    public void highlightBoxesSortByRowThenLeftEdgeAndGrowWithoutChange() {
        HighLightInfo info = new HighLightInfo();
        info.boxes = new RectF[]{new RectF(50, 20, 60, 30), new RectF(50, 0, 60, 10), new RectF(0, 0, 10, 10)};
        // Sorting orders boxes by top and then by left edge, so both boxes at top 0 come first, x
        // 0 before x 50.
        info.sortBoxes();
        assertArrayEquals(new RectF[]{new RectF(0, 0, 10, 10), new RectF(50, 0, 60, 10), new RectF(50, 20, 60, 30)},
                info.boxes);

        info.boxes = new RectF[]{new RectF(0, 0, 20, 20)};
        // dealBoxesSpace returns grown copies: with argument 0 each side moves out by 10, so 0..20
        // becomes -10..30 while the stored box stays 0..20.
        assertEquals(new RectF(-10, -10, 30, 30), info.dealBoxesSpace(0)[0]);
        assertEquals(new RectF(0, 0, 20, 20), info.boxes[0]);

        HighLightInfo lower = new HighLightInfo();
        lower.startY = 40.5f;
        info.startY = 40f;
        // Start rows of 40 and 40.5 compare as equal, while 40 against 52 sorts first.
        assertEquals(0, info.compareTo(lower));
        lower.startY = 52f;
        assertTrue(info.compareTo(lower) < 0);
    }

    @Test
    public void pageBitmapBecomesMutableWithHeaderAndFooter() {
        BookReaderInfo reader = new BookReaderInfo(RuntimeEnvironment.getApplication(), new ReaderSettings());
        BitmapInfo info = new BitmapInfo(reader);
        // Without bitmap data there is nothing to draw, and the call returns null.
        assertNull(info.getBitmapAndDrawHeaderFooter());

        // Copying with false gives an immutable bitmap, so the call must make a mutable copy,
        // recycle the original and store the copy in the bitmap data.
        Bitmap page = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        assertFalse(page.isMutable());
        info.setBitmapData(new BitmapData(page));
        info.setHeader("书名");
        info.setFooter("12");
        Bitmap drawn = info.getBitmapAndDrawHeaderFooter();
        assertTrue(drawn.isMutable());
        assertTrue(page.isRecycled());
        assertSame(drawn, info.mBitmapData.getBitmap());
        // The page number is centred near x 150 in the 300-wide page and lies in the bottom
        // quarter of the 400-tall page.
        assertEquals(150, info.mPageNoRectF.centerX(), 10);
        assertTrue(info.mPageNoRectF.bottom <= 400 && info.mPageNoRectF.top > 300);
        // A second call returns the same bitmap instead of copying again.
        assertSame(drawn, info.getBitmapAndDrawHeaderFooter());

        reader.setShowHeaderFooter(false);
        BitmapInfo plain = new BitmapInfo(reader);
        plain.setBitmapData(new BitmapData(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888)));
        assertTrue(plain.getBitmapAndDrawHeaderFooter().isMutable());
        // With header and footer off, the bitmap still comes back mutable, but no page number
        // rectangle is made.
        assertNull(plain.mPageNoRectF);
    }

    @Test
    public void aCallerWaitingOnAnImmutablePageGetsItsLiveCopy() throws Exception {
        BitmapInfo info = new BitmapInfo(new BookReaderInfo(RuntimeEnvironment.getApplication(), new ReaderSettings()));
        Bitmap page = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).copy(Bitmap.Config.ARGB_8888, false);
        info.setBitmapData(new BitmapData(page));
        Bitmap[] waited = new Bitmap[1];
        Thread other = new Thread(() -> waited[0] = info.getBitmapAndDrawHeaderFooter());
        Bitmap drawn;
        // Holding the page bitmap's lock makes the other thread's call block; the main thread then
        // converts the page while still holding it.
        synchronized (page) {
            other.start();
            while (other.getState() != Thread.State.BLOCKED) {
                Thread.sleep(5);
            }
            drawn = info.getBitmapAndDrawHeaderFooter();
        }
        other.join();
        // The waiting caller must come away with the live copy made by the first call, not the
        // recycled original.
        assertSame(drawn, waited[0]);
        assertFalse(waited[0].isRecycled());
    }

    @Test
    public void pagesAreTheSameByTypeAndNumberOnly() {
        PageInfo page = new PageInfo(6, 2);
        page.filePath = "/a/000002.pdg";
        PageInfo other = new PageInfo(6, 2);
        other.filePath = "/b/000002.pdg";
        // Equality and hashing use only the two constructor values, so pages with different file
        // paths are equal and find each other's map entry.
        assertEquals(page, other);
        assertFalse(page.equals(new PageInfo(5, 2)) || page.equals(new PageInfo(6, 3)));
        Map<PageInfo, String> map = new HashMap<>();
        map.put(page, "kept");
        assertEquals("kept", map.get(other));
    }
}
