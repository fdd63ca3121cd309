package com.lorvetix.bb_modules.content.content_view;

/**
 * OnFlipPdfClickListener provides all functionality to get call back, if user
 * is clicking on PF.
 */
public interface OnFlipPdfClickListener {

    /**
     * On flip pdf click listener.
     */
    public void onFlipPdfClickListener();

}
