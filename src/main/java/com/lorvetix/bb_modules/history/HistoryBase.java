/*
 * A node in the app's doubly linked navigation history, tagged with an integer screen type, an
 * optional subtype and a generic data payload. HistoryList links nodes by writing the public Next
 * and Previous fields directly and treats HEAD and TAIL nodes as its sentinels. The type code
 * drives toString labels, equality (together with SubType) and clone, which passes the copy to the
 * matching subclass. Subclasses such as the search or content-view pieces are expected to carry a
 * Type that matches their runtime class.
 */
package com.lorvetix.bb_modules.history;

import android.util.SparseIntArray;

import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.HistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.HomeScreenHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.NotesBookmarksHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.SearchHistoryPiece;

import java.util.ArrayList;

/**
 *
 * This class is part of History module.
 * Every point of interest in the application is saved in a node of this type.
 *
 */
public class HistoryBase<T extends HistoryDataNode> {

	//______________________________________________________________________________________________________________
	// Types in History -List
	//______________________________________________________________________________________________________________
	/**
	 * Home screen Tab
	 */
	public static final int HOME_SCREEN = 100;
	/**
	 * Toc Tab
	 */
	public static final int TOC_CONTENT = 101;
	/**
	 * Toc Tab
	 */
	public static final int TOC_TOOL = 102;
	/**
	 * Search index Tab
	 */
	public static final int SEARCH_INDEX = 103;
	/**
	 * Searc full Text Tab
	 */
	public static final int SEARCH_FULL_TEXT = 104;
	/**
	 * Notes Tab
	 */
	public static final int NOTES = 106;
	/**
	 * Bookmarks Tab
	 */
	public static final int BOOKMARKS = 108;
	/**
	 * Infoview main Tab
	 */
	public static final int INFO_VIEW = 109;
	/**
	 * Info view settings
	 */
	public static final int INFO_VIEW_SETTING = 110;
	/**
	 * Infoview impressum
	 */
	public static final int INFO_VIEW_IMPRESSUM = 111;
	/**
	 * Infoview How to use video
	 */
	public static final int INFO_VIEW_HOWTOUSE_VIDEO = 112;
	/**
	 * Infoview How to use, tutorials
	 */
	public static final int INFO_VIEW_HOWTOUSE_TUTORIAL = 113;
	/**
	 * Infoview support
	 */
	public static final int INFO_VIEW_SUPPORT = 114;
	/**
	 * Infoview Tools
	 */
	public static final int INFO_VIEW_BBI_TOOLS = 119;
    /**
     * Declared among the list types but outside their 100–119 range. toString has no case for it,
     * so it prints "Default".
     */
    public static final int DUAL_SEARCH = 140;
	//______________________________________________________________________________________________________________
	// Types in History -Pieces
	//______________________________________________________________________________________________________________
    /**
	 * Infoview Table of Content - impressum
	 */
	public static final int INFO_VIEW_IMPRESSUM_TOC = 120;
	/**
	 * Infoview Multi Page - impressum
	 */
	public static final int INFO_VIEW_MULTI_PAGE_IMPRESSUM = 121;
	/**
	 * Content Head element
	 */
	public static final int HEAD = 122;
	/**
	 * Content Tail
	 */
	public static final int TAIL = 123;
	/**
	 * Content View Content
	 */
	public static final int CONTENT_VIEW_CONTENT = 124;
	/**
	 * Content View Tool
	 */
	public static final int CONTENT_VIEW_TOOL = 125;
	/**
	 * Search Tab
	 */
	public static final int SEARCH = 126;
	/**
	 * Table of Content Tab
	 */
	public static final int TOC = 127;
	/**
	 * Content View
	 */
	public static final int CONTENT_VIEW = 130;
	/**
	 * Infoview user Gui
	 */
	public static final int INFO_VIEW_USER_GUIDE = 131;

