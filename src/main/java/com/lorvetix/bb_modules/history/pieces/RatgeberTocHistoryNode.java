package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * holds the values of the toc view which need to be saved for the
 * history queue
 * 
 */
public class RatgeberTocHistoryNode extends HistoryDataNode {

	private static final String FIRST_VISIBLE_ITEM = "firstVisibleItem";

	public RatgeberTocHistoryNode(int firstVisibleIteml) {
		super(5003);
		this.firstVisibleIteml = firstVisibleIteml;
	}

	/** the first visible item of the listview */
	private int firstVisibleIteml;

	/**
	 * Reads the firstVisibleItem row from column 1 and its value from column 2. If the row is
	 * absent, the field stays 0.
	 */
	public RatgeberTocHistoryNode(Cursor cursor) {
		super(cursor);
		if (cursor.moveToFirst()) {
			do {
				String columnName = cursor.getString(1);
				if (columnName.equals(FIRST_VISIBLE_ITEM)) {
					firstVisibleIteml = cursor.getInt(2);
				}
			} while (cursor.moveToNext());
		}
	}

	/**
	 * 
	 * @return the firstVisibleIteml
	 */
	public int getFirstVisibleIteml() {
		return firstVisibleIteml;
	}

	/**
	 * 
	 * @param firstVisibleIteml
	 *            the firstVisibleIteml to set
	 */
	public void setFirstVisibleIteml(int firstVisibleIteml) {
		this.firstVisibleIteml = firstVisibleIteml;
	}

	/**
	 * The key written here is the one the cursor constructor reads back.
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String connector) {
		ArrayList<ContentValues> data = super.getDbValues(connector);
		data.add(prepareDbValue(connector, FIRST_VISIBLE_ITEM, firstVisibleIteml));
		return data;
	}
}
