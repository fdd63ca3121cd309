/*
 * Stores which table of contents was open, in which workspace and with which item active, as a
 * history node. Values come from the constructor or from a Cursor of key/value rows. getDbValues
 * writes them back under the same four keys that the Cursor constructor reads.
 */
package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * This stores the information about the current list of articles (toc) opened
 * in a workspace
 */

public class TocHistoryPiece extends HistoryDataNode {

	public TocHistoryPiece(String id, int tocType, int workspace, String activeItemNumTree) {
		super(127);

		this.id = id;
		this.tocType = tocType;
		this.activeItemNumTree = activeItemNumTree;
		this.workspace = workspace;
	}

	/**
	 * These fields are public and mutable, so callers may change them after construction;
	 * getDbValues writes whatever they hold when it is called.
	 */
	public String id;
	public int tocType;
	public int workspace;
	public String activeItemNumTree;

	private static final String COL_ID = "_id";
	private static final String COL_TOC_TYPE = "_tocType";
	private static final String COL_WORKSPACE = "workspace";
	private static final String COL_ACTIVE_ITEM = "activeItem";

	/**
	 * Column 1 names the field and column 2 holds its value. Unknown keys are skipped, and an
	 * empty cursor leaves id and activeItemNumTree null and the ints at 0.
	 */
	public TocHistoryPiece(Cursor cursor) {
		super(cursor);
		if (cursor.moveToFirst()) {
			do {
				String columnName = cursor.getString(1);
				switch (columnName) {
					case COL_ID:
						id = cursor.getString(2);
						break;
					case COL_TOC_TYPE:
						tocType = cursor.getInt(2);
						break;
					case COL_WORKSPACE:
						workspace = cursor.getInt(2);
						break;
					case COL_ACTIVE_ITEM:
						activeItemNumTree = cursor.getString(2);
						break;
				}
			} while (cursor.moveToNext());
		}
	}

	@Override
	public ArrayList<ContentValues> getDbValues(String connector) {
		ArrayList<ContentValues> data = super.getDbValues(connector);
		data.add(prepareDbValue(connector, COL_ID, id));
		data.add(prepareDbValue(connector, COL_TOC_TYPE, tocType));
		data.add(prepareDbValue(connector, COL_WORKSPACE, workspace));
		data.add(prepareDbValue(connector, COL_ACTIVE_ITEM, activeItemNumTree));
		return data;
	}
}
