/*
 * Keeps the expanded item and list type of an FAQ table of contents and moves both to and from
 * key/value database rows. Cursor rows hold the key in column 1 and the value in column 2.
 * getDbValues writes the same shape after the base viewId row.
 */
package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class FAQTocHistoryNode extends HistoryDataNode {
	private static final String EXPANDED_ITEM = "expandedItem";
	private static final String LIST_TYPE = "listType";

	private int expandedItem;
	private int listType;

	public FAQTocHistoryNode(Cursor cursor) {
		super(cursor);
		// super(cursor) has already moved the cursor, so it is rewound here. An empty cursor
		// leaves both fields at 0. Keys that match neither case are skipped, and each case checks
		// again with equals.
		if (cursor.moveToFirst()) {
			do {
				String key = cursor.getString(1);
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

	public FAQTocHistoryNode(int expandedItem, int viewId, int listType) {
		super(viewId);
		this.expandedItem = expandedItem;
		this.listType = listType;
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

	@Override
	public ArrayList<ContentValues> getDbValues(String key) {
		// For key "k" the list holds three rows with object_id "k": viewId, then expandedItem,
		// then listType.
		ArrayList<ContentValues> values = super.getDbValues(key);
		values.add(prepareDbValue(key, EXPANDED_ITEM, expandedItem));
		values.add(prepareDbValue(key, LIST_TYPE, listType));
		return values;
	}
}
