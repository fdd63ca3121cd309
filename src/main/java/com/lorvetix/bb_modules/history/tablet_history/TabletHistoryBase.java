/*
 * Represents one entry of a doubly linked tablet history: a view type code, an optional sub type,
 * a data node payload and links to the neighbouring entries. The HEAD and TAIL codes mark the two
 * sentinel ends, and equality compares only the type and sub type pair, never the payload or
 * links. copyRef lets a new entry take the place of an existing one by adopting its neighbours, so
 * the links have to be set before it is called. Static tables also list detail view codes and map
 * them to master codes.
 */
package com.lorvetix.bb_modules.history.tablet_history;

import android.util.SparseIntArray;

import com.lorvetix.bb_modules.history.pieces.HistoryDataNode;

import java.util.ArrayList;

/**
 * Base for TabletHistoryPieces used in TabletHistoryManager
 *
 * they are implemented as double-linked structure.
 * <p/>
 * be sure to save the previous and next pointers when creating a new instance, otherwise it breaks the list
 */
public class TabletHistoryBase<T extends HistoryDataNode> {

    /**
     * isHead and isTail test only these codes, so any entry built with 122 or 123 as its type
     * counts as a sentinel, whatever its links are.
     */
    public static final int HEAD = 122;
    public static final int TAIL = 123;
    private static final int HOME_SCREEN = 100;
    private static final int TOC_CONTENT = 101;
    private static final int TOC_TOOL = 102;
    public static final int SEARCH_INDEX = 103;
    public static final int SEARCH_FULL_TEXT = 104;
    private static final int NOTES = 106;
    private static final int BOOKMARKS = 108;
    public static final int INFO_VIEW = 109;
    public static final int INFO_VIEW_SETTING = 110;
    public static final int INFO_VIEW_IMPRESSUM = 111;
    public static final int INFO_VIEW_HOWTOUSE_VIDEO = 112;
    public static final int INFO_VIEW_HOWTOUSE_TUTORIAL = 113;
    public static final int INFO_VIEW_SUPPORT = 114;
    public static final int INFO_VIEW_BBI_TOOLS = 119;
    public static final int INFO_VIEW_IMPRESSUM_TOC = 120;
    public static final int INFO_VIEW_MULTI_PAGE_IMPRESSUM = 121;
    public static final int CONTENT_VIEW_CONTENT = 124;
    public static final int CONTENT_VIEW_TOOL = 125;
    public static final int SEARCH = 126;
    public static final int TOC = 127;
    public static final int INFO_VIEW_HOWTOUSE = 129;
    public static final int CONTENT_VIEW = 130;
    public static final int INFO_VIEW_USER_GUIDE = 131;
    private static final int INFO_VIEW_GLOSSAR = 132;
    private static final int INFO_VIEW_MEMBER = 133;
    private static final int INFO_VIEW_CALENDAR = 134;
    private static final int INFO_VIEW_NEWS_TOOL = 135;
    public static final int INFO_VIEW_NEWS_TOOL_CONTENT = 136;
    public static final int PRODUCT_PAGE = 137;
    public static final int LOGIN_PAGE = 138;
    public static final int GET_MORE_GL = 139;
    public static final int DUAL_SEARCH = 140;
    private static final int VIEW_VIDEO_LIST = 141;
    private static final int FOLDER_VIEW = 142;
    public static final int QUICK_DRUG_VIEW = 143;
    public static final int INFO_VIEW_SPONSOR = 144;
    private static final int VIEW_VALDOXAN = 145;
    private static final int EXTRA_HTML_VIEW = 146;
    public static final int INFO_VIEW_BB_UPDATE_VIEW = 147;
    private static final int HOME_SCREEN_SUBJECT_AREA = 148;
    public static final int FAQ_TOC = 149;
    public static final int RATGEBER_TOC = 150;
    public static final int FACH_INFO_TOC = 151;
    public static final int FAQ_CONTENT_VIEW = 152;
    public static final int RATGEBER_CONTENT_VIEW = 153;
    public static final int FACH_INFO_CONTENT_VIEW = 154;
    public static final int NEW_CUSTOM_CONTENT_VIEW = 155;
    public static final int VIDEO_DETAILS_VIEW = 156;
    public static final int VIDEO_MANAGER_VIEW = 157;
    private static final int LANDING_PAGE_HOME = 158;
    public static final int LANDING_PAGE_HOME_ALL_INTERACTIVE = 159;
    public static final int CLASSIC_VIEW = 160;
    public static final int LIBRARY = 161;
    public static final int INFO_VIEW_LIEFERE = 162;
    public static final int RESOURCE_CENTER_TOC = 163;
    public static final int RESOURCE_CENTER_CONTENT = 164;
    public static final int UTIL_DOC_CHECK_EXTERNAL_LINK = 165;
    public static final int RATGEBER_MULTI_TOC = 166;
    /**
     * Holds five codes: 16, 2008, 10, 11 and 18.
     */
    private static final ArrayList<Integer> detailsViewList = new ArrayList<Integer>();
    private static final SparseIntArray detailsToMasterMap;

