/*
 * Stand-in for the native PDG page renderer (a JNI library that no registry serves). A book is a
 * folder of page files (*.pdg); this stand-in lists them and draws each page as a blank page with
 * its number, reporting the digits of that number as the page's words.
 */
package com.elnoren.pdg;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.elnoren.reader.document.BitmapData;
import com.elnoren.reader.document.LineInfo;
import com.elnoren.reader.document.PageInfo;
import com.elnoren.reader.document.PageOutDataInfo;
import com.elnoren.reader.document.PageWordInfo;
import com.elnoren.reader.document.WordInfo;

import java.io.File;
import java.util.Arrays;

public class PdgRenderer {

    /** The page files of the book folder, in reading order; none when it is no book. */
    public static String[] listPages(String bookPath) {
        File[] files = bookPath == null ? null : new File(bookPath).listFiles();
        if (files == null) {
            return new String[0];
        }
        String[] pages = Arrays.stream(files).map(File::getPath)
                .filter(p -> p.toLowerCase().endsWith(".pdg")).sorted().toArray(String[]::new);
        return pages;
    }

    public static PageOutDataInfo renderPage(PageInfo page, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        String text = String.valueOf(page.pageNo);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(height / 10f);
        float x = (width - paint.measureText(text)) / 2;
        float y = height / 2f;
        canvas.drawText(text, x, y, paint);

        LineInfo line = new LineInfo();
        line.words = new WordInfo[text.length()];
        for (int i = 0; i < text.length(); i++) {
            WordInfo word = new WordInfo();
            word.WordUnicod = text.charAt(i);
            word.offset = i;
            word.x = (int) (x + paint.measureText(text, 0, i));
            word.width = (int) paint.measureText(text, i, i + 1);
            line.words[i] = word;
        }
        line.x = (int) x;
        line.y = (int) (y + paint.ascent());
        line.Width = line.allWordsWidth();
        line.Height = (int) (paint.descent() - paint.ascent());
        line.RealwordNum = text.length();

        PageOutDataInfo out = new PageOutDataInfo();
        out.pageWordsInfo = new PageWordInfo();
        out.pageWordsInfo.fileID = page.pageNo;
        out.pageWordsInfo.lines = new LineInfo[]{line};
        // The decoded picture comes immutable, as a decoder gives it.
        out.bitmapData = new BitmapData(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        out.bitmapData.maxSize.set(width, height);
        bitmap.recycle();
        return out;
    }
}
