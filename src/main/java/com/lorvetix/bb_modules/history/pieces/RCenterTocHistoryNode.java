package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * holds the values of the toc view which need to be saved for the history queue
 * 
 */
public class RCenterTocHistoryNode extends HistoryDataNode {

	private static final String FIRST_VISIBLE_ITEM = "firstVisibleItem";
	/**
	 * the first visible item of the list
	 */
	private int firstVisibleIteml;

	public RCenterTocHistoryNode(int firstVisibleIteml) 
	{
		super(5008);
		this.firstVisibleIteml = firstVisibleIteml;
	}
	
	/**
	 * Reads only the row keyed firstVisibleItem from column 1 and takes its value from column 2.
	 * If that row is missing, the value stays 0.
	 */
	public RCenterTocHistoryNode(Cursor cursor) 
	{
		super(cursor);
		if (cursor.moveToFirst()) 
		{
			do 
			{
				String columnName = cursor.getString(1);
				if (columnName.equals(FIRST_VISIBLE_ITEM)) 
				{
					firstVisibleIteml = cursor.getInt(2);
				}
			} while (cursor.moveToNext());
		}
	}

	/**
	 * @return the firstVisibleIteml
	 */
	public int getFirstVisibleIteml() {
		return firstVisibleIteml;
	}

	/**
	 * @param firstVisibleIteml
	 *            the firstVisibleIteml to set
	 */
	public void setFirstVisibleIteml(int firstVisibleIteml) {
		this.firstVisibleIteml = firstVisibleIteml;
	}

	/**
	 * The stored key must match FIRST_VISIBLE_ITEM, which is the key the cursor constructor looks
	 * for.
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String connector) 
	{
		ArrayList<ContentValues> data = super.getDbValues(connector);
		data.add(prepareDbValue(connector, FIRST_VISIBLE_ITEM,
				firstVisibleIteml));
		return data;
	}
}
