/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator (not served): draws one dot per page of
 * its ViewPager, the current page's dot filled.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws centred dots four radii apart, with the current page's dot filled. Unlike the library, it
 * takes no style attributes, and the fill jumps on selection instead of sliding during a scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.setOnPageChangeListener(this);
        invalidate();
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewPager == null || viewPager.getAdapter() == null) {
            return;
        }
        int count = viewPager.getAdapter().getCount();
        float radius = getHeight() / 4f;
        float step = radius * 4;
        float x = (getWidth() - step * (count - 1)) / 2;
        for (int i = 0; i < count; i++) {
            paint.setStyle(i == viewPager.getCurrentItem() ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(Color.DKGRAY);
            canvas.drawCircle(x + i * step, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
