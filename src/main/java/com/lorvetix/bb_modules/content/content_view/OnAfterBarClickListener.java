/*
 * Declares two callbacks, for back and next clicks, each passed the tree node and the
 * NavigationBar.
 */
package com.lorvetix.bb_modules.content.content_view;

import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;

public interface OnAfterBarClickListener {

	public void onBackClick(TreeViewNode node, NavigationBar NavigationBar);

	public void onNextClick(TreeViewNode node, NavigationBar NavigationBar);

}