	/**
	 * Infoview Glossar
	 */
	public static final int INFO_VIEW_GLOSSAR = 132;

	/**
	 * Infoview Members Center
	 */
	public static final int INFO_VIEW_MEMBER = 133;

	/**
	 * Infoview Calendar
	 */
	public static final int INFO_VIEW_CALENDAR = 134;

    /**
	 * Infoview NEWs Tool
	 */
	public static final int INFO_VIEW_NEWS_TOOL = 135;
	/**
	 * Infoview NEWs Content
	 */
	public static final int INFO_VIEW_NEWS_TOOL_CONTENT = 136;

	/**
	 * Product Page View
	 */
	public static final int PRODUCT_PAGE = 137;

	/**
	 * Undocumented codes. With no toString or clone case, such nodes print "Default" and clone
	 * returns the same instance.
	 */
	public static final int LOGIN_PAGE = 138;

	public static final int GET_MORE_GL = 139;

	/**
	 * Declared out of numeric order. Only the values matter to toString, clone and HistoryList, so
	 * a new code must not reuse a number that is already taken.
	 */
	public static final int VIDEO_MANAGER_VIEW = 157;
	/**
	 * View video list
	 */
	public static final int VIEW_VIDEO_LIST = 141;
	/**
	 * This is for holding the quick drug
	 */
	public static final int QUICK_DRUG_VIEW = 143;
	/**
	 * View website sponsoring
	 */
	public static final int INFO_VIEW_SPONSOR = 144;
	/**
	 * Info view NEW HomeScreenFolder
	 */
	public static final int FOLDER_VIEW = 142;

    
    /**
	 * Info view Guideline HomeScreenSubjectArea
	 */
	public static final int HOME_SCREEN_SUBJECT_AREA = 148;
	
	/**
	 * Landing page home
	 */
	public static final int LANDING_PAGE_HOME = 158;

	/**
	 * Landing page home, all interactive
	 */
	public static final int LANDING_PAGE_HOME_ALL_INTERACTIVE = 159;

    /**
	 * FAQ Table of Content 
	 */
	public static final int FAQ_TOC = 149;
	
	/**
	 * BB update view
	 */
	public static final int INFO_VIEW_BB_UPDATE_VIEW = 147;
	
	/**
	 * Ratgeber Table of Content 
	 */
	public static final int RATGEBER_TOC = 150;
	
	/**
	 * Codes 151–154 are declared out of order. None has a toString case.
	 */
	public static final int FAQ_CONTENT_VIEW = 152;
	
	public static final int RATGEBER_CONTENT_VIEW = 153;

	public static final int FACH_INFO_TOC = 151;

	public static final int FACH_INFO_CONTENT_VIEW= 154;
	
	/**
	 * Custom content view
	 */
	public static final int NEW_CUSTOM_CONTENT_VIEW = 155;
	
	public static final int VIDEO_DETAILS_VIEW = 156;
	
	/**
	 * Codes 160–169 continue the numbering. Of these, only INFO_VIEW_ESC_CALENDAR,
	 * GUIDELINES_PDF_TOC and PDF_VIEWER have toString labels.
	 */
	public static final int CLASSIC_VIEW = 160;
	public static final int LIBRARY = 161;
	public static final int INFO_VIEW_LIEFERE = 162;
	public static final int RESOURCE_CENTER_TOC = 163;
	public static final int RESOURCE_CENTER_CONTENT = 164;
	public static final int UTIL_DOC_CHECK_EXTERNAL_LINK = 165;
	public static final int RATGEBER_MULTI_TOC = 166;
	public static final int INFO_VIEW_ESC_CALENDAR = 167;
	public static final int GUIDELINES_PDF_TOC = 168;
	public static final int PDF_VIEWER = 169;
	// Subject_area landing page
	public static final int SUBJECT_AREA_LANDING_VIEW = 170;

