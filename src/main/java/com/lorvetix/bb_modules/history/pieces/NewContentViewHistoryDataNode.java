/*
 * Captures the state of an opened content view as a history node and moves it to and from database
 * rows of key/value pairs. A node is built in one of two ways. The first constructor takes four
 * values, and setters fill in the rest. The Cursor constructor reads rows that each name one
 * field. getDbValues writes the fields out under the same key strings that the Cursor constructor
 * matches, so both must keep the same keys for a written node to be read back. The equals overload
 * compares a subset of the fields.
 */
package com.lorvetix.bb_modules.history.pieces;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Objects;

/**
 * helper class to store info about the last opened content view
 */


public class NewContentViewHistoryDataNode extends HistoryDataNode 
{

	/**
	 * These strings are the keys stored in column 1 of each saved row; the Cursor constructor
	 * switches on them and getDbValues writes them, so after renaming one, rows saved under the
	 * old name would no longer match and that field would stay at its default.
	 */
	private static final String NUM_TREE = "numTree";
	private static final String GUIDELINE_ID = "guidelineId";
	private static final String VIEW_TYPE = "viewType";
	private static final String TITLE = "title";
	private static final String SPECIFIC_HTML_PAGE = "specificHtmlPage";
	private static final String SUB_TYPE = "subType";
	private static final String WEB_SERVICE_URL = "webServiceUrl";
	private static final String EMAIL = "email";
	private static final String LOAD_HTML_DATA = "loadHtmlData";
	private static final String SHOW_NAVIGATION = "showNavigation";
	private static final String VIEW_MODE = "viewMode";
	private static final String ID = "id";
	private static final String REQUEST_FROM = "requestFrom";


	private String numTree;

	private String guidelineId;

	private int viewType;

	private String title;

	private String specificHtmlPage;

	private int subType;

	private String webServiceUrl;

	private boolean email;

	private boolean loadHtmlData;

	private boolean showNavigation;

	private int viewMode;

	private String id;

	private int requestFrom;

	/**
	 * Sets only numTree, guidelineId, viewType and showNavigation; the other Strings stay null,
	 * the ints 0 and the booleans false until a setter is called.
	 */
	public NewContentViewHistoryDataNode(String numTree, String guidelineId, int viewType,  boolean showNavigation) {
		super(5010);
		this.numTree = numTree;
		this.guidelineId = guidelineId;
		this.viewType = viewType;
		this.showNavigation = showNavigation;
	}



	/**
	 * Each row holds one field: column 1 is the key and column 2 its value. The loop calls
	 * moveToFirst itself, so it starts at the first row whatever position super(cursor) left. It
	 * visits every row and fills the field whose key matches. Rows with other keys are ignored,
	 * and fields without a row keep their Java defaults. For example, rows ("viewType", 3) and
	 * ("title", "Intro") give viewType 3 and title "Intro", and an empty cursor leaves every field
	 * at its default.
	 */
	public NewContentViewHistoryDataNode(Cursor cursor) {
		super(cursor);
		if (cursor.moveToFirst()) {
			do {
				String columnName = cursor.getString(1);
				switch (columnName) {
					case NUM_TREE:
						numTree = cursor.getString(2);
						break;
					case GUIDELINE_ID:
						guidelineId = cursor.getString(2);
						break;
					case VIEW_TYPE:
						viewType = cursor.getInt(2);
						break;
					case TITLE:
						title = cursor.getString(2);
						break;
					case SPECIFIC_HTML_PAGE:
						specificHtmlPage = cursor.getString(2);
						break;
					case SUB_TYPE:
						subType = cursor.getInt(2);
						break;
					case WEB_SERVICE_URL:
						webServiceUrl = cursor.getString(2);
						break;
					case EMAIL:
						// Booleans are stored as integers and any value above 0 reads as true, so
						// 1 gives true while 0 or a negative number gives false.
						email = cursor.getInt(2) > 0;
						break;
					case LOAD_HTML_DATA:
						loadHtmlData = cursor.getInt(2) > 0;
						break;
					case SHOW_NAVIGATION:
						showNavigation = cursor.getInt(2) > 0;
						break;
					case VIEW_MODE:
						viewMode = cursor.getInt(2);
						break;
					case ID:
						id = cursor.getString(2);
						break;
					case REQUEST_FROM:
						requestFrom = cursor.getInt(2);
						break;
				}
			} while (cursor.moveToNext());
		}
	}


    /**
	 * @return the numTree
	 */
	public String getNumTree() {
		return numTree;
	}



	/**
	 * @param numTree the numTree to set
	 */
	public void setNumTree(String numTree) {
		this.numTree = numTree;
	}



	/**
	 * @return the guidelineId
	 */
	public String getGuidelineId() {
		return guidelineId;
	}



	/**
	 * @param guidelineId the guidelineId to set
	 */
	public void setGuidelineId(String guidelineId) {
		this.guidelineId = guidelineId;
	}



	/**
	 * @return the viewType
	 */
	public int getViewType() {
		return viewType;
	}



