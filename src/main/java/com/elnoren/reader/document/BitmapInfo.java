/*
 * Holds one rendered page's bitmap data, its header and footer text, and the reader info that
 * decides whether those are drawn. getBitmapAndDrawHeaderFooter locks on the bitmap and replaces
 * an immutable bitmap with a mutable RGB_565 copy stored back into mBitmapData. It then draws the
 * header and footer onto the bitmap and keeps the footer's page-number rectangle in mPageNoRectF.
 */
package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.reader.bookreader.ReaderSettings;
import com.elnoren.reader.render.PageDecorator;

public class BitmapInfo {


    public BitmapData mBitmapData;
    /**
     * Rectangle returned by the footer drawing; it stays unset until header and footer are drawn
     * with display turned on.
     */
    public RectF mPageNoRectF;
    private BookReaderInfo mBookReaderInfo;
    private String mHeader;

    public BookReaderInfo getBookReaderInfo() {
        return mBookReaderInfo;
    }

    private String mFooter;

    public BitmapInfo(final BookReaderInfo readerInfo) {
        mBookReaderInfo = readerInfo;
    }

    public byte[] getBitmapDatas() {
        return mBitmapData.getBitmapData();
    }

    /**
     * Returns null when there is no data or the data is empty.
     */
    public Bitmap getBitmap() {
        if (mBitmapData == null || mBitmapData.isEmpty()) {
            return null;
        }

        return mBitmapData.getBitmap();
    }

    public Bitmap getBitmapAndDrawHeaderFooter() {

        if (mBitmapData == null || mBitmapData.isEmpty())
            return null;

        Bitmap b = mBitmapData.getBitmap();
        if (b == null || b.isRecycled())
            return null;

        synchronized (b) {
            // A caller that waited here may find b recycled and replaced by the mutable copy.
            if (b.isRecycled())
                b = mBitmapData.getBitmap();
            Canvas canvas = null;
            Bitmap snBitmap = null;
            // Errors, including running out of memory, are printed and swallowed. If copy throws,
            // b is still the original, unrecycled bitmap and is returned without a header or
            // footer.
            try {
                // 不可变位图无法绘制，复制为可变位图后替换原图
                if (!b.isMutable()) {
                    snBitmap = b.copy(Bitmap.Config.RGB_565, true);
                    b.recycle();
                    b = null;
                    mBitmapData.setBitmap(snBitmap);
                }
                if (snBitmap != null) {
                    canvas = new Canvas(snBitmap);
                } else if (b != null && !b.isRecycled() && b.isMutable()) {
                    canvas = new Canvas(b);
                }

                drawHeaderAndFooter(canvas);

            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            } catch (Throwable t) {
                t.printStackTrace();
            }
            // Returns the new copy when one was made, otherwise the bitmap drawn on in place.
            return snBitmap == null ? b : snBitmap;
        }
    }

    /**
     * 绘制页面页眉和页码
     */
    private void drawHeaderAndFooter(Canvas canvas) {

        // Both are drawn in their scroll variant when the page-turn mode is PAGE_TURN_SCROLL.
        if (mBookReaderInfo.isShowHeaderFooter()) {
            int pageTurnMode = mBookReaderInfo.readerSettings.getPageTurnMode();
            PageDecorator.drawHeader(mBookReaderInfo.context, canvas, mHeader, pageTurnMode == ReaderSettings.PAGE_TURN_SCROLL);

            mPageNoRectF = PageDecorator.drawFooter(mBookReaderInfo.context, canvas, mFooter, pageTurnMode == ReaderSettings.PAGE_TURN_SCROLL);
        }
    }

    public void setBitmapData(BitmapData bitmapData) {
        this.mBitmapData = bitmapData;
    }

    public void setHeader(String header) {
        this.mHeader = header;
    }

    public void setFooter(String footer) {
        this.mFooter = footer;
    }

    @Override
    public String toString() {
        return "BitmapInfo [mHeader=" + mHeader + ", mFooter=" + mFooter
                + ", mPageNoRectF=" + mPageNoRectF + ", mBitmapData=" + mBitmapData + "]";
    }

    /**
     * Reads maxSize straight from the bitmap data, so mBitmapData must already be set.
     */
    public PointF getMaxSize() {
        return mBitmapData.maxSize;
    }
}