    /**
     * These two codes fill the gap between 144 and 147, and both have toString labels.
     * EXTRA_HTML_VIEW entries are matched as duplicates by file path and title in HistoryList.
     */
    public static final int VIEW_VALDOXAN = 145;
    public static final int EXTRA_HTML_VIEW = 146;
    /**
     * A public, mutable list of 20 integer codes, filled once by the static block below. None of
     * its values equals any type constant in this class.
     */
    public static final ArrayList<Integer>  detailsViewList= new ArrayList<Integer>();
    static {
    	detailsViewList.add(14);
    	detailsViewList.add(16);
    	detailsViewList.add(2008);
    	detailsViewList.add(10);
    	detailsViewList.add(11);
    	detailsViewList.add(18);
    	detailsViewList.add(15);
    	detailsViewList.add(19);
    	detailsViewList.add(20);
    	detailsViewList.add(21);
    	detailsViewList.add(5010);
    	detailsViewList.add(5011);
    	detailsViewList.add(92);
    	detailsViewList.add(5009);
    	detailsViewList.add(5007);
    	detailsViewList.add(4002);
    	detailsViewList.add(1014);
    	detailsViewList.add(31);
    	detailsViewList.add(27);
    	detailsViewList.add(25);
    }
    /**
     * A private map from five integer keys to integer values, built at class load.
     * SparseIntArray.get returns 0 for an absent key unless a default is passed.
     */
    private static final SparseIntArray detailsToMasterMap= new SparseIntArray();
    static {
    	detailsToMasterMap.put(2008, 2);
        detailsToMasterMap.put(16, 6);
        detailsToMasterMap.put(10, 6);
        detailsToMasterMap.put(11, 6);
        detailsToMasterMap.put(18, 6);
        detailsToMasterMap.put(30, 6);
    }
	//______________________________________________________________________________________________________________
	// Type independent properties
	//______________________________________________________________________________________________________________
	private T DataNode;
	/**
	 * Selects the screen kind. isHead and isTail test it, so the list sentinels are recognised by
	 * type alone, not by identity.
	 */
	private int Type;
	/**
	 * Stays 0 unless set by the two-argument constructor or the setter. equals compares it
	 * together with Type.
	 */
	private int SubType;

	//______________________________________________________________________________________________________________
	// Basic History lis properties
	//______________________________________________________________________________________________________________

	public HistoryBase Next;
	/**
	 * Both links are public so that HistoryList can rewire them in place. HistoryList.remove sets
	 * both to null on the node it unlinks.
	 */
	public HistoryBase Previous;

	//______________________________________________________________________________________________________________
	// Constructor
	//______________________________________________________________________________________________________________
	public HistoryBase(int type) {
		// SubType is left at its default of 0.
		this.Type = type;
	}

	/**
	 * Protected, so only subclasses or classes in this package can fix a subtype at construction.
	 */
	protected HistoryBase(int type, int subtype) {
		this.Type = type;
		this.SubType = subtype;
	}

	//______________________________________________________________________________________________________________
	//
	//______________________________________________________________________________________________________________

	public T getDataNode() {
		return DataNode;
	}

