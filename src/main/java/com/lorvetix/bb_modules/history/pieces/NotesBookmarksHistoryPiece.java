/*
 * Holds the state of a notes-and-bookmarks screen for history: the expanded entry IDs, the scroll
 * offset, the current tab and the delete mode. The tab comes from the constructor and the rest
 * from setters. getExpandedGlIdForDatabase flattens the ID list into one comma-separated string,
 * and clone builds a new piece carrying the same values.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

import java.util.ArrayList;
import java.util.Iterator;

public class NotesBookmarksHistoryPiece extends HistoryBase
{
	public static final String EXPANDED_GL_ID = "ExpandedGLID";
	public static final String SCROLL_Y = "ScrollY";
	public static final String TAB_TYPE = "TabType";
	public static final String IS_DELETED_MODE = "IsDeleteMode";

	private ArrayList<String> ExpandedGLID;
	private int ScrollY;
	private int tabType;
	
	private boolean IsDeleteMode;
	

	public NotesBookmarksHistoryPiece(int type, int currentTab) {
		super(type);
		tabType = currentTab;
	}
	
	/**
	 * @return the expandedGLID
	 */
	public ArrayList<String> getExpandedGLID() {
		return ExpandedGLID;
	}

	/**
	 * @param expandedGLID the expandedGLID to set
	 */
	public void setExpandedGLID(ArrayList<String> expandedGLID) {
		ExpandedGLID = expandedGLID;
	}

	/**
	 * @return the scrollY
	 */
	public int getScrollY() {
		return ScrollY;
	}

	/**
	 * @param scrollY the scrollY to set
	 */
	public void setScrollY(int scrollY) {
		ScrollY = scrollY;
	}

	/**
	 * @return the tabType
	 */
	public int getTabType() {
		return tabType;
	}

	/**
	 * @param tabType the tabType to set
	 */
	public void setTabType(int tabType) {
		this.tabType = tabType;
	}
	
	public boolean isIsDeleteMode() {
		return IsDeleteMode;
	}

	public void setIsDeleteMode(boolean isDeleteMode) {
		IsDeleteMode = isDeleteMode;
	}
	
	/**
	 * Joins the IDs with commas and no trailing separator: ["a","b","c"] gives "a,b,c" and a
	 * one-item list gives just that item; both a null list and an empty one give an empty string.
	 */
	public String getExpandedGlIdForDatabase() {
		StringBuilder out=	new StringBuilder();
		
		if(ExpandedGLID == null) {
			return "";
		}
		Iterator<String> words=ExpandedGLID.iterator();
		 
		if (words.hasNext()) {
			out.append(words.next());
			 
			while (words.hasNext()) {
				out.append(",");
				out.append(words.next());
				}
			}
		 
		return out.toString();
	}

	/* (non-Javadoc)
	 * @see com.lorvetix.bb_modules.history.HistoryBase#clone()
	 */
	@Override
	public NotesBookmarksHistoryPiece clone() {
		NotesBookmarksHistoryPiece piece = new NotesBookmarksHistoryPiece(getType(), tabType);
		// Passes the same list reference, so the clone and the original share one ArrayList, and a
		// change to the expanded IDs through either one shows in both.
		piece.setExpandedGLID(ExpandedGLID);
		piece.setIsDeleteMode(IsDeleteMode);
		piece.setScrollY(ScrollY);
		return piece;
	}
	
}
