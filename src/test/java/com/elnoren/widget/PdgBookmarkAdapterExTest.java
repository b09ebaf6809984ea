/*
 * Robolectric test for the bookmark adapter. It stores bookmarks through BookmarkDao and builds
 * the adapter for book "b1". Rendered rows must come one per page, ordered by page type and then
 * page.
 */
package com.elnoren.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elnoren.dao.BookmarkDao;
import com.elnoren.mobile.yanchengshi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PdgBookmarkAdapterExTest {

    /**
     * Renders a fresh row with no view to reuse and returns its page-type label and page number as
     * "label/page".
     */
    private static String row(PdgBookmarkAdapterEx adapter, int position, Context context) {
        android.view.View row = adapter.getView(position, null, new FrameLayout(context));
        return ((TextView) row.findViewById(R.id.note_tv_pageType)).getText() + "/"
                + ((TextView) row.findViewById(R.id.note_tv_pageNum)).getText();
    }

    @Test
    public void rowsGoByPageTypeThenPageOnePerPage() {
        Context context = RuntimeEnvironment.getApplication();
        BookmarkDao dao = new BookmarkDao(context);
        // The expectations read the third and fourth arguments as page type and page.
        dao.addBookmark("b1", "t", 6, 9, "");
        dao.addBookmark("b1", "t", 6, 2, "");
        dao.addBookmark("b1", "t", 1, 5, "");
        // A second bookmark on type 6, page 9 still yields one row for that page, so the count
        // stays 3.
        dao.addBookmark("b1", "t", 6, 9, "again");

        PdgBookmarkAdapterEx adapter = new PdgBookmarkAdapterEx(context, R.layout.item_pdg_bookmark, "b1", dao);
        assertEquals(3, adapter.getCount());
        // Type 1 sorts ahead of type 6; the labels are 封面 for type 1 and 正文 for type 6.
        assertEquals("封面/5", row(adapter, 0, context));
        assertEquals("正文/2", row(adapter, 1, context));
        assertEquals("正文/9", row(adapter, 2, context));
    }
}
