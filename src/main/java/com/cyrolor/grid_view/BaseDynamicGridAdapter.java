/*
 * Keeps its own list, filled once from the given items, so reorders and removals change only that
 * list and each change refreshes the grid; subclasses supply getView.
 */
package com.cyrolor.grid_view;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView: holds the items in their shown order, so a drag reorders the list
 * itself.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

    private final Context mContext;
    private final ArrayList<Object> mItems = new ArrayList<Object>();
    private final int mColumnCount;

    protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.mContext = context;
        this.mColumnCount = columnCount;
        mItems.addAll(items);
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the current position, so an item's id changes whenever a reorder moves it.
        return position;
    }

    /**
     * ArrayList.remove(Object) drops only the first equal item; if none matches, the list is
     * unchanged but the grid is still refreshed.
     */
    public void remove(Object item) {
        mItems.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getColumnCount() {
        return mColumnCount;
    }

    @Override
    public void reorderItems(int originalPosition, int newPosition) {
        // Removing then inserting moves one item and shifts those between. Example: A,B,C,D with
        // reorderItems(0, 2) becomes B,C,D, then B,C,A,D. A newPosition at or past the count is
        // ignored; originalPosition is not checked here.
        if (newPosition < getCount()) {
            mItems.add(newPosition, mItems.remove(originalPosition));
            notifyDataSetChanged();
        }
    }

    @Override
    public boolean canReorder(int position) {
        return true;
    }
}
