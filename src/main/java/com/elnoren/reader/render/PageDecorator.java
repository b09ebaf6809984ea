package com.elnoren.reader.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.elnoren.core.util.DensityUtil;
import com.elnoren.mobile.yanchengshi.R;

/**
 * Draws the running header (the book title) at the top of a page bitmap and the page number at
 * its foot. In scroll mode, where pages stand one under another, a rule closes the header and
 * opens the footer, so that neighbouring pages are told apart.
 */
public class PageDecorator {

    private static Paint textPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.reader_header_text_color));
        paint.setTextSize(DensityUtil.dip2px(context, 12));
        return paint;
    }

    public static void drawHeader(Context context, Canvas canvas, String header, boolean scrollMode) {
        Paint paint = textPaint(context);
        int margin = DensityUtil.dip2px(context, 12);
        // ascent() is negative, so subtracting it puts the top of the text one margin below the
        // top edge.
        float baseline = margin - paint.ascent();
        canvas.drawText(header == null ? "" : header, margin, baseline, paint);
        if (scrollMode) {
            // The rule sits half a margin below the lowest point of the text. margin / 2 is
            // integer division: a margin of 25 px gives 12.
            float y = baseline + paint.descent() + margin / 2;
            canvas.drawLine(margin, y, canvas.getWidth() - margin, y, paint);
        }
    }

    /**
     * Returns the rect the page number takes on the page.
     */
    public static RectF drawFooter(Context context, Canvas canvas, String footer, boolean scrollMode) {
        Paint paint = textPaint(context);
        int margin = DensityUtil.dip2px(context, 12);
        String text = footer == null ? "" : footer;
        float width = paint.measureText(text);
        // Centred: on a 720 px canvas, a text 40 px wide starts at 340.
        float left = (canvas.getWidth() - width) / 2;
        // Raised by the descent, so that the lowest point of the text is one margin above the
        // bottom edge.
        float baseline = canvas.getHeight() - margin - paint.descent();
        canvas.drawText(text, left, baseline, paint);
        // The rect runs from the top of the text to its lowest point.
        RectF rect = new RectF(left, baseline + paint.ascent(), left + width, baseline + paint.descent());
        if (scrollMode) {
            // The rule sits half a margin above the top of the page number.
            float y = rect.top - margin / 2;
            canvas.drawLine(margin, y, canvas.getWidth() - margin, y, paint);
        }
        return rect;
    }
}
