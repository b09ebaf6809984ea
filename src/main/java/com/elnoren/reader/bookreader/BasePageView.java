package com.elnoren.reader.bookreader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.elnoren.core.util.DensityUtil;
import com.elnoren.mobile.yanchengshi.R;

/**
 * The page-turn controller of the reader. It holds the current page and its two neighbours and
 * the rect where the current page lies on the canvas, and turns gestures into page travel. It is
 * no View itself: it draws into mAnimationView, which hands it its size, drawing, touches and
 * scroll steps. Each page-turn mode is a subclass.
 */
public class BasePageView implements GestureDetector.OnGestureListener {

    /** What the page view asks of the reader that hosts it. */
    public interface PageProvider {
        int getPageCount();

        /** The page numbered pageNo (from 1), drawn for a canvas of width x height. */
        BookPageInfo getPage(int pageNo, int width, int height);

        void onPageChanged(BookPageInfo page);

        /** The reader is at the first page (first true) or the last one and was pushed further. */
        void onEdgeReached(boolean first);
    }

    protected Context mContext;
    protected View mAnimationView;
    protected Scroller scroller;
    private GestureDetector gestureDetector;
    private PageProvider provider;
    /**
     * Bitmap filtering smooths the page when its bitmap is scaled to pageRect's size.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    protected int mCanvasWidth;
    protected int mCanvasHeight;
    /**
     * Starts at the canvas origin and moves with scrolls. Example: on a 1080x1920 canvas, dragging
     * left by 100 pixels gives (-100,0)-(980,1920).
     */
    protected RectF pageRect = new RectF();
    /**
     * The gap between pages: 8 dp in pixels.
     */
    protected int mPageGap;

    protected BookPageInfo currentPage;
    protected BookPageInfo prevPage;
    protected BookPageInfo nextPage;
    /**
     * Kept even before the canvas has a size, so setCanvasSize can open the page later.
     */
    private int currentPageNo = 1;
    /**
     * Both true until a page is opened with a known size.
     */
    protected boolean atFirstPage = true;
    protected boolean atLastPage = true;
    /** -1 towards the previous page, 1 towards the next, 0 none. */
    protected int scrollDirection;
    /** -1 after the first page was reached, 1 after the last, 0 in between. */
    protected int edgeState;
    /**
     * Set by snapToPage and used up by the next swapPages.
     */
    private int swapDirection;

    protected boolean mKeepOffset;
    protected PointF mPageOffset = new PointF();
    /**
     * Set by snapHorizontal.
     */
    protected boolean needsClamp;
    protected boolean isScrolling;

