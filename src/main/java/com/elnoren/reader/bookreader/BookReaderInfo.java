package com.elnoren.reader.bookreader;

import android.content.Context;

/**
 * What the page drawing needs from the reader: its context, its settings and whether pages get a
 * header and footer.
 */
public class BookReaderInfo {
    public Context context;
    public ReaderSettings readerSettings;
    /**
     * On by default, so pages get the title and the page number unless this is turned off.
     */
    private boolean showHeaderFooter = true;

    public BookReaderInfo(Context context, ReaderSettings readerSettings) {
        this.context = context;
        this.readerSettings = readerSettings;
    }

    public boolean isShowHeaderFooter() {
        return showHeaderFooter;
    }

    public void setShowHeaderFooter(boolean showHeaderFooter) {
        this.showHeaderFooter = showHeaderFooter;
    }
}
