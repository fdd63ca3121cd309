/*
 * Keeps the home-screen catalogue in one local SQLite database: tools, guidelines, subject areas,
 * their PDF entries, guideline folder entries, pending updates, a temporary list of guideline ids
 * picked for download, a guideline-to-subject-area mapping and saved interactive history. All
 * callers share one helper from getInstance. Each public method opens the writable connection,
 * runs a query, insert, update or delete, maps any rows into item objects and closes the
 * connection again. Deleting a tool, guideline or subject area mostly keeps the row and rewrites
 * its flags and positions, and the read methods filter on those flags and positions.
 * Notification-dot state links the PDF tables to the folder table, and deleting a guideline or
 * tool also reaches into the history and notes/bookmarks handlers.
 */
package com.lorvetix.supporting_modules.DataBase.home;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorvetix.bb_modules.history.HistoryManager;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.PDFItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaViewItem;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelineFolderItem;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.guideline_update.UpdateItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * An SQLiteOpenHelper subclass whose table layout for most tables comes from
 * ReadHomeDataBaseSchema. The class itself only knows the column names it reads and writes, held
 * in the constants below. The two tables it builds itself are the temporary download table and the
 * interactive history table.
 */
public class HomeScreenDatabaseHandler extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "ModularDatabase";
    /**
     * Raising this number makes Android call onUpgrade on the next open. That drops and rebuilds
     * every table and keeps nothing except the per-guideline download flags held in
     * prevGuidelineDownloadedStatus.
     */
    private static final int DATABASE_VERSION = 14;
    //Tools Table Columns
    private static final String tbl_tools = "Tools";
    /**
     * A tool's own id. addTool finds an existing tool by htmlPage, not by this id, while
     * getToolByID, updateToolHomePosition and the public deletTool match on this id.
     */
    private static final String tbl_tools_col_id = "toolID";
    private static final String tbl_tools_col_name = "toolName";
    private static final String tbl_tools_col_hasPDF = "hasPDF";
    private static final String tbl_col_emailContent = "emailContent";
    private static final String tbl_tools_col_numTree = "numTree";
    private static final String tbl_tools_col_isIlandView = "isIslandView";
    /**
     * itemType is stored in GuidelineFolderConfig. clearGuidelineFolderConfigTableToolsData and
     * clearGuidelineFolderConfigTableExtraIconData delete by the literal values 'Tool' and
     * 'Extra'.
     */
    private static final String tbl_col_itemType = "itemType";
    private static final String tbl_tools_col_htmlPage = "htmlPage";
    private static final String tbl_tools_col_interactiveTypes = "interactiveType";
    /**
     * viewID and extraParameter are shared column names, written to Guidelines, SubjectAreas and
     * GuidelineFolderConfig.
     */
    private static final String tbl_col_viewID = "viewID";
    private static final String tbl_col_extraParameter = "extraParameter";
    private static final String tbl_col_language = "language";
    private static final String tbl_col_iconName = "iconName";
    private static final String tbl_col_isFree = "isFree";
    private static final String tbl_col_gAName = "googleAnalyticsName";
    //Guideline Table Params
    private static final String tbl_guidelines = "Guidelines";
    /**
     * guidelineID is also the guideline link column in Tools, GuidelineFolderConfig,
     * GuidelinesPDF, the temporary download table and the mapping table, so this one constant
     * names that column everywhere.
     */
    private static final String tbl_guidelines_col_id = "guidelineID";
    private static final String tbl_guidelines_col_cmsID = "cmsID";
    private static final String tbl_guidelines_col_name = "guidelineName";
    private static final String tbl_guidelines_col_abbr_name = "guidelineAbbrName";
    private static final String tbl_guidelines_col_log_name = "guidelineLogName";
    private static final String tbl_guidelines_col_literature_link = "literactureLink";
    private static final String tbl_guidelines_pdf = "GuidelinesPDF";
    private static final String tbl_guidelines_pdf_col_counter = "pdfCounter";
    /**
     * addGuidelinesPDF fills this from htmlActiveStatus and copies the same value into the
     * notificationDot of the guideline's folder entry.
     */
    private static final String tbl_guidelines_pdf_col_active_status = "htmlActiveStatus";
    private static final String tbl_guidelines_pdf_col_url = "pdfURL";
    private static final String tbl_guidelines_pdf_col_name = "pdfName";
    /**
     * Has the same column name as tbl_guidelines_col_cmsID, so the PDF table also stores the CMS
     * key under cmsID.
     */
    private static final String tbl_guidelines_pdf_col_cmsID = "cmsID";
    /**
     * PDF rows are keyed by the composite text "PDF_ITEM_<guidelineID>_<pdfType>", built in
     * addGuidelinesPDF and rebuilt for lookups in getHtmlActiveStatusFromGuidelineManager.
     */
    private static final String tbl_guidelines_pdf_col_id = "itemID";
    private static final String tbl_guidelines_pdf_col_type = "pdfType";
    /**
     * This mapping table is only created on demand, from the last entry of the schema list; see
     * addSubjectAreaAndGuidelineId and clearGLandSAIdTableData.
     */
    private static final String tbl_guidelines_and_subjectArea_id_mapping_table = "GLIdAndSAId";
    //Subject Area Table Columns
    private static final String tbl_subject_areas = "SubjectAreas";
    private static final String tbl_subject_areas_col_name = "subjectAreaName";
    /**
     * subjectAreaID is also a column of Guidelines. getGuidelinesFromSA and
     * deleteAllSubjectAreaGuidelines filter guidelines by that column rather than by the mapping
     * table.
     */
    private static final String tbl_subject_areas_col_id = "subjectAreaID";
    private static final String tbl_subject_areas_col_guidelines = "guidelines";

    private static final String tbl_subject_areas_pdf = "SubjectAreasPDF";
    private static final String tbl_subject_areas_pdf_col_url = "pdfURL";
    private static final String tbl_subject_areas_pdf_col_name = "pdfName";
    /**
     * Subject-area PDF rows are keyed "PDF_ITEM_<subjectAreaID>_SA"; for example, subject area "7"
     * gives "PDF_ITEM_7_SA".
     */
    private static final String tbl_subject_areas_pdf_col_id = "itemID";
    private static final String tbl_subject_areas_pdf_col_type = "pdfType";
    /**
     * isVisited also serves as the subject area's notification-dot value in
     * isNotificationDotEnabledForSubjectAreaItem.
     */
    private static final String tbl_subject_areas_pdf_col_is_visited = "isVisited";

    private static final String tbl_glFolderConfig = "GuidelineFolderConfig";
    private static final String tbl_glFolderConfig_col_name = "itemName";
    private static final String tbl_glFolderConfig_col_iconName = "iconName";
    /**
     * Folder entries use ids such as "Tool_<toolID>" (deleted in addTool) and "Guideline_<glID>"
     * (whose dot is set in addGuidelinesPDF and read in checkIfAllGuidelinesAreVisited).
     */
    private static final String tbl_glFolderConfig_col_id = "itemID";
    /**
     * An integer flag. checkIfAllGuidelinesAreVisited treats exactly 1 as an active dot, and
     * addGuidelinesPDF copies htmlActiveStatus into it.
     */
    private static final String tbl_glFolderConfig_col_notificationDot = "notificationDot";

    //Update table columns
    private static final String tbl_update = "UpdateInfo";
    private static final String tbl_update_col_updateID = "updateID";
    private static final String tbl_update_col_updateText = "updateText";
    private static final String tbl_update_col_updateType = "updateType";
    private static final String tbl_update_col_updateDescription = "updateDescription";
    private static final String tbl_update_col_updateReleaseDate = "updateReleaseDate";
    private static final String tbl_update_col_downloadDate = "downloadDate";
    private static final String tbl_update_col_zipPath = "zipPath";
    /*
  Guideline Download Temporary Table Columns
   */
    private static final String guidelines_Download_temp_table = "guidelines_download_temp_table";
    /**
     * One nullable text column with no key. Only the existence check in addTempDownloadedGuideline
     * keeps ids from repeating, and the readers group by the id so any repeats still collapse.
     */
    private static final String tbl_guidelines_Download_temp_create = "create table " + guidelines_Download_temp_table + " (" + tbl_guidelines_col_id + " text null );";

    /**
     * Status flags shared by several tables. They are stored as 0/1 through getInt and read back
     * through getBoolean, which treats only 1 as true.
     */
    private static final String tbl_col_isPending = "isPending";
    private static final String tbl_col_isDownloaded = "isDownloaded";
    private static final String tbl_col_isBlocked = "isBlocked";
    private static final String tbl_col_isHealthy = "isHealthy";
    private static final String tbl_col_isDeleted = "isDeleted";
    private static final String tbl_col_isFolderView = "isFolderView";
    private static final String tbl_col_isLandingView = "isLandingView";


    //Home Screen Position
    private static final String tbl_col_position_on_home_screen = "positionOnHomeScreen";
    /**
     * Position columns. Many readers treat negative values as hidden, the delete methods write -1
     * to both, and the update branches of the add methods skip certain incoming values so that a
     * stored position survives a resync.
     */
    private static final String tbl_col_position_on_toc_screen = "positionOnTOC";
    private static final String tbl_col_interactive_tools = "interactive_tools";

    /**
     * Maps guideline id to isDownloaded, captured in onUpgrade before Guidelines is dropped.
     * addGuideline reads it when it re-inserts rows, so a guideline downloaded before the upgrade
     * stays downloaded. It is static, so it lasts for the process, and nothing in this class ever
     * clears it.
     */
    private static HashMap<String, Integer> prevGuidelineDownloadedStatus = new HashMap<>();

    /*
    Interactive history table
     */
    private static final String tbl_interactive_history = "interactive_history_table";
    private static final String tbl_interactive_history_algo_id = "_algo_id";
    private static final String tbl_interactive_history_algo_history = "_algo_history";
    /**
     * The algo id is the primary key, so each algorithm has at most one history row.
     * saveInteractiveHistory relies on this when it chooses between update and insert.
     */
    private static final String tbl_interactive_history_create = "create table " + tbl_interactive_history + " (" + tbl_interactive_history_algo_id + " text primary key, " + tbl_interactive_history_algo_history + " text null);";
    /**
     * Lazily created by getInstance; reset() drops the reference.
     */
    private static HomeScreenDatabaseHandler instance = null;
    /**
     * Taken from the first getInstance call. It is used to reach the schema reader, the history
     * manager, the notes/bookmarks handler and the PDF behaviour singleton.
     */
    private final Context context;
    /**
     * A shared scratch flag, set from moveToFirst by several methods. isGuidelineDownloaded
     * returns it directly, so its value depends on the last method that set it.
     */
    private boolean success;
    /**
     * One cursor field reused by nearly every method. When a method calls another query method,
     * for example checkIfAllGuidelinesAreVisited calling getGuidelinesFromSA, mCursor is replaced
     * by the callee's cursor. Read everything you need from it before making such a call.
     */
    private Cursor mCursor;

    /**
     * Private, so instances come only from getInstance. A null cursor factory gives the default
     * cursors.
     */
    private HomeScreenDatabaseHandler(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
    }

    /**
     * Synchronized so two threads cannot each create a helper. Only the context from the first
     * call is kept; later contexts are ignored until reset() clears the instance.
     */
    public static synchronized HomeScreenDatabaseHandler getInstance(Context context) {
        if (instance == null)
            instance = new HomeScreenDatabaseHandler(context, DATABASE_NAME, DATABASE_VERSION);
        return instance;
    }

    /**
     * Forgets the cached helper so the next getInstance builds a new one. The old helper and any
     * connection it holds are not closed here.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Runs when the database file does not exist yet. It executes every statement from
     * ReadHomeDataBaseSchema in list order, then creates the temporary download table and the
     * interactive history table, which are defined in this class.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (int i = 0; i < ReadHomeDataBaseSchema.getInstance(context).getTableList().size(); i++) {
            db.execSQL(ReadHomeDataBaseSchema.getInstance(context).getTableList().get(i));
        }
        db.execSQL(tbl_guidelines_Download_temp_create);
        db.execSQL(tbl_interactive_history_create);
    }

    /**
     * Upgrading drops and recreates everything. Tool, subject area, folder, PDF, update, mapping,
     * temporary and interactive history rows are all lost, and only the Guidelines download flags
     * are carried over through prevGuidelineDownloadedStatus. One index i walks both getTableList
     * and getTableName, so the two lists must have the same length and order.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {
        for (int i = 0; i < ReadHomeDataBaseSchema.getInstance(context).getTableList().size(); i++) {
            // The snapshot must be taken in the same iteration, before the drop statement for
            // Guidelines runs further down the loop.
            if (ReadHomeDataBaseSchema.getInstance(context).getTableName().get(i).equals(tbl_guidelines)) {
                mCursor = db.query(tbl_guidelines, new String[]{tbl_guidelines_col_id, tbl_col_isDownloaded}, null, null, null, null, null);
                // An empty Guidelines table leaves the map as it was, so addGuideline then falls
                // back to the incoming download flags.
                if (mCursor.getCount() > 0) {
                    if (mCursor.moveToFirst()) {
//                    Put first Guideline
                        prevGuidelineDownloadedStatus.put(mCursor.getString(mCursor.getColumnIndex(tbl_guidelines_col_id)), mCursor.getInt(mCursor.getColumnIndex(tbl_col_isDownloaded)));
//                    Put remaining guidelines
                        while (mCursor.moveToNext()) {
                            prevGuidelineDownloadedStatus.put(mCursor.getString(mCursor.getColumnIndex(tbl_guidelines_col_id)), mCursor.getInt(mCursor.getColumnIndex(tbl_col_isDownloaded)));
                        }
                    }
                }
            }
            // "if exists" lets the upgrade run even when the old version never created a table
            // that is in the current schema list.
            db.execSQL("drop table if exists " + ReadHomeDataBaseSchema.getInstance(context).getTableName().get(i));
        }
        db.execSQL("drop table if exists " + guidelines_Download_temp_table);
        db.execSQL("drop table if exists " + tbl_interactive_history);
        // Rebuilds the tables from the current schema. Guideline rows added afterwards through
        // addGuideline take their download flags from the snapshot.
        onCreate(db);
    }

    /**
     * Updates the rows where itemKey equals itemID, using a quoted literal in the where clause,
     * and returns the number of rows changed: 0 when nothing matches, never -1. The isOpen check
     * matters because addGuidelinesPDF and addSubjectAreasPDF call a setNotificationDot method
     * first, and that method closes the shared connection before this runs.
     */
    private synchronized int updateTable(SQLiteDatabase db, String tbl_name, ContentValues value, String itemKey, String itemID) {
        System.out.println("\ntable name= " + tbl_name + "  colomn= " + itemKey + " itemID= " + itemID);
        int result = 0;
        if (!db.isOpen()) {
            db = getWritableDatabase();
        }
        // updating row
        result = db.update(tbl_name, value, itemKey + " = '" + itemID + "'", null);
        return result;
    }

    /**
     * Upsert keyed by htmlPage rather than toolID. With no matching page it inserts. With a match
     * and isToolDeleted it soft-deletes the tool and cleans up related data. Otherwise it updates
     * the row. It returns false only on the delete path, because result starts at 1 and the insert
     * outcome is never checked.
     */
    public synchronized boolean addTool(String toolID, String glID,
                                        String toolName, String toolTree, String toolHtmlPage, String interactiveTypeIcon, int positionOnHomeScreen, int positionOnTOC,
                                        boolean isDownloaded, boolean isIslandView, boolean isBlocked, boolean isToolDeleted, boolean hasPdf, boolean emailContent, String gifIcon, boolean isFree, String googleAnalyticsName) {

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, new String[]{tbl_tools_col_id}, tbl_tools_col_htmlPage + "='" + toolHtmlPage + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        long result = 1;
        // The insert path stores positions exactly as given, including 0 and -1, which the
        // readers' filters then treat accordingly.
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_tools_col_id, toolID);
            tempValues.put(tbl_tools_col_name, toolName);
            tempValues.put(tbl_guidelines_col_id, glID);
            tempValues.put(tbl_tools_col_numTree, toolTree);
            tempValues.put(tbl_tools_col_htmlPage, toolHtmlPage);
            tempValues.put(tbl_tools_col_interactiveTypes, interactiveTypeIcon);
            tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
            tempValues.put(tbl_col_isDownloaded, getInt(isDownloaded));
            tempValues.put(tbl_tools_col_isIlandView, getInt(isIslandView));
            tempValues.put(tbl_col_isBlocked, getInt(isBlocked));
            tempValues.put(tbl_col_isDeleted, getInt(isToolDeleted));
            tempValues.put(tbl_tools_col_hasPDF, getInt(hasPdf));
            tempValues.put(tbl_col_emailContent, getInt(emailContent));
            tempValues.put(tbl_col_iconName, gifIcon);
            tempValues.put(tbl_col_isFree, getInt(isFree));
            tempValues.put(tbl_col_gAName, googleAnalyticsName);

            db.insert(tbl_tools, null, tempValues);
        } else {
            // Order of the delete path: mark the tool row deleted, remove its folder entry, then
            // clear its history, note and bookmark, which live in other handlers.
            if (isToolDeleted) {
                deletTool(db, toolHtmlPage);
                // The folder entry id is "Tool_" plus the tool id; for example, toolID "42"
                // removes the folder entry "Tool_42" under this guideline.
                deleteToolFolderConfig(db, glID, "Tool_" + toolID);
                // remove from history and notes/bookmarks
                deleteToolHistoryAndNB(toolHtmlPage, glID, Constants.LANGUAGE_NAME);
                result = -1;
            } else {
                ContentValues tempValues = new ContentValues();
                tempValues.put(tbl_tools_col_id, toolID);
                tempValues.put(tbl_tools_col_name, toolName);
                tempValues.put(tbl_guidelines_col_id, glID);
                tempValues.put(tbl_tools_col_numTree, toolTree);
                tempValues.put(tbl_tools_col_interactiveTypes, interactiveTypeIcon);
                // Only positive positions overwrite the stored ones. For example, with a stored
                // home position of 5, an incoming 0 or -1 leaves 5, while an incoming 3 writes 3.
                if (positionOnHomeScreen > 0) {
                    tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
                }
                if (positionOnTOC > 0) {
                    tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
                }
                tempValues.put(tbl_col_isDownloaded, getInt(isDownloaded));
                tempValues.put(tbl_tools_col_isIlandView, getInt(isIslandView));
                tempValues.put(tbl_col_isBlocked, getInt(isBlocked));
                tempValues.put(tbl_col_isDeleted, getInt(isToolDeleted));
                tempValues.put(tbl_tools_col_hasPDF, getInt(hasPdf));
                tempValues.put(tbl_col_emailContent, getInt(emailContent));
                tempValues.put(tbl_col_iconName, gifIcon);
                tempValues.put(tbl_col_isFree, getInt(isFree));
                tempValues.put(tbl_col_gAName, googleAnalyticsName);
                // htmlPage is not among the values; it only selects the row to update.
                updateTable(db, tbl_tools, tempValues, tbl_tools_col_htmlPage, toolHtmlPage);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return result != -1;

    }

    /**
     * Sets a tool's home position by toolID and returns true when at least one row changed.
     */
    public boolean updateToolHomePosition(String toolID, int pos) {
        System.out.println("update=" + toolID + "=toolID  position:-" + pos);
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_position_on_home_screen, pos);
        // updating row
        long res = db.update(tbl_tools, values, tbl_tools_col_id + "='" + toolID + "'", null);
        closeDB(db);
        return res > 0;
    }

    /**
     * Returns the downloaded tools of one guideline in ascending home position. Unlike
     * getGuidelineTools, it keeps rows flagged deleted.
     */
    public ArrayList<ToolInfo> getToolsFromGL(String glID) {
        ArrayList<ToolInfo> toolList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = null;
        mCursor = db.query(tbl_tools, null, tbl_col_isDownloaded + "=1 and " + tbl_guidelines_col_id + "='" + glID + "'", null, null, null, tbl_col_position_on_home_screen + " ASC");
        while (mCursor.moveToNext()) {
            ToolInfo pv = getToolItem(mCursor);
            if (pv != null) {
                toolList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);

        return toolList;
    }

    /**
     * Only downloaded tools match. If several rows share the id, the loop keeps the last one; it
     * returns null when none match.
     */
    public ToolInfo getToolByID(String toolID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, tbl_col_isDownloaded + "=1 and " + tbl_tools_col_id + "='" + toolID + "'", null, null, null, null);
        ToolInfo item = null;
        while (mCursor.moveToNext()) {
            item = getToolItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * Same lookup as getToolByID, but on the htmlPage column; the last matching downloaded row
     * wins.
     */
    public ToolInfo getToolByHTMLNumber(String toolHTMLNumber) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, tbl_col_isDownloaded + "=1 and " + tbl_tools_col_htmlPage + "='" + toolHTMLNumber + "'", null, null, null, null);
        ToolInfo item = null;
        while (mCursor.moveToNext()) {
            item = getToolItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * The only tool lookup that passes its value as a bound argument instead of a quoted literal.
     */
    public ToolInfo getToolByNumTree(String toolNumTree) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, tbl_col_isDownloaded + "=1 and " + tbl_tools_col_numTree + "=?", new String[]{toolNumTree}, null, null, null);
        ToolInfo item = null;
        while (mCursor.moveToNext()) {
            item = getToolItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * "group by positionOnTOC" makes SQLite return one row per distinct TOC position, so two tools
     * sharing a TOC position give a single entry. The grouping happens in the query, before the
     * Java filter removes rows with a negative TOC position, undownloaded rows and deleted rows.
     * The result is in ascending TOC order.
     */
    public synchronized ArrayList<ToolInfo> getAllTools() {
        ArrayList<ToolInfo> toolList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, null, null, tbl_col_position_on_toc_screen, null, tbl_col_position_on_toc_screen + " ASC");
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                ToolInfo pv = getToolItem(mCursor);
                if (pv != null && pv.getPositionOnTOC() > -1 && pv.isDownloaded() && !pv.isDelete()) {
                    toolList.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);

        return toolList;
    }

    /**
     * Returns every tool row unfiltered and unordered, including deleted and undownloaded ones.
     */
    public synchronized ArrayList<ToolInfo> getAllToolsForContent() {
        ArrayList<ToolInfo> toolList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, null, null, null, null, null);
        while (mCursor.moveToNext()) {
            ToolInfo pv = getToolItem(mCursor);
            if (pv != null) {
                toolList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);

        return toolList;
    }

    /**
     * Returns the downloaded tools of one guideline in ascending home position, dropping rows
     * flagged deleted.
     */
    public synchronized ArrayList<ToolInfo> getGuidelineTools(String guidelineID) {
        ArrayList<ToolInfo> toolList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, tbl_col_isDownloaded + "=1" + " and " + tbl_guidelines_col_id + "='" + guidelineID + "'", null, null, null, tbl_col_position_on_home_screen + " ASC");
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                ToolInfo pv = getToolItem(mCursor);
                if (pv != null && !pv.isDelete()) {
                    toolList.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return toolList;
    }

    /**
     * The query has no where clause. Every tool row with a TOC position of 0 or more becomes a
     * folder item of type "Tool", with viewID -1 and a null extra parameter, in TOC order. The
     * home position, download flag and dot come from the tool.
     */
    public synchronized ArrayList<GuidelineFolderItem> getGuidelineFolderTools(String guidelineID) {
        ArrayList<GuidelineFolderItem> toolList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, null, null, null, null, null, tbl_col_position_on_toc_screen + " ASC");
        while (mCursor.moveToNext()) {
            ToolInfo pv2 = getToolItem(mCursor);
            if (pv2.getPositionOnTOC() >= 0) {
                GuidelineFolderItem pv = new GuidelineFolderItem(pv2.getId(), pv2.getGuidelineID(), pv2.getIcon(), "Tool", pv2.getPositionOnHomeScreen(), pv2.isDownloaded(), -1, null, pv2.getgAName(), pv2.getShowNotificationDot());
                toolList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return toolList;
    }

    /**
     * Maps one row by column name. The cursor must include all these columns, which every caller
     * ensures by passing a null projection.
     */
    private ToolInfo getToolItem(Cursor c) {
        ToolInfo item = new ToolInfo();
        item.id = c.getString(c.getColumnIndex(tbl_tools_col_id));
        item.guidelineID = c.getString(c.getColumnIndex(tbl_guidelines_col_id));
        item.NameTree = c.getString(c.getColumnIndex(tbl_tools_col_name));
        item.NumTree = c.getString(c.getColumnIndex(tbl_tools_col_numTree));
        item.HtmlPage = c.getString(c.getColumnIndex(tbl_tools_col_htmlPage));
        item.Icon = c.getString(c.getColumnIndex(tbl_col_iconName));
        item.interactiveTypeIcon = c.getString(c.getColumnIndex(tbl_tools_col_interactiveTypes));
        item.isDownloaded = getBoolean(c.getInt(c.getColumnIndex(tbl_col_isDownloaded)));
        item.isBlocked = getBoolean(c.getInt(c.getColumnIndex(tbl_col_isBlocked)));
        item.isFree = getBoolean(c.getInt(c.getColumnIndex(tbl_col_isFree)));
        item.isDelete = getBoolean(c.getInt(c.getColumnIndex(tbl_col_isDeleted)));
        item.positionOnHomeScreen = c.getInt(c.getColumnIndex(tbl_col_position_on_home_screen));
        item.positionOnTOC = c.getInt(c.getColumnIndex(tbl_col_position_on_toc_screen));
        item.HasPdf = getBoolean(c.getInt(c.getColumnIndex(tbl_tools_col_hasPDF)));
        item.emailTool = getBoolean(c.getInt(c.getColumnIndex(tbl_col_emailContent)));
        item.gAName = c.getString(c.getColumnIndex(tbl_col_gAName));
        return item;
    }

    /**
     * The guideline id is read as an int. addGuidelinesPDF stores it as String.valueOf(int), and
     * SQLite converts that numeric text back when getInt is used.
     */
    private PDFItem getPDFItem(Cursor c) {
        PDFItem item = new PDFItem();
        item.guidelineID = c.getInt(c.getColumnIndex(tbl_guidelines_col_id));
        item.pdfName = c.getString(c.getColumnIndex(tbl_guidelines_pdf_col_name));
        item.pdfURL = c.getString(c.getColumnIndex(tbl_guidelines_pdf_col_url));
        item.htmlActiveStatus = c.getInt(c.getColumnIndex(tbl_guidelines_pdf_col_active_status));
        item.positionOnToc = c.getInt(c.getColumnIndex(tbl_col_position_on_toc_screen));
        return item;
    }

    /**
     * Upsert keyed by glID. On insert it writes every column, taking the download flag from the
     * upgrade snapshot when the id is in it. On a match with isGLDeleted it marks the guideline
     * and its tools deleted and clears history, notes and bookmarks; id stays -1, so it returns
     * false. Otherwise it updates most columns but never isDownloaded, isHealthy or isPending, so
     * the local download state survives a resync. update never returns -1, so the update path
     * always returns true.
     */
    public boolean addGuideline(String glID, String name, String logName, String abbrName, int positionOnHomeScreen, int positionOnTOC
            , String literactureLink, boolean isGLDownloaded, boolean isHealthy, boolean isFolderView, boolean isLandingView, boolean isGLBlocked, boolean isFree, boolean isPending, boolean isGLDeleted
            , String cmsID, int viewID, String extraParameter, String iconName, String language, String googleAnalyticsName, String subjectArea, String objInteractiveTools) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, new String[]{tbl_guidelines_col_id}, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        long id = -1;
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_guidelines_col_name, name);
            tempValues.put(tbl_guidelines_col_id, glID);
            tempValues.put(tbl_guidelines_col_log_name, logName);
            tempValues.put(tbl_guidelines_col_abbr_name, abbrName);
            tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
            tempValues.put(tbl_guidelines_col_literature_link, literactureLink);
//                Do not override existing Guideline download values
            if (prevGuidelineDownloadedStatus != null && prevGuidelineDownloadedStatus.size() > 0) {
                if (prevGuidelineDownloadedStatus.containsKey(glID)) {
                    tempValues.put(tbl_col_isDownloaded, prevGuidelineDownloadedStatus.get(glID));
                } else {
                    tempValues.put(tbl_col_isDownloaded, getInt(isGLDownloaded));
                }
            } else {
                tempValues.put(tbl_col_isDownloaded, getInt(isGLDownloaded));
            }
            tempValues.put(tbl_col_isHealthy, getInt(isHealthy));
            tempValues.put(tbl_col_isFolderView, getInt(isFolderView));
            tempValues.put(tbl_col_isLandingView, getInt(isLandingView));
            tempValues.put(tbl_col_isBlocked, getInt(isGLBlocked));
            tempValues.put(tbl_col_isFree, getInt(isFree));
            tempValues.put(tbl_col_isPending, getInt(isPending));
            tempValues.put(tbl_col_isDeleted, getInt(isGLDeleted));
            tempValues.put(tbl_col_isBlocked, getInt(isGLBlocked));
            tempValues.put(tbl_guidelines_col_cmsID, cmsID);
            tempValues.put(tbl_col_language, language);
            tempValues.put(tbl_col_gAName, googleAnalyticsName);
            tempValues.put(tbl_subject_areas_col_id, subjectArea);
            tempValues.put(tbl_col_viewID, viewID);
            tempValues.put(tbl_col_extraParameter, extraParameter);
            tempValues.put(tbl_col_iconName, iconName);
            tempValues.put(tbl_col_interactive_tools, objInteractiveTools);
            id = db.insert(tbl_guidelines, null, tempValues);
        } else {
            if (isGLDeleted) {
                // The private deleteToolByGLID closes db before it returns, so nothing after it in
                // this branch may use db. The history and notes cleanup uses other handlers and
                // their own connections.
                deleteGuideline(db, glID);
                deleteToolByGLID(db, glID);
//                    remove from history and NB
                deleteGuidelineHistoryAndNB(glID, language);
            } else {
                ContentValues tempValues = new ContentValues();
                tempValues.put(tbl_guidelines_col_name, name);
                tempValues.put(tbl_guidelines_col_log_name, logName);
                tempValues.put(tbl_guidelines_col_abbr_name, abbrName);
                // Only 0 and -1 leave the stored position untouched; any other value overwrites
                // it. For example, with a stored 4, an incoming -1 keeps 4, an incoming -5 writes
                // -5 and an incoming 2 writes 2.
                if (positionOnHomeScreen > 0 || positionOnHomeScreen < -1) {
                    tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
                }
                if (positionOnTOC > 0 || positionOnTOC < -1) {
                    tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
                }
                tempValues.put(tbl_guidelines_col_literature_link, literactureLink);
                tempValues.put(tbl_col_isFolderView, getInt(isFolderView));
                tempValues.put(tbl_col_isLandingView, getInt(isLandingView));
                tempValues.put(tbl_col_isBlocked, getInt(isGLBlocked));
                tempValues.put(tbl_col_isFree, getInt(isFree));
                tempValues.put(tbl_col_isDeleted, getInt(isGLDeleted));
                tempValues.put(tbl_guidelines_col_cmsID, cmsID);
                tempValues.put(tbl_col_language, language);
                tempValues.put(tbl_col_gAName, googleAnalyticsName);
                tempValues.put(tbl_subject_areas_col_id, subjectArea);
                tempValues.put(tbl_col_viewID, viewID);
                tempValues.put(tbl_col_extraParameter, extraParameter);
                tempValues.put(tbl_col_iconName, iconName);
                tempValues.put(tbl_col_interactive_tools, objInteractiveTools);
                System.out.println("update glid =" + glID + " home pos=" + positionOnHomeScreen);
                id = updateTable(db, tbl_guidelines, tempValues, tbl_guidelines_col_id, glID);
            }
        }
        closeCursor(mCursor);

        closeDB(db);
        return id != -1;
    }

    /**
     * True when a row with this id has isDownloaded=1. The answer goes through the shared success
     * field rather than a local variable.
     */
    public synchronized boolean isGuidelineDownloaded(String glID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, new String[]{tbl_col_isDownloaded}, tbl_col_isDownloaded + "=1" + " and " + tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        if (mCursor != null) {
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
        }
        closeDB(db);
        return success;
    }

    /**
     * Uses a local cursor instead of mCursor. It keeps downloaded guidelines with a home position
     * of 0 or more, in ascending home position.
     */
    public synchronized ArrayList<GuidelineItem> getAllDownloadedGuidelines() {
        ArrayList<GuidelineItem> gldata = new ArrayList<GuidelineItem>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(tbl_guidelines, null, tbl_col_isDownloaded + "=1", null, null, null, tbl_col_position_on_home_screen + " ASC");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    GuidelineItem pv = getGuidelineItem(cursor);
                    if (pv != null && pv.getPositionOnHomeScreen() >= 0) {
                        gldata.add(pv);
                    }
                } while (cursor.moveToNext());
            }
            closeCursor(cursor);
            closeDB(db);
        }
        return gldata;
    }

    /**
     * Returns non-deleted guidelines with a TOC position of 0 or more, in TOC order, whether
     * downloaded or not.
     */
    public synchronized ArrayList<GuidelineItem> getAllTOCGuidelines() {
        ArrayList<GuidelineItem> gldata = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_col_isDeleted + "=0", null, null, null, tbl_col_position_on_toc_screen + " ASC");
        if (mCursor.moveToFirst()) {
            do {
                GuidelineItem pv = getGuidelineItem(mCursor);
                if (pv != null && pv.getPositionOnTOC() >= 0) {
                    gldata.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Returns all downloaded guidelines with no position filter. getDownloadedGLCount counts this
     * list.
     */
    private synchronized ArrayList<GuidelineItem> getDownloadedGuidelines() {
        ArrayList<GuidelineItem> gldata = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_col_isDownloaded + "=1", null, null, null, tbl_col_position_on_home_screen + " ASC");
        if (mCursor.moveToFirst()) {
            do {
                GuidelineItem pv = getGuidelineItem(mCursor);
                if (pv != null) {
                    gldata.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Returns the CMS ids of downloaded, non-deleted guidelines. Null ids are skipped, and the set
     * collapses duplicates.
     */
    public Set<String> getDownloadedGuidelinesCMSID() {
        List<String> cmsIds = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, new String[]{tbl_guidelines_col_cmsID}, tbl_col_isDownloaded + "=1 and " + tbl_col_isDeleted + "=0", null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                String cmsID = mCursor.getString(0);
                if (cmsID != null) {
                    cmsIds.add(cmsID);
                }
                System.out.println("Pre downloaded CMSID:-" + cmsID);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return new HashSet<>(cmsIds);
    }

    /**
     * Returns rows with isDeleted=1. Those come from the private deleteGuideline, reached through
     * addGuideline. The public deleteGuideline leaves isDeleted at 0.
     */
    public ArrayList<GuidelineItem> getDeletedGuidelines() {
        ArrayList<GuidelineItem> gldata = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_col_isDeleted + "=1", null, null, null, tbl_col_position_on_home_screen + " ASC");
        while (mCursor.moveToNext()) {
            GuidelineItem pv = getGuidelineItem(mCursor);
            if (pv != null) {
                gldata.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Returns the guidelines offered for download: not downloaded, not deleted and with a TOC
     * position of 0 or more, in TOC order.
     */
    public synchronized ArrayList<GuidelineItem> getUndownloadedGuidelines() {
        ArrayList<GuidelineItem> gldata = new ArrayList<GuidelineItem>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_col_isDownloaded + "=0" + " and " + tbl_col_isDeleted + "=0", null, null, null, tbl_col_position_on_toc_screen + " ASC");
        if (mCursor.moveToFirst()) {
            do {
                GuidelineItem pv = getGuidelineItem(mCursor);
                if (pv != null && pv.getPositionOnTOC() > -1) {
                    gldata.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Shifts every guideline down one home slot in a single statement, hidden ones included. A row
     * at -1 becomes 0 and from then on passes the home-screen filters that keep positions of 0 or
     * more.
     */
    public void increaseGuidelineHomePositionByOne() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("UPDATE Guidelines SET positionOnHomeScreen=positionOnHomeScreen+1");
        closeDB(db);
    }

    /**
     * Sets one guideline's home position by id; the number of rows changed is not returned.
     */
    public void updateGuidelineHomePosition(String glID, int pos) {
        System.out.println("update=" + glID + "=glid  position:-" + pos);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_position_on_home_screen, pos);
        // updating row
        db.update(tbl_guidelines, values, tbl_guidelines_col_id + "='" + glID + "'", null);
        closeDB(db);
    }

    /**
     * Counts every downloaded guideline, including those with a negative home position, so the
     * count can be larger than getAllDownloadedGuidelines().size().
     */
    public int getDownloadedGLCount() {
        int result = 0;
        ArrayList<GuidelineItem> downloadedGuidelinesList = getDownloadedGuidelines();
        result = downloadedGuidelinesList.size();
        return result;
    }

    /**
     * Uses the same filter as getUndownloadedGuidelines: not downloaded, not deleted, TOC position
     * above -1.
     */
    public int getAvailableGLForDownloadCount() {
        int result = 0;
        ArrayList<GuidelineItem> undownloadGuidelines = getUndownloadedGuidelines();
        result = undownloadGuidelines.size();
        return result;
    }

    /**
     * Returns null when no guideline has this id; otherwise the item's product name.
     */
    public String getGuidelineName(String glID) {
        String result = null;
        GuidelineItem item = getGuidelineItemFromID(glID);
        if (item != null) {
            result = item.getProductName();
        }
        return result;
    }

    public String getGuidelineNameByCMSID(String cmsID) {
        String result = null;
        GuidelineItem item = getGuidelineItemFromCMSID(cmsID);
        if (item != null) {
            result = item.getProductName();
        }
        return result;
    }

    /**
     * Lookup by id on its own connection; if several rows match, the last one wins. Returns null
     * when none match.
     */
    public synchronized GuidelineItem getGuidelineItemFromID(String glID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        GuidelineItem item = null;
        while (mCursor.moveToNext()) {
            item = getGuidelineItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * An overload that works on the caller's open connection with a local cursor and leaves both
     * db and mCursor untouched. getUnDownloadedTempGuidelinesNumber depends on this while it
     * iterates mCursor.
     */
    private GuidelineItem getGuidelineItemFromID(SQLiteDatabase db, String glID) {
        Cursor cursor = db.query(tbl_guidelines, null, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        GuidelineItem item = null;
        while (cursor.moveToNext()) {
            item = getGuidelineItem(cursor);
        }
        closeCursor(cursor);
        return item;
    }

    /**
     * The int is placed into the where clause unquoted. Returns the last guideline at that TOC
     * position, or null.
     */
    public GuidelineItem getGuidelineItemFromTOCPosition(int tocPosition) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_col_position_on_toc_screen + "=" + tocPosition, null, null, null, null);
        GuidelineItem item = null;
        while (mCursor.moveToNext()) {
            item = getGuidelineItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * The parameter is matched against the cmsID column, not the guideline id. If several rows
     * match, the last one wins.
     */
    public synchronized GuidelineItem getGuidelineItemFromCMSID(String glID) {
        SQLiteDatabase db = this.getWritableDatabase();
        GuidelineItem item = null;
        mCursor = db.query(tbl_guidelines, null, tbl_guidelines_col_cmsID + "='" + glID + "'", null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                item = getGuidelineItem(mCursor);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * Lookup by guideline id; if several rows match, the last one wins. Returns null when none
     * match.
     */
    public synchronized GuidelineItem getGuidelineItemFromglID(String glID) {
        SQLiteDatabase db = this.getWritableDatabase();
        GuidelineItem item = null;
        mCursor = db.query(tbl_guidelines, null, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        if (mCursor != null && mCursor.moveToFirst()) {
            do {
                item = getGuidelineItem(mCursor);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * Stores the value exactly as given, but readers treat only 1 as downloaded.
     */
    public void updateGuidelineDownloadStatus(String glid, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, value);
        db.update(tbl_guidelines, values, tbl_guidelines_col_id + "='" + glid + "'", null);
        closeDB(db);
    }

    /**
     * Like updateGuidelineDownloadStatus, but selects rows by cmsID, so every guideline row with
     * that CMS key changes.
     */
    public synchronized void updateGuidelineDownloadStatusByCMSID(String CMSID, int value) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, value);
        db.update(tbl_guidelines, values, tbl_guidelines_col_cmsID + "='" + CMSID + "'", null);
        closeDB(db);
    }

    /**
     * The public variant clears the download flag but leaves isDeleted at 0, so the guideline
     * still appears in getUndownloadedGuidelines and the TOC lists.
     */
    public void deleteGuideline(String glid) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        db.update(tbl_guidelines, values, tbl_guidelines_col_id + "='" + glid + "'", null);
        closeDB(db);
    }


    /**
     * The private variant, used by addGuideline, sets isDeleted to 1. That removes the guideline
     * from the TOC and download lists and makes it show in getDeletedGuidelines.
     */
    private void deleteGuideline(SQLiteDatabase db, String glid) {
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 1);
        db.update(tbl_guidelines, values, tbl_guidelines_col_id + "='" + glid + "'", null);
    }

    /**
     * Removes every guideline row, flags and positions included. The upgrade snapshot map is not
     * touched.
     */
    public synchronized void clearGuidelineTableData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_guidelines, null, null);
        closeDB(db);
    }


    /**
     * Maps one row by column name, so the cursor must carry all Guidelines columns. Boolean
     * columns go through getBoolean and the language through its setter.
     */
    private GuidelineItem getGuidelineItem(Cursor cursor) {

        GuidelineItem item = new GuidelineItem();
        item.guidelineID = cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_id));
        item.subjectAreaID = cursor.getString(cursor.getColumnIndex(tbl_subject_areas_col_id));
        item.guidelineName = cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_name));
        item.setCMSUniqueKey(cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_cmsID)));
        item.isDownloaded = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isDownloaded)));
        item.isBlocked = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isBlocked)));
        item.isDeleted = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isDeleted)));
        item.isFree = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isFree)));
        item.isFolderView = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isFolderView)));
        item.isLandingPageView = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isLandingView)));
        item.positionOnHomeScreen = cursor.getInt(cursor.getColumnIndex(tbl_col_position_on_home_screen));
        item.positionOnTOC = cursor.getInt(cursor.getColumnIndex(tbl_col_position_on_toc_screen));
        item.abbrName = cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_abbr_name));
        item.logName = cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_log_name));
        item.literaturePage = cursor.getString(cursor.getColumnIndex(tbl_guidelines_col_literature_link));
        item.viewID = cursor.getInt(cursor.getColumnIndex(tbl_col_viewID));
        item.extraParameter = cursor.getString(cursor.getColumnIndex(tbl_col_extraParameter));
        item.iconName = cursor.getString(cursor.getColumnIndex(tbl_col_iconName));
        item.googleAnalyticsName = cursor.getString(cursor.getColumnIndex(tbl_col_gAName));
        item.setLanguage(cursor.getString(cursor.getColumnIndex(tbl_col_language)));
        return item;

    }

    /*
    Guideline Folder Config Table
     */
    public synchronized boolean addGuidelineFolderConfig(String itemID, String glID, String name, String iconName, String itemType, int positionOnHomeScreen, boolean isDownloaded, int viewID, String extraParameter, String googleAnalyticsName, int showNotificationDot) {
        // Upsert for folder entries. The existence check matches itemID plus glID when glID is
        // non-empty, or itemID alone otherwise. The update's where clause uses itemID alone, so
        // every row with this itemID is rewritten, including its glID. Returns false only when an
        // insert fails.
        SQLiteDatabase db = this.getWritableDatabase();
        if (glID != null && glID.length() > 0) {
            mCursor = db.query(tbl_glFolderConfig, new String[]{tbl_glFolderConfig_col_id, tbl_guidelines_col_id}, tbl_glFolderConfig_col_id + "='" + itemID + "' and " + tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        } else {
            mCursor = db.query(tbl_glFolderConfig, new String[]{tbl_glFolderConfig_col_id, tbl_guidelines_col_id}, tbl_glFolderConfig_col_id + "='" + itemID + "'", null, null, null, null);
        }
        long result = -1;
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_glFolderConfig_col_id, itemID);
            tempValues.put(tbl_guidelines_col_id, glID);
            tempValues.put(tbl_glFolderConfig_col_name, name);
            tempValues.put(tbl_glFolderConfig_col_iconName, iconName);
            tempValues.put(tbl_col_itemType, itemType);
            tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
            tempValues.put(tbl_col_isDownloaded, getInt(isDownloaded));
            // A negative viewID or a null extra parameter is not written, so an insert leaves
            // those columns at the table default and an update keeps the stored values.
            if (viewID >= 0) {
                tempValues.put(tbl_col_viewID, viewID);
            }
            if (extraParameter != null) {
                tempValues.put(tbl_col_extraParameter, extraParameter);
            }
            tempValues.put(tbl_col_gAName, googleAnalyticsName);
            tempValues.put(tbl_glFolderConfig_col_notificationDot, showNotificationDot);
            result = db.insert(tbl_glFolderConfig, null, tempValues);
            System.out.println("Inserted view id=" + viewID + "\n Extra parameter= " + extraParameter + "\n glId= " + glID);
        } else {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_guidelines_col_id, glID);
            tempValues.put(tbl_glFolderConfig_col_name, name);
            tempValues.put(tbl_glFolderConfig_col_iconName, iconName);
            tempValues.put(tbl_col_itemType, itemType);
            // Unlike the tool and guideline upserts, this accepts 0. Only a negative home position
            // leaves the stored value unchanged.
            if (positionOnHomeScreen >= 0) {
                tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
            }
            tempValues.put(tbl_col_isDownloaded, getInt(isDownloaded));
            if (viewID >= 0) {
                tempValues.put(tbl_col_viewID, viewID);
            }
            if (extraParameter != null) {
                tempValues.put(tbl_col_extraParameter, extraParameter);
            }
            tempValues.put(tbl_col_gAName, googleAnalyticsName);
            tempValues.put(tbl_glFolderConfig_col_notificationDot, showNotificationDot);
            result = updateTable(db, tbl_glFolderConfig, tempValues, tbl_glFolderConfig_col_id, itemID);

            System.out.println("Updated view id=" + viewID + "\n Extra parameter= " + extraParameter + "\n glId= " + glID);
        }
        closeCursor(mCursor);
        closeDB(db);
        return result != -1;
    }


    /* Guideline Manager PDF DB handling */
    public synchronized boolean addGuidelinesPDF(String cmsID, int guidelineID, int htmlActiveStatus, int pdfCounter, String pdfType, String pdfName, String pdfURL, int positionOnToc) {
        // Upsert for guideline PDF entries. Both paths also copy htmlActiveStatus into the
        // notificationDot of folder entry "Guideline_<guidelineID>" through its own connection.
        // That only takes effect if such a folder row already exists; otherwise the update matches
        // nothing.
        SQLiteDatabase db = this.getWritableDatabase();
        long result = -1;
        // The int and pdfType are joined before String.valueOf. For example, 12 and "GuidelinePDF"
        // give the key "PDF_ITEM_12_GuidelinePDF", the same key that
        // getHtmlActiveStatusFromGuidelineManager builds for id "12".
        mCursor = db.query(tbl_guidelines_pdf, new String[]{tbl_guidelines_pdf_col_id, tbl_guidelines_col_id},
                tbl_guidelines_pdf_col_id + "='PDF_ITEM_" + String.valueOf(guidelineID + "_" + pdfType) + "' and " + tbl_guidelines_col_id + "='" +
                        String.valueOf(guidelineID) + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_guidelines_pdf_col_id, "PDF_ITEM_" + String.valueOf(guidelineID + "_" + pdfType));
            tempValues.put(tbl_guidelines_col_id, String.valueOf(guidelineID));
            tempValues.put(tbl_guidelines_pdf_col_name, pdfName);
            tempValues.put(tbl_guidelines_pdf_col_active_status, htmlActiveStatus);
            tempValues.put(tbl_guidelines_pdf_col_url, pdfURL);
            tempValues.put(tbl_guidelines_pdf_col_counter, pdfCounter);
            tempValues.put(tbl_guidelines_pdf_col_cmsID, cmsID);
            tempValues.put(tbl_guidelines_pdf_col_type, pdfType);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnToc);
            result = db.insert(tbl_guidelines_pdf, null, tempValues);
            // On the insert path the dot is set after the row is inserted. The call closes the
            // shared connection, which this method no longer needs on this path.
            setNotificationDotForGuidelineItem(String.valueOf("Guideline_" + String.valueOf(guidelineID)), htmlActiveStatus);
            Log.d("GUIDELINE PDF MANAGER", "Value inserted into database for " + guidelineID +
                    ":-" + pdfName);
        } else {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_guidelines_col_id, String.valueOf(guidelineID));
            tempValues.put(tbl_guidelines_pdf_col_name, pdfName);
            tempValues.put(tbl_guidelines_pdf_col_active_status, htmlActiveStatus);
            tempValues.put(tbl_guidelines_pdf_col_url, pdfURL);
            tempValues.put(tbl_guidelines_pdf_col_counter, pdfCounter);
            tempValues.put(tbl_guidelines_pdf_col_cmsID, cmsID);
            tempValues.put(tbl_guidelines_pdf_col_type, pdfType);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnToc);
            // Here the dot is set before updateTable. That call closes the shared connection, so
            // updateTable reopens one.
            setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(guidelineID), htmlActiveStatus);
            result = updateTable(db, tbl_guidelines_pdf, tempValues, tbl_guidelines_pdf_col_id,
                    "PDF_ITEM_" + String.valueOf(guidelineID + "_" + pdfType));
            Log.d("GUIDELINE PDF MANAGER", "Value Updated in database for " + guidelineID +
                    ":-" + pdfName);
        }
        mCursor.close();
        closeDB(db);
        return result != -1;
    }

    /**
     * Returns the notificationDot of the folder entry with this id; the last matching row wins,
     * and it returns 0 when none match.
     */
    public synchronized int isNotificationDotEnabledForGuidelineItem(String itemID) {
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        onOpen(db);
        mCursor = db.query(tbl_glFolderConfig, null, tbl_glFolderConfig_col_id + "='" + itemID + "'", null, null, null, null);
        while (mCursor.moveToNext()) {
            result = mCursor.getInt(mCursor.getColumnIndex(tbl_glFolderConfig_col_notificationDot));
        }
        closeCursor(mCursor);
        closeDB(db);
        return result;
    }

    /**
     * Accepts two id forms: a full PDF key containing "_" or a bare subject area id. Returns 0
     * when the subject area has no PDF rows, the row's isVisited when it is 1, and otherwise
     * whether any of its guidelines shows a dot.
     */
    public synchronized int isNotificationDotEnabledForSubjectAreaItem(String itemID) {
        int result = 0;
        SQLiteDatabase db = this.getWritableDatabase();
        // An id containing "_" is taken as a complete key such as "PDF_ITEM_7_SA", and that row's
        // isVisited is returned as is.
        if (itemID.contains("_")) {
            mCursor = db.query(tbl_subject_areas_pdf, null, tbl_subject_areas_pdf_col_id + "='" + itemID + "'", null, null, null, null);
            while (mCursor.moveToNext()) {
                result = mCursor.getInt(mCursor.getColumnIndex(tbl_subject_areas_pdf_col_is_visited));
            }
            return result;
        } else {
            // First checks that some PDF row belongs to this subject area; if none does, the
            // result stays 0.
            mCursor = db.query(tbl_subject_areas_pdf, null, tbl_subject_areas_col_id
                    + "='" + itemID + "'", null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                String itemToSearch = "";
                // Inside this branch itemID has no "_", so the key is always built. For example,
                // "7" becomes "PDF_ITEM_7_SA".
                if (itemID.contains("_")) {
                    itemToSearch = itemID;
                } else {
                    itemToSearch = "PDF_ITEM_" + itemID + "_SA";
                }
                mCursor = db.query(tbl_subject_areas_pdf, null, tbl_subject_areas_pdf_col_id + "='" + itemToSearch + "'", null, null, null, null);
                while (mCursor.moveToNext()) {
                    result = mCursor.getInt(mCursor.getColumnIndex(tbl_subject_areas_pdf_col_is_visited));
                }
                // Any isVisited other than 1 falls back to the guideline dots. For example, an
                // isVisited of 0 with one guideline dot at 1 returns 1.
                if (result != 1) {
                    result = checkIfAllGuidelinesAreVisited(itemID);
                }
            }
        }

        closeCursor(mCursor);
        closeDB(db);
        return result;
    }

    /**
     * Returns 1 as soon as any guideline of the subject area has a notificationDot of 1, otherwise
     * 0. The guideline list comes from getGuidelinesFromSA, which uses the Guidelines
     * subjectAreaID column, keeps home positions of 0 or more, and opens and closes a connection
     * before this method opens its own.
     */
    private synchronized int checkIfAllGuidelinesAreVisited(String itemID) {
        int result = 0;
        ArrayList<GuidelineItem> guidelines = getGuidelinesFromSA(itemID);
        SQLiteDatabase db = this.getWritableDatabase();
        for (int i = 0; i < guidelines.size(); i++) {
            // One query per guideline, each looking up the folder entry "Guideline_" plus that
            // guideline's id.
            mCursor = db.query(tbl_glFolderConfig, null, tbl_glFolderConfig_col_id + "='Guideline_" + guidelines.get(i).getGuidelineID() + "'", null, null, null, null);
            if (mCursor != null && mCursor.getCount() > 0) {
                // any guideline with an active notification dot marks the subject area
                while (mCursor.moveToNext()) {
                    if (mCursor.getInt(mCursor.getColumnIndex(tbl_glFolderConfig_col_notificationDot)) == 1) {
                        result = 1;
                        // break only leaves the inner row loop; the outer loop goes on, but result
                        // can no longer go back to 0.
                        break;
                    }
                }
            }
        }
        closeDB(db);
        closeCursor(mCursor);
        return result;
    }

    /**
     * Upsert for a subject area's single PDF entry, keyed "PDF_ITEM_<subjectAreaID>_SA". isVisited
     * is written to the row and also through setNotificationDotForSubjectAreaItem. On insert that
     * call comes after the row exists; on update it comes first and updateTable then writes the
     * same value again.
     */
    public synchronized boolean addSubjectAreasPDF(String subjectAreaID, int isVisited, String pdfName, String pdfURL, int positionOnToc) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = -1;
        String itemID = "PDF_ITEM_" + subjectAreaID + "_SA";
        mCursor = db.query(tbl_subject_areas_pdf, new String[]{tbl_subject_areas_pdf_col_id, tbl_subject_areas_col_id},
                tbl_subject_areas_pdf_col_id + "='" + itemID + "' and " + tbl_subject_areas_col_id
                        + "='" + subjectAreaID + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_subject_areas_pdf_col_id, itemID);
            tempValues.put(tbl_subject_areas_col_id, subjectAreaID);
            tempValues.put(tbl_subject_areas_pdf_col_name, pdfName);
            tempValues.put(tbl_subject_areas_pdf_col_url, pdfURL);
            tempValues.put(tbl_subject_areas_pdf_col_is_visited, isVisited);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnToc);
            result = db.insert(tbl_subject_areas_pdf, null, tempValues);
            setNotificationDotForSubjectAreaItem(itemID, isVisited);
        } else {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_subject_areas_col_id, subjectAreaID);
            tempValues.put(tbl_subject_areas_pdf_col_name, pdfName);
            tempValues.put(tbl_subject_areas_pdf_col_url, pdfURL);
            tempValues.put(tbl_subject_areas_pdf_col_is_visited, isVisited);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnToc);
            setNotificationDotForSubjectAreaItem(itemID, isVisited);
            result = updateTable(db, tbl_subject_areas_pdf, tempValues, tbl_subject_areas_pdf_col_id,
                    itemID);
        }
        mCursor.close();
        closeDB(db);
        return result != -1;
    }

    /**
     * Updates the dot on every folder row with this itemID. It opens and closes a connection
     * itself, so calling it from inside another method also closes the caller's connection.
     */
    public synchronized void setNotificationDotForGuidelineItem(String itemID, int value) {
        ContentValues values = new ContentValues();
        values.put(tbl_glFolderConfig_col_notificationDot, value);
        SQLiteDatabase db = getWritableDatabase();
        updateTable(db, tbl_glFolderConfig, values, tbl_glFolderConfig_col_id, itemID);
        closeDB(db);
    }

    /**
     * Sets isVisited on every subject-area PDF row with this itemID, using its own connection.
     * Like the guideline variant, it closes a connection the caller may still hold.
     */
    public synchronized void setNotificationDotForSubjectAreaItem(String itemID, int isVisited) {
        ContentValues values = new ContentValues();
        values.put(tbl_subject_areas_pdf_col_is_visited, isVisited);
        SQLiteDatabase db = getWritableDatabase();
        updateTable(db, tbl_subject_areas_pdf, values, tbl_subject_areas_pdf_col_id, itemID);
        closeDB(db);
    }

    /**
     * Builds the key "PDF_ITEM_<guidelineId>_GuidelinePDF" to match the keys from
     * addGuidelinesPDF. Returns 1 when no such row exists, otherwise the stored htmlActiveStatus,
     * with the last row winning.
     */
    public int getHtmlActiveStatusFromGuidelineManager(String guidelineId) {
        SQLiteDatabase DB = getWritableDatabase();
        int result = 1;
        mCursor = DB.query(tbl_guidelines_pdf,
                null,
                tbl_guidelines_pdf_col_id + "='PDF_ITEM_" + guidelineId + "_GuidelinePDF'",
                null,
                null,
                null,
                null);

        while (mCursor.moveToNext()) {
            result = mCursor.getInt(mCursor.getColumnIndex(tbl_guidelines_pdf_col_active_status));
        }
        closeCursor(mCursor);
        closeDB(DB);
        return result;
    }

    /**
     * Sets the home position of the folder entry with this itemID and returns true when at least
     * one row changed.
     */
    public boolean updateGuidelineFolderHomePosition(String itemID, int pos) {
        System.out.println("update=itemID= " + itemID + "position=" + pos);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_position_on_home_screen, pos);
        // updating row
        long res = db.update(tbl_glFolderConfig, values, tbl_glFolderConfig_col_id + "='" + itemID + "'", null);
        closeDB(db);
        return res > 0;
    }

    /**
     * Writes the download flag of every folder row with this itemID; no result is returned.
     */
    public void updateGuidelineFolderDownloadStatus(String itemID, int value) {
        System.out.println("update=itemID= " + itemID + "position=" + value);
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, value);
        // updating row
        db.update(tbl_glFolderConfig, values, tbl_glFolderConfig_col_id + "='" + itemID + "'", null);
        closeDB(db);
    }

    /**
     * Returns the first subject-area PDF row for this id, or null. The int is compared as a quoted
     * literal; for example, 7 gives '7'. moveToFirst runs before the row count is checked, and a
     * cursor over no rows simply reports false.
     */
    public synchronized PDFItem getSubjectAreaItemList(int SAID) {

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas_pdf, null, tbl_subject_areas_col_id + "='" + SAID + "'", null, null, null, tbl_subject_areas_col_id + " ASC");
        mCursor.moveToFirst();
        if (mCursor != null && mCursor.getCount() > 0) {
            return getSubjectPDFItem(mCursor);
        } else {
            return null;
        }
    }

    /**
     * Returns the folder entries of one guideline with a home position of 0 or more, in ascending
     * home position.
     */
    public synchronized ArrayList<GuidelineFolderItem> getGuidelineFolderItemList(String glID) {

        ArrayList<GuidelineFolderItem> gfList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_glFolderConfig, null, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, tbl_col_position_on_home_screen + " ASC");
        while (mCursor.moveToNext()) {
            GuidelineFolderItem item = getGuidelineFolderItem(mCursor);
            if (item != null && item.getPositionOnHomeScreen() >= 0) {
                gfList.add(item);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return gfList;
    }

    /**
     * Maps a subject-area PDF row. The guideline-specific fields of PDFItem are left unset.
     */
    private PDFItem getSubjectPDFItem(Cursor c) {
        PDFItem item = new PDFItem();
        item.subjectAreaID = c.getString(c.getColumnIndex(tbl_subject_areas_col_id));
        item.isVisited = c.getInt(c.getColumnIndex(tbl_subject_areas_pdf_col_is_visited));
        item.pdfName = c.getString(c.getColumnIndex(tbl_subject_areas_pdf_col_name));
        item.pdfURL = c.getString(c.getColumnIndex(tbl_subject_areas_pdf_col_url));
        item.positionOnToc = c.getInt(c.getColumnIndex(tbl_col_position_on_toc_screen));
        return item;
    }

    /**
     * Returns the folder entry with this id, the last matching row winning, or null when none
     * match.
     */
    public GuidelineFolderItem getGuidelineFolderItem(String itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_glFolderConfig, null, tbl_glFolderConfig_col_id + "='" + itemID + "'", null, null, null, null);
        GuidelineFolderItem item = null;
        while (mCursor.moveToNext()) {
            item = getGuidelineFolderItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * Returns the subject-area PDF row with this exact key, such as "PDF_ITEM_7_SA"; the last
     * match wins and it returns null when none match.
     */
    public PDFItem getSubjectAreaPDFItem(String itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas_pdf, null, tbl_subject_areas_pdf_col_id + "='" + itemID + "'", null, null, null, null);
        PDFItem item = null;
        while (mCursor.moveToNext()) {
            item = getSubjectPDFItem(mCursor);
        }
        closeCursor(mCursor);
        closeDB(db);
        return item;
    }

    /**
     * Reads from the mCursor field, not from its cursor argument. Callers must therefore have
     * mCursor positioned on the wanted row, as both callers do.
     */
    private GuidelineFolderItem getGuidelineFolderItem(Cursor cursor) {

        GuidelineFolderItem item = new GuidelineFolderItem();
        item.itemID = mCursor.getString(mCursor.getColumnIndex(tbl_glFolderConfig_col_id));
        item.guidelineID = mCursor.getString(mCursor.getColumnIndex(tbl_guidelines_col_id));
        item.itemName = mCursor.getString(mCursor.getColumnIndex(tbl_glFolderConfig_col_name));
        item.iconName = mCursor.getString(mCursor.getColumnIndex(tbl_glFolderConfig_col_iconName));
        item.itemType = mCursor.getString(mCursor.getColumnIndex(tbl_col_itemType));
        item.positionOnHomeScreen = mCursor.getInt(mCursor.getColumnIndex(tbl_col_position_on_home_screen));
        item.isDownloaded = getBoolean(mCursor.getInt(mCursor.getColumnIndex(tbl_col_isDownloaded)));
        item.viewID = mCursor.getInt(mCursor.getColumnIndex(tbl_col_viewID));
        item.extraParameter = mCursor.getString(mCursor.getColumnIndex(tbl_col_extraParameter));
        item.showNotificationDot = mCursor.getInt(mCursor.getColumnIndex(tbl_glFolderConfig_col_notificationDot));
        item.googleAnalyticsName = mCursor.getString(mCursor.getColumnIndex(tbl_col_gAName));
        return item;
    }

    /**
     * Upsert keyed by subjectAreaID. On a match with isDeleted it marks the subject area deleted
     * and resets its guidelines; id stays -1, so it returns false. The update path sets id to 1
     * and returns true whatever updateTable reports. isDownloaded, isHealthy and isPending are
     * written only on insert.
     */
    public boolean addSubjectArea(String subjectAreaID, String name, int positionOnHomeScreen, int positionOnTOC
            , boolean isDownloaded, boolean isHealthy, boolean isFolderView, boolean isLandingView, boolean isBlocked, boolean isFree, boolean isPending, boolean isDeleted, int viewID, String extraParameter, String iconName, String googleAnalyticsName, String objInteractiveTools) {
        long id = -1;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, new String[]{tbl_subject_areas_col_id}, tbl_subject_areas_col_id + "='" + subjectAreaID + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_subject_areas_col_id, subjectAreaID);
            tempValues.put(tbl_subject_areas_col_name, name);
            tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
            tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
            tempValues.put(tbl_col_isDownloaded, getInt(isDownloaded));
            tempValues.put(tbl_col_isHealthy, getInt(isHealthy));
            tempValues.put(tbl_col_isFolderView, getInt(isFolderView));
            tempValues.put(tbl_col_isLandingView, getInt(isLandingView));
            tempValues.put(tbl_col_isBlocked, getInt(isBlocked));
            tempValues.put(tbl_col_isFree, getInt(isFree));
            tempValues.put(tbl_col_isPending, getInt(isPending));
            tempValues.put(tbl_col_isDeleted, getInt(isDeleted));
            tempValues.put(tbl_col_viewID, viewID);
            tempValues.put(tbl_col_extraParameter, extraParameter);
            tempValues.put(tbl_col_iconName, iconName);
            tempValues.put(tbl_col_gAName, googleAnalyticsName);
            tempValues.put(tbl_col_interactive_tools, objInteractiveTools);

            id = db.insert(tbl_subject_areas, null, tempValues);

        } else {

            if (isDeleted) {
                deleteSubjectArea(db, subjectAreaID);
            } else {
                ContentValues tempValues = new ContentValues();
                tempValues.put(tbl_subject_areas_col_name, name);
                // Only positive positions overwrite the stored ones, so 0 and -1 keep them. For
                // example, with a stored 3, an incoming 0 leaves 3.
                if (positionOnHomeScreen > 0) {
                    tempValues.put(tbl_col_position_on_home_screen, positionOnHomeScreen);
                }
                if (positionOnTOC > 0) {
                    tempValues.put(tbl_col_position_on_toc_screen, positionOnTOC);
                }

                tempValues.put(tbl_col_isFolderView, getInt(isFolderView));
                tempValues.put(tbl_col_isLandingView, getInt(isLandingView));
                tempValues.put(tbl_col_isBlocked, getInt(isBlocked));
                tempValues.put(tbl_col_isFree, getInt(isFree));
                tempValues.put(tbl_col_isDeleted, getInt(isDeleted));
                tempValues.put(tbl_col_viewID, viewID);
                tempValues.put(tbl_col_extraParameter, extraParameter);
                tempValues.put(tbl_col_iconName, iconName);
                tempValues.put(tbl_col_gAName, googleAnalyticsName);
                tempValues.put(tbl_col_interactive_tools, objInteractiveTools);
                id = 1;
                updateTable(db, tbl_subject_areas, tempValues, tbl_subject_areas_col_id, subjectAreaID);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        System.out.println("sub id inserted= " + subjectAreaID);
        return id != -1;
    }

    /**
     * Returns the subject areas with a home position of 0 or more, in ascending order. Rows
     * deleted through deleteSubjectArea have -1 and drop out.
     */
    public synchronized ArrayList<SubjectAreaViewItem> getHomeScreenSubjectAreaItems() {

        ArrayList<SubjectAreaViewItem> gldata = new ArrayList<SubjectAreaViewItem>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, null, null, null, null, null, tbl_col_position_on_home_screen + " ASC");

        if (mCursor.moveToFirst()) {
            do {
                SubjectAreaViewItem pv = getSubjectAreaItem(mCursor);
                if (pv != null && pv.getPositionOnHomeScreen() >= 0) {
                    gldata.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Returns the downloaded subject areas in ascending home position, with no position filter.
     */
    public ArrayList<SubjectAreaViewItem> getDownloadedSA() {
        ArrayList<SubjectAreaViewItem> items = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, null, tbl_col_isDownloaded + "=1", null, null, null, tbl_col_position_on_home_screen + " ASC");
        while (mCursor.moveToNext()) {
            SubjectAreaViewItem pv = getSubjectAreaItem(mCursor);
            if (pv != null) {
                items.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return items;
    }

    /**
     * Matches by id alone, with no isDownloaded filter. The last matching row wins, and it returns
     * null when none match.
     */
    public synchronized SubjectAreaViewItem getDownloadedSAByID(String SAID) {
        SubjectAreaViewItem pv = null;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, null, tbl_subject_areas_col_id + "='" + SAID + "'", null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                pv = getSubjectAreaItem(mCursor);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return pv;
    }

    /**
     * Returns the name from the first row with this id, or null when there is none.
     */
    public synchronized String getDownloadedSANameByID(String SAID) {
        String pv = null;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, new String[]{tbl_subject_areas_col_name}, tbl_subject_areas_col_id + "='" + SAID + "'", null, null, null, null);
        if (mCursor.moveToFirst()) {
            pv = mCursor.getString(0);
        }
        closeCursor(mCursor);
        closeDB(db);
        return pv;
    }

    /**
     * Keeps only TOC positions above 0, so a subject area at 0 is excluded, unlike the guideline
     * TOC lists, which accept 0.
     */
    public synchronized ArrayList<SubjectAreaViewItem> getTOCSubjectArealList() {

        ArrayList<SubjectAreaViewItem> gldata = new ArrayList<SubjectAreaViewItem>();
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, null, null, null, null, null, tbl_col_position_on_toc_screen + " ASC");

        if (mCursor.moveToFirst()) {
            do {
                SubjectAreaViewItem pv = getSubjectAreaItem(mCursor);
                if (pv != null && pv.getPositionOnTOC() > 0) {
                    gldata.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return gldata;
    }

    /**
     * Uses a bound argument and returns "" when no subject area has the id.
     */
    public String getSubjectAreaName(String saID) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_subject_areas, new String[] { tbl_subject_areas_col_name },
                tbl_subject_areas_col_id + "=?", new String[]{saID}, null, null, tbl_col_position_on_toc_screen + " ASC");
        String name = "";
        if (mCursor.moveToFirst()) {
            name = mCursor.getString(0);
        }
        closeCursor(mCursor);
        closeDB(db);
        return name;
    }

    /**
     * Sets the home position of every subject area row with this id; the number of rows changed is
     * not returned.
     */
    public void updateSubjectAreaHomePosition(String _sAID, int pos) {
        System.out.print(_sAID + "=sAID  position:-" + pos);
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(tbl_col_position_on_home_screen, pos);

        // updating row
        db.update(tbl_subject_areas, values, tbl_subject_areas_col_id + "='" + _sAID + "'", null);
        closeDB(db);
    }

    /**
     * Links guidelines through the Guidelines subjectAreaID column, not the mapping table. It
     * keeps home positions of 0 or more, in ascending order.
     */
    public ArrayList<GuidelineItem> getGuidelinesFromSA(String SAID) {
        ArrayList<GuidelineItem> items = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines, null, tbl_subject_areas_col_id + "='" + SAID + "'", null, null, null, tbl_col_position_on_home_screen + " ASC");
        if (mCursor.moveToFirst()) {
            do {
                GuidelineItem pv = getGuidelineItem(mCursor);
                if (pv != null && pv.getPositionOnHomeScreen() >= 0) {
                    items.add(pv);
                }
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return items;
    }


    /**
     * Maps one subject area row by column name. Unlike getGuidelineItem, it also reads the
     * interactive tools text.
     */
    private SubjectAreaViewItem getSubjectAreaItem(Cursor cursor) {

        SubjectAreaViewItem item = new SubjectAreaViewItem();
        item.subjectAreaID = cursor.getString(cursor.getColumnIndex(tbl_subject_areas_col_id));
        item.subjectName = cursor.getString(cursor.getColumnIndex(tbl_subject_areas_col_name));
        item.isDownloaded = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isDownloaded)));
        item.isBlocked = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isBlocked)));
        item.isDeleted = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isDeleted)));
        item.isFree = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isFree)));
        item.isFolderView = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isFolderView)));
        item.isLandingPageView = getBoolean(cursor.getInt(cursor.getColumnIndex(tbl_col_isLandingView)));
        item.positionOnHomeScreen = cursor.getInt(cursor.getColumnIndex(tbl_col_position_on_home_screen));
        item.positionOnTOC = cursor.getInt(cursor.getColumnIndex(tbl_col_position_on_toc_screen));
        item.viewID = cursor.getInt(cursor.getColumnIndex(tbl_col_viewID));
        item.extraParameter = cursor.getString(cursor.getColumnIndex(tbl_col_extraParameter));
        item.googleAnalyticsName = cursor.getString(cursor.getColumnIndex(tbl_col_gAName));
        item.iconName = cursor.getString(cursor.getColumnIndex(tbl_col_iconName));
        item.objInteractiveTools = cursor.getString(cursor.getColumnIndex(tbl_col_interactive_tools));
        return item;

    }

    /**
     * The private variant flags the subject area deleted and hides it with -1 positions, then
     * resets its guidelines. Because of &&, the guidelines are only reset when the subject area
     * row changed, and the method returns true only when both updates changed rows.
     */
    private boolean deleteSubjectArea(SQLiteDatabase db, String SAID) {
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 1);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        long res = db.update(tbl_subject_areas, values, tbl_subject_areas_col_id + "='" + SAID + "'", null);
        return (res > 0 && deleteAllSubjectAreaGuidelines(db, SAID));
    }

    /**
     * The public variant hides the subject area but leaves isDeleted at 0. It closes its
     * connection before delegating, because the single-argument overload opens its own.
     */
    public boolean deleteSubjectArea(String SAID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        long res = db.update(tbl_subject_areas, values, tbl_subject_areas_col_id + "='" + SAID + "'", null);
        closeDB(db);
        return (res > 0 && deleteAllSubjectAreaGuidelines(SAID));
    }

    /**
     * Resets every guideline whose subjectAreaID matches: not downloaded, isDeleted 0, both
     * positions -1. A null db is replaced by a fresh connection, and the connection is left open
     * for the caller.
     */
    private boolean deleteAllSubjectAreaGuidelines(SQLiteDatabase db, String SAID) {
        boolean status = false;
        if (db == null) {
            db = getWritableDatabase();
        }
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        // updating row
        long res = db.update(tbl_guidelines, values, tbl_subject_areas_col_id + "='" + SAID + "'", null);
        status = res > 0;
        return status;
    }

    /**
     * Same reset as the overload above, on its own connection, which it closes.
     */
    private boolean deleteAllSubjectAreaGuidelines(String SAID) {
        boolean status = false;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        // updating row
        long res = db.update(tbl_guidelines, values, tbl_subject_areas_col_id + "='" + SAID + "'", null);
        status = res > 0;
        closeDB(db);
        return status;
    }

    /**
     * Hard-deletes every folder row of the guideline. History, notes and bookmarks are cleared
     * only when at least one folder row was removed, and with language "".
     */
    public boolean deleteGuidelineFolderConfig(String glID) {
        boolean status = false;
        SQLiteDatabase db = getWritableDatabase();
        long res = db.delete(tbl_glFolderConfig, tbl_guidelines_col_id + "='" + glID + "'", null);
        closeDB(db);
        status = (res > 0 && deleteGuidelineHistoryAndNB(glID, ""));
        return status;
    }

    /**
     * Always returns true; the results of the note and bookmark deletions are ignored.
     */
    private boolean deleteGuidelineHistoryAndNB(String glID, String language) {
        /*Delete Notes and Bookmarks for Guideline*/
        deleteGuidelineNotes(glID, language);
        deleteGuidelineBookmarks(glID, language);
        /*Delete History for Guideline*/
        deleteGuidelineHistory(glID);
        return true;
    }

    /**
     * Clears the tool's note, its bookmark entry and its history, in that order.
     */
    private void deleteToolHistoryAndNB(String toolHtmlPage, String glID, String language) {
        /*Delete Note added for the tool*/
        deleteToolNote(glID, toolHtmlPage, language);
        deleteToolBookmark(glID, toolHtmlPage, language);
        /*Delete History for current tool*/
        deleteToolHistory(toolHtmlPage);
    }

    /**
     * Delegates to the HistoryManager singleton, using the context kept at construction.
     */
    public void deleteGuidelineHistory(String glID) {
        HistoryManager.getInstance(context).removeGlHistory(glID);
    }

    private boolean deleteGuidelineNotes(String glID, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(context).deleteGuidelineNotes(glID, language);
    }

    private boolean deleteGuidelineBookmarks(String glID, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(context).deleteGuidelineBookmarks(glID, language);
    }

    private boolean deleteGuidelineFolderConfig(SQLiteDatabase db, String glID) {
        boolean status;
        long res = db.delete(tbl_glFolderConfig, tbl_guidelines_col_id + "='" + glID + "'", null);
        status = (res > 0);
        return status;
    }

    private void deleteToolHistory(String toolHtmlPage) {
        HistoryManager.getInstance(context).removeToolHistory(toolHtmlPage);
    }

    private int deleteToolNote(String glID, String toolHtmlPage, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(context).deleteNote(toolHtmlPage, glID, String.valueOf(2), language);
    }

    private boolean deleteToolBookmark(String glID, String toolHtmlPage, String language) {
        return NotesBookmarksDatabaseHandler.getInstance(context).addBookmark(toolHtmlPage, "", glID, String.valueOf(2), language);
    }

    /**
     * Deletes only the folder row that matches both the item id and the guideline id, and reports
     * whether any row went.
     */
    private boolean deleteToolFolderConfig(SQLiteDatabase db, String glID, String itemID) {
        boolean status;
        long res = db.delete(tbl_glFolderConfig, tbl_glFolderConfig_col_id + "='" + itemID + "' and " + tbl_guidelines_col_id + "='" + glID + "'", null);
        status = (res > 0);
        return status;
    }


    /**
     * Which table is read depends on GuidelinesPDFManagerBehaviour.isPdfEnableOnSubjectArea. In
     * both cases "group by" returns one row per TOC position, and rows with a negative TOC
     * position are dropped, in ascending TOC order.
     */
    public synchronized ArrayList<PDFItem> getAllActivePDFs() {
        ArrayList<PDFItem> pdfItems = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();

        if (GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea()) {
            mCursor = db.query(tbl_subject_areas_pdf, null, null, null, tbl_col_position_on_toc_screen, null, tbl_col_position_on_toc_screen + " ASC");
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    PDFItem pv = getSubjectPDFItem(mCursor);
                    if (pv != null && pv.getPositionOnToc() > -1) {
                        pdfItems.add(pv);
                    }
                } while (mCursor.moveToNext());
            }
        } else {
            mCursor = db.query(tbl_guidelines_pdf, null, null, null, tbl_col_position_on_toc_screen, null, tbl_col_position_on_toc_screen + " ASC");
            if (mCursor != null && mCursor.moveToFirst()) {
                do {
                    PDFItem pv = getPDFItem(mCursor);
                    if (pv != null && pv.getPositionOnToc() > -1) {
                        pdfItems.add(pv);
                    }
                } while (mCursor.moveToNext());
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return pdfItems;
    }

    /**
     * Returns the guideline's PDF row. One guideline may have one row per pdfType, and the loop
     * returns only the last one the cursor yields.
     */
    public synchronized PDFItem getPDFDetailsByID(String guidelineID) {
        PDFItem pv = null;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_guidelines_pdf, null, tbl_guidelines_col_id + "='" + guidelineID + "'", null, null, null, null);
        if (mCursor.moveToFirst()) {
            do {
                pv = getPDFItem(mCursor);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return pv;
    }

    /**
     * Removes every guideline PDF row; the folder entries' dots are left as they are.
     */
    public synchronized void clearAllGuidelinesPDF() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_guidelines_pdf, null, null);
        closeDB(db);
    }

    /**
     * In SQLite LIKE, "_" matches any one character and ASCII letters match regardless of case, so
     * the pattern removes every folder id of the form "PDF", one character, "ITEM" and anything
     * after. It closes the connection with db.close() directly.
     */
    public synchronized void deleteAllPdfsFromGuidelineFolderConfig() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = " Delete from " + tbl_glFolderConfig + " where " + tbl_glFolderConfig_col_id + " like 'PDF_ITEM%'";
        db.execSQL(sql);
        db.close();
    }

    /**
     * Every key built by addSubjectAreasPDF starts with "PDF_ITEM", so this clears all
     * subject-area PDF rows created there.
     */
    public synchronized void deleteAllPdfsFromSubjectArea() {
        SQLiteDatabase db = this.getWritableDatabase();
        String sql = " Delete from " + tbl_subject_areas_pdf + " where " + tbl_subject_areas_pdf_col_id + " like 'PDF_ITEM%'";
        db.execSQL(sql);
        db.close();
    }

    /**
     * Returns false in every case, so callers cannot tell from it whether a row was removed.
     */
    public boolean deleteFolderConfigItem(String itemID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_glFolderConfig, tbl_glFolderConfig_col_id + "='" + itemID + "'", null);
        closeDB(db);
        return false;
    }

    public synchronized void clearGuidelineFolderConfigTableData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_glFolderConfig, null, null);
        closeDB(db);
    }

    /**
     * Deletes the folder rows whose itemType is exactly 'Tool' and returns true when at least one
     * went.
     */
    public synchronized boolean clearGuidelineFolderConfigTableToolsData() {
        SQLiteDatabase db = this.getWritableDatabase();
        long rows = db.delete(tbl_glFolderConfig, tbl_col_itemType + "='Tool'", null);
        closeDB(db);
        return rows > 0;
    }

    /**
     * Deletes the folder rows whose itemType is exactly 'Extra'.
     */
    public synchronized void clearGuidelineFolderConfigTableExtraIconData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_glFolderConfig, tbl_col_itemType + "='Extra'", null);
        closeDB(db);
    }

    /*
    Tool Table
     */
    public boolean deleteToolByGLID(String glID) {
        // The public variant hides every tool of the guideline with -1 positions and clears its
        // download flag, but leaves isDeleted at 0.
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        // updating row
        long res = db.update(tbl_tools, values, tbl_guidelines_col_id + "='" + glID + "'", null);
        closeDB(db);
        return res > 0;
    }

    /**
     * The private variant, used by addGuideline, sets isDeleted to 1. It closes the connection it
     * was given before returning, so the caller must not use db afterwards.
     */
    private boolean deleteToolByGLID(SQLiteDatabase db, String glID) {
        boolean status = false;
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 1);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        // updating row
        long res = db.update(tbl_tools, values, tbl_guidelines_col_id + "='" + glID + "'", null);
        closeDB(db);
        status = res > 0;
        return status;
    }


    /**
     * The public variant matches by toolID and leaves isDeleted at 0. The private variant matches
     * by htmlPage and sets it to 1.
     */
    public boolean deletTool(String toolID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 0);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        long res = db.update(tbl_tools, values, tbl_tools_col_id + "='" + toolID + "'", null);
        closeDB(db);
        return res > 0;
    }

    /**
     * Used by addTool's delete path. It does not close the caller's connection, so addTool can go
     * on to delete the folder entry with the same db.
     */
    private void deletTool(SQLiteDatabase db, String htmlpage) {
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 0);
        values.put(tbl_col_isDeleted, 1);
        values.put(tbl_col_position_on_home_screen, -1);
        values.put(tbl_col_position_on_toc_screen, -1);
        db.update(tbl_tools, values, tbl_tools_col_htmlPage + "='" + htmlpage + "'", null);
    }

    /**
     * Removes every tool row and returns true when at least one was deleted.
     */
    public synchronized boolean clearToolTableData() {
        SQLiteDatabase db = this.getWritableDatabase();
        int result = db.delete(tbl_tools, null, null);
        closeDB(db);
        return result > 0;
    }
