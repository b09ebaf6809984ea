/*
 * Stand-in for ViewPagerIndicator's CirclePageIndicator, which no registry serves: it follows a
 * ViewPager and moves it to the chosen page.
 */
package com.viewpagerindicator;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class CirclePageIndicator extends View {

    private ViewPager viewPager;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public void setCurrentItem(int item) {
        viewPager.setCurrentItem(item);
    }
}
