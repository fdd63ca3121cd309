package com.lorvetix.bb_modules.toc.toclib;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A tree node holding ordered children whose list position is their path index minus one.
 */
public class TreeViewNode extends Node {

    /**
     * contains the list of nodes that are immediately located on the lower
     * level on the tree
     */
    private final ArrayList<TreeViewNode> Children;
    /**
     * contains the boolean value of the status of leaf or not
     */
    private boolean isLeaf;
    /**
     * contains the link to parent Node
     */
    private TreeViewNode Parent;


    /**
     * @param NodeString indicates the relative address of the node in node layer
     * @param NodeText   responsible to display the topic to user in the GUI
     * @param HRef       refers the link of the content page
     * @param Id         indicating the ID number
     * @param EmailFlag  indicates wheter this node can be emailed to user
     */
    public TreeViewNode(String NodeString, String NodeText, String HRef, String Id, boolean EmailFlag, boolean HasPDF, String GuidelineTreeId) {
        super(NodeString, NodeText, HRef, Id, EmailFlag, HasPDF, GuidelineTreeId);
        Children = new ArrayList<TreeViewNode>();
        isLeaf = true;
    }

    public TreeViewNode(Node node) {
        super(node.getNumTree(), node.getNameTree(), node.getHtmlPage(), node.getId(), node.getEmailContent(), node.isHasPDF(), node.getGuidelineId());
        Children = new ArrayList<TreeViewNode>();
        isLeaf = true;
    }

    /**
     * getIndex is 1-based, so list position getIndex() holds the next sibling. Needs Parent to be
     * set.
     */
    public TreeViewNode nextSibling() throws LastChildReached {
        try {
            return Parent.getChildren().get(this.getIndex());

        } catch (IndexOutOfBoundsException e) {
            throw new LastChildReached(this.toString());
        }
    }

    public TreeViewNode previousSibling() throws FirstChildReached {
        try {
            // Position getIndex() - 2 is the previous sibling; the first child falls out of range
            // and throws FirstChildReached.
            return Parent.getChildren().get(this.getIndex() - 2);
        } catch (IndexOutOfBoundsException e) {
            throw new FirstChildReached(this.toString());
        }
    }

    public TreeViewNode getFirstChild() {
        if (this.Children.size() == 0)
            throw new LeafElementException(this.toString());
        return this.Children.get(0);
    }

    public TreeViewNode getLastChild() {
        if (this.Children.size() == 0)
            throw new LeafElementException(this.toString());
        return this.Children.get(this.Children.size() - 1);
    }


    /**
     * indicates if this node is not followed by other nodes
     *
     * @return true or false
     */
    public boolean isLastChild() {
        try {
            // True when no sibling exists past this node's 1-based index.
            return (Parent.getChildCount() > this.getIndex()) ? false : true;
        } catch (ArrayIndexOutOfBoundsException e) {
            LogCatManager.printLog(e);
            return true;
        }
    }

    /**
     * indicates if this node is not preceded by other nodes
     *
     * @return true or false
     */
    public boolean isFirstChild() {
        try {
            // Decided from the path alone; index 1 or below counts as first.
            return (1 < this.getIndex()) ? false : true;
        } catch (ArrayIndexOutOfBoundsException e) {
            LogCatManager.printLog(e);
            return true;
        }
    }

    /**
     * Accessing parent node of this node. This method will return null if the
     * parent has not been set.
     *
     * @return parent node
     */
    public TreeViewNode getParent() {
        return this.Parent;
    }

    /**
     * sets the parent node of this node.
     * <p>
     * Use this method carefully.
     *
     * @param node new parent node.
     */
    public void setParent(TreeViewNode node) {
        Parent = node;
    }

    /**
     * indicates if this node is leaf or not.
     * <p>
     * The Leaf attribute is recomputed from the current number of children.
     *
     * @return true or false
     */
    public boolean isLeaf() {
        // Recomputes the flag from the list, overriding any value given to setIsLeaf.
        if (Children != null)
            if (Children.size() != 0) {
                isLeaf = false;
            } else
                isLeaf = true;
        else
            isLeaf = true;

        return isLeaf;
    }

    /**
     * set this node to be leaf or not
     *
     * @param llaf true or false
     */
    public void setIsLeaf(boolean llaf) {
        isLeaf = llaf;
    }

    /**
     * Accessing the list of children below the caller node.
     * <p>
     * This method will return null if the node is leaf. You might need to set
     * Leaf attribute to be false.
     *
     * @return null if the node is leaf
     */
    public ArrayList<TreeViewNode> getChildren() {
        // Uses the stored flag without recomputing it, so a node filled without going through
        // addChild or insertChild can still return null.
        return !isLeaf ? Children : null;
    }

    /**
     * add the list of children to this node. The Leaf attribute will be set to
     * be false.
     * <p>
     * use getChildAt() method to retrive the added child.
     *
     * @param children the list of children to be added to this node.
     */
    public void setChildren(ArrayList<TreeViewNode> children) {
        if (isLeaf) {
            isLeaf = false;
        } else if (children == null)
            return;

        // Each child lands at its own index - 1, so children must arrive in ascending index order
        // with no gaps.
        for (TreeViewNode child : children)
            Children.add(child.getIndex() - 1, child);
    }

    /**
     * get the child node located at the given position.
     *
     * @param index is the position of the child; with the first being one
     * @return a reference to this node if exist
     * @throws NoNodeFoundException this Exception will be thrown if the child node
     *                              does not exist.
     */
    public TreeViewNode getChildAt(int index) throws NoNodeFoundException {
        TreeViewNode node;
        try {
            // Path indexes are 1-based, so index 1 maps to list position 0.
            node = Children.get(index - 1);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new NoNodeFoundException(e.toString());
        }
        return node;
    }


    /**
     * count the children
     *
     * @return how many are the children of this node
     */
    private int getChildCount() {
        return Children.size();
    }

    /**
     * adds the child to this node at the position given by its index.
     * <p>
     * The Leaf attribute of this node will be set to be false.
     * <p>
     * use getChildAt() to retrieve the added child.
     *
     * @param newChild the new child to be added.
     */
    public void addChild(TreeViewNode newChild) {
        if (isLeaf)
            isLeaf = false;
        // A gap in indexes, such as adding 3 to a node with one child, makes ArrayList.add throw
        // IndexOutOfBoundsException.
        Children.add(newChild.getIndex() - 1, newChild);
    }

    /**
     * insert a child at the end of the list and sets this node as its parent.
     * <p>
     * The Leaf attribute of this node will be set to be false.
     *
     * @param newChild the new child to be inserted.
     */
    public void insertChild(TreeViewNode newChild) {
        if (isLeaf)
            isLeaf = false;
        // Appends regardless of the child's own path index, so the index and the list position can
        // disagree.
        Children.add(newChild);
        newChild.setParent(this);
    }

    /**
     * Returns the children of the receiver as an Enumeration, or null if the
     * node is leaf.
     */
    public Enumeration<TreeViewNode> children() {
        ArrayList<TreeViewNode> children = getChildren();
        return children == null ? null : Collections.enumeration(children);
    }

    public String toString() {
        // Combines path and page; used as the message of the navigation exceptions.
        return super.getNumTree() + "@" + super.getHtmlPage();
    }

}
