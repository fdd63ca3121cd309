/*
 * Declares callbacks for a favourites or bookmarks list click at a page and position, and for
 * loading a view by id and type.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common;

public interface OnLoadViewInterface {
    void onFavBookmarksListItemClick(String guidelineID, String guidelineItem, int page, int position);

    public void loadViews(int viewId, int viewType);
}
