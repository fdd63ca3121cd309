/*
 * A numbered tree node that also keeps a parent link and a list of children; getChildren and
 * getParent hand back the stored objects cast, unchecked, to whatever node type the caller asks
 * for.
 */
package com.lorvetix.bb_modules.toc.toclib.toc_list_lib;

import com.lorvetix.bb_modules.toc.toclib.NumberedNode;

import java.util.ArrayList;

public class MultilevelTreeNode extends NumberedNode {
    private ArrayList<MultilevelTreeNode> children=new ArrayList<>();
    private MultilevelTreeNode parent;

    MultilevelTreeNode(String number) {
        super(number);
    }

    public <T extends MultilevelTreeNode>ArrayList<T>  getChildren() {
        return (ArrayList<T>) (ArrayList) children;
    }

    public void setChildren(ArrayList<MultilevelTreeNode> children) {
        this.children = children;
    }

    public <T extends MultilevelTreeNode>T getParent() {
        return (T) parent;
    }

    public void setParent(MultilevelTreeNode parent) {
        this.parent = parent;
    }

    /**
     * A null child list also counts as a leaf.
     */
    public boolean isLeafNode(){
        return children==null || children.size()<1;
    }
}
