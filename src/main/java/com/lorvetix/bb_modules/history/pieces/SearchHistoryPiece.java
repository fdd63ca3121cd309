/*
 * Keeps the search tag and the scroll offset of a search view for history. clone copies both, and
 * equals decides whether two pieces record the same search.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * 
 * This class holds the search tag and the scroll position of a search view
 * 
 */
public class SearchHistoryPiece extends HistoryBase
{
	public static final String SCROLL_Y = "ScrollY";
	public static final String SEARCH_TAG = "SearchTag";
	
	private int ScrollY;
	private String SearchTag;
	
	public SearchHistoryPiece(int type)
	{
		super(type);
	}
	
	public SearchHistoryPiece(int type, int searchType)
	{
		super(type, searchType);
	}

	public String getSearchTag() {
		return SearchTag;
	}

	public void setSearchTag(String searchTag) {
		SearchTag = searchTag;
	}

	public int getScrollY() {
		return ScrollY;
	}

	public void setScrollY(int scrollY) {
		ScrollY = scrollY;
	}

	@Override
	public SearchHistoryPiece clone() {
		SearchHistoryPiece piece = new SearchHistoryPiece(getType());
		piece.setScrollY(ScrollY);
		piece.setSearchTag(SearchTag);
		return piece;
	}
	
	@Override
	public boolean equals(Object o) {
		// A piece without a tag never compares equal, not even to itself. Otherwise the tags are
		// compared ignoring case, so "Aspirin" equals "ASPIRIN". The cast runs only after
		// super.equals has returned true.
		if (SearchTag == null) {
			return false;
		}
		if (super.equals(o) == false){
			return false;
		}
		return SearchTag.equalsIgnoreCase(((SearchHistoryPiece) o).SearchTag);
	}
}