    static {
        detailsViewList.add(16);
        detailsViewList.add(2008);
        detailsViewList.add(10);
        detailsViewList.add(11);
        detailsViewList.add(18);
        // The map has six keys, one more than the list: 30 appears only here. 2008 maps to 2 and
        // every other key maps to 6. SparseIntArray.get returns 0 for a key that was never put,
        // unless a default is passed.
        detailsToMasterMap = new SparseIntArray();
        detailsToMasterMap.put(2008, 2);
        detailsToMasterMap.put(16, 6);
        detailsToMasterMap.put(10, 6);
        detailsToMasterMap.put(11, 6);
        detailsToMasterMap.put(18, 6);
        detailsToMasterMap.put(30, 6);
    }

    /**
     * Payload of any HistoryDataNode subtype; it stays null until setDataNode is called.
     */
    private T DataNode;
    private int Type;
    /**
     * Stays 0 when the one-argument constructor is used, so two entries of the same type built
     * that way are equal.
     */
    private int SubType;
    private TabletHistoryBase Next;
    private TabletHistoryBase Previous;

    /**
     * Constructor
     */
    public TabletHistoryBase(int type) {
        Type = type;
    }

    /**
     * Constructor
     */
    TabletHistoryBase(int type, int subType) {
        Type = type;
        SubType = subType;
    }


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

    public void setSubType(int type) {
        SubType = type;
    }

    public boolean isHead() {
        return (Type == HEAD);
    }

    public boolean isTail() {
        return (Type == TAIL);
    }

    /**
     * creates a reference to the Next and Previous item of another instance
     *
     * @param other: other instance to copy the reference
     */
    protected void copyRef(TabletHistoryBase other) {
        // Requires other to be linked on both sides: if other.Next or other.Previous is null, the
        // next line or the last line throws NullPointerException. The neighbours are relinked to
        // this entry, but other keeps its own Next and Previous, so it still points into the list
        // while no neighbour points back to it.
        Next = other.Next;
        Next.Previous = this;
        Previous = other.Previous;
        Previous.Next = this;
    }

    /**
     * destroys Reference
     */
    void destoryRef() {
        // Clears only this entry's own links. Neighbours that still point here are not touched, so
        // the entry must be unlinked from them first, for example by a replacement's copyRef.
        Next = null;
        Previous = null;
    }

    /**
     * toString for better human-readableness in logging and debugging
     */
    @Override
    public String toString() {
        // Only part of the type codes get a name. Every other code, VIDEO_DETAILS_VIEW (156) for
        // example, prints as "Default".
        switch (Type) {
            case HOME_SCREEN:
                return "Homescreen";
            case TOC_CONTENT:
                return "Toc_Content";
            case TOC_TOOL:
                return "Toc_Tool";
            case SEARCH_INDEX:
                return "Search_Index";
            case SEARCH_FULL_TEXT:
                return "Search_Full_Text";
            case NOTES:
                return "Notes_Content";
            case BOOKMARKS:
                return "Bookmarks_content";
            case FOLDER_VIEW:
                return "New HomeScreenFolder";
            case VIEW_VIDEO_LIST:
                return "Video_list_tutorial";
            case VIEW_VALDOXAN:
                return "Valdoxan_view";
            case EXTRA_HTML_VIEW:
                return "Extra_Html_view";
            case CONTENT_VIEW_CONTENT:
                return "ContentView_Content";
            case CONTENT_VIEW_TOOL:
                return "ContentView_Tool";
            case HEAD:
                return "Head";
            case TAIL:
                return "Tail";
            case INFO_VIEW_GLOSSAR:
                return "GlossarFragment";
            case INFO_VIEW_MEMBER:
                return "Member";
            case INFO_VIEW_CALENDAR:
                return "Calendar";
            case INFO_VIEW_NEWS_TOOL:
                return "News Tool";
            case INFO_VIEW:
                return "Info_View";
            case HOME_SCREEN_SUBJECT_AREA:
                return "SubjectArea_Homescreen";
            case LANDING_PAGE_HOME:
                return "New HomeScreen";
            default:
                return "Default";
        }
    }

    /**
     * @return true if Type and SubType are equal otherwise false
     */
    @Override
    public boolean equals(Object o) {
        // The cast is unchecked: an argument of another class throws ClassCastException, and null
        // throws NullPointerException on the next line. For example, two entries with type 103 and
        // sub type 2 compare equal even when their data nodes differ.
        TabletHistoryBase other = (TabletHistoryBase) o;
        return (other.Type == Type && other.SubType == SubType) ? true : false;
    }

    /**
     * returns this instance
     *
     * @return TabletHistoryBase
     */
    @Override
    public TabletHistoryBase clone() {
        // No copy is made: the caller gets the same object with the same links and data node, so
        // changing the result changes the entry in the list.
        return this;
    }
}
