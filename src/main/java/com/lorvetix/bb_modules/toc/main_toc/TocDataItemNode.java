/*
 * Holds one table-of-contents entry on top of TocListNode. The node id goes to the parent, and
 * this class adds the HTML page, the name fields and optional CMS and item ids.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.TocListNode;

public class TocDataItemNode extends TocListNode {
    private String htmlPage;
    private String cmsID;
    private String ItemId;
    private String icon;
    private String nameTree;
    private String tocNameTree;

    /**
     * Copies only nameTree, tocNameTree and htmlPage and takes its id from node.toString(). cmsID,
     * ItemId and icon stay null in the copy.
     */
    public TocDataItemNode(TocDataItemNode node) {
        super(node.toString());
        this.nameTree = node.nameTree;
        this.tocNameTree = node.tocNameTree;
        this.htmlPage = node.htmlPage;
    }

    public String getItemId() {
        return ItemId;
    }

    public String getIcon() {
        return icon;
    }
    /**
     * Leaves nameTree, cmsID, ItemId and icon null.
     */
    public TocDataItemNode(String nodeId, String htmlPage, String tocNameTree) {
        super(nodeId);
        this.htmlPage = htmlPage;
        this.tocNameTree = tocNameTree;
    }



    public String getNameTree() {
        return nameTree;
    }

    public void setNameTree(String nameTree) {
        this.nameTree = nameTree;
    }

    public String getTocNameTree() {
        return tocNameTree;
    }

    public void setTocNameTree(String tocNameTree) {
        this.tocNameTree = tocNameTree;
    }

    public String getHtmlPage() {
        return htmlPage;
    }

    public void setHtmlPage(String htmlPage) {
        this.htmlPage = htmlPage;
    }

    // The icon is always the fixed one, iconName is not used
    public TocDataItemNode(String nodeId, String htmlPage, String tocNameTree, String cmsID, String itemId, String iconName) {
        super(nodeId);
        this.htmlPage = htmlPage;
        this.tocNameTree = tocNameTree;
        this.cmsID=cmsID;
        ItemId=itemId;
        icon="congressmanager_icon";
    }
    /**
     * cmsID is the only id with a setter; ItemId and icon are fixed when the node is built.
     */
    public void setCmsID(String cmsID) {
        this.cmsID = cmsID;
    }

    public String getCmsID() {
        return cmsID;
    }
}
