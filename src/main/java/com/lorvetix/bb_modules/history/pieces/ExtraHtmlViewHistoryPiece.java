/*
 * Stores an extra HTML view's tag, file path, title and a boolean flag as a history entry whose
 * type comes from the constructor. clone builds a new piece of the same type and copies all four
 * values across, setting the tag through its private setter.
 */
package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

public class ExtraHtmlViewHistoryPiece extends HistoryBase {

    public static final String EXTRA_HTML_VIEW_TAG = "ExtraHtmlViewTag";
    public static final String FILE_PATH_TAG = "FilePathTag";
    public static final String TITLE_TAG = "TitleTag";
    private String ExtraHtmlViewTag;
    private String filePath;
    private String title;
    private boolean isPflich;

    public ExtraHtmlViewHistoryPiece( int aViewTag ) {
        super( aViewTag );
    }

    /**
     * This getter returns the ExtraHtmlViewTag field.
     */
    public String getExtraHtmlViewTag( ) {
        return ExtraHtmlViewTag;
    }

    /**
     * Private, and clone is its only caller here, so a piece built by the constructor keeps a null
     * tag.
     */
    private void setExtraHtmlViewTag( final String aExtraHtmlViewTag ) {
        ExtraHtmlViewTag = aExtraHtmlViewTag;
    }

    public String getFilePath( ) {
        return filePath;
    }

    public void setFilePath( final String aFilePath ) {
        filePath = aFilePath;
    }

    public String getTitle( ) {
        return title;
    }

    public void setTitle( final String aTitle ) {
        title = aTitle;
    }

    @Override
    public ExtraHtmlViewHistoryPiece clone( ) {
        final ExtraHtmlViewHistoryPiece tpHistoryPiece_ = new ExtraHtmlViewHistoryPiece( getType( ) );
        tpHistoryPiece_.setExtraHtmlViewTag( ExtraHtmlViewTag );
        tpHistoryPiece_.setFilePath( filePath );
        tpHistoryPiece_.setTitle( title );
        // The flag is copied too, so the clone matches the original in every field.
        tpHistoryPiece_.setPflich( isPflich );
        return tpHistoryPiece_;
    }

    public boolean isPflich( ) {
        return isPflich;
    }

    public void setPflich( final boolean aPflich ) {
        isPflich = aPflich;
    }
}
