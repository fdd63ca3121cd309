package com.cyrolor.grid_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Grid whose items are reordered by long-press and drag. startEditMode picks up the item at a
 * position: its cell is hidden and a copy of it follows the finger; each cell the finger moves
 * onto takes the item's place through the adapter's reorderItems. Lifting the finger drops the
 * item and tells the OnDropListener, which decides what a drop below the grid means.
 */
public class DynamicGridView extends GridView {

    private boolean mIsEditMode;
    private int mMobilePosition = INVALID_POSITION;
    private Bitmap mHoverCell;
    private float mHoverOffsetX;
    private float mHoverOffsetY;
    private float mTouchX;
    private float mTouchY;
    private OnDropListener mDropListener;

    public interface OnDropListener {
        void onActionDrop();
    }

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // A column count of 0 or less leaves the grid's own column setting alone.
        if (adapter instanceof DynamicGridAdapterInterface && ((DynamicGridAdapterInterface) adapter).getColumnCount() > 0) {
            setNumColumns(((DynamicGridAdapterInterface) adapter).getColumnCount());
        }
    }

    public void setOnDropListener(OnDropListener dropListener) {
        this.mDropListener = dropListener;
    }

    public boolean isEditMode() {
        return mIsEditMode;
    }

    /**
     * Enters edit mode and picks up the item at position, if there is one there.
     */
    public void startEditMode(int position) {
        mIsEditMode = true;
        // Keeps parents from taking over the moves of the drag.
        requestDisallowInterceptTouchEvent(true);
        // getChildAt counts only the visible children, hence the offset. For a position off the
        // screen it returns null, and nothing is picked up.
        View cell = getChildAt(position - getFirstVisiblePosition());
        // Edit mode stays on even when nothing is picked up. A zero-sized cell is skipped because
        // createBitmap rejects a width or height of 0.
        if (position != INVALID_POSITION && cell != null && cell.getWidth() > 0 && cell.getHeight() > 0) {
            mMobilePosition = position;
            mHoverCell = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(mHoverCell));
            // Where the finger sits inside the cell, taken from the last touch onTouchEvent saw,
            // so the copy keeps that spot under the finger.
            mHoverOffsetX = mTouchX - cell.getLeft();
            mHoverOffsetY = mTouchY - cell.getTop();
            cell.setVisibility(View.INVISIBLE);
        }
    }

    public void stopEditMode() {
        mIsEditMode = false;
        endDrag();
        requestDisallowInterceptTouchEvent(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before anything else, so a startEditMode called from a long press uses the
        // latest point.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mMobilePosition != INVALID_POSITION) {
                    int target = pointToPosition((int) mTouchX, (int) mTouchY);
                    if (target != INVALID_POSITION && target != mMobilePosition
                            && getAdapter() instanceof DynamicGridAdapterInterface
                            && ((DynamicGridAdapterInterface) getAdapter()).canReorder(target)) {
                        ((DynamicGridAdapterInterface) getAdapter()).reorderItems(mMobilePosition, target);
                        // The dragged item now sits at target, so the next move starts from there.
                        mMobilePosition = target;
                    }
                    // Redraws the copy at the new finger point even when nothing was reordered.
                    invalidate();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag in progress counts as a drop; a cancel is treated like a lift.
                if (mMobilePosition != INVALID_POSITION) {
                    // The drag is cleared and the cells are shown before the listener runs. Edit
                    // mode itself stays on.
                    endDrag();
                    if (mDropListener != null) {
                        mDropListener.onActionDrop();
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void endDrag() {
        // Showing every child again also undoes the hidden cell after the item moved.
        mMobilePosition = INVALID_POSITION;
        mHoverCell = null;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.VISIBLE);
        }
        invalidate();
    }

    /**
     * Recycled cells are shown again, and the one now holding the dragged item is kept hidden.
     */
    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        for (int i = 0; i < getChildCount(); i++) {
            // Child index plus first visible gives the position. Example: first visible 8, child 3
            // is position 11.
            getChildAt(i).setVisibility(getFirstVisiblePosition() + i == mMobilePosition ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHoverCell != null) {
            // Drawn after the children, so the copy lies on top of the cells.
            canvas.drawBitmap(mHoverCell, mTouchX - mHoverOffsetX, mTouchY - mHoverOffsetY, null);
        }
    }
}
