package com.elnoren.mobile.live;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the player and, when dragging is on, lets the user move the drag view (the small window)
 * inside it. Touches outside the drag view pass on to the views below.
 */
public class LiveDragLayout extends FrameLayout {
    private View dragView;
    private boolean dragEnable;
    private boolean dragging;
    private float lastX, lastY;

    public LiveDragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDragView(View view) {
        this.dragView = view;
    }

    /** Turning dragging off puts the drag view back in its place. */
    public void setDragEnable(boolean enable) {
        this.dragEnable = enable;
        if (!enable && dragView != null) {
            dragView.setTranslationX(0);
            dragView.setTranslationY(0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Each gesture starts undragged. Raw screen positions are used so that the first
            // move's delta is measured from the touch-down point.
            dragging = false;
            lastX = ev.getRawX();
            lastY = ev.getRawY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragEnable && hitsDragView(ev)) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // Raw coordinates stay steady while the translated view slides under the finger. The
            // move's delta is added to the current translation.
            float x = dragView.getTranslationX() + ev.getRawX() - lastX;
            float y = dragView.getTranslationY() + ev.getRawY() - lastY;
            // Kept inside this layout.
            dragView.setTranslationX(Math.max(-dragView.getLeft(), Math.min(x, getWidth() - dragView.getRight())));
            dragView.setTranslationY(Math.max(-dragView.getTop(), Math.min(y, getHeight() - dragView.getBottom())));
            lastX = ev.getRawX();
            lastY = ev.getRawY();
        } else if (ev.getActionMasked() != MotionEvent.ACTION_DOWN) {
            dragging = false;
        }
        return true;
    }

    private boolean hitsDragView(MotionEvent ev) {
        if (dragView == null) {
            return false;
        }
        Rect rect = new Rect();
        dragView.getHitRect(rect);
        // getX/getY are in this layout's coordinates, the same frame as the hit rect, which
        // includes the current translation.
        return rect.contains((int) ev.getX(), (int) ev.getY());
    }
}
