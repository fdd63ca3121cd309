package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * Node for VideoDetailsView History
 *
 *
 */
public class VideoDetailsViewHistoryDataNode extends HistoryDataNode {

	/**
	 * The three key strings are the names stored in the key column and matched back by substring
	 * when the node is read from a cursor.
	 */
	private final String SEQUENCE_ID = "sequenceId";
	private final String GUIDELINE_ID = "guidelineId";
	private final String GUIDELINE_NAME = "guidelineName";

	private int sequenceId;
	private String guidelineId;
	private String guidelineName;

	/**
	 * Creates a new Node for VideoDetails View
	 *
	 * @param sequenceId
	 *            : the id to save
	 */
	public VideoDetailsViewHistoryDataNode(int sequenceId) {
		// The value 31 is handed to the HistoryDataNode constructor unchanged;
		// VideoManagerHistoryDataNode passes the same value.
		super(31);
		this.sequenceId = sequenceId;
	}

	/**
	 * Creates a new Node from Cursor caught from HistoryDatabase
	 *
	 * @param c
	 *            : Cursor caught from HistoryDatabase
	 */
	public VideoDetailsViewHistoryDataNode(Cursor c) {
		super(c);

		// Each row holds one key in column 1 and its value in column 2. An empty cursor leaves all
		// three fields at their defaults (0 and null).
		if (c.moveToFirst()) {
			do {
				String t = c.getString(1);
				// Matching uses contains, so a key that embeds one of these names also matches it.
				// The checks are not exclusive, and a later row for the same key overwrites an
				// earlier one.
				if (t.contains(SEQUENCE_ID)) {
					sequenceId = c.getInt(2);
				}
				if (t.contains(GUIDELINE_ID)) {
					guidelineId = c.getString(2);
				}
				if (t.contains(GUIDELINE_NAME)) {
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

		// Only the stored keys come back when reading from a cursor, so a field added here also
		// needs a matching branch in the cursor constructor.
		toReturn.add(prepareDbValue(id, SEQUENCE_ID, sequenceId));
		toReturn.add(prepareDbValue(id, GUIDELINE_ID, guidelineId));
		toReturn.add(prepareDbValue(id, GUIDELINE_NAME, guidelineName));

		return toReturn;
	}

	/**
	 * @return the sequenceId
	 */
	public int getSequenceId() {
		return sequenceId;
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
