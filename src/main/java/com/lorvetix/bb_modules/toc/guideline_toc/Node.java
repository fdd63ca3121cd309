/*
 * A tree entry that adds a display name and an HTML file name to the four-part number it inherits
 * from NumberedNode.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

public class Node extends NumberedNode {
	
    private String nameTreeItem;
    private String htmlfileNameItem;

    public Node(){}
    
    public Node(String numTreeItem, String nameTreeItem, String htmlFileName){
    	super(numTreeItem);
    	this.nameTreeItem = nameTreeItem;
    	this.htmlfileNameItem = htmlFileName;
    }

    String getNumTreeItem(){ return this.toString();}
    
    /**
     * Re-parses the dotted string, which also recomputes the level.
     */
    public void setNumTreeItem(String numTreeItem) {
    	this.setNode(numTreeItem);
    }

    public String getNameTreeItem() {
        return nameTreeItem;
    }

    public void setNameTreeItem(String nameTreeItem) {
        this.nameTreeItem = nameTreeItem;
    }

    public String getHtmlfileNameItem() {
        return htmlfileNameItem;
    }

    public void setHtmlfileNameItem(String htmlfileNameItem) {
        this.htmlfileNameItem = htmlfileNameItem;
    }

}