    public void init(Context context, PageProvider pageProvider) {
        mContext = context;
        provider = pageProvider;
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, this);
        mPageGap = DensityUtil.dip2px(context, 8);
        // The View that hosts this controller; it forwards its size, drawing, touches and scroll
        // steps here.
        mAnimationView = new View(context) {
            @Override
            protected void onSizeChanged(int w, int h, int oldw, int oldh) {
                // A size change reopens the current page so that pages are drawn for the new size.
                setCanvasSize(w, h);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                BasePageView.this.onDraw(canvas);
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return BasePageView.this.onTouchEvent(event);
            }

            @Override
            public void computeScroll() {
                BasePageView.this.computeScroll();
            }
        };
    }

    public View getView() {
        return mAnimationView;
    }

    public BookPageInfo getCurrentPage() {
        return currentPage;
    }

    /** Shows the page pageNo at the top of the canvas, with its neighbours around it. */
    public void openPage(int pageNo) {
        currentPageNo = pageNo;
        // Without a size no page can be drawn. The number is kept, and setCanvasSize opens the
        // page once the view is laid out.
        if (mCanvasWidth == 0 || mCanvasHeight == 0) {
            return;
        }
        // Stops any running travel so it cannot move the rect reset below.
        scroller.forceFinished(true);
        pageRect.set(0, 0, mCanvasWidth, mCanvasHeight);
        currentPage = loadPage(pageNo);
        // Neighbours outside 1..page count come back null; page 1, for one, has no prevPage.
        prevPage = loadPage(pageNo - 1);
        nextPage = loadPage(pageNo + 1);
        // Reset before updatePageState so an old edge mark does not outlast a jump.
        edgeState = 0;
        updatePageState();
        provider.onPageChanged(currentPage);
        // postInvalidate rather than invalidate, so openPage may be called from any thread.
        mAnimationView.postInvalidate();
    }

    void setCanvasSize(int width, int height) {
        mCanvasWidth = width;
        mCanvasHeight = height;
        openPage(currentPageNo);
    }

    private BookPageInfo loadPage(int pageNo) {
        // Pages run from 1 to getPageCount(). Outside that range, and for an empty book, there is
        // no page.
        if (pageNo < 1 || pageNo > provider.getPageCount()) {
            return null;
        }
        return provider.getPage(pageNo, mCanvasWidth, mCanvasHeight);
    }

    /** Turns by one page in the direction snapToPage settled: the neighbour becomes current. */
    protected void swapPages() {
        // Read and cleared first, so a second call without a new snapToPage does nothing.
        int direction = swapDirection;
        swapDirection = 0;
        // Example: on page 5, direction 1 makes 5 the previous page and 6 the current one, and
        // loads 7.
        if (direction == 1 && nextPage != null) {
            prevPage = currentPage;
            currentPage = nextPage;
            nextPage = loadPage(currentPage.pageInfo.pageNo + 1);
        } else if (direction == -1 && prevPage != null) {
            nextPage = currentPage;
            currentPage = prevPage;
            prevPage = loadPage(currentPage.pageInfo.pageNo - 1);
        } else {
            return;
        }
        // Taken from the new page itself, before updatePageState reads it.
        currentPageNo = currentPage.pageInfo.pageNo;
        updatePageState();
        provider.onPageChanged(currentPage);
    }

    protected void updatePageState() {
        // Both hold for a book with one page.
        atFirstPage = currentPageNo <= 1;
        atLastPage = currentPageNo >= provider.getPageCount();
        // An edge mark is dropped once the reader has moved off that edge.
        if ((edgeState == -1 && !atFirstPage) || (edgeState == 1 && !atLastPage)) {
            edgeState = 0;
        }
    }

    protected void onFirstPageReached() {
        provider.onEdgeReached(true);
    }

    protected void onLastPageReached() {
        provider.onEdgeReached(false);
    }

    /** Settles the travel direction for swapPages and clears it. */
    protected void snapToPage() {
        // scrollDirection becomes the pending swap; swapPages then turns that way.
        swapDirection = scrollDirection;
        scrollDirection = 0;
    }

    /** Marks the page for clamping when a side edge has come inside the canvas. */
    protected void snapHorizontal() {
        // Example: with canvas width 1080, a left of 30 or a right of 1050 sets needsClamp; a rect
        // still covering 0..1080 clears it.
        needsClamp = pageRect.left > 0 || pageRect.right < mCanvasWidth;
    }

    /** The finger lifted: the page settles. */
    protected void onRelease() {
        snapToPage();
    }

    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        // onRelease runs after the detector has seen the up event, so the gesture is handled
        // before the page settles.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            onRelease();
        }
        return handled;
    }

    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mContext.getResources().getColor(R.color.reader_background));
    }

    protected void drawPage(Canvas canvas, BookPageInfo page, float x, float y, boolean isCurrent) {
        // Hidden or missing pages and recycled bitmaps are skipped, since drawing a recycled
        // bitmap throws.
        if (page == null || !page.isVisible()) {
            return;
        }
        Bitmap bitmap = page.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        // A neighbour page is marked as drawing while its bitmap is in use and unmarked in
        // finally, even if drawing throws; the current page is never marked.
        if (!isCurrent) {
            page.setDrawing(true);
        }
        try {
            // Drawn at (x, y) at the current page's size, with the bitmap scaled into it.
            canvas.drawBitmap(bitmap, null, new RectF(x, y, x + pageRect.width(), y + pageRect.height()), paint);
        } finally {
            if (!isCurrent) {
                page.setDrawing(false);
            }
        }
    }

    /** One step of the scroller's travel. */
    public void computeScroll() {
        // Moves the page's top-left corner to the scroller's current point; after the travel ends
        // nothing moves.
        if (scroller.computeScrollOffset()) {
            pageRect.offsetTo(scroller.getCurrX(), scroller.getCurrY());
            mAnimationView.postInvalidate();
        }
    }

    /** Lays the current page where the scroller's last travel ends, and redraws. */
    public void refresh() {
        // The final position, not the current one, so a travel still running is skipped to its
        // end.
        pageRect.offsetTo(scroller.getFinalX(), scroller.getFinalY());
        mAnimationView.postInvalidate();
    }

    public void setPagesVisible(boolean visible) {
        // visible is not used; this only redraws.
        mAnimationView.postInvalidate();
    }

    protected void setPageVisible(BookPageInfo page, boolean visible) {
        if (page != null) {
            page.setVisible(visible);
        }
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A touch stops any travel in progress so the page follows the finger from where it is;
        // returning true lets the detector see the rest of the gesture.
        scroller.forceFinished(true);
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY are the old position minus the new one, so they are subtracted
        // to make the page follow the finger.
        pageRect.offset(-distanceX, -distanceY);
        snapHorizontal();
        mAnimationView.postInvalidate();
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // This base class starts no fling travel.
        return false;
    }
}
