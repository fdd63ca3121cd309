package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * History node to restore the view from database. This node saves all
 * interesting pieces of data and at the end it should be used for adding a new
 * version for the history.
 */
public class FolderViewPageHistoryDataNode extends HistoryDataNode {
	
	private static final String GUIDELINE_ID = "guidelineId";
	private static final String SUBJECT_AREA_ID = "subjectAreaId";
	/**
	 * Both ids are read as strings from column 2 of the matching rows.
	 */
	private String guidelineId;
	private String subjectAreaId;

	public FolderViewPageHistoryDataNode(Cursor aCursor) {
		super(aCursor);
		// count ends the loop once it reaches 2, or else the loop stops when moveToNext runs out
		// of rows.
		int count = 0;
		aCursor.moveToFirst();
		do {
			String key_ = aCursor.getString(1);
			if (key_.equals(GUIDELINE_ID)) {
				count++;
				guidelineId = aCursor.getString(2);
			}
			if (key_.equals(SUBJECT_AREA_ID)) {
				count++;
				subjectAreaId = aCursor.getString(2);
			}
		} while (count < 2 && aCursor.moveToNext());
	}

	/**
	 * @param aViewId
	 *            - view this history belongs to
	 * @param aGuidelineId
	 *            - ID of guideline
	 * @param aSubjectAreaId
	 *            - ID of subject area
	 */
	public FolderViewPageHistoryDataNode(int aViewId, String aGuidelineId,
			String aSubjectAreaId) {
		super(aViewId);
		guidelineId = aGuidelineId;
		subjectAreaId = aSubjectAreaId;

	}

	public String getGuidelineId() {
		return guidelineId;
	}

	public void setGuidelineId(String aGuidelineId) {
		guidelineId = aGuidelineId;
	}

	public String getSubjectAreaId() {
		return subjectAreaId;
	}

	public void setSubjectAreaId(String aSubjectAreaId) {
		subjectAreaId = aSubjectAreaId;
	}

	/**
	 * This yields three rows, viewId, guidelineId and subjectAreaId, and all of them share aKey.
	 */
	@Override
	public ArrayList<ContentValues> getDbValues(String aKey) {
		ArrayList<ContentValues> values_ = super.getDbValues(aKey);
		values_.add(prepareDbValue(aKey, GUIDELINE_ID, guidelineId));
		values_.add(prepareDbValue(aKey, SUBJECT_AREA_ID, subjectAreaId));
		return values_;
	}
}
