package com.elnoren.widget;

import android.widget.BaseAdapter;

import com.elnoren.dao.BookmarkDao;
import com.elnoren.document.BookmarkElement;

import java.util.List;

/**
 * The bookmark list of the reader. Each book format loads its bookmarks its own way; isEditable
 * shows the delete icons, and the read mode picks the day or night text colour.
 */
public abstract class BookmarkAdapterEx extends BaseAdapter {

    protected BookmarkDao bookmarkMgr;
    protected List<BookmarkElement> mBookmarkList;
    protected boolean isEditable;

    /**
     * Each book format supplies its own loading by ssid.
     */
    public abstract void getBookmark(String ssid);

    public abstract void refresh();

    public abstract void setReadMode(int readMode);

    public abstract int getNightModeTextColor();

    public abstract void setNightModeTextColor(int nightModeTextColor);

    public abstract int getNormalModeTextColor();

    public abstract void setNormalModeTextColor(int normalModeTextColor);

    public boolean isEditable() {
        return isEditable;
    }

    /**
     * Redraws all rows at once, so the delete icons appear or vanish with the flag.
     */
    public void setEditable(boolean editable) {
        isEditable = editable;
        notifyDataSetChanged();
    }
}
