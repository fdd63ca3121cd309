package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

public class VideoManagerHistoryDataNode extends HistoryDataNode {

	/**
	 * These key names must stay the same as the names already stored, because the cursor
	 * constructor finds rows by substring match on them.
	 */
	private final String FIRST_VISIBLE_ITEM = "firstVisibleItem";
	private final String EDIT_MODE = "editMode";
	private final String GUIDELINE_ID = "guidelineId";
	private final String GUIDELINE_NAME = "guidelineName";

	private int firstVisibleItem;
	private boolean editMode;
	private String guidelineId;
	private String guidelineName;

	/**
	 * Creates a new Node for Video Manager View
	 * 
	 * @param firstVisibleItem
	 *            : the first visible item to save
	 * @param editMode
	 *            : whether edit mode is active
	 */
	public VideoManagerHistoryDataNode(int firstVisibleItem, boolean editMode) {
		super(31);
		this.firstVisibleItem = firstVisibleItem;
		this.editMode = editMode;
	}

	/**
	 * Creates a new Node from Cursor caught from HistoryDatabase
	 * 
	 * @param c
	 *            : Cursor caught from HistoryDatabase
	 */
	public VideoManagerHistoryDataNode(Cursor c) {
		super(c);

		// The checks form an else-if chain, so each row sets at most one field. FIRST_VISIBLE_ITEM
		// is tested first and wins when a key contains more than one name.
		if (c.moveToFirst()) {
			do {
				String t = c.getString(1);
				if (t.contains(FIRST_VISIBLE_ITEM)) {
					firstVisibleItem = c.getInt(2);
				} else if (t.contains(EDIT_MODE)) {
					// A boolean is read back as an integer where any nonzero value means true, for
					// example 1 gives true and 0 gives false.
					editMode = (c.getInt(2) != 0);
				} else if (t.contains(GUIDELINE_ID)) {
					guidelineId = c.getString(2);
				} else if (t.contains(GUIDELINE_NAME)) {
					guidelineName = c.getString(2);
				}
			} while (c.moveToNext());
		}
	}

	/**
	 * prepares all values for the History database
	 * 
	 * @param id
	 *            : Id for this entry, e.g. NodeId or HistoryPiece
	 * @return ContentValues holding the key-value pairs for the content to be
	 *         stored in the Database
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String id) {
		ArrayList<ContentValues> toReturn = super.getDbValues(id);

		toReturn.add(prepareDbValue(id, FIRST_VISIBLE_ITEM, firstVisibleItem));
		// The stored form of editMode depends on the prepareDbValue overload for booleans. The
		// cursor constructor reads it back with getInt.
		toReturn.add(prepareDbValue(id, EDIT_MODE, editMode));
		toReturn.add(prepareDbValue(id, GUIDELINE_ID, guidelineId));
		toReturn.add(prepareDbValue(id, GUIDELINE_NAME, guidelineName));

		return toReturn;
	}

	/**
	 * @return the editMode
	 */
	public boolean isEditMode() {
		return editMode;
	}

	/**
	 * @param editMode
	 *            the editMode to set
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * @return the guidelineId
	 */
	public String getGuidelineId() {
		return guidelineId;
	}

	/**
	 * @param guidelineId
	 *            the guidelineId to set
	 */
	public void setGuidelineId(String guidelineId) {
		this.guidelineId = guidelineId;
	}

	/**
	 * @return the guidelineName
	 */
	public String getGuidelineName() {
		return guidelineName;
	}

	/**
	 * @param guidelineName
	 *            the guidelineName to set
	 */
	public void setGuidelineName(String guidelineName) {
		this.guidelineName = guidelineName;
	}

}
