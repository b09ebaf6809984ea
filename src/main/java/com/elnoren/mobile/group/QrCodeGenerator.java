/*
 * Turns text into a square QR code bitmap by drawing each module of the encoded matrix as a black
 * or white pixel.
 */
package com.elnoren.mobile.group;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Makes QR code images.
 */
public class QrCodeGenerator {

    /** A square QR image of text, sizePx wide, or null when it cannot be encoded. */
    public static Bitmap createQrBitmap(String text, int sizePx) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx);
            // Row-major buffer: for sizePx 200 the point at x 3, y 1 lands at index 1 * 200 + 3 =
            // 203.
            int[] pixels = new int[sizePx * sizePx];
            for (int y = 0; y < sizePx; y++) {
                for (int x = 0; x < sizePx; x++) {
                    pixels[y * sizePx + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
    }
}
