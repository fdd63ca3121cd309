package com.lorvetix.supporting_modules.drag_drop_pager_home_screen;

import android.view.View;

/**
 * Pages of icons shown by a paged drag-and-drop grid. The grid asks for the views page by page and
 * reports each drag (swap on a page, move to the neighbour page, drop on the delete zone) back
 * here, so the adapter's pages always hold the order shown.
 */
public interface PagedDragDropGridAdapter {

    /**
     * Pages are numbered from 0; the pager keeps its page within 0 to pageCount() - 1.
     */
    int pageCount();

    int itemCountInPage(int page);

    View view(int page, int index);

    /**
     * -1 lets the grid work out the rows from the space it has.
     */
    int rowCount();

    /**
     * -1 lets the grid work out the columns from the space it has.
     */
    int columnCount();

    void printLayout();

    /**
     * Item indexes are positions within the given page.
     */
    void swapItems(int page, int itemA, int itemB);

    void moveItemToPreviousPage(int page, int itemIndex);

    void moveItemToNextPage(int page, int itemIndex);

    void deleteItem(int page, int itemIndex);

    /**
     * Gets the page the pager settles on, already clamped to the page range.
     */
    void setPagerIndex(int page);

    void setGridinEditMode(boolean isGridInEditMode);

    boolean giveAllowingIconDeleteState();
}
