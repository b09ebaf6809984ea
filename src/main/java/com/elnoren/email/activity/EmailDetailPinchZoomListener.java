/*
 * Watches touches on the email detail WebView to settle scroll conflicts with the parent layout
 * and to turn two-finger pinches into repeated zoom steps. Pinch state lives on the activity:
 * lastPinchDistance and zoomDistance are read and written here. The listener also posts or removes
 * the activity's zoom-in and zoom-out runnables on its zoomHandler. A second finger landing
 * records both pointers' start positions and the starting pinch distance, which each later move
 * compares against. It returns false at the end, so the WebView still handles those events.
 */
package com.elnoren.email.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 邮件详情页面的触摸滑动与双指缩放监听
 */

class EmailDetailPinchZoomListener implements View.OnTouchListener {

    /**
     * Where the first finger landed. Single-finger moves measure their travel from this point.
     */
    private float touchDownX;
    private float touchDownY;

    /**
     * Horizontal and vertical travel from the touch-down point, kept only for the comparison on
     * the latest move.
     */
    private float deltaX;
    private float deltaY;

    /**
     * Both pointers' positions when the second finger landed. Moves that go left of these, or
     * above them, on both fingers are not treated as pinches.
     */
    private double pointerX0;
    private double pointerX1;

    private double pointerY0;
    private double pointerY1;

    /**
     * The current zoom direction, updated on each two-finger move and sent to the activity's zoom
     * runnables.
     */
    boolean isZoomingOut;
    boolean isZoomingIn;

    final EmailDetailActivity emailDetailActivity;

    EmailDetailPinchZoomListener(EmailDetailActivity emailDetailActivity) {
        this.emailDetailActivity = emailDetailActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        // Each event cancels a pending clearZoomRunnable before anything else runs.
        emailDetailActivity.zoomHandler.removeCallbacks(emailDetailActivity.clearZoomRunnable);
        if (action == MotionEvent.ACTION_DOWN) {
            //单个手指时
            //处理父控件和webview滑动冲突的问题
            emailDetailActivity.parentLayout.requestDisallowInterceptTouchEvent(true);
            touchDownX = event.getX();
            touchDownY = event.getY();
            //手指点下时，前面有移动产生了偏移值, 重置
            emailDetailActivity.webView.setScrollX(0);
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (event.getPointerCount() == 1) {
                // The larger travel decides the swipe direction. For example, 30 px across and 10
                // px down counts as horizontal, so the parent may not intercept.
                deltaX = Math.abs(event.getX() - touchDownX);
                deltaY = Math.abs(event.getY() - touchDownY);
                if (deltaX > deltaY) {
                    //左右滑，父控件禁止拦截
                    emailDetailActivity.parentLayout.requestDisallowInterceptTouchEvent(true);
                } else {
                    //上下滑，父控件可以拦截
                    emailDetailActivity.parentLayout.requestDisallowInterceptTouchEvent(false);
                }
            } else if (event.getPointerCount() == 2) {
                //双指滑动
                if (event.getX(0) < pointerX0 && event.getX(1) < pointerX1) {
                    // Both fingers left of where they landed, or, below, both above, counts as a
                    // two-finger drag. The event is consumed and zoom state is left untouched.
                    return true;
                }
                if (event.getY(0) < pointerY0 && event.getY(1) < pointerY1) {
                    return true;
                }
                //重置WebView，避免滑动的时候有偏移
                emailDetailActivity.webView.setScrollX(0);
                // The finger gap is measured by the activity's getPinchDistance. For example, a
                // last gap of 200 and a current gap of 230 sets zoom out.
                double mCurrentPinchDiatance = EmailDetailActivity.getPinchDistance(emailDetailActivity, event);
                // A growing gap between the fingers zooms out and a shrinking gap zooms in; each
                // clears the other direction. An equal gap leaves the flags unchanged.
                if (mCurrentPinchDiatance > emailDetailActivity.lastPinchDistance) {
                    //zoom out
                    emailDetailActivity.zoomDistance = mCurrentPinchDiatance;
                    isZoomingOut = true;
                    isZoomingIn = false;
                } else if (mCurrentPinchDiatance < emailDetailActivity.lastPinchDistance) {
                    //zoom in
                    emailDetailActivity.zoomDistance = mCurrentPinchDiatance;
                    isZoomingIn = true;
                    isZoomingOut = false;
                }
                // Saved on every move, so the next move compares against this one, not the gesture
                // start.
                emailDetailActivity.lastPinchDistance = mCurrentPinchDiatance;
                // A direction the WebView can no longer take is dropped. At a zoom limit, the
                // matching runnable is therefore removed instead of posted.
                if (!emailDetailActivity.webView.canZoomOut()) {
                    isZoomingOut = false;
                }
                if (!emailDetailActivity.webView.canZoomIn()) {
                    isZoomingIn = false;
                }
                // A direction stays active until the other direction, a limit or the reset after
                // touches stop clears it.
                if (isZoomingIn) {
                    // While the flag stays set, the runnable is posted again on every move event.
                    emailDetailActivity.zoomHandler.post(emailDetailActivity.zoomInRunnable);
                } else {
                    emailDetailActivity.zoomHandler.removeCallbacks(emailDetailActivity.zoomInRunnable);
                }
                if (isZoomingOut) {
                    emailDetailActivity.zoomHandler.post(emailDetailActivity.zoomOutRunnable);
                } else {
                    emailDetailActivity.zoomHandler.removeCallbacks(emailDetailActivity.zoomOutRunnable);
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            //双指按下时，前面已经有震动产生了偏移，直接重置
            emailDetailActivity.webView.setScrollX(0);
            // Only the arrival of the second finger sets the baseline. A third finger only resets
            // the horizontal scroll.
            if (event.getPointerCount() == 2) {
                pointerX0 = event.getX(0);
                pointerX1 = event.getX(1);
                pointerY0 = event.getY(0);
                pointerY1 = event.getY(1);
                emailDetailActivity.lastPinchDistance = EmailDetailActivity.getPinchDistance(emailDetailActivity, event);
            }
        }
        return false;
    }
}
