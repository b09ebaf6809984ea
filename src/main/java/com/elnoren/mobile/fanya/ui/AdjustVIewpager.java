/*
 * With no listener set, this behaves as a plain ViewPager. With a listener, it intercepts every
 * touch and judges each gesture only at ACTION_UP. It compares the horizontal distance from
 * ACTION_DOWN with the paging touch slop. Pages never follow the finger, and a turn happens only
 * when the listener returns true.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * A pager whose pages turn only when its OnPageTurnListener agrees: a swipe to the left asks
 * onNextPage, one to the right onPreviousPage, a tap is onPageClick.
 */
public class AdjustVIewpager extends ViewPager {

    public interface OnPageTurnListener {
        boolean onNextPage();

        boolean onPreviousPage();

        void onPageClick();
    }

    private OnPageTurnListener onPageTurnListener;
    private float downX;

    public AdjustVIewpager(Context context) {
        super(context);
    }

    public AdjustVIewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPageTurnListener(OnPageTurnListener listener) {
        this.onPageTurnListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Intercepting everything keeps child pages from consuming the gesture while a listener is
        // set.
        return onPageTurnListener != null || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onPageTurnListener == null) {
            return super.onTouchEvent(ev);
        }
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
            // For example, with a slop of 16, down at 400 and up at 300 gives dx -100, a left
            // swipe that asks onNextPage. Up at 405 gives dx 5, which counts as a tap.
            if (dx < -slop) {
                if (onPageTurnListener.onNextPage()) {
                    setCurrentItem(getCurrentItem() + 1);
                }
            } else if (dx > slop) {
                if (onPageTurnListener.onPreviousPage()) {
                    setCurrentItem(getCurrentItem() - 1);
                }
            } else {
                onPageTurnListener.onPageClick();
            }
        }
        return true;
    }
}
