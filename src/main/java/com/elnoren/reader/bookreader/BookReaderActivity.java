/*
 * Opens a PDG book from a folder, renders its pages on demand for a ScrollPageView and keeps the
 * book's bookmarks. The page view pulls pages through the PageProvider methods. getPage renders a
 * page with PdgRenderer, adds the title as header and the page number as footer, and caches it. On
 * each call it drops cached pages more than PAGES_KEPT from the one asked for. Bookmarks are
 * stored through BookmarkDao under the ssid extra, and the shown count is refreshed when the
 * adapter reports a change. Cached bitmaps are recycled when the screen is destroyed.
 */
package com.elnoren.reader.bookreader;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.dao.BookmarkDao;
import com.elnoren.mobile.yanchengshi.R;
import com.elnoren.pdg.PdgRenderer;
import com.elnoren.reader.document.BitmapInfo;
import com.elnoren.reader.document.BookPagesInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.widget.PdgBookmarkAdapterEx;
import com.fanzhou.util.ToastUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The book reader: it opens the PDG book in the folder EXTRA_BOOK_PATH, shows its pages one under
 * another in a ScrollPageView, and lists the bookmarks of the book (told by EXTRA_SSID).
 */
public class BookReaderActivity extends Activity implements BasePageView.PageProvider {

    public static final String EXTRA_BOOK_PATH = "bookPath";
    public static final String EXTRA_SSID = "ssid";
    public static final String EXTRA_TITLE = "title";
    /** The pages of a PDG book folder are text pages (see BookmarkDao's page types). */
    static final int PAGE_TYPE_TEXT = 6;
    /** Pages farther than this from the one asked for are let go. */
    private static final int PAGES_KEPT = 2;

    String title;
    String ssid;
    BookPagesInfo book;
    BookReaderInfo readerInfo;
    ScrollPageView pageView;
    BookmarkDao bookmarkDao;
    PdgBookmarkAdapterEx bookmarkAdapter;
    /**
     * Lookups use a freshly built PageInfo, so a cache hit depends on PageInfo's equals and
     * hashCode.
     */
    final Map<PageInfo, BookPageInfo> pages = new HashMap<PageInfo, BookPageInfo>();
    private TextView tvPage;
    private TextView tvBookmarks;
    private Button btnEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookPath = getIntent().getStringExtra(EXTRA_BOOK_PATH);
        title = getIntent().getStringExtra(EXTRA_TITLE);
        ssid = getIntent().getStringExtra(EXTRA_SSID);
        book = new BookPagesInfo(bookPath, PdgRenderer.listPages(bookPath));
        // A folder with no pages (listPages giving none) or a missing ssid ends the screen with a
        // toast; the return stops the rest of setup from running on a finishing activity.
        if (book.getPageCount() == 0 || ssid == null) {
            ToastUtil.showToast(this, getString(R.string.reader_open_failed));
            finish();
            return;
        }
        setContentView(R.layout.activity_book_reader);
        setTitle(title);
        tvPage = (TextView) findViewById(R.id.tv_page);
        tvBookmarks = (TextView) findViewById(R.id.tv_bookmarks);
        btnEdit = (Button) findViewById(R.id.btn_edit_bookmarks);