	/**
	 * @param viewType the viewType to set
	 */
	public void setViewType(int viewType) {
		this.viewType = viewType;
	}



	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}



	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}



	/**
	 * @return the specificHtmlPage
	 */
	public String getSpecificHtmlPage() {
		return specificHtmlPage;
	}



	/**
	 * @param specificHtmlPage the specificHtmlPage to set
	 */
	public void setSpecificHtmlPage(String specificHtmlPage) {
		this.specificHtmlPage = specificHtmlPage;
	}



	/**
	 * @return the subType
	 */
	public int getSubType() {
		return subType;
	}



	/**
	 * @param subType the subType to set
	 */
	public void setSubType(int subType) {
		this.subType = subType;
	}



	/**
	 * @return the webServiceUrl
	 */
	public String getWebServiceUrl() {
		return webServiceUrl;
	}



	/**
	 * @param webServiceUrl the webServiceUrl to set
	 */
	public void setWebServiceUrl(String webServiceUrl) {
		this.webServiceUrl = webServiceUrl;
	}



	/**
	 * @return the email
	 */
	public boolean isEmail() {
		return email;
	}



	/**
	 * @param email the email to set
	 */
	public void setEmail(boolean email) {
		this.email = email;
	}



	/**
	 * @return the loadHtmlData
	 */
	public boolean isLoadHtmlData() {
		return loadHtmlData;
	}



	/**
	 * @param loadHtmlData the loadHtmlData to set
	 */
	public void setLoadHtmlData(boolean loadHtmlData) {
		this.loadHtmlData = loadHtmlData;
	}



	/**
	 * @return the showNavigation
	 */
	public boolean isShowNavigation() {
		return showNavigation;
	}



	/**
	 * @param showNavigation the showNavigation to set
	 */
	public void setShowNavigation(boolean showNavigation) {
		this.showNavigation = showNavigation;
	}


	/**
	 * @return the viewMode
	 */
	public int getViewMode() {
		return viewMode;
	}



	/**
	 * @param viewMode the viewMode to set
	 */
	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}



	/**
	 * @return the id
	 */
	public String getId() {
		return id;
	}



	/**
	 * @param id the id to set
	 */
	public void setId(String id) {
		this.id = id;
	}



	/**
	 * @return the requestFrom
	 */
	public int getRequestFrom() {
		return requestFrom;
	}



	/**
	 * @param requestFrom the requestFrom to set
	 */
	public void setRequestFrom(int requestFrom) {
		this.requestFrom = requestFrom;
	}


    /**
     * Takes the concrete type rather than Object, so it overloads Object.equals; calls made
     * through an Object reference, as collections make them, reach the inherited equals instead.
     * The result is the AND of the comparisons below; showNavigation, viewMode, id and requestFrom
     * take no part, so two nodes differing only in those compare equal.
     */
    public boolean equals(NewContentViewHistoryDataNode newContentViewHistoryDataNode) {
        // String fields that are null on both nodes count as equal.
        boolean equal = Objects.equals(numTree, newContentViewHistoryDataNode.numTree);
        equal = equal && Objects.equals(guidelineId, newContentViewHistoryDataNode.guidelineId);
        equal = equal && viewType == newContentViewHistoryDataNode.viewType;
        
        
        equal = equal && Objects.equals(title, newContentViewHistoryDataNode.title);
        equal = equal && Objects.equals(specificHtmlPage, newContentViewHistoryDataNode.specificHtmlPage);
        equal = equal && subType == newContentViewHistoryDataNode.subType;
        
        equal = equal && Objects.equals(webServiceUrl, newContentViewHistoryDataNode.webServiceUrl);
        equal = equal && email == newContentViewHistoryDataNode.email;
        equal = equal && loadHtmlData == newContentViewHistoryDataNode.loadHtmlData;
        equal = equal && viewType == newContentViewHistoryDataNode.viewType;
        
        
        return equal;
    }
    
    /**
     * Starts from the rows the base class builds and appends one row per field through
     * prepareDbValue, keyed by the constants above; the rows come in a different order than the
     * constructor's cases, but the Cursor constructor matches by key, so the order does not affect
     * reading them back.
     */
    @Override
    public ArrayList<ContentValues> getDbValues(String connector) {
        ArrayList<ContentValues> data = super.getDbValues(connector);
        data.add(prepareDbValue(connector, NUM_TREE, numTree));
        data.add(prepareDbValue(connector, GUIDELINE_ID, guidelineId));
        data.add(prepareDbValue(connector, VIEW_TYPE, viewType));
        data.add(prepareDbValue(connector, TITLE, title));
        data.add(prepareDbValue(connector, SPECIFIC_HTML_PAGE, specificHtmlPage));
        data.add(prepareDbValue(connector, SUB_TYPE, subType));
        data.add(prepareDbValue(connector, WEB_SERVICE_URL, webServiceUrl));
        data.add(prepareDbValue(connector, EMAIL, email));
        data.add(prepareDbValue(connector, LOAD_HTML_DATA, loadHtmlData));
        data.add(prepareDbValue(connector, VIEW_MODE, viewMode));
        data.add(prepareDbValue(connector, ID, id));
        data.add(prepareDbValue(connector, SHOW_NAVIGATION, showNavigation));
        data.add(prepareDbValue(connector, REQUEST_FROM, requestFrom));
        return data;
    }
}
