/*
 * Holds where a landing-page entry came from, its item id, a view id and an extra parameter, and
 * reads or writes them as key/value database rows. Rows hold the key in column 1 and the value in
 * column 2. The class keeps its own viewId field beside the one in HistoryDataNode, and getViewId
 * and setViewId are overridden to use it.
 */
package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;

/**
 * History node to restore the view from database. This node saves all
 * interesting pieces of data and at the end it should be used for adding a new
 * version for the history.
 */
public class LandingPageAllInteractiveHistoryDataNode extends HistoryDataNode {
    private static final String EXTRA_PARAMETER = "extraParameter";
    private static final String ITEM_ID = "itemId";
    private static final String VIEW_ID = "viewId";
    private static final String FROM_WHERE = "fromWhere";
    
    private String itemID;
    /**
     * Separate from the base class's private viewId. The constructors load both from the same
     * source, but setViewId below changes only this one.
     */
    private int viewId;
    private String fromWhere;
    private String extraParameter;

    public LandingPageAllInteractiveHistoryDataNode( Cursor aCursor ) {
        super(aCursor);
        // The loop ends when count_ reaches 4, or when moveToNext finds no more rows.
        int count_ = 0;
        // super(aCursor) has already moved the cursor, so it is rewound before the scan. A key
        // that appears twice is counted twice, so the loop can stop before the other keys are
        // read.
        aCursor.moveToFirst();
        do {
            final String key_ = aCursor.getString(1);
            if ( key_.equals(VIEW_ID) ) {
                viewId = aCursor.getInt(2);
                count_++;
            }
            if ( key_.equals(EXTRA_PARAMETER) ) {
                extraParameter = aCursor.getString(2);
                count_++;
            }
            if ( key_.equals(ITEM_ID) ) {
                itemID = aCursor.getString(2);
                count_++;
            }
            if ( key_.equals(FROM_WHERE) ) {
                fromWhere = aCursor.getString(2);
                count_++;
            }
        }
        while ( count_ < 4 && aCursor.moveToNext() );
    }

    public LandingPageAllInteractiveHistoryDataNode( String aFromWhere, String aItemId, int aViewId,
            String aExtraparamter ) {
        // Passing aViewId to super keeps the base field, which HistoryDataNode.getDbValues writes,
        // equal to this class's field at construction.
        super(aViewId);
        extraParameter = aExtraparamter;
        viewId = aViewId;
        itemID = aItemId;
        fromWhere = aFromWhere;
    }

    public String getFromWhere( ) {
        return fromWhere;
    }

    public void setFromWhere( String aFromWhere ) {
        this.fromWhere = aFromWhere;
    }

    @Override
    public int getViewId( ) {
        return viewId;
    }

    @Override
    public void setViewId( int aViewId ) {
        this.viewId = aViewId;
    }

    public String getItemID( ) {
        return itemID;
    }

    public void setItemID( String aItemID ) {
        this.itemID = aItemID;
    }

    public String getExtraParameter( ) {
        return extraParameter;
    }

    public void setExtraParameter( String aExtraparamter ) {
        this.extraParameter = aExtraparamter;
    }

    @Override
    public ArrayList<ContentValues> getDbValues( String aKey ) {
        // The base list already holds a viewId row built from the base field. A second viewId row
        // from this class's field follows, then extraParameter, fromWhere and itemId, each with
        // object_id aKey.
        final ArrayList<ContentValues> values_ = super.getDbValues(aKey);
        values_.add(prepareDbValue(aKey, VIEW_ID, viewId));
        values_.add(prepareDbValue(aKey, EXTRA_PARAMETER, extraParameter));
        values_.add(prepareDbValue(aKey, FROM_WHERE, fromWhere));
        values_.add(prepareDbValue(aKey, ITEM_ID, itemID));
        return values_;
    }
}
