/*
 * Lays out two children side by side: the content fills the row and the delete button sits just
 * past its right edge. Swiping scrolls the row's own content horizontally to reveal the button.
 * Touch handling records the down position and takes over once a horizontal move passes the touch
 * slop. It then tracks the finger within 0..deleteWidth and, on release, snaps open or closed at
 * the halfway point. The listener hears closeOthers and onSwipeStart on each down, and onSwipeOpen
 * and onSwipeEnd on release.
 */
package com.elnoren.mobile.downloadcenter.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * A list row whose first child is its content and whose second child (a delete button) is
 * revealed by swiping the row to the left.
 */
public class SwipeLeftDeleteItem extends ViewGroup {

    /**
     * Every call site checks for a null listener, so setting one is optional.
     */
    public interface OnSwipeListener {
        void onSwipeOpen(SwipeLeftDeleteItem view);

        void closeOthers(SwipeLeftDeleteItem view);

        void onSwipeStart(SwipeLeftDeleteItem view);

        void onSwipeEnd(SwipeLeftDeleteItem view);
    }

    private OnSwipeListener onSwipeListener;
    private float downX;
    private int downScrollX;

    public SwipeLeftDeleteItem(Context context) {
        super(context);
    }

    public SwipeLeftDeleteItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeListener(OnSwipeListener listener) {
        this.onSwipeListener = listener;
    }

    /**
     * Needs a second child and a finished measure pass; layout and touch handling both depend on
     * it.
     */
    private int deleteWidth() {
        return getChildAt(1).getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        // The delete button keeps its natural width but is forced to the content's height, so it
        // fills the row vertically.
        measureChild(getChildAt(1), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        getChildAt(0).layout(0, 0, width, b - t);
        // The button is placed beyond the row's visible width, so it stays hidden until scrollX
        // grows toward deleteWidth.
        getChildAt(1).layout(width, 0, width + deleteWidth(), b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // A down event is never intercepted, so taps still reach the content; it only records
        // where the gesture started.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            startSwipe(ev);
            return false;
        }
        // Only a horizontal move beyond the slop is taken over. For example, 20 px against an 8 px
        // slop intercepts, while 5 px leaves the event to the child.
        return ev.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(ev.getX() - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                getParent().requestDisallowInterceptTouchEvent(true);
                // The scroll grows as the finger moves left. Starting closed with downX 300, a
                // move to 250 gives 50, which is then clamped to 0..deleteWidth.
                int x = (int) (downScrollX + downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, deleteWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With a 160 px button, a release past 80 px snaps fully open; anything less
                // animates closed.
                if (getScrollX() > deleteWidth() / 2) {
                    scrollTo(deleteWidth(), 0);
                    if (onSwipeListener != null) {
                        onSwipeListener.onSwipeOpen(this);
                    }
                } else {
                    close(true);
                }
                if (onSwipeListener != null) {
                    onSwipeListener.onSwipeEnd(this);
                }
                break;
        }
        return true;
    }

    private void startSwipe(MotionEvent ev) {
        downX = ev.getX();
        downScrollX = getScrollX();
        if (onSwipeListener != null) {
            onSwipeListener.closeOthers(this);
            onSwipeListener.onSwipeStart(this);
        }
    }

    public void close(boolean animate) {
        if (animate) {
            // Animates through the scrollX property setter over 200 ms.
            ObjectAnimator.ofInt(this, "scrollX", getScrollX(), 0).setDuration(200).start();
        } else {
            scrollTo(0, 0);
        }
    }
}
