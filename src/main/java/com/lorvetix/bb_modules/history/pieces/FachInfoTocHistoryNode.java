package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * History node to restore the view from database. This node saves all
 * interesting pieces of data and at the end it should be used for adding a new
 * version for the history. The following data will be saved here:<br>
 * - which item was expanded<br>
 * - the list type
 */
public class FachInfoTocHistoryNode extends HistoryDataNode {
	
	private static final String EXPANDED_ITEM = "expandedItem";
	private static final String LIST_TYPE = "listType";

	private int listType;
	private int expandedItem;

	/**
	 * The superclass has already moved through the cursor, so this constructor rewinds with
	 * moveToFirst before reading.
	 */
	public FachInfoTocHistoryNode(Cursor cursor) {
		super(cursor);
		if (cursor.moveToFirst()) {
			do {
				// Column 1 holds the key name and column 2 the integer value.
				String key = cursor.getString(1);
				// The equals check inside each case is needed, because a matching hash code alone
				// does not prove the key matches.
				switch (key.hashCode()) {
				case -519596180:
					if (key.equals(EXPANDED_ITEM)) {
						expandedItem = cursor.getInt(2);
					}
					break;
				case 1345664248:
					if (key.equals(LIST_TYPE)) {
						listType = cursor.getInt(2);
					}
					break;
				}
			} while (cursor.moveToNext());
		}
	}

	/**
	 * The view id is always fixed to 5002 here, whatever list is shown.
	 */
	public FachInfoTocHistoryNode(int listType, int expandedItem) {
		super(5002);
		this.listType = listType;
		this.expandedItem = expandedItem;
	}

	public int getExpandedItem() {
		return expandedItem;
	}

	public void setExpandedItem(int expandedItem) {
		this.expandedItem = expandedItem;
	}

	public int getListType() {
		return listType;
	}

	public void setListType(int listType) {
		this.listType = listType;
	}

	/**
	 * This gives three rows, in order viewId, expandedItem and listType, and all of them share the
	 * object key.
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String key) {
		ArrayList<ContentValues> values = super.getDbValues(key);
		values.add(prepareDbValue(key, EXPANDED_ITEM, expandedItem));
		values.add(prepareDbValue(key, LIST_TYPE, listType));
		return values;
	}
}
