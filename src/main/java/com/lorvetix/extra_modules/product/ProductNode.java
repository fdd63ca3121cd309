/*
 * Adds per-page top-bar colours to a table-of-contents node: a navigation bar colour array passed
 * at construction and a text colour array set afterwards.
 */
package com.lorvetix.extra_modules.product;

import com.lorvetix.bb_modules.toc.toclib.Node;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;

class ProductNode extends TreeViewNode {
    /**
     * Both arrays are stored as the references passed in, not copied.
     */
    private int [] NavigationBarColor;
    private int[] pageTopBarTextColor;

    /**
     * Wraps an existing node; both colour arrays stay null here.
     */
    public ProductNode(Node node) {
        super(node);

    }
    private int[] CellBackgroundColor;
    private int CellTextColor;

    public ProductNode(String numtree, String nametree, String htmlpage,  int[] NavigationBarColor) {
        // Only the number, name and page reach the base node; its remaining arguments are fixed to
        // null and false.
        super(numtree, nametree, htmlpage, null, false, false, null);
        this.NavigationBarColor=NavigationBarColor;
    }

    public int[] getNavigationBarColor() {
        return NavigationBarColor;
    }

    public void setNavigationBarColor(int[] navigationBarColor) {
        NavigationBarColor = navigationBarColor;
    }

    public int[] getPageTopBarTextColor() {
        return pageTopBarTextColor;
    }

    public void setPageTopBarTextColor(int[] pageTopBarTextColor) {
        this.pageTopBarTextColor = pageTopBarTextColor;
    }


}
