/*
 * History entry for an info view that remembers a tree string, the list of expanded item indexes
 * and the vertical scroll offset. getExpandedItemForDatabase flattens the list into one
 * comma-separated string. clone copies every field into a new piece of the same type.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * History piece for the infoview pages.
 */
public class InfoviewHistoryPiece extends HistoryBase<HistoryDataNode<?>> {
	
	private String NumTree;
	private ArrayList<Integer> ExpandedItem;
	private int ScrollY;
	
	/**
	 * The key for the scroll y state.
	 */
    public final static String SCROLL_Y = "ScrollY";
    public final static String EXPANDED_ITEM = "ExpandedItem";
    
	public InfoviewHistoryPiece(int type) {
		super(type);
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setScrollY(int scrollY) {
		ScrollY = scrollY;
	}

	public ArrayList<Integer> getExpandedItem() {
		return ExpandedItem;
	}

	public void setExpandedItem(ArrayList<Integer> expandedItem) {
		ExpandedItem = expandedItem;
	}

	public String getNumTree() {
		return NumTree;
	}

	public void setNumTree(String numTree) {
		NumTree = numTree;
	}
	
	/**
	 * A null or empty list gives "". Otherwise the first element is written bare and each later
	 * one follows a comma, so [3, 7, 12] becomes "3,7,12".
	 */
	public String getExpandedItemForDatabase(){
		StringBuilder str_ = new StringBuilder();
		if (ExpandedItem == null){
			return str_.toString();
		}
		Iterator<Integer> iterator_ = ExpandedItem.iterator();
		if (iterator_.hasNext()){
			str_.append(iterator_.next());
			while (iterator_.hasNext()){
				str_.append(",");
				str_.append(iterator_.next());
			}
		}
		return str_.toString();
	}
	
	/**
	 * The clone gets its own copy of the ExpandedItem list and copies NumTree and the data node.
	 */
	@Override
	public InfoviewHistoryPiece clone( ) {
		InfoviewHistoryPiece result_ = new InfoviewHistoryPiece(getType());
		result_.setExpandedItem(ExpandedItem == null ? null : new ArrayList<Integer>(ExpandedItem));
		result_.setNumTree(NumTree);
		result_.setDataNode(getDataNode());
		result_.setScrollY(ScrollY);
		return result_;
	}
}
