package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * holds the values of the multi toc view which need to be saved for the
 * history queue
 * 
 */
public class RatgeberMultiTocHistoryNode extends HistoryDataNode {

	private static final String EXPANDED_ITEM = "expandedItem";

	private static final String LIST_TYPE = "listType";

	/**
	 * the item which is expanded in the view
	 */
	private int expandedItem;

	/**
	 * the list type of the view
	 */
	private int listType;

	/**
	 * Unlike the other toc nodes, the node type is passed in as tocType instead of being fixed.
	 */
	public RatgeberMultiTocHistoryNode(int expandedItem, int tocType, int listType) {
		super(tocType);
		this.expandedItem = expandedItem;
		this.listType = listType;
	}
	
	/**
	 * Rows are keyed by column 1 and hold their value in column 2. Any missing key leaves its
	 * field at 0, and unknown keys are skipped.
	 */
	public RatgeberMultiTocHistoryNode(Cursor cursor) {
		super(cursor);
		if (cursor.moveToFirst()) {
			do {
				String columnName = cursor.getString(1);
				switch (columnName) {
				case EXPANDED_ITEM:
					expandedItem = cursor.getInt(2);
					break;
				case LIST_TYPE:
					listType = cursor.getInt(2);
					break;
				}
			} while (cursor.moveToNext());
		}
	}

	/**
	 * 
	 * @return the expandedItem
	 */
	public int getExpandedItem() {
		return expandedItem;
	}

	/**
	 * 
	 * @param expandedItem
	 *            the expandedItem to set
	 */
	public void setExpandedItem(int expandedItem) {
		this.expandedItem = expandedItem;
	}

	/**
	 * @return the listType
	 */
	public int getListType() {
		return listType;
	}

	/**
	 * @param listType
	 *            the listType to set
	 */
	public void setListType(int listType) {
		this.listType = listType;
	}

	/**
	 * These keys must match the cases in the cursor constructor, or the values saved here will not
	 * be restored.
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String connector) {
		ArrayList<ContentValues> data = super.getDbValues(connector);
		data.add(prepareDbValue(connector, EXPANDED_ITEM, expandedItem));
		data.add(prepareDbValue(connector, LIST_TYPE, listType));
		return data;
	}
}
