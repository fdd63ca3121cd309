/*
 * Moves through the leaf nodes of a TreeViewNode tree in order, one leaf at a time, forward or
 * back. next, previous and setCurrentNode leave the cursor on a leaf. When a leaf has no sibling,
 * the walk climbs to its parent and retries; reaching the node named #Root# ends the walk and
 * restores the last leaf. hasNext and hasPrevious climb too, leaving the cursor on the ancestor
 * from which next or previous then steps, so each check should be followed by that call.
 */
package com.lorvetix.bb_modules.content.content_view;

import com.lorvetix.bb_modules.toc.toclib.FirstChildReached;
import com.lorvetix.bb_modules.toc.toclib.LastChildReached;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

public class ContentNavigator<E extends TreeViewNode> {

    private E CurrentNode;
    /**
     * Last leaf reached; restored when a climb hits the root, so a failed move leaves the cursor
     * where it was.
     */
    private E CurrentNodeBackup;

    public ContentNavigator() {
    }

    public ContentNavigator(E startNode) {
        if (startNode.isLeaf())
            CurrentNode = startNode;
        else
            CurrentNode = findFirstLeafNode(startNode);
        // The backup is the current leaf, so an early end of content restores that leaf.
        CurrentNodeBackup = CurrentNode;
    }

    @SuppressWarnings("unchecked")
    public static <T extends TreeViewNode> ArrayList<T> getAllLeafNode(TreeViewNode treeNode) {
        ArrayList<T> arrayList = new ArrayList<>();
        ContentNavigator<T> contentNavigator = new ContentNavigator<>((T)treeNode);
        try {
            arrayList.add(contentNavigator.getCurrentNode());
            while (contentNavigator.hasNext()) {
                arrayList.add(contentNavigator.next());
            }
        } catch (EndOfGuidelineContentException e) {
            e.printStackTrace();
        }
        return arrayList;
    }

    /**
     * Follows first children down; for A > B > C with C a leaf, it returns C.
     */
    private E findFirstLeafNode(E treeNode) {
        if (treeNode.isLeaf())
            return treeNode;
        return findFirstLeafNode((E) treeNode.getFirstChild());

    }

    private E findLastLeafNode(E treeNode) {
        if (treeNode.isLeaf())
            return treeNode;
        return findLastLeafNode((E) treeNode.getLastChild());
    }

    public void setCurrentNode(E treeNode, boolean last) {
        if (treeNode.isLeaf())
            CurrentNode = treeNode;
        else {
            if (last)
                CurrentNode = findLastLeafNode(treeNode);
            else
                CurrentNode = findFirstLeafNode(treeNode);
        }
        CurrentNodeBackup = CurrentNode;
    }

    public E getCurrentNode() {
        return CurrentNode;
    }

    public void setCurrentNode(E treeNode) {
        if (treeNode.isLeaf()) {
            CurrentNode = treeNode;
        } else
            CurrentNode = findFirstLeafNode(treeNode);
        CurrentNodeBackup = CurrentNode;
    }

    public E next() throws EndOfGuidelineContentException {

        TreeViewNode next;
        try {
            // Example: if leaf A is the last child of B, and B's next sibling is C with first leaf
            // C1, the climb sets the cursor to B, the retry gets C, and findFirstLeafNode returns
            // C1.
            next = CurrentNode.nextSibling();
        } catch (LastChildReached e) {
            LogCatManager.printLog(e);
            CurrentNode = (E) CurrentNode.getParent();
            // Needs the tree's top node to be named #Root#; throwing here leaves the cursor on the
            // backup leaf.
            if (CurrentNode.getNameTree().equals("#Root#")) {
                CurrentNode = CurrentNodeBackup;
                throw new EndOfGuidelineContentException();
            } else
                return next();
        }

        if (!next.isLeaf())
            next = findFirstLeafNode((E) next);
        CurrentNode = (E) next;
        CurrentNodeBackup = CurrentNode;
        return CurrentNode;
    }

    /**
     * Checks by climbing rather than by peeking, so on true the cursor may sit on an ancestor of
     * the leaf; on false it is restored.
     */
    public boolean hasNext() {

        try {
            CurrentNode.nextSibling();
            return true;
        } catch (LastChildReached e) {
            CurrentNode = (E) CurrentNode.getParent();
            if (CurrentNode.getNameTree().equals("#Root#")) {
                CurrentNode = CurrentNodeBackup;
                return false;
            } else
                return hasNext();
        }


    }

    public E previous() throws EndOfGuidelineContentException {
        TreeViewNode previous;
        try {
            previous = CurrentNode.previousSibling();
        } catch (FirstChildReached e) {
            LogCatManager.printLog(e);
            CurrentNode = (E) CurrentNode.getParent();
            if (CurrentNode.getNameTree().equals("#Root#")) {
                CurrentNode = CurrentNodeBackup;
                throw new EndOfGuidelineContentException();
            } else
                return previous();
        }

        // Stepping back into a subtree lands on its last leaf, so the order mirrors next.
        if (!previous.isLeaf())
            previous = findLastLeafNode((E) previous);
        CurrentNode = (E) previous;
        CurrentNodeBackup = CurrentNode;
        return CurrentNode;

    }

    public boolean hasPrevious() {
        try {
            CurrentNode.previousSibling();
            return true;
        } catch (FirstChildReached e) {
            LogCatManager.printLog(e);
            CurrentNode = (E) CurrentNode.getParent();
            if (CurrentNode.getNameTree().equals("#Root#")) {
                CurrentNode = CurrentNodeBackup;
                return false;
            } else
                return hasPrevious();
        }

    }

    public String getGuidelineID() {
        return getGuidelineID(CurrentNode);
    }

    /**
     * Climbs to the node whose grandparent is null, a direct child of the top node, and returns
     * that node's guideline id; for Root > G > S > L, calling with L returns G's id.
     */
    private String getGuidelineID(TreeViewNode treeNode) {
        if (treeNode.getParent().getParent() == null) {
            return treeNode.getGuidelineId();
        } else {
            return getGuidelineID(treeNode.getParent());
        }
    }
}
