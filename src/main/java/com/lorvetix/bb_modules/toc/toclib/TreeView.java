/*
 * Holds a tree of TreeViewNode objects under a sentinel node named "#Root#" and resolves dotted
 * paths such as "2.3" to nodes. Each lookup starts at the root and goes down one level per path
 * component, using that component as a one-based child index. addChild finds the new node's parent
 * by path and inserts the node at its own index, so parents must be added before their children,
 * and siblings in ascending order without gaps. During lookup, an index past the end is reported
 * as NoNodeFoundException.
 */
package com.lorvetix.bb_modules.toc.toclib;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

/**
 * This class contains a tree of nodes hanging from a "#Root#" node.
 */
public class TreeView<E extends TreeViewNode> {

    private final TreeViewNode Root;

    public TreeView() {
        // The sentinel path "0" parses to no components at level -1, which lets parent lookups of
        // top-level nodes land on this node.
        Root = new TreeViewNode("0", "#Root#", "", null, false, false, null);
    }

    public TreeView(TreeViewNode Node) {
        //Check if root
        if (Node.getNameTree().equals("#Root#"))
            Root = Node;
        else
            Root = findRootNode((E) Node);
    }

    private E findRootNode(E Node) {
        if (Node.getNameTree().equals("#Root#"))
            return Node;
        return findRootNode((E) Node.getParent());
    }

    public TreeViewNode getRootNode() {
        return this.Root;
    }

    public void addChildren(ArrayList<E> children) throws NoNodeFoundException {
        for (E child : children)
            addChild(child);
    }

    public void addChild(E TreeViewNode) throws NoNodeFoundException {
        try {
            // For a top-level path such as "3", the parent path is "0", whose level -1 makes
            // getNode return Root directly.
            E parent = getNode(TreeViewNode.getParentNode());
            TreeViewNode.setParent(parent);
            parent.addChild(TreeViewNode);
        } catch (NoNodeFoundException e) {
            LogCatManager.printLog(e);
            throw new NoNodeFoundException("Parent node not found :"
                    + TreeViewNode.getParentNode());
        }
    }


    private ArrayList<E> getChildrenOf(NumberedNode mynode) throws LeafElementException, NoNodeFoundException {
        E Node = getNode(mynode);
        if (Node.isLeaf())
            throw new LeafElementException(mynode.toString());

        return (ArrayList<E>) Node.getChildren();
    }

    public ArrayList<E> getChildrenOf(String mynode) throws LeafElementException, NoNodeFoundException {
        return getChildrenOf(new NumberedNode(mynode));
    }

    public E getNode(String NodeString) throws NoNodeFoundException {
        return getNode(new NumberedNode(NodeString));
    }

    /**
     * Recurses down to depth zero, then works back up, taking path component levelIndex - 1 at
     * each step; for "2.3", levelIndex 2 resolves Root.getChildAt(2) and then that node's
     * getChildAt(3).
     */
    private E getNode(NumberedNode mynode, int levelIndex) throws NoNodeFoundException {
        if (levelIndex > 0)
            try {
                return (E) getNode(mynode, levelIndex - 1).getChildAt(mynode.getLevelVlaue(levelIndex - 1));
            } catch (IndexOutOfBoundsException e) {
                throw new NoNodeFoundException(mynode.toString());
            }
        return (E) Root;
    }

    private E getNode(NumberedNode mynode) throws NoNodeFoundException {
        return getNode(mynode, mynode.getLevel() + 1);
    }

    /**
     * Only checks that node has a child at the one-based levelIndex; the node returned is then
     * resolved from Root using the whole of mynode's path.
     */
    public E getNode(int levelIndex, NumberedNode mynode, E node) throws NoNodeFoundException {
        if (node != null)
            try {
                node.getChildAt(levelIndex);
            } catch (IndexOutOfBoundsException e) {
                throw new NoNodeFoundException(mynode.toString());
            }
        else {
            throw new NoNodeFoundException(mynode.toString());
        }
        return getNode(mynode, mynode.getLevel() + 1);
    }

    // Looks up NodeString in the subtree reached from the first top-level node
    // through the child at levelIndex + 1 and its first child.
    public E getNode(int levelIndex, String NodeString) throws NoNodeFoundException {
        // Root's first child is looked up with index 1, since child indices are one-based and
        // map to list position index - 1.
        E index = (E) Root.getChildAt(1);
        if (index == null) {
            throw new NoNodeFoundException(NodeString);
        }
        try {
            // Unless that grandchild is itself named "#Root#", the constructor climbs from it back
            // to the sentinel, so NodeString is resolved from the whole tree; the chained child
            // lookups only require those nodes to exist.
            return (new TreeView<E>(index.getChildAt(levelIndex + 1).getChildAt(1))).getNode(NodeString);
        } catch (IndexOutOfBoundsException e) {
            throw new NoNodeFoundException(NodeString);
        }
    }

}
