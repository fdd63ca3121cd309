package com.lorvetix.bb_modules.home.home_screen_association.common;

/**
 * Interface class To Set On Item Deleted Listener
 */
public interface OnGridItemDeletedInterface {
    /**
     * Receives the grid item that was just removed.
     */
    void setOnItemDeleted(GridItem deletedGridItem);
}
