package com.lorvetix.bb_modules.history.pieces;

import com.lorvetix.bb_modules.history.HistoryBase;

/**
 * The history node to save the home view.
 */
public class HomeScreenHistoryPiece extends HistoryBase {

    /** The position item name. */
    private String PosItemName;

    /** The folder config. */
    private String folderConfig;

    /** The subject area. */
    private String subjectArea;

    /** The folder guideline number. */
    private int folderGlNo;

    /** The page number on the guideline screen. */
    private int glScreenPageNumber;

    /** The Constant TYPE_SIMPLE_HOME. */
    public static final int TYPE_SIMPLE_HOME = 1;

    /** The Constant TYPE_SUBJECT_AREA_HOME. */
    public static final int TYPE_SUBJECT_AREA_HOME = 2;

    /**
     * The key for position item name.
     */
    public static final String POS_ITEM_NAME = "PosItemName";

    /**
     * Initialize the history piece with the home type.
     */
    public HomeScreenHistoryPiece() {
        // 100 is the type used by every constructor here, except the one that takes a type
        // argument.
        super(HOME_SCREEN);
    }

    /**
     * Instantiates a new home screen history piece.
     * 
     * @param aType
     *            the a type
     */
    public HomeScreenHistoryPiece( int aType ) {
        super(aType);
    }

    /**
     * Home screen history piece.
     * 
     * @param aItemPositionName
     *            The position of the selected item in the currently
     *            shown home page.
     * @param aFolderConfig
     *            the a folder config
     * @param aSubjectArea
     *            the a subject area
     */
    public HomeScreenHistoryPiece( final String aItemPositionName, final String aFolderConfig,
            final String aSubjectArea ) {
        super(HOME_SCREEN);
        PosItemName = aItemPositionName;
        folderConfig = aFolderConfig;
        subjectArea = aSubjectArea;
    }

    /**
     * Home screen history piece.
     * 
     * @param aItemPositionName
     *            The position of the selected item in the currently
     *            shown home page.
     * @param aFolderConfig
     *            the a folder config
     */
    public HomeScreenHistoryPiece( final String aItemPositionName, final String aFolderConfig ) {
        super(HOME_SCREEN);
        PosItemName = aItemPositionName;
        folderConfig = aFolderConfig;
    }

    /**
     * <p>
     * The position of the selected item in the HomeView.
     * </p>
     * .
     * 
     * @return the posItemName
     */
    public String getPosItemName( ) {
        return PosItemName;
    }

    /**
     * <p>
     * The position of the selected item in the HomeView.
     * </p>
     * .
     * 
     * @param aPosItemName
     *            the posItemName to set
     */
    public void setPosItemName( String aPosItemName ) {
        PosItemName = aPosItemName;
    }

    /** Clone History Piece. */
    @Override
    public HomeScreenHistoryPiece clone( ) {
        HomeScreenHistoryPiece aClone = new HomeScreenHistoryPiece(getType());
        aClone.setPosItemName(PosItemName);
        aClone.folderConfig = folderConfig;
        aClone.subjectArea = subjectArea;
        aClone.folderGlNo = folderGlNo;
        return aClone;
    }

    /**
     * Gets the folder gl no.
     * 
     * @return the folder gl no
     */
    public int getFolderGlNo( ) {
        return folderGlNo;
    }

    /**
     * Sets the folder gl no.
     * 
     * @param folderGlNo
     *            the new folder gl no
     */
    public void setFolderGlNo( int folderGlNo ) {
        this.folderGlNo = folderGlNo;
    }

    /**
     * Gets the folder config.
     * 
     * @return the folder config
     */
    public String getFolderConfig( ) {
        return folderConfig;
    }

    /**
     * Sets the folder config.
     * 
     * @param folderConfig
     *            the new folder config
     */
    public void setFolderConfig( String folderConfig ) {
        this.folderConfig = folderConfig;
    }

    /**
     * Gets the subject area.
     * 
     * @return the subject area
     */
    public String getSubjectArea( ) {
        return subjectArea;
    }

}