/*
Update Values Table
 */

    public synchronized boolean addUpdate(String updateID, String updateText, String updateType, String updateDescription, String releaseDate, String downloadDate, String zipPath, boolean isDownloaded) {
        // Insert-only. An update id that already exists is left untouched and the method returns
        // false; a new id returns true if the insert succeeds.
        SQLiteDatabase db = this.getWritableDatabase();

        long id = -1;
        mCursor = db.query(tbl_update, new String[]{tbl_update_col_updateID}, tbl_update_col_updateID + "='" + updateID + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues values = new ContentValues();
            values.put(tbl_update_col_updateID, updateID);
            values.put(tbl_update_col_updateText, updateText);
            values.put(tbl_update_col_updateType, updateType);
            values.put(tbl_update_col_updateDescription, updateDescription);
            values.put(tbl_col_isDownloaded, getInt(isDownloaded));
            values.put(tbl_update_col_updateReleaseDate, releaseDate);
            values.put(tbl_update_col_downloadDate, downloadDate);
            values.put(tbl_update_col_zipPath, zipPath);

            id = db.insert(tbl_update, null, values);

        }
        closeCursor(mCursor);
        closeDB(db);
        return id != -1;
    }

    /**
     * Marks an update downloaded and stamps its download date. Returns true when at least one row
     * changed.
     */
    public boolean changeUpdateDownloadStatus(String updateID, String downloadDate) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(tbl_col_isDownloaded, 1);
        values.put(tbl_update_col_downloadDate, downloadDate);
        long result = db.update(tbl_update, values,
                tbl_update_col_updateID + "='" + updateID + "'"
                , null);
        boolean success = false;
        if (result > 0) {
            success = true;
            System.out.println("updateID=" + updateID + "updateDownloadeddate=" + downloadDate);
        }
        return success;
    }

    /**
     * Returns every update not yet downloaded, of any type, in table order.
     */
    public synchronized ArrayList<UpdateItem> getUndownloadedUpdates() {
        ArrayList<UpdateItem> updateList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_update, null, tbl_col_isDownloaded + "=0",
                null, null, null, null);
        while (mCursor.moveToNext()) {
            UpdateItem pv = getUpdateItem(mCursor);
            if (pv != null) {
                updateList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);

        return updateList;
    }

    /**
     * Like getUndownloadedUpdates, limited to updateType exactly 'guideline'.
     */
    public ArrayList<UpdateItem> getUndownloadedGuidelineUpdates() {
        ArrayList<UpdateItem> updateList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_update, null, tbl_col_isDownloaded + "=0 and " + tbl_update_col_updateType + " = 'guideline'",
                null, null, null, null);
        while (mCursor.moveToNext()) {
            UpdateItem pv = getUpdateItem(mCursor);
            if (pv != null) {
                updateList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);

        return updateList;
    }

    /**
     * Returns the updates already marked downloaded, in table order.
     */
    public ArrayList<UpdateItem> getDownloadedUpdates() {
        ArrayList<UpdateItem> updateList = new ArrayList<>();

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_update, null, tbl_col_isDownloaded + "=1",
                null, null, null, null);
        while (mCursor.moveToNext()) {
            UpdateItem pv = getUpdateItem(mCursor);
            if (pv != null) {
                updateList.add(pv);
            }
        }
        closeCursor(mCursor);
        closeDB(db);
        return updateList;
    }

    private UpdateItem getUpdateItem(Cursor c) {
        UpdateItem item = new UpdateItem();
        item.updateID = c.getString(c.getColumnIndex(tbl_update_col_updateID));
        item.updateText = c.getString(c.getColumnIndex(tbl_update_col_updateText));
        item.isDownloaded = getBoolean(c.getInt(c.getColumnIndex(tbl_col_isDownloaded)));
        item.updateType = c.getString(c.getColumnIndex(tbl_update_col_updateType));
        item.updateDescription = c.getString(c.getColumnIndex(tbl_update_col_updateDescription));
        item.updateReleaseDate = c.getString(c.getColumnIndex(tbl_update_col_updateReleaseDate));
        item.updateDownloadDate = c.getString(c.getColumnIndex(tbl_update_col_downloadDate));
        item.zipPath = c.getString(c.getColumnIndex(tbl_update_col_zipPath));
        return item;
    }

    /**
     * Deletes every update row and returns true when any were removed.
     */
    public synchronized boolean clearUpdateTableData() {
        boolean status = false;
        SQLiteDatabase db = this.getWritableDatabase();
        status = db.delete(tbl_update, null, null) > 0;
        closeDB(db);
        return status;
    }

    /**
     * Adds the id only when it is not already present. It returns true only for a new insert, so
     * an id that is already queued returns false.
     */
    public boolean addTempDownloadedGuideline(String glID) {
        SQLiteDatabase db = this.getWritableDatabase();
        long result = -1;
        mCursor = db.query(guidelines_Download_temp_table, new String[]{tbl_guidelines_col_id}, tbl_guidelines_col_id + "='" + glID + "'", null, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues tempValues = new ContentValues();
            tempValues.put(tbl_guidelines_col_id, glID);
            result = db.insert(guidelines_Download_temp_table, null, tempValues);
        }
        closeDB(db);
        return result != -1;
    }

    /**
     * Removes every row with this id and returns true when at least one was deleted.
     */
    public boolean removeTempDownloadedGuideline(String glID) {
        SQLiteDatabase db = getWritableDatabase();
        int status = db.delete(guidelines_Download_temp_table, tbl_guidelines_col_id + " = " + "'" + glID + "'", null);
        closeDB(db);
        return status > 0;
    }

    public boolean removeAllTempDownloadedGuidelines() {
        SQLiteDatabase db = getWritableDatabase();
        int num = db.delete(guidelines_Download_temp_table, null, null);
        closeDB(db);
        return num > 0;
    }

    /**
     * Grouping by id counts distinct ids, not rows; a row with a null id would form a group of its
     * own.
     */
    public int getCountofUnDownloadedTempGuidelines() {
        int result = 0;

        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(guidelines_Download_temp_table, null, null
                , null, tbl_guidelines_col_id, null, null);
        result = mCursor.getCount();
        closeCursor(mCursor);
        closeDB(db);
        return result;
    }

    /**
     * For each distinct queued id it loads the guideline through the overload that shares this
     * connection and leaves mCursor alone, then marks the item selected.
     */
    public synchronized ArrayList<GuidelineItem> getUnDownloadedTempGuidelinesNumber() {
        SQLiteDatabase db = getWritableDatabase();
        ArrayList<GuidelineItem> list = new ArrayList<>();
        GuidelineItem item;
        mCursor = db.query(guidelines_Download_temp_table, new String[]{tbl_guidelines_col_id, tbl_guidelines_col_id}, null, null, tbl_guidelines_col_id, null, null);
        if (mCursor.moveToFirst()) {
            do {
                item = getGuidelineItemFromID(db, mCursor.getString(0));
                item.isSelected = true;
                list.add(item);
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        closeDB(db);
        return list;
    }

    /**
     * Uses bound arguments for both the lookup and the update. success becomes false only when the
     * update changes no row; the insert result is not checked.
     */
    public synchronized boolean saveInteractiveHistory(String algoID, String historyValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        boolean success = true;
        mCursor = db.query(tbl_interactive_history, null, tbl_interactive_history_algo_id + "=?", new String[]{algoID}, null, null, null);
        if (mCursor != null) {
            if (mCursor.moveToFirst()) { //it means that reocrd is there so we can update it
                ContentValues values = new ContentValues();
                values.put(tbl_interactive_history_algo_history, historyValue);
                long result = db.update(tbl_interactive_history, values, tbl_interactive_history_algo_id + "=?", new String[]{algoID});
                if (result <= 0) {
                    success = false;
                }
            } else {
                ContentValues values = new ContentValues();
                values.put(tbl_interactive_history_algo_history, historyValue);
                values.put(tbl_interactive_history_algo_id, algoID);
                db.insert(tbl_interactive_history, null, values);
            }
            closeCursor(mCursor);
        }
        closeDB(db);

        return success;

    }

    /**
     * The id goes in as a quoted literal. Returns "" when there is no history for the algorithm.
     */
    public String getInteractiveHistory(String algoId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String history = "";
        mCursor = db.query(tbl_interactive_history, new String[]{tbl_interactive_history_algo_history}, tbl_interactive_history_algo_id + "='" + algoId + "'", null, null, null, null);
        if (mCursor.moveToFirst()) {
            history = mCursor.getString(0);
        }
        closeCursor(mCursor);
        closeDB(db);
        return history;
    }

    /**
     * The mapping table exists only once addSubjectAreaAndGuidelineId has created it, so the
     * delete runs only after this existence check. Returns true when rows were removed.
     */
    public synchronized boolean clearGLandSAIdTableData() {
        boolean status = false;
        SQLiteDatabase db = this.getWritableDatabase();
        if (isTableExist(tbl_guidelines_and_subjectArea_id_mapping_table, db)) {
            status = db.delete(tbl_guidelines_and_subjectArea_id_mapping_table, null, null) > 0;
        }
        closeDB(db);
        return status;
    }

    /**
     * Probes the table by querying it. A missing table makes the query throw, and any exception is
     * reported as false.
     */
    boolean isTableExist(String tableName, SQLiteDatabase db) {
        try {
            db.query(tableName, null, null, null, null, null, null);
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Creates the mapping table on demand by executing the last statement of the schema list, so
     * that entry must be the one that creates GLIdAndSAId. Each call inserts a new pair.
     */
    public boolean addSubjectAreaAndGuidelineId(String glID, String sAID) {
        boolean status = false;
        SQLiteDatabase db = getWritableDatabase();
        if (!isTableExist(tbl_guidelines_and_subjectArea_id_mapping_table, db)) {
            db.execSQL(ReadHomeDataBaseSchema.getInstance(context).getTableList().get(ReadHomeDataBaseSchema.getInstance(context).getTableList().size() - 1));
        }
        ContentValues values = new ContentValues();
        values.put(tbl_guidelines_col_id, glID);
        values.put(tbl_subject_areas_col_id, sAID);
        long result = db.insert(tbl_guidelines_and_subjectArea_id_mapping_table, null, values);
        closeDB(db);
        status = result != -1;
        return status;
    }

    /**
     * Works in two phases. It collects guideline ids from the mapping table and closes that cursor
     * before the loop, because getGuidelineItemFromglID replaces mCursor and closes the
     * connection. It then keeps guidelines that are downloaded and not deleted and sorts them by
     * home position.
     */
    public ArrayList<GuidelineItem> getGuidelinesIdListBySAIdFromglAndSAIdTable(String sAID) {
        ArrayList<String> guidelineIds = new ArrayList<>();
        ArrayList<GuidelineItem> guidelines = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        mCursor = db.query(tbl_guidelines_and_subjectArea_id_mapping_table, null, tbl_subject_areas_col_id + "='" + sAID + "'", null, null, null, null);

        if (mCursor.moveToFirst()) {
            do {
                guidelineIds.add(mCursor.getString(mCursor.getColumnIndex(tbl_guidelines_col_id)));
            } while (mCursor.moveToNext());
        }
        closeCursor(mCursor);
        for (String glID : guidelineIds) {
            GuidelineItem glItem = getGuidelineItemFromglID(glID);
            if (glItem.isDownloaded() && !glItem.isDeleted()) {
                guidelines.add(glItem);
            }
        }
        closeDB(db);
        Collections.sort(guidelines, new Comparator<GuidelineItem>() {
            @Override
            public int compare(GuidelineItem guideline1, GuidelineItem guideline2) {
                // An ascending subtraction comparator; for example, positions 3 and 1 give 2, so
                // the guideline at 1 comes first.
                return guideline1.getPositionOnHomeScreen() - guideline2.getPositionOnHomeScreen();
            }
        });
        return guidelines;
    }

    /**
     * Returns the subject area of the first mapping row for this guideline, or "" when there is
     * none.
     */
    public String getSubjectAreaIDByGuidelineID(String glId) {
        String subjectAreaID = "";
        SQLiteDatabase database = getWritableDatabase();
        Cursor cursor = database.query(tbl_guidelines_and_subjectArea_id_mapping_table, null, tbl_guidelines_col_id + "='" + glId + "'", null, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
            subjectAreaID = cursor.getString(cursor.getColumnIndex(tbl_subject_areas_col_id));
            cursor.close();
        }
        closeDB(database);
        closeCursor(cursor);
        return subjectAreaID;
    }

    /**
     * Tolerates a null cursor.
     */
    private void closeCursor(Cursor c) {
        if (c != null)
            c.close();
    }

    /**
     * Closes the helper's shared connection; the next getWritableDatabase call opens it again.
     */
    private void closeDB(SQLiteDatabase db) {
        if (db != null)
            db.close();
    }

    /**
     * Resolves a CMS key to a guideline id through getGuidelineItemFromCMSID, returning null when
     * no guideline has that key.
     */
    public String getGuidelineIDByCMSID(String cmsID) {
        String result = null;
        GuidelineItem item = getGuidelineItemFromCMSID(cmsID);
        if (item != null) {
            result = item.getGuidelineID();
        }
        return result;
    }

    /**
     * Sorting descending means the first row holds the guideline's highest folder home position.
     * Returns -1 when the guideline has no folder entries.
     */
    public int getPositionOnHomescreenByGuidelineID(String guidelineID) {
        SQLiteDatabase db = getWritableDatabase();
        int result = -1;
        mCursor = db.query(tbl_glFolderConfig, null, tbl_guidelines_col_id + "='" + guidelineID + "'", null, null, null, tbl_col_position_on_home_screen + " DESC");
        success = mCursor.moveToFirst();
        if (success) {
            result = mCursor.getInt(mCursor.getColumnIndex(tbl_col_position_on_home_screen));
        }
        closeCursor(mCursor);
        closeDB(db);
        return result;
    }

    /**
     * Deletes folder rows by their itemName, which must be exactly 'Congress Manager'.
     */
    public synchronized void clearGuidelineFolderConfigTableExtraCongressIconData() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(tbl_glFolderConfig, tbl_glFolderConfig_col_name + "='Congress Manager'", null);
        closeDB(db);
    }

    /**
     * Only 1 maps to true; any other stored value, such as 2, reads as false.
     */
    private boolean getBoolean(int i) {
        return i == 1;
    }

    /**
     * The inverse of getBoolean, used to write every boolean column as 0 or 1.
     */
    private int getInt(boolean param) {
        return param ? 1 : 0;
    }
}
