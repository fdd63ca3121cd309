package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Base class of the history data nodes.
 */
public class HistoryDataNode<E> {

	/**
	 * Encapsulated entity
	 */
	private E data;

	/**
	 * The viewId to identify the already added view and for the last
	 * time its relevant data
	 */
	private int viewId;

	/**
	 * This looks for the row whose key is "viewId" and stops at the first one found. If there is
	 * no such row, viewId stays 0.
	 */
	HistoryDataNode(Cursor aCursor) {
		if (aCursor.moveToFirst()) {
			do {
				String key_ = aCursor.getString(1);
				if (key_.equals("viewId")) {
					viewId = aCursor.getInt(2);
					break;
				}
			} while (aCursor.moveToNext());
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param aViewId
	 *            The viewId to identify the already added view and for
	 *            the last time its relevant data
	 */
	HistoryDataNode(int aViewId) {
		// The data is left as null here.
		viewId = aViewId;
	}

	/**
	 * Constructor
	 * 
	 * @param aData
	 *            - entity to be encapsulated in this node
	 * @param aViewId
	 *            The viewId to identify the already added view and for
	 *            the last time its relevant data
	 */
	public HistoryDataNode(E aData, int aViewId) {
		data = aData;
		viewId = aViewId;
	}

	/**
	 * Initialize the node with the piece of data.
	 * 
	 * @param aData
	 *            Additional data of the viewId
	 */
	public HistoryDataNode(E aData) {
		data = aData;
	}

	/**
	 * Each row has three columns, "object_id", "key" and "value", so every field becomes its own
	 * row.
	 */
	static final ContentValues prepareDbValue(final String aKey,
			final String aColumn, final String aValue) {
		ContentValues values_ = new ContentValues();
		values_.put("object_id", aKey);
		values_.put("key", aColumn);
		values_.put("value", aValue);
		return values_;
	}

	static final ContentValues prepareDbValue(final String aKey,
			final String aColumn, final boolean aValue) {
		ContentValues values_ = new ContentValues();
		values_.put("object_id", aKey);
		values_.put("key", aColumn);
		// A boolean is stored as 1 for true and 0 for false.
		values_.put("value", aValue ? 1 : 0);
		return values_;
	}

	static final ContentValues prepareDbValue(final String aKey,
			final String aColumn, final int aValue) {
		ContentValues values_ = new ContentValues();
		values_.put("object_id", aKey);
		values_.put("key", aColumn);
		values_.put("value", aValue);
		return values_;
	}

	/**
	 * @return the data
	 */
	public E getData() {
		return data;
	}

	/**
	 * @param aData
	 *            the data to set
	 */
	public void setData(E aData) {
		data = aData;
	}

	/**
	 * <p>
	 * The viewId to identify the already added view and for the last
	 * time its relevant data
	 * </p>
	 * 
	 * @return the viewId
	 */
	public int getViewId() {
		return viewId;
	}

	/**
	 * <p>
	 * The viewId to identify the already added view and for the last
	 * time its relevant data
	 * </p>
	 * 
	 * @param aViewId
	 *            the viewId to set
	 */
	public void setViewId(int aViewId) {
		viewId = aViewId;
	}

	/**
	 * Subclasses call this method first and then append their own rows, so the viewId row always
	 * comes first.
	 */
	ArrayList<ContentValues> getDbValues(String aKey) {
		ArrayList<ContentValues> values_ = new ArrayList<ContentValues>();
		values_.add(prepareDbValue(aKey, "viewId", viewId));
		return values_;
	}
}
