/*
 * Renders a book as a vertical strip: the current page is drawn at pageRect, with the previous and
 * next pages a fixed gap above and below it, and drags, flings and taps move pageRect. After each
 * move, snapToPage asks checkEdgeDirection whether the current page has slid past the middle of
 * the canvas. If it has, the pages are swapped and pageRect is shifted by one page height plus the
 * gap, so the picture stays still. onDraw clamps pageRect horizontally and at the first or last
 * page before drawing, and fires each edge callback once per arrival. Scroller animations are
 * ended in computeScroll, which refreshes, updates page state and snaps again.
 */
package com.elnoren.reader.bookreader;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.elnoren.core.util.DensityUtil;

public class ScrollPageView extends BasePageView {

    /**
     * Sets a pending direction only when none is set yet, and never toward a side that has no
     * page. It sets -1 when the page's top, less half a gap, is below the canvas middle, and 1
     * when its bottom is above the middle less half a gap. Example: with a canvas 1000 high and a
     * gap of 20, a top at 520 gives 510 > 500, so the direction is -1.
     */
    public void checkEdgeDirection() {
        int ch = mCanvasHeight / 2;

        if (pageRect.top - mPageGap / (float) 2 > ch) {
            if (!atFirstPage) {
                if (scrollDirection == 0)
                    scrollDirection = -1;
            }
        } else if (pageRect.bottom < ch - mPageGap / (float) 2) {
            if (!atLastPage) {
                if (scrollDirection == 0)
                    scrollDirection = 1;
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        super.onScroll(e1, e2, distanceX, distanceY);
        // Snapping after each drag step lets the swap happen mid-drag, as soon as a page crosses
        // the middle.
        snapToPage();
        return true;
    }

    /**
     * Always returns true so the view keeps receiving the gesture; a finger lift the base class
     * does not handle snaps to the nearest page.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (super.onTouchEvent(event)) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            snapToPage();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The current page is flagged as drawing for the whole pass; finally clears the flag even
        // when drawing throws, and any throwable is printed rather than passed on.
        try {
            if (currentPage != null)
                currentPage.setDrawing(true);

            super.onDraw(canvas);

            // Keeps the page covering the canvas width: a page shifted right is pinned to the left
            // edge, and one whose right side has moved inside the canvas is pinned to the right
            // edge.
            if (pageRect.left > 0) {
                pageRect.offsetTo(0, pageRect.top);
            } else if (pageRect.right < mCanvasWidth) {
                pageRect.offsetTo(mCanvasWidth - pageRect.width(), pageRect.top);
            }

            if (atFirstPage) {
                if (pageRect.top > 0) {
                    pageRect.offsetTo(pageRect.left, 0);
                    // edgeState latches the last edge reported, so onFirstPageReached fires once
                    // per arrival rather than on every frame while the page is held at the top.
                    if (edgeState != -1) {
                        onFirstPageReached();
                        edgeState = -1;
                    }
                }
            }
            // The last page's bottom is held at the canvas bottom, with the same one-time callback
            // through edgeState = 1.
            if (atLastPage) {
                if (pageRect.bottom < mCanvasHeight) {
                    pageRect.offsetTo(pageRect.left, mCanvasHeight - pageRect.height());
                    if (edgeState != 1) {
                        onLastPageReached();
                        edgeState = 1;
                    }
                }
            }

            drawPage(canvas, currentPage, pageRect.left, pageRect.top, true);

            // The previous page is drawn only when there is more than a gap of space above the
            // current page. Its bottom sits a gap above the current page's top.
            if (pageRect.top > mPageGap) {
                drawPage(canvas, prevPage, pageRect.left, pageRect.top - mPageGap - pageRect.height(), false);
            }

            // The next page is drawn only when more than a gap of canvas remains below the current
            // page, starting one gap below its bottom.
            if (pageRect.bottom + mPageGap < mCanvasHeight) {
                drawPage(canvas, nextPage, pageRect.left, pageRect.bottom + mPageGap, false);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (currentPage != null) {
                currentPage.setDrawing(false);
            }

        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Horizontally the fling can range from the page's right edge meeting the canvas right
        // (the minimum) to its left edge at 0; vertically it can move at most one canvas height
        // either way from the current top.
        scroller.fling((int) (pageRect.left), (int) (pageRect.top),
                (int) velocityX, (int) velocityY,
                (int) (mCanvasWidth - pageRect.width()), 0,
                (int) (pageRect.top - mCanvasHeight), (int) (pageRect.top + mCanvasHeight));
        mAnimationView.postInvalidate();
        return true;
    }

    @Override
    protected void snapToPage() {
        checkEdgeDirection();

        if (this.scrollDirection != 0) {
            // 父类会重置滚动方向，先保存下来
            int direction = this.scrollDirection;
            super.snapToPage();
            swapPages();
            // After the swap the former next page is current; it was drawn at the old bottom plus
            // the gap, so moving pageRect down by height plus gap keeps it where it was on screen.
            // Direction -1 is the mirror case.
            if (direction == 1) {
                pageRect.offset(0, pageRect.height() + mPageGap);
                // When mKeepOffset is set, the same shift is also stored in mPageOffset.
                if (mKeepOffset) {
                    mPageOffset.set(0, pageRect.height() + mPageGap);
                }
            } else {
                pageRect.offset(0, -pageRect.height() - mPageGap);
                if (mKeepOffset) {
                    mPageOffset.set(0, -pageRect.height() - mPageGap);
                }
            }
            mAnimationView.postInvalidate();
        }
    }

    /**
     * Does nothing here; the base class's onRelease is not called.
     */
    @Override
    protected void onRelease() {
    }

    /**
     * Float.MAX_VALUE marks "no target" and makes startScroll return false without moving.
     * Otherwise x goes back to 0 when the pending direction is 1 and keeps the current left edge
     * for any other direction.
     */
    protected boolean scrollToY(float y) {
        if (y == Float.MAX_VALUE) {
            return startScroll(Float.MAX_VALUE, y);
        } else {
            float x = scrollDirection == 1 ? 0 : pageRect.left;
            return startScroll(x, y);
        }
    }

    /**
     * Animates pageRect's top-left corner from its current position to (x, y) over 1000 ms through
     * the scroller; returns false without scrolling when either coordinate is the Float.MAX_VALUE
     * sentinel.
     */
    protected boolean startScroll(float x, float y) {
        if (x == Float.MAX_VALUE || y == Float.MAX_VALUE) {
            return false;
        }

        scroller.startScroll((int) (pageRect.left), (int) (pageRect.top),
                (int) (x - pageRect.left), (int) (y - pageRect.top),
                1000);
        mAnimationView.postInvalidate();
        return true;
    }

    /**
     * The top third gives -2 in its middle, the bottom third gives 2 and the middle band gives 0,
     * while the side strips give -1 on the left and 1 on the right. Side strips are a quarter wide
     * in the top and bottom thirds and a third wide in the middle band. Example: on a 1080 by 1920
     * canvas, a tap at (540, 300) is above 640 and between 270 and 810, so it returns -2.
     */
    protected int getTapZone(MotionEvent e) {
        float x = e.getX();
        float y = e.getY();
        int canvasWidth = mCanvasWidth;
        int canvasHeight = mCanvasHeight;
        if (y < canvasHeight / 3) {
            if (x < canvasWidth / 4) {
                return -1;
            } else if (x > canvasWidth * 3 / 4) {
                return 1;
            } else {
                return -2;
            }
        } else if (y > canvasHeight * 2 / 3) {
            if (x < canvasWidth / 4) {
                return -1;
            } else if (x > canvasWidth * 3 / 4) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (x < canvasWidth / 3) {
                return -1;
            } else if (x > canvasWidth * 2 / 3) {
                return 1;
            } else {
                return 0;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (super.onSingleTapUp(e)) {
            return true;
        }

        // Both targets start as the sentinel meaning "keep the current coordinate"; each zone sets
        // at most one of them.
        float nx = Float.MAX_VALUE, ny = Float.MAX_VALUE;
        int zone = getTapZone(e);
        // dy, 10 dp, is kept as overlap, so a one-screen step moves by less than the full canvas
        // height.
        int dy = DensityUtil.dip2px(mContext, 10.0F);
        int canvasWidth = mCanvasWidth;
        int canvasHeight = mCanvasHeight;
        switch (zone) {
            case -2:
                if (!atFirstPage) {
                    // Moves the content down by one screen less dy; e.g. a canvas 1920 high, dy 30
                    // and a top of -500 give ny = 1390.
                    ny = pageRect.top + canvasHeight - dy;
                } else if (pageRect.top >= 0) {
                    onFirstPageReached();
                    return true;
                } else {
                    // 第一页尚未到顶时滚回顶部
                    ny = 0;
                }
                break;
            case -1:
                // Shifts the page right by one canvas width, capped so its left edge stops at 0.
                nx = Math.min(0, pageRect.left + canvasWidth);
                break;
            case 0:
                break;
            case 1:
                // Shifts the page left by one canvas width, capped so its right edge stops at the
                // canvas right edge.
                nx = Math.max(canvasWidth - pageRect.width(), pageRect.left - canvasWidth);
                break;
            case 2:
                if (!atLastPage) {
                    ny = pageRect.top - canvasHeight + dy;
                } else {
                    // Aligns the last page's bottom with the canvas bottom; if the top is already
                    // at or above that target, the last-page callback fires instead of a scroll.
                    ny = canvasHeight - pageRect.height();
                    if (pageRect.top <= ny) {
                        onLastPageReached();
                        return true;
                    }
                }
                break;

        }
        // Unset coordinates fall back to the current position, so zone 0 starts a zero-length
        // scroll.
        if (ny == Float.MAX_VALUE) {
            ny = pageRect.top;
        }
        if (nx == Float.MAX_VALUE) {
            nx = pageRect.left;
        }
        startScroll(nx, ny);

        return true;
    }

    @Override
    protected void snapHorizontal() {
        super.snapHorizontal();
        // needsClamp requests, once, the same horizontal pinning that onDraw applies, and is then
        // cleared.
        if (needsClamp) {
            if (pageRect.left > 0) {
                pageRect.offsetTo(0, pageRect.top);
            } else if (pageRect.right < mCanvasWidth) {
                pageRect.offsetTo(mCanvasWidth - pageRect.width(), pageRect.top);
            }
            needsClamp = false;
        }
    }

    @Override
    public void computeScroll() {
        // A pending scroll is ended at once by forceFinished, then the view refreshes, updates
        // page state and snaps. isScrolling reports whether this call found a scroll still
        // running.
        if (!scroller.isFinished()) {
            scroller.forceFinished(true);
            refresh();
            updatePageState();
            snapToPage();
            isScrolling = true;
        } else {
            isScrolling = false;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // Each refresh is followed by a snap, so a page that the refresh leaves past the middle is
        // swapped in.
        snapToPage();
    }

    @Override
    public void setPagesVisible(boolean visible) {
        // Passes the visibility on to each of the three pages as well.
        super.setPagesVisible(visible);
        setPageVisible(currentPage, visible);
        setPageVisible(prevPage, visible);
        setPageVisible(nextPage, visible);
    }


}
