package com.lorvetix.bb_modules.content.content_view;

/**
 * Listener which is used when the page changed
 */
public interface PageChangedListener {

    /***
     * Callback to get status of next or previous
     *
     * @param isNext status
     */
    public void onPageChanged(boolean isNext);
}
