/*
 * Content tree node that adds three optional extras to TreeViewNode: the name tree of a table of
 * contents entry, a custom button icon and email content data. The constructor overloads differ
 * only in which extras they set, and any extra not passed stays null until its setter is called.
 * Two of the overloads are protected, including the one that wraps an existing Node.
 */
package com.lorvetix.bb_modules.content.content_view;

import com.lorvetix.bb_modules.toc.main_toc.EmailContentDataNode;
import com.lorvetix.bb_modules.toc.toclib.Node;
import com.lorvetix.bb_modules.toc.toclib.TreeViewNode;
import com.lorvetix.behavior.appbehavior.CustomButtonIcon;

public class ContentNode extends TreeViewNode {
    private EmailContentDataNode emailContentDataNode;
    /**
     * Name tree of the linked table of contents entry, held apart from the node's own name tree.
     */
    private String tocNameTree;
    private CustomButtonIcon button;

    /**
     * Builds from an existing Node through the superclass; all three extras start null.
     */
    protected ContentNode(Node treenode) {
        super(treenode);
    }

    public ContentNode(String nameTree, String displayValue, String pathFile, String descriptionFile, boolean leaf, boolean hidden, String guidelineId) {
        super(nameTree, displayValue, pathFile, descriptionFile, leaf, hidden, guidelineId);
    }


    public ContentNode(String nameTree, String displayValue, String pathFile, String descriptionFile, boolean leaf, boolean hidden,
                       String tocNameTree, String guidelineId) {
        super(nameTree, displayValue, pathFile, descriptionFile, leaf, hidden, guidelineId);
        this.tocNameTree = tocNameTree;
    }

    public ContentNode(String nameTree, String displayValue, String pathFile, String descriptionFile, boolean leaf, boolean hidden,
                       String tocNameTree, EmailContentDataNode emailContentDataNode, String guidelineId) {
        super(nameTree, displayValue, pathFile, descriptionFile, leaf, hidden, guidelineId);
        this.tocNameTree = tocNameTree;
        this.emailContentDataNode = emailContentDataNode;
    }

    /**
     * Protected, so outside the package only subclasses can build a node that has a button but no
     * email data.
     */
    protected ContentNode(String nameTree, String displayValue, String pathFile, String descriptionFile, boolean leaf, boolean hidden,
                          String tocNameTree, CustomButtonIcon button, String guidelineId) {
        super(nameTree, displayValue, pathFile, descriptionFile, leaf, hidden, guidelineId);
        this.tocNameTree = tocNameTree;
        this.button = button;
    }

    public ContentNode(String nameTree, String displayValue, String pathFile, String descriptionFile, boolean leaf, boolean hidden,
                       String tocNameTree, CustomButtonIcon button, EmailContentDataNode emailContentDataNode, String guidelineId) {
        super(nameTree, displayValue, pathFile, descriptionFile, leaf, hidden, guidelineId);
        this.tocNameTree = tocNameTree;
        this.button = button;
        this.emailContentDataNode = emailContentDataNode;
    }

    public String getTocNameTree() {
        return tocNameTree;
    }

    public void setTocNameTree(String tocNameTree) {
        this.tocNameTree = tocNameTree;
    }

    /**
     * Returns null when the node was built without a button.
     */
    public CustomButtonIcon getButton() {
        return button;
    }

    public void setButton(CustomButtonIcon button) {
        this.button = button;
    }

    public EmailContentDataNode getEmailContentDataNode() {
        return emailContentDataNode;
    }

    public void setEmailContentDataNode(EmailContentDataNode emailContentDataNode) {
        this.emailContentDataNode = emailContentDataNode;
    }
}
