/*
 * Records which subject area home page was shown, as a history node whose getDbValues adds one row
 * keyed "subjectAreaId" to the base class rows.
 */
package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;

import java.util.ArrayList;

public class SubjectAreaHomePageHistoryDataNode extends HistoryDataNode 
{
	private static final String SUBJECT_AREA_ID = "subjectAreaId";
	
	private String subjectAreaId;
	
	public SubjectAreaHomePageHistoryDataNode(int type, String subjectAreaId) {
		super(type);
		this.subjectAreaId = subjectAreaId;
	}
	
	public String getSubjectAreaId()
	{
		return subjectAreaId;
	}
	
	@Override
	public ArrayList<ContentValues> getDbValues(String connector) 
    {
        ArrayList<ContentValues> data = super.getDbValues(connector);
        // A null subjectAreaId is handed to prepareDbValue as it is.
        data.add(prepareDbValue(connector, SUBJECT_AREA_ID, subjectAreaId));
        return data;
    }
}