	public void setDataNode(T dataNode) {
		DataNode = dataNode;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getSubType() {
		return SubType;
	}

	public void setSubType(int subType) {
		SubType = subType;
	}

	//______________________________________________________________________________________________________________
	//
	//______________________________________________________________________________________________________________
	public boolean isHead() {
		return (this.Type == HEAD);
	}
	public boolean isTail() {
		return (this.Type == TAIL);
	}
	
	/**
	 * Splices this node into the slot held by historyToCopyFrom. It takes both of that node's
	 * neighbours and points them back at itself, so historyToCopyFrom drops out of the chain while
	 * keeping its stale links. Both neighbours must be non-null, which holds for any node lying
	 * between Head and Tail. The list size is unchanged.
	 */
	public void copyRef(HistoryBase historyToCopyFrom){
		Next = historyToCopyFrom.Next;
		Next.Previous=this;
		Previous = historyToCopyFrom.Previous;
		Previous.Next=this;
	}
	
	/**
	 * Clears only this node's own links. Any neighbours that still point at it are not touched.
	 */
	void destoryRef(){
		Next=null;
		Previous=null;
	}

	/**
	 * Maps type codes to fixed labels. INFO_VIEW_CALENDAR and INFO_VIEW_ESC_CALENDAR both yield
	 * "Calendar". Any code without a case, for example SEARCH (126), falls through to "Default".
	 */
	public String toString() {
		switch (Type) {
		case HEAD:
			return "Head";
		case TAIL:
			return "Tail";
		case HOME_SCREEN:
			return "Homescreen";
		case SEARCH_INDEX:
			return "Search_Index";
		case SEARCH_FULL_TEXT:
			return "Search_Full_Text";
		case INFO_VIEW:
			return "Info_View";
		case NOTES:
			return "Notes_Content";
		case BOOKMARKS:
			return "Bookmarks_content";
		case TOC_CONTENT:
			return "Toc_Content";
		case TOC_TOOL:
			return "Toc_Tool";
		case CONTENT_VIEW_CONTENT:
			return "ContentView_Content";
		case CONTENT_VIEW_TOOL:
			return "ContentView_Tool";
		case INFO_VIEW_GLOSSAR:
			return "GlossarFragment";
		case INFO_VIEW_MEMBER:
			return "Member";
		case INFO_VIEW_CALENDAR:
			return "Calendar";
		case GUIDELINES_PDF_TOC:
			return "Guidelines_PDF_TOC";
        case PDF_VIEWER:
			return "PDF_Viewer";
        case INFO_VIEW_NEWS_TOOL:
			return "News Tool";
        case HOME_SCREEN_SUBJECT_AREA:
        	return "SubjectArea_Homescreen";
        case LANDING_PAGE_HOME:
        	return "New HomeScreen";
		case VIEW_VIDEO_LIST:
			return "Video_list_tutorial";
		case INFO_VIEW_ESC_CALENDAR:
			return "Calendar";
		case FOLDER_VIEW:
			return "New HomeScreenFolder";
		case VIEW_VALDOXAN:
			return "Valdoxan_view";
        case EXTRA_HTML_VIEW:
            return "Extra_Html_view";
        }
		return "Default";
	}

	/**
	 * Data payload and list position are ignored. For example, two SEARCH_INDEX nodes built with
	 * the one-argument constructor both have SubType 0 and so compare equal. A non-HistoryBase
	 * argument makes the cast throw ClassCastException, and null throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		HistoryBase historyDataNode = (HistoryBase) o;
		if (historyDataNode.Type == Type && historyDataNode.SubType == SubType)
			return true;
		return false;
	}
	
	/**
	 * Casts this node to the subclass that its Type implies and calls that class's clone. The cast
	 * throws ClassCastException if the runtime class does not match.
	 */
	public HistoryBase clone(){
		switch(Type){
		case NOTES:
		case BOOKMARKS:
			return ((NotesBookmarksHistoryPiece) this).clone();
		case HOME_SCREEN:
			return ((HomeScreenHistoryPiece) this).clone();
		case CONTENT_VIEW_CONTENT:
		case CONTENT_VIEW_TOOL:
			return ((ContentViewHistoryPiece) this).clone();
		case INFO_VIEW:
			return ((InfoviewHistoryPiece) this).clone();
		case SEARCH_INDEX:
		case SEARCH_FULL_TEXT:
			return ((SearchHistoryPiece) this).clone();
		case TOC_CONTENT:
		case TOC_TOOL:
			// TOC types, like every code without a case, return this same instance and not a copy.
			// HistoryList.copyToEnd may therefore receive the original node.
			return this;
		default:
		}
		return this;
	}

}
