package com.lorvetix.bb_modules.content.content_view;

import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;

/**
 * OnBarClickListener provides a call back, if user
 * is clicking on the navigation bar.
 */
public interface OnBarClickListener {
    /**
     * Called with the node touched on the bar and the bar itself.
     */
    public void onBarClickListener(TreeViewNode touchNode, NavigationBar NavigationBar);
}
