package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

/**
 * Node of a multilevel TOC list that remembers whether its children are shown.
 */
public class TocListNode extends MultilevelTreeNode {
    /**
     * False until set, so a new node starts collapsed.
     */
    private boolean expanded;

    public TocListNode(String number) {
        super(number);
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
