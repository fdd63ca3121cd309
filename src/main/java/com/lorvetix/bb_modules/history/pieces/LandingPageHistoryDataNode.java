package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * History node to restore the view from database. This node saves all
 * interesting pieces of data and at the end it should be used for adding a new
 * version for the history.
 */
public class LandingPageHistoryDataNode extends HistoryDataNode {
    /**
     * Both ids are stored and read back as strings under these key names.
     */
    private static final String GUIDELINE_ID = "guidelineId";
    private static final String SUBJECT_AREA_ID = "subjectAreaId";
    private String guidelineId;
    private String subjectAreaId;

    public LandingPageHistoryDataNode( Cursor aCursor ) {
        super(aCursor);
        // count_ is increased once per matching key, and the loop ends when it reaches 2.
        int count_ = 0;
        aCursor.moveToFirst();
        do {
            // Column 1 is taken as the key and column 2 as the value.
            final String key_ = aCursor.getString(1);
            if ( key_.equals(GUIDELINE_ID) ) {
                count_++;
                guidelineId = aCursor.getString(2);
            }
            if ( key_.equals(SUBJECT_AREA_ID) ) {
                count_++;
                subjectAreaId = aCursor.getString(2);
            }
        }
        while ( count_ < 2 && aCursor.moveToNext() );
    }

    /**
     * @param aViewId
     *            - view this history belongs to
     * @param aGuidelineId
     *            - ID of guideline
     * @param aSubjectAreaId
     *            - ID of subject area
     */
    public LandingPageHistoryDataNode( int aViewId, String aGuidelineId, String aSubjectAreaId ) {
        super(aViewId);
        guidelineId = aGuidelineId;
        subjectAreaId = aSubjectAreaId;
    }

    public String getGuidelineId( ) {
        return guidelineId;
    }

    public void setGuidelineId( String aGuidelineId ) {
        this.guidelineId = aGuidelineId;
    }

    public String getSubjectAreaId( ) {
        return subjectAreaId;
    }

    public void setSubjectAreaId( String aSubjectAreaId ) {
        this.subjectAreaId = aSubjectAreaId;
    }

    /**
     * This gives three rows in order, viewId, guidelineId and subjectAreaId, all stored under
     * aKey.
     */
    @Override
    public ArrayList<ContentValues> getDbValues( String aKey ) {
        final ArrayList<ContentValues> values_ = super.getDbValues(aKey);
        values_.add(prepareDbValue(aKey, GUIDELINE_ID, guidelineId));
        values_.add(prepareDbValue(aKey, SUBJECT_AREA_ID, subjectAreaId));
        return values_;
    }
}