        readerInfo = new BookReaderInfo(this, new ReaderSettings());
        pageView = new ScrollPageView();
        pageView.init(this, this);
        ((FrameLayout) findViewById(R.id.fl_pages)).addView(pageView.getView(),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        pageView.openPage(1);

        bookmarkDao = new BookmarkDao(this);
        bookmarkAdapter = new PdgBookmarkAdapterEx(this, R.layout.item_pdg_bookmark, ssid, bookmarkDao);
        bookmarkAdapter.setOnDeleteBookmarkListener(new PdgBookmarkAdapterEx.OnBookmarkChangedListener() {
            @Override
            public void onChange() {
                showBookmarkCount();
            }

            @Override
            public void onDelete(int pos, int pageNo) {
                ToastUtil.showToast(BookReaderActivity.this, getString(R.string.reader_bookmark_deleted, pageNo));
            }
        });
        ((ListView) findViewById(R.id.lv_bookmarks)).setAdapter(bookmarkAdapter);
        showBookmarkCount();

        findViewById(R.id.btn_add_bookmark).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBookmark();
            }
        });
        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode, then sets the button label to match the new mode.
                bookmarkAdapter.setEditable(!bookmarkAdapter.isEditable());
                btnEdit.setText(bookmarkAdapter.isEditable() ? R.string.reader_edit_done : R.string.reader_edit_bookmarks);
            }
        });
    }

    void addBookmark() {
        BookPageInfo page = pageView.getCurrentPage();
        // No page exists before the page view has been sized and loaded, so there is nothing to
        // bookmark yet.
        if (page == null) {
            return;
        }
        // Pages without word data get an empty excerpt; otherwise the excerpt is subString(20) of
        // the page words.
        String content = page.outData.pageWordsInfo == null ? "" : page.outData.pageWordsInfo.subString(20);
        bookmarkDao.addBookmark(ssid, title, page.pageInfo.pageType, page.pageInfo.pageNo, content);
        bookmarkAdapter.refresh();
        ToastUtil.showToast(this, getString(R.string.reader_bookmark_added));
    }

    private void showBookmarkCount() {
        tvBookmarks.setText(getString(R.string.reader_bookmarks, bookmarkAdapter.getCount()));
    }

    @Override
    public int getPageCount() {
        return book.getPageCount();
    }

    @Override
    public BookPageInfo getPage(int pageNo, int width, int height) {
        // Eviction runs first. With PAGES_KEPT 2 and pageNo 10, cached pages 8 to 12 stay and all
        // others are recycled and removed, which limits how many bitmaps are held.
        for (Iterator<Map.Entry<PageInfo, BookPageInfo>> it = pages.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<PageInfo, BookPageInfo> entry = it.next();
            if (Math.abs(entry.getKey().pageNo - pageNo) > PAGES_KEPT) {
                entry.getValue().recycle();
                it.remove();
            }
        }
        PageInfo pageInfo = new PageInfo(PAGE_TYPE_TEXT, pageNo);
        BookPageInfo page = pages.get(pageInfo);
        Bitmap bitmap = page == null ? null : page.getBitmap();
        // A cached page is reused only when its bitmap is still alive and was made for the same
        // canvas size; after a size change the page is rendered again.
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return page;
        }
        // pageNo counts from 1 and the file array from 0, so page 1 is pageFiles[0].
        pageInfo.filePath = book.pageFiles[pageNo - 1];
        pageInfo.bookPagesInfo = book;
        PageOutDataInfo outData = PdgRenderer.renderPage(pageInfo, width, height);
        BitmapInfo bitmapInfo = new BitmapInfo(readerInfo);
        bitmapInfo.setBitmapData(outData.bitmapData);
        bitmapInfo.setHeader(title);
        bitmapInfo.setFooter(String.valueOf(pageNo));
        page = new BookPageInfo(pageInfo, outData, bitmapInfo.getBitmapAndDrawHeaderFooter());
        // Replaces any stale entry for the same page, such as one rendered at an old size.
        pages.put(pageInfo, page);
        return page;
    }

    @Override
    public void onPageChanged(BookPageInfo page) {
        // Shows the position, for example page 3 of 120.
        tvPage.setText(getString(R.string.reader_page_of, page.pageInfo.pageNo, book.getPageCount()));
    }

    @Override
    public void onEdgeReached(boolean first) {
        ToastUtil.showToast(this, getString(first ? R.string.reader_first_page : R.string.reader_last_page));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A page still marked as drawing keeps its bitmap because recycle returns false, but every
        // page is cleared from the map.
        for (BookPageInfo page : pages.values()) {
            page.recycle();
        }
        pages.clear();
    }
}
