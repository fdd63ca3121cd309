/*
 * A horizontal scroll container holding one DragDropGridHomeFolder, to which it passes the
 * adapter, click listener and reloads, snapping to whole pages when a touch ends. The page index
 * is static, so every instance reads and writes the same value. scrollToPage clamps the index,
 * queues a smooth scroll and reports the page to the adapter. While the grid is dragging, the
 * pager does not intercept touches.
 */
package com.lorvetix.supporting_modules.drag_drop_pager_home_screen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * Pager of a home folder: scrolls the DragDropGridHomeFolder page by page and snaps to the nearest
 * page when a swipe ends. The page shown is kept in mActivePage, shared by the folders, and
 * passed to the adapter for its page indicator.
 */
public class PagedDragDropGridHomeFolder extends HorizontalScrollView {

    public static int mActivePage;

    public DragDropGridHomeFolder grid;
    private PagedDragDropGridAdapter adapter;

    public PagedDragDropGridHomeFolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setHorizontalScrollBarEnabled(false);
        grid = new DragDropGridHomeFolder(getContext());
        grid.setContainer(this);
        addView(grid);
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        grid.setAdapter(adapter);
    }

    public PagedDragDropGridAdapter getAdapter() {
        return adapter;
    }

    public void setClickListener(DragDropGrid.ClickMessenger clickMessenger) {
        grid.setClickListener(clickMessenger);
    }

    public void notifyDataSetChanged() {
        grid.reloadViews();
    }

    public int currentPage() {
        return mActivePage;
    }

    public void scrollToPage(final int page) {
        // Clamped to the adapter's pages, e.g. with 3 pages a request for 5 gives 2 and -1 gives
        // 0; with no adapter, or 0 pages, it gives 0.
        mActivePage = adapter != null ? Math.max(0, Math.min(page, adapter.pageCount() - 1)) : 0;
        // Posted, so getWidth and mActivePage are read when the runnable runs, not when it is
        // queued.
        post(new Runnable() {
            @Override
            public void run() {
                smoothScrollTo(mActivePage * getWidth(), 0);
            }
        });
        if (adapter != null) {
            adapter.setPagerIndex(mActivePage);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a drag the grid keeps every move event instead of the pager taking the gesture as
        // a scroll.
        return !grid.isDragging() && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        int action = event.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && getWidth() > 0) {
            // Rounds to the nearest page: with width 1000 and scrollX 1600, (1600 + 500) / 1000 =
            // 2. The width check above keeps this from dividing by zero.
            scrollToPage((getScrollX() + getWidth() / 2) / getWidth());
        }
        return handled;
    }
}
