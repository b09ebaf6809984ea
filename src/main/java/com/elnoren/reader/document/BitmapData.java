package com.elnoren.reader.document;

import android.graphics.Bitmap;
import android.graphics.PointF;

import java.io.ByteArrayOutputStream;

/**
 * The picture of a rendered page. maxSize is the largest size the page can be drawn at.
 */
public class BitmapData {
    public PointF maxSize = new PointF();
    private Bitmap bitmap;

    public BitmapData(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * A recycled bitmap counts as no picture, so no freed bitmap is compressed.
     */
    public boolean isEmpty() {
        return bitmap == null || bitmap.isRecycled();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * The page picture as PNG bytes, or null when there is no picture.
     */
    public byte[] getBitmapData() {
        if (isEmpty()) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect and the bytes keep the exact
        // pixels.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
