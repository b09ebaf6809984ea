package com.elnoren.reader.bookreader;

import android.graphics.Bitmap;

import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;

/**
 * A page as the page view shows it: which page, what the renderer gave for it, and its finished
 * bitmap (with header and footer). A page being drawn keeps its bitmap when it is let go.
 */
public class BookPageInfo {
    /**
     * Linked to this page by the constructor, so the page can be reached from its PageInfo.
     */
    public PageInfo pageInfo;
    public PageOutDataInfo outData;
    private Bitmap bitmap;
    private boolean drawing;
    private boolean visible = true;

    public BookPageInfo(PageInfo pageInfo, PageOutDataInfo outData, Bitmap bitmap) {
        this.pageInfo = pageInfo;
        this.outData = outData;
        this.bitmap = bitmap;
        // Every PageInfo given here points back to the last BookPageInfo made for it.
        pageInfo.mBookPageInfo = this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setDrawing(boolean drawing) {
        this.drawing = drawing;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Frees the bitmap, unless the page is on the canvas right now. Returns whether it was freed.
     */
    public boolean recycle() {
        // A page on the canvas keeps its bitmap; false tells the caller that nothing was freed.
        if (drawing) {
            return false;
        }
        // A page made without a bitmap still counts as freed.
        if (bitmap != null) {
            bitmap.recycle();
        }
        return true;
    }
}
