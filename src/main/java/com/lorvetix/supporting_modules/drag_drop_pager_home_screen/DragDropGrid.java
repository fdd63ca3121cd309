package com.lorvetix.supporting_modules.drag_drop_pager_home_screen;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.cyrolor.grid_view.DeleteDropZoneView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of a paged drag-and-drop grid side by side, one pager width each. A long press on an
 * icon starts edit mode (the icons wiggle) and picks the icon up: moved onto another icon it swaps
 * with it, moved to the left or right edge it goes to the neighbour page, dropped on the delete
 * zone at the bottom it is deleted, where the adapter allows it. A tap tells the ClickMessenger.
 */
public class DragDropGrid extends ViewGroup {

    /**
     * Gets the taps: on an icon (its tag "type#id" split into id and type) or on the free space.
     */
    public interface ClickMessenger {
        void onItemClicked(String itemID, String itemType);

        void onParentClicked(int page);
    }

    private static final long PAGE_MOVE_DELAY = 1000;

    protected PagedDragDropGridAdapter adapter;
    protected ClickMessenger clickMessenger;
    private PagedDragDropGridHomeFolder container;
    private DeleteDropZoneView deleteZone;
    private final List<View> views = new ArrayList<View>();
    private boolean editMode;
    private int dragged = -1;
    private int pageWidth;
    private int cellWidth;
    private int cellHeight;
    private int columns = 1;
    private float downX, downY, lastX, lastY;
    private boolean movedSinceDown;
    private boolean longPressed;
    private long lastPageMove;

    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            int index = itemAt(downX, downY);
            if (index >= 0) {
                longPressed = true;
                startEditMode();
                dragged = index;
                getParent().requestDisallowInterceptTouchEvent(true);
                if (adapter.giveAllowingIconDeleteState()) {
                    deleteZone.setVisibility(View.VISIBLE);
                    deleteZone.bringToFront();
                }
                requestLayout();
            }
        }
    };

    public DragDropGrid(Context context) {
        super(context);
    }

    public void setContainer(PagedDragDropGridHomeFolder container) {
        this.container = container;
    }

    public void setAdapter(PagedDragDropGridAdapter adapter) {
        this.adapter = adapter;
        reloadViews();
    }

    public void setClickListener(ClickMessenger clickMessenger) {
        this.clickMessenger = clickMessenger;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isDragging() {
        return dragged >= 0;
    }

    /**
     * Builds the icon views again from the adapter's pages.
     */
    public void reloadViews() {
        removeAllViews();
        views.clear();
        if (adapter == null) {
            return;
        }
        for (int page = 0; page < adapter.pageCount(); page++) {
            for (int i = 0; i < adapter.itemCountInPage(page); i++) {
                View view = adapter.view(page, i);
                views.add(view);
                addView(view);
                if (editMode) {
                    wiggle(view);
                }
            }
        }
        deleteZone = new DeleteDropZoneView(getContext());
        deleteZone.setVisibility(dragged >= 0 && adapter.giveAllowingIconDeleteState() ? View.VISIBLE : View.GONE);
        addView(deleteZone);
        requestLayout();
    }

    /**
     * Ends edit mode: the icons stop wiggling.
     */
    public void cancelAnimations() {
        editMode = false;
        for (View view : views) {
            view.clearAnimation();
        }
        if (adapter != null) {
            adapter.setGridinEditMode(false);
        }
    }

    private void startEditMode() {
        editMode = true;
        adapter.setGridinEditMode(true);
        for (View view : views) {
            wiggle(view);
        }
    }

    private void wiggle(View view) {
        RotateAnimation rotate = new RotateAnimation(-2, 2, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(120);
        rotate.setRepeatMode(Animation.REVERSE);
        rotate.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotate);
    }

    private int currentPage() {
        return container != null ? container.currentPage() : 0;
    }

    private int pageOf(int index) {
        int page = 0;
        while (page < adapter.pageCount() - 1 && index >= adapter.itemCountInPage(page)) {
            index -= adapter.itemCountInPage(page);
            page++;
        }
        return page;
    }

    private int positionInPage(int index) {
        for (int page = 0; page < pageOf(index); page++) {
            index -= adapter.itemCountInPage(page);
        }
        return index;
    }

    private int indexOf(int page, int position) {
        for (int p = 0; p < page; p++) {
            position += adapter.itemCountInPage(p);
        }
        return position;
    }

    private int itemAt(float x, float y) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (i != dragged && x >= view.getLeft() && x < view.getRight() && y >= view.getTop() && y < view.getBottom()) {
                return i;
            }
        }
        return -1;
    }

    private boolean overDeleteZone() {
        return deleteZone.getVisibility() == View.VISIBLE && lastY >= deleteZone.getTop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        pageWidth = MeasureSpec.getSize(widthMeasureSpec);
        if (pageWidth == 0 && container != null) {
            pageWidth = container.getMeasuredWidth();
        }
        int childSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.AT_MOST);
        int widest = 1;
        int highest = 1;
        for (View view : views) {
            view.measure(childSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            widest = Math.max(widest, view.getMeasuredWidth());
            highest = Math.max(highest, view.getMeasuredHeight());
        }
        columns = adapter != null && adapter.columnCount() > 0 ? adapter.columnCount() : Math.max(1, pageWidth / widest);
        cellWidth = pageWidth / columns;
        int height = MeasureSpec.getSize(heightMeasureSpec);
        cellHeight = adapter != null && adapter.rowCount() > 0 && height > 0 ? height / adapter.rowCount() : highest;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED || height == 0) {
            int rows = 1;
            for (int page = 0; adapter != null && page < adapter.pageCount(); page++) {
                rows = Math.max(rows, (adapter.itemCountInPage(page) + columns - 1) / columns);
            }
            height = rows * cellHeight;
        }
        if (deleteZone != null) {
            deleteZone.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(Math.max(1, cellHeight / 2), MeasureSpec.EXACTLY));
        }
        int pages = adapter != null ? Math.max(1, adapter.pageCount()) : 1;
        setMeasuredDimension(pageWidth * pages, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            int left;
            int top;
            if (i == dragged) {
                left = (int) lastX - width / 2;
                top = (int) lastY - height / 2;
            } else {
                int position = positionInPage(i);
                left = pageOf(i) * pageWidth + (position % columns) * cellWidth + (cellWidth - width) / 2;
                top = (position / columns) * cellHeight;
            }
            view.layout(left, top, left + width, top + height);
        }
        if (deleteZone != null) {
            int left = currentPage() * pageWidth;
            deleteZone.layout(left, b - t - deleteZone.getMeasuredHeight(), left + pageWidth, b - t);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        lastX = event.getX();
        lastY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX;
                downY = lastY;
                movedSinceDown = false;
                longPressed = false;
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    drag();
                } else if (Math.abs(lastX - downX) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        || Math.abs(lastY - downY) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    movedSinceDown = true;
                    removeCallbacks(longPress);
                }
                return true;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (dragged >= 0) {
                    drop(overDeleteZone());
                } else if (!movedSinceDown && !longPressed) {
                    tap();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (dragged >= 0) {
                    drop(false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void drag() {
        int page = pageOf(dragged);
        int position = positionInPage(dragged);
        long now = System.currentTimeMillis();
        int edge = cellWidth / 4;
        if (lastX < page * pageWidth + edge && page > 0 && now - lastPageMove > PAGE_MOVE_DELAY) {
            lastPageMove = now;
            adapter.moveItemToPreviousPage(page, position);
            dragged = indexOf(page - 1, adapter.itemCountInPage(page - 1) - 1);
            reloadViews();
            container.scrollToPage(page - 1);
        } else if (lastX > (page + 1) * pageWidth - edge && page + 1 < adapter.pageCount() && now - lastPageMove > PAGE_MOVE_DELAY) {
            lastPageMove = now;
            adapter.moveItemToNextPage(page, position);
            dragged = indexOf(page + 1, adapter.itemCountInPage(page + 1) - 1);
            reloadViews();
            container.scrollToPage(page + 1);
        } else {
            int target = itemAt(lastX, lastY);
            if (target >= 0 && pageOf(target) == page) {
                adapter.swapItems(page, position, positionInPage(target));
                dragged = target;
                reloadViews();
            }
        }
        if (overDeleteZone()) {
            deleteZone.highlight();
        } else {
            deleteZone.smother();
        }
        requestLayout();
    }

    private void drop(boolean delete) {
        int page = pageOf(dragged);
        int position = positionInPage(dragged);
        dragged = -1;
        if (delete && adapter.giveAllowingIconDeleteState()) {
            adapter.deleteItem(page, position);
        }
        reloadViews();
        getParent().requestDisallowInterceptTouchEvent(false);
    }

    private void tap() {
        if (container != null) {
            container.performClick();
        }
        int index = itemAt(downX, downY);
        if (index >= 0) {
            String tag = String.valueOf(views.get(index).getTag());
            int split = tag.indexOf('#');
            onItemClick(split >= 0 ? tag.substring(split + 1) : tag, split >= 0 ? tag.substring(0, split) : "");
        } else if (clickMessenger != null) {
            clickMessenger.onParentClicked(currentPage());
        }
    }

    protected void onItemClick(String itemID, String itemType) {
        if (clickMessenger != null) {
            clickMessenger.onItemClicked(itemID, itemType);
        }
    }
}
