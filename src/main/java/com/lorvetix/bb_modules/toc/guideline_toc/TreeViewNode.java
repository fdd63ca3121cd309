/*
 * A Node that also holds its children in a list ordered by each child's 1-based index. isLeaf
 * starts true and turns false at the first addChild or setChildren, and nothing sets it back.
 * Child-list accessors throw LeafElementException while it is true. Parcel writing stores the
 * three strings, both flags and the children, and the private Parcel constructor reads them back
 * in that order, recursing through CREATOR.
 */
package com.lorvetix.bb_modules.toc.guideline_toc;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.TreeMap;

public class TreeViewNode extends Node implements Parcelable{
	
	private final ArrayList<TreeViewNode> Children;
	/**
	 * True when the HTML file name is anything other than the literal text "null". A null file
	 * name makes the constructor throw NullPointerException.
	 */
	public final boolean isLeafChild;
	private boolean isLeaf;

	public TreeViewNode(String numTreeItem, String nameTreeItem, String htmlFileName){
		super(numTreeItem, nameTreeItem, htmlFileName);
		Children = new ArrayList<TreeViewNode>();
		isLeaf = true;
		isLeafChild = !htmlFileName.equals("null");
	}

	public TreeViewNode(Node node){
		super(node.getNumTreeItem(), node.getNameTreeItem(), node.getHtmlfileNameItem());
		Children = new ArrayList<TreeViewNode>();
		isLeaf = true;
		isLeafChild = !node.getHtmlfileNameItem().equals("null");
	}
	
	boolean isLeaf(){return isLeaf;}
	
	/**
	 * Returns the live list, so callers that change it change this node's children.
	 */
	ArrayList<TreeViewNode> getChildren(){
		if(isLeaf) throw new LeafElementException(this.toString()+" is a leaf Node.");
		return Children;
	}
	
	public void setChildren(ArrayList<TreeViewNode> Children){
		if(isLeaf) isLeaf = false;
		// Each child is inserted at getIndex() - 1. The list must be in an order where every index
		// is at most the current size plus one, for example 1, 2, 3.
		for(TreeViewNode c : Children) this.Children.add(c.getIndex() - 1, c);
	}
	
	public String[] getChildrenStringList(){
		// The array is sized before the leaf check, but a leaf throws before anything is filled.
		String[] list = new String[Children.size()];
		if(isLeaf) throw new LeafElementException(this.toString()+" is a leaf Node.");
		for(int i=0; i<Children.size(); i++) list[i] = Children.get(i).getNameTreeItem();
		return list;
	}
	
	public String[] getChildrenHTMLList(){
		String[] list = new String[Children.size()]; 
		if(isLeaf) throw new LeafElementException(this.toString()+" is a leaf Node.");
		for(int i=0; i<Children.size(); i++)  list[i] = Children.get(i).getHtmlfileNameItem();
		return list;
	}
	
	/**
	 * Takes a 0-based list position, one less than the child's numbered part.
	 */
	public TreeViewNode getChildAt(int index){  
		return Children.get(index); }
	
	public int getChildCount(){  
		return Children.size(); }
	
	public void addChild(TreeViewNode child){
		if(isLeaf) isLeaf = false;
		// Inserts at the slot given by the child's deepest part, for example slot 2 for 2.3.0.0.
		// An index past the current size throws IndexOutOfBoundsException. An occupied slot shifts
		// later children right.
		this.Children.add(child.getIndex() - 1, child); }
	
	public Enumeration<TreeViewNode> children() {
		// Goes through getChildren, so a leaf throws LeafElementException.
		return Collections.enumeration(getChildren()); }
	
	@Override
	public int describeContents() {
		return 0; }

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The id, name and file name are written first, then the flags and children.
		out.writeString(getNumTreeItem()); out.writeString(getNameTreeItem()); out.writeString(getHtmlfileNameItem());
		// writeValue boxes the two booleans. The Parcel constructor must read them with readValue
		// in this same order.
		out.writeValue(isLeafChild); out.writeValue(isLeaf); out.writeTypedList(Children);
	}

	public static final Parcelable.Creator<TreeViewNode> CREATOR = new Parcelable.Creator<TreeViewNode>() {
		@Override
		public TreeViewNode createFromParcel(Parcel parcel) {	return new TreeViewNode(parcel); }
		@Override
		public TreeViewNode[] newArray(int size) { return new TreeViewNode[size]; }
	};

	private TreeViewNode(Parcel in) {
		// Java evaluates the arguments left to right, so the three strings are read in the order
		// writeToParcel wrote them.
		super(in.readString(), in.readString(), in.readString());
		isLeafChild = (Boolean) in.readValue(getClass().getClassLoader());
		isLeaf = (Boolean) in.readValue(getClass().getClassLoader());
		// Rebuilds each child through CREATOR, which re-enters this constructor for every level of
		// the subtree.
		Children = in.createTypedArrayList(TreeViewNode.CREATOR);
	}

	/**
	 * This overload ignores the map and always returns -1. The no-argument getIndex that addChild
	 * uses is unaffected.
	 */
	public int getIndex(TreeMap map) {
		return -1;
	}
}
