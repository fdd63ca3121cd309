/*
 * Stores the app's bookmarks, notes, tool records, news-item markers and calendar visit markers in
 * one SQLite database built on SQLiteOpenHelper and usually reached through the shared instance
 * from getInstance. onCreate builds ten tables, and onUpgrade drops and rebuilds all of them
 * whenever the stored version differs from DATABASE_VERSION. Most public methods open the database
 * with getWritableDatabase and run one query or write, or a query followed by a write. They then
 * close the cursor and the database, so the helper reopens it on the next call. When
 * Constants.isMultilingual is true, the guideline and tool methods also match and store a language
 * column; when it is false, most of them ignore the language argument. The fields mCursor, note
 * and success are scratch state that many methods overwrite, and they carry nothing meaningful
 * from one call to the next.
 */
package com.lorvetix.supporting_modules.notes_bookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.bb_modules.notes.NoteItem;
import com.lorvetix.behavior.appbehavior.Constants;

import java.util.ArrayList;

/**
 * Callers normally obtain it through getInstance. The public constructor also works, but it builds
 * a separate helper whose connection is opened and closed independently of the shared one.
 */
public class DataBaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "NotesBokkmarksDatabase";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an existing
     * file. That drops every table and recreates it empty, so all saved bookmarks, notes, tool
     * flags and visit markers are lost.
     */
    private static final int DATABASE_VERSION = 12;


    /**
     * Guideline bookmarks: one row per bookmarked page. Lookups key on the html name plus the
     * guideline type, and also on language in multilingual mode. The three extra columns are
     * written as empty strings on insert and are not read by any method in this class.
     */
    private static final String tbl_bookmarks = "bookmarks_table";
    private static final String tbl_bookmarks_col_id = "_id";
    private static final String tbl_bookmarks_col_guideline_no = "_guideline_type";
    private static final String tbl_bookmarks_col_html_name = "_html_name";
    private static final String tbl_bookmarks_col_language = "_language";
    private static final String tbl_bookmarks_col_e1 = "_extracol_1";
    private static final String tbl_bookmarks_col_e2 = "_extracol_2";
    private static final String tbl_bookmarks_col_e3 = "_extracol_3";


    /**
     * The declared types give the guideline column TEXT affinity. So the Integer that addBookmark
     * stores, for example 3, is kept as the text '3', and that matches the String.valueOf(typeid)
     * arguments used by the lookups and deletes.
     */
    private static final String tbl_bookmarks_with_language_create = "create table "
            + tbl_bookmarks + " (" + tbl_bookmarks_col_id + " integer primary key autoincrement, "
            + tbl_bookmarks_col_guideline_no + " text null, " + tbl_bookmarks_col_html_name
            + " text null, " + tbl_bookmarks_col_language + " text," + tbl_bookmarks_col_e1
            + " text null, " + tbl_bookmarks_col_e2 + " text null, " + tbl_bookmarks_col_e3
            + " text null );";


    /**
     * Guideline notes use the same keys as the bookmarks table, with the note body in _note_text.
     * After addNotes returns, exactly one row holds the text for its key, because any earlier rows
     * with that key are deleted before the insert.
     */
    private static final String tbl_notes = "notes_table";
    private static final String tbl_notes_col_id = "_id";
    private static final String tbl_notes_col_guideline_no = "_guideline_type";
    private static final String tbl_notes_col_html_name = "_html_name";
    private static final String tbl_notes_col_language = "_language";
    private static final String tbl_notes_col_text = "_note_text";
    private static final String tbl_notes_col_e1 = "_extracol_1";
    private static final String tbl_notes_col_e2 = "_extracol_2";
    private static final String tbl_notes_col_e3 = "_extracol_3";


    private static final String tbl_notes_with_language_create = "create table "
            + tbl_notes + " (" + tbl_notes_col_id + " integer primary key autoincrement, "
            + tbl_notes_col_guideline_no + " text null, " + tbl_notes_col_html_name
            + " text null, " + tbl_notes_col_language + " text," + tbl_notes_col_text + " text null, "
            + tbl_notes_col_e1 + " text null, " + tbl_notes_col_e2 + " text null, "
            + tbl_notes_col_e3 + " text null );";


    // ToolsBookmarks Table//
    private static final String tbl_tool_bookmarks = "tool_bookmarks_table";
    /**
     * Tool bookmarks are matched only on the html name, plus language in multilingual mode. No
     * method here writes _guideline_type for this table, so that column stays NULL on every
     * inserted row.
     */
    private static final String tbl_tool_bookmarks_col_id = "_id";
    private static final String tbl_tool_bookmarks_col_guideline_no = "_guideline_type";
    private static final String tbl_tool_bookmarks_col_html_name = "_html_name";
    private static final String tbl_tool_bookmarks_col_language = "_language";
    private static final String tbl_tool_bookmarks_col_e1 = "_extracol_1";
    private static final String tbl_tool_bookmarks_col_e2 = "_extracol_2";
    private static final String tbl_tool_bookmarks_col_e3 = "_extracol_3";

    private static final String tbl_tool_bookmarks_with_language_create = "create table "
            + tbl_tool_bookmarks + " (" + tbl_tool_bookmarks_col_id
            + " integer primary key autoincrement, " + tbl_tool_bookmarks_col_guideline_no
            + " text null, " + tbl_tool_bookmarks_col_html_name + " text null,"
            + tbl_tool_bookmarks_col_language + " txt," + tbl_tool_bookmarks_col_e1 + " text null, "
            + tbl_tool_bookmarks_col_e2 + " text null, " + tbl_tool_bookmarks_col_e3
            + " text null );";


    // Tool notes Table//
    private static final String tbl_tool_notes = "tool_notes_table";
    /**
     * Tool notes have one row per html name, or per html name and language in multilingual mode,
     * once addToolNotes has run. isToolNotesAvailable selects _guideline_type, but nothing here
     * fills it.
     */
    private static final String tbl_tool_notes_col_id = "_id";
    private static final String tbl_tool_notes_col_guideline_no = "_guideline_type";
    private static final String tbl_tool_notes_col_html_name = "_html_name";
    private static final String tbl_tool_notes_col_laguage = "_language";
    private static final String tbl_tool_notes_col_text = "_note_text";
    private static final String tbl_tool_notes_col_e1 = "_extracol_1";
    private static final String tbl_tool_notes_col_e2 = "_extracol_2";
    private static final String tbl_tool_notes_col_e3 = "_extracol_3";

    private static final String tbl_tool_notes_with_language_create = "create table "
            + tbl_tool_notes + " (" + tbl_tool_notes_col_id
            + " integer primary key autoincrement, " + tbl_tool_notes_col_guideline_no
            + " text null, " + tbl_tool_notes_col_html_name + " text null, "
            + tbl_tool_notes_col_laguage + " text," + tbl_tool_notes_col_text + " text null, "
            + tbl_tool_notes_col_e1 + " text null, " + tbl_tool_notes_col_e2 + " text null, "
            + tbl_tool_notes_col_e3 + " text null );";


    // Tools Table//
    private static final String tbl_tools = "tools_table";
    /**
     * Tool registry: _tool_no identifies a tool, and _isdownloaded holds an integer flag. The
     * count and check queries compare this flag against the literal 1, so 1 means downloaded and
     * any other value counts as not downloaded.
     */
    private static final String tbl_tools_col_id = "_id";
    private static final String tbl_tools_col_tool_no = "_tool_no";
    private static final String tbl_tools_col_name = "_tool_name";
    private static final String tbl_tools_col_downloaded = "_isdownloaded";
    private static final String tbl_tools_col_e1 = "_extracol_1";
    private static final String tbl_tools_col_e2 = "_extracol_2";
    private static final String tbl_tools_col_e3 = "_extracol_3";

    private static final String tbl_tools_create = "create table " + tbl_tools + " ("
            + tbl_tools_col_id + " integer primary key autoincrement, " + tbl_tools_col_tool_no
            + " text null, " + tbl_tools_col_name + " text null, " + tbl_tools_col_downloaded
            + " integer, " + tbl_tools_col_e1 + " text null, " + tbl_tools_col_e2 + " text null, "
            + tbl_tools_col_e3 + " text null );";


    // News Tool Bookmarks Table//
    private static final String tbl_newstools_bookmarks = "newstools_bookmarks_table";
    /**
     * _nid is the news item id and is the only key used for lookups. _nDate, _nMainT and _type are
     * copied from the caller on insert and are not read back by this class.
     */
    private static final String tbl_newstools_col_id_bookmarks = "_id";
    private static final String tbl_newstools_col_nid_bookmarks = "_nid";
    private static final String tbl_newstools_col_nDate_bookmarks = "_nDate";
    private static final String tbl_newstools_col_nMainT_bookmarks = "_nMainT";
    private static final String tbl_newstools_col_type_bookmarks = "_type";
    private static final String tbl_newstools_col_e1_bookmarks = "_extracol_1";
    private static final String tbl_newstools_col_e2_bookmarks = "_extracol_2";
    private static final String tbl_newstools_col_e3_bookmarks = "_extracol_3";

    private static final String tbl_newstools_create_bookmarks = "create table "
            + tbl_newstools_bookmarks + " (" + tbl_newstools_col_id_bookmarks
            + " integer primary key autoincrement, " + tbl_newstools_col_nid_bookmarks
            + " text null, " + tbl_newstools_col_nDate_bookmarks + " text null, "
            + tbl_newstools_col_nMainT_bookmarks + " text null, "
            + tbl_newstools_col_type_bookmarks + " text null, " + tbl_newstools_col_e1_bookmarks
            + " text null, " + tbl_newstools_col_e2_bookmarks + " text null, "
            + tbl_newstools_col_e3_bookmarks + " text null );";

    // News Tool Notes Table//
    private static final String tbl_newstools_notes = "newstools_notes_table";
    /**
     * News notes are keyed only on _nid; addNewsToolNotes keeps a single row per id by deleting
     * before inserting. Only _text is ever read back, by isNewsToolNoted.
     */
    private static final String tbl_newstools_col_id_notes = "_id";
    private static final String tbl_newstools_col_nid_notes = "_nid";
    private static final String tbl_newstools_col_nDate_notes = "_nDate";
    private static final String tbl_newstools_col_nMainT_notes = "_nMainT";
    private static final String tbl_newstools_col_type_notes = "_type";
    private static final String tbl_newstools_col_text_notes = "_text";
    private static final String tbl_newstools_col_e1_notes = "_extracol_1";
    private static final String tbl_newstools_col_e2_notes = "_extracol_2";
    private static final String tbl_newstools_col_e3_notes = "_extracol_3";

    private static final String tbl_newstools_create_notes = "create table "
            + tbl_newstools_notes + " (" + tbl_newstools_col_id_notes
            + " integer primary key autoincrement, " + tbl_newstools_col_nid_notes
            + " text null, " + tbl_newstools_col_nDate_notes + " text null, "
            + tbl_newstools_col_nMainT_notes + " text null, " + tbl_newstools_col_text_notes
            + " text null, " + tbl_newstools_col_type_notes + " text null, "
            + tbl_newstools_col_e1_notes + " text null, " + tbl_newstools_col_e2_notes + " text null, "
            + tbl_newstools_col_e3_notes + " text null);";

    // News Tool Visited Table//
    private static final String tbl_newstools_visited = "newstools_visited_table";
    /**
     * Only existence matters here: isNewsToolVisited looks for any row with the id. Duplicate rows
     * from repeated markAllAsRead calls therefore do not change its answer.
     */
    private static final String tbl_newstools_col_id_visited = "_id";
    private static final String tbl_newstools_col_nid_visited = "_nid";


    private static final String tbl_newstools_create_visited = "create table "
            + tbl_newstools_visited + " (" + tbl_newstools_col_id_visited
            + " integer primary key autoincrement, " + tbl_newstools_col_nid_visited
            + " text null);";

    // News Tool Deleted Table//
    private static final String tbl_newstools_deleted = "newstools_deleted_table";
    /**
     * Rows mark news ids as hidden. deleteNewsToolNews adds them and isNewsToolDeleted tests for
     * them; no method in this class removes them.
     */
    private static final String tbl_newstools_col_id_deleted = "_id";
    private static final String tbl_newstools_col_nid_deleted = "_nid";

    private static final String tbl_newstools_create_deleted = "create table "
            + tbl_newstools_deleted + " (" + tbl_newstools_col_id_deleted
            + " integer primary key autoincrement, " + tbl_newstools_col_nid_deleted
            + " text null);";

    // Calendar Visited Table//

    private static final String tbl_calendar_visited = "calendar_visited_table";
    /**
     * Calendar entries count as visited once any row holds their id. Rows are only ever added,
     * never removed, by this class.
     */
    private static final String tbl_calendar_col_id_visited = "_id";
    private static final String tbl_calendar_col_cid_visited = "_cid";


    private static final String tbl_calendar_create_visited = "create table "
            + tbl_calendar_visited + " (" + tbl_calendar_col_id_visited
            + " integer primary key autoincrement, " + tbl_calendar_col_cid_visited
            + " text null);";

    /**
     * Held statically, so the helper lives for the whole process unless reset clears the
     * reference.
     */
    private static DataBaseHandler instance;


    /**
     * Creates the helper on the first call with the given context and returns that same object
     * afterwards. The context passed to later calls is ignored until reset runs.
     */
    public static DataBaseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseHandler(context);
        }
        return instance;
    }

    /**
     * Drops the cached reference, so the next getInstance builds a new helper, which reads the
     * file name from SettingBehaviour again. The previous helper is not closed here.
     */
    public static void reset() {
        instance = null;
    }


    /**
     * The database file is named by SettingBehaviour's getNewBackupFileName at construction time,
     * so helpers built while that name differs open different files. The null argument selects the
     * default cursor factory.
     */
    public DataBaseHandler(Context context) {
        super(context, SettingBehaviour.getInstance(context).getNewBackupFileName(), null,
                DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        db.execSQL(tbl_bookmarks_with_language_create);
        db.execSQL(tbl_notes_with_language_create);
        db.execSQL(tbl_tool_bookmarks_with_language_create);
        db.execSQL(tbl_tool_notes_with_language_create);
        db.execSQL(tbl_tools_create);
        db.execSQL(tbl_newstools_create_bookmarks);
        db.execSQL(tbl_newstools_create_notes);
        db.execSQL(tbl_newstools_create_visited);
        db.execSQL(tbl_newstools_create_deleted);
        db.execSQL(tbl_calendar_create_visited);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table is dropped regardless of oldVersion and newVersion, so going from 11 to 12
        // and jumping from 1 to 12 both end with empty tables. Using "if exists" lets this succeed
        // on files that lack some of these tables.
        db.execSQL("drop table if exists " + tbl_bookmarks);
        db.execSQL("drop table if exists " + tbl_notes);
        db.execSQL("drop table if exists " + tbl_tool_bookmarks);
        db.execSQL("drop table if exists " + tbl_tool_notes);
        db.execSQL("drop table if exists " + tbl_tools);
        db.execSQL("drop table if exists " + tbl_newstools_bookmarks);
        db.execSQL("drop table if exists " + tbl_newstools_notes);
        db.execSQL("drop table if exists " + tbl_newstools_visited);
        db.execSQL("drop table if exists " + tbl_newstools_deleted);
        db.execSQL("drop table if exists " + tbl_calendar_visited);

        // Recreating through onCreate keeps the schema definitions in one place, so a new table
        // only has to be added there and to the drop list above.
        onCreate(db);
    }

    NoteItem bmNode;
    /**
     * Scratch cursor shared by most query methods. Each method assigns it, reads it and normally
     * closes it before returning, so it should not be read outside a single method call.
     */
    private Cursor mCursor;
    /**
     * Scratch holder for the text returned by isNoted, isToolNoted and isNewsToolNoted. Each of
     * them resets it before querying.
     */
    private String note;
    /**
     * Scratch result of moveToFirst in the existence checks. It is overwritten by every method
     * that uses it.
     */
    private boolean success;

    /**
     * Existence check: true when a row matches the html name and the guideline type, plus the
     * language in multilingual mode. moveToFirst returns false on an empty cursor, which is how
     * absence is detected. String.valueOf turns a null name into the text "null", so a null
     * argument matches only a stored "null" string, never a SQL NULL.
     */
    public boolean isBookMarked(String html_name, String typeid, String language) {
        // In single-language mode the language argument is not used. A bookmark saved under one
        // language is therefore reported for every language.
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and "
                    + tbl_bookmarks_col_guideline_no + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid)}, null, null, null);
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and "
                    + tbl_bookmarks_col_guideline_no + "=? and "
                    + tbl_bookmarks_col_language + "=?", new String[]{String.valueOf(html_name),
                    String.valueOf(typeid), String.valueOf(language)}, null, null, null);
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }

    }

    /**
     * Same existence check as isBookMarked but on the tool bookmarks table, keyed on the html name
     * only, plus language in multilingual mode.
     */
    public boolean isToolBookMarked(String html_name, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            mCursor = db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=?",
                    new String[]{String.valueOf(html_name)}, null, null, null);
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            mCursor = db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name
                    + "=? and " + tbl_tool_bookmarks_col_language + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(language)}, null, null, null);
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }

    }

    /**
     * Returns the stored note text, or an empty string when no row matches, so callers cannot tell
     * an absent note from one saved as empty text. When several rows match, only the first one
     * returned is read.
     */
    public String isNoted(String html_name, String typeid, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            // Reset before the query so that text left by an earlier call can never become this
            // call's result.
            note = "";

            mCursor = db.query(tbl_notes, new String[]{tbl_notes_col_text},
                    tbl_notes_col_html_name + "=? and " + tbl_notes_col_guideline_no + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid)},
                    null, null, null);
            success = mCursor.moveToFirst();
            if (success)
                note = mCursor.getString(0);
            closeCursor(mCursor);
            closeDB(db);
            return note;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            note = "";
            mCursor = db.query(tbl_notes, new String[]{tbl_notes_col_text},
                    tbl_notes_col_html_name + "=? and " + tbl_notes_col_guideline_no + "=? and "
                            + tbl_notes_col_language + "=?", new String[]{String.valueOf(html_name),
                            String.valueOf(typeid), String.valueOf(language)}, null, null,
                    null);
            success = mCursor.moveToFirst();
            if (success)
                note = mCursor.getString(0);
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }

    }

    /**
     * Tool-note counterpart of isNoted: it returns the first matching _note_text, or an empty
     * string when none matches. The key is the html name, plus language in multilingual mode.
     */
    public String isToolNoted(String html_name, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            note = "";

            mCursor = db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_text},
                    tbl_tool_notes_col_html_name + "=?", new String[]{String.valueOf(html_name)},
                    null, null, null);
            success = mCursor.moveToFirst();
            if (success)
                note = mCursor.getString(0);
            closeCursor(mCursor);
            closeDB(db);
            return note;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            note = "";
            mCursor = db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_text},
                    tbl_tool_notes_col_html_name + "=? and " + tbl_tool_notes_col_laguage + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(language)}, null,
                    null, null);
            success = mCursor.moveToFirst();
            if (success)
                note = mCursor.getString(0);
            closeCursor(mCursor);
            closeDB(db);
            return note;
        }

    }

    /**
     * Removes every bookmark of one guideline type, restricted to the language in multilingual
     * mode, whatever its html name. It returns the number of rows deleted, which is 0 when none
     * matched.
     */
    public int deleteBookmarkGroup(String groupid, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_bookmarks, tbl_bookmarks_col_guideline_no + "=?",
                    new String[]{String.valueOf(groupid)});
            closeDB(db);
            return i;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_bookmarks, tbl_bookmarks_col_guideline_no + "=? and "
                    + tbl_bookmarks_col_language + "=?",
                    new String[]{String.valueOf(groupid), String.valueOf(language)});
            closeDB(db);
            return i;
        }

    }

    /**
     * Removes all notes of one guideline type, restricted to the language in multilingual mode. It
     * returns the number of rows removed, for example 4 when four pages of that type had notes.
     */
    public int deleteNotesGroup(String groupid, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=?",
                    new String[]{String.valueOf(groupid)});
            closeDB(db);
            return i;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
                    + tbl_notes_col_language + "=?",
                    new String[]{String.valueOf(groupid), String.valueOf(language)});
            closeDB(db);
            return i;
        }

    }

    /**
     * Removes the note for one page of one guideline type, and language in multilingual mode. It
     * returns the row count; after addNotes that count is at most 1 for a given key.
     */
    public int deleteNote(String groupid, String html_name, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
                    + tbl_notes_col_html_name + "=?",
                    new String[]{String.valueOf(groupid), String.valueOf(html_name)});
            closeDB(db);
            return i;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_notes, tbl_notes_col_guideline_no + "=? and "
                    + tbl_notes_col_html_name + "=? and " + tbl_notes_col_language + "=?",
                    new String[]{String.valueOf(groupid), String.valueOf(html_name),
                            String.valueOf(language)});
            closeDB(db);
            return i;
        }

    }

    /**
     * Removes the tool note for one html name, and language in multilingual mode, and returns how
     * many rows went.
     */
    public int deleteToolNote(String html_name, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=?",
                    new String[]{String.valueOf(html_name)});
            closeDB(db);
            return i;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            int i = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=? and "
                    + tbl_tool_notes_col_laguage + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(language)});
            closeDB(db);
            return i;
        }

    }

    /**
     * Toggle: if the html name, and language in multilingual mode, is already bookmarked, the
     * matching rows are deleted and false is returned. Otherwise one row is inserted and true is
     * returned. For example, two calls with "a.html" and "en" return true and then false, leaving
     * the table as it started.
     */
    public boolean addToolBookMark(String html_name, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name + "=?",
                    new String[]{String.valueOf(html_name)}, null, null, null);
            // The query runs before any write so the decision reflects the table at call time. The
            // cursor is closed only after the delete or insert.
            if (mCursor.moveToFirst()) {
                db.delete(tbl_tool_bookmarks, tbl_tool_bookmarks_col_html_name + "=?",
                        new String[]{String.valueOf(html_name)});
                flag = false;
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_bookmarks_col_html_name, html_name);
                // The extra columns are filled with empty strings rather than left NULL.
                contentvalues.put(tbl_tool_bookmarks_col_e1, "");
                contentvalues.put(tbl_tool_bookmarks_col_e2, "");
                contentvalues.put(tbl_tool_bookmarks_col_e3, "");
                db.insert(tbl_tool_bookmarks, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_tool_bookmarks, null, tbl_tool_bookmarks_col_html_name
                    + "=? and " + tbl_tool_bookmarks_col_language + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(language)}, null, null, null);
            if (mCursor.moveToFirst()) {
                db.delete(tbl_tool_bookmarks, tbl_tool_bookmarks_col_html_name + "=? and "
                        + tbl_tool_bookmarks_col_language + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(language)});
                flag = false;
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_bookmarks_col_html_name, html_name);
                // Only this multilingual branch stores the language. Rows added in single-language
                // mode keep a NULL language, and a language=? clause never matches NULL.
                contentvalues.put(tbl_tool_bookmarks_col_language, language);
                contentvalues.put(tbl_tool_bookmarks_col_e1, "");
                contentvalues.put(tbl_tool_bookmarks_col_e2, "");
                contentvalues.put(tbl_tool_bookmarks_col_e3, "");
                db.insert(tbl_tool_bookmarks, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;

        }

    }

    /**
     * Closes the cursor when one is given; a null argument is ignored.
     */
    private void closeCursor(Cursor cursor) {
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Same toggle as addToolBookMark, keyed on the html name and guideline type, plus language in
     * multilingual mode. For example, addBookmark("x.html", 3, "en") with no match inserts a row
     * whose guideline column holds '3' and returns true. The same call again finds that row,
     * deletes it and returns false.
     */
    public boolean addBookmark(String html_name, int typeid, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and "
                    + tbl_bookmarks_col_guideline_no + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid)}, null,
                    null, null);
            if (mCursor.moveToFirst()) {
                db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + "=? and "
                        + tbl_bookmarks_col_guideline_no + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(typeid)});
                flag = false;
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_bookmarks_col_html_name, html_name);
                // Stored as an Integer, but TEXT affinity keeps it as '3' for typeid 3, which is
                // what the String.valueOf(typeid) lookups compare against.
                contentvalues.put(tbl_bookmarks_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_bookmarks_col_e1, "");
                contentvalues.put(tbl_bookmarks_col_e2, "");
                contentvalues.put(tbl_bookmarks_col_e3, "");
                db.insert(tbl_bookmarks, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_html_name + "=? and "
                            + tbl_bookmarks_col_guideline_no + "=? and "
                            + tbl_bookmarks_col_language + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid),
                            String.valueOf(language)}, null, null, null);
            if (mCursor.moveToFirst()) {
                db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + "=? and "
                        + tbl_bookmarks_col_guideline_no + "=? and "
                        + tbl_bookmarks_col_language + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(typeid),
                                String.valueOf(language)});
                flag = false;
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_bookmarks_col_html_name, html_name);
                contentvalues.put(tbl_bookmarks_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_bookmarks_col_language, language);
                contentvalues.put(tbl_bookmarks_col_e1, "");
                contentvalues.put(tbl_bookmarks_col_e2, "");
                contentvalues.put(tbl_bookmarks_col_e3, "");
                db.insert(tbl_bookmarks, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;
        }

    }

    /**
     * Upsert by delete then insert: any existing rows for the name, and language in multilingual
     * mode, are removed, and one fresh row with the new text is added. The flag says whether a
     * note already existed (false) or is new (true); the insert's own return value is not
     * consulted.
     */
    public boolean addToolNotes(String html_name, String text, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_tool_notes, null, tbl_tool_notes_col_html_name + "=?",
                    new String[]{String.valueOf(html_name)}, null, null, null);
            // Both branches insert the same values. The branch only decides whether old rows are
            // cleared first and which flag is returned.
            if (mCursor.moveToFirst()) {
                db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=?",
                        new String[]{String.valueOf(html_name)});
                flag = false;
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_notes_col_html_name, html_name);
                contentvalues.put(tbl_tool_notes_col_text, text);
                contentvalues.put(tbl_tool_notes_col_e1, "");
                contentvalues.put(tbl_tool_notes_col_e2, "");
                contentvalues.put(tbl_tool_notes_col_e3, "");
                db.insert(tbl_tool_notes, null, contentvalues);
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_notes_col_html_name, html_name);
                contentvalues.put(tbl_tool_notes_col_text, text);
                contentvalues.put(tbl_tool_notes_col_e1, "");
                contentvalues.put(tbl_tool_notes_col_e2, "");
                contentvalues.put(tbl_tool_notes_col_e3, "");
                db.insert(tbl_tool_notes, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_tool_notes, null, tbl_tool_notes_col_html_name + "=? and "
                            + tbl_tool_notes_col_laguage + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(language)},
                    null, null, null);
            if (mCursor.moveToFirst()) {
                db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + "=? and "
                        + tbl_tool_notes_col_laguage + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(language)});
                flag = false;
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_notes_col_html_name, html_name);
                // The language is written here so the multilingual lookups in isToolNoted and
                // deleteToolNote can find this row again.
                contentvalues.put(tbl_tool_notes_col_laguage, language);
                contentvalues.put(tbl_tool_notes_col_text, text);
                contentvalues.put(tbl_tool_notes_col_e1, "");
                contentvalues.put(tbl_tool_notes_col_e2, "");
                contentvalues.put(tbl_tool_notes_col_e3, "");
                db.insert(tbl_tool_notes, null, contentvalues);
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_tool_notes_col_html_name, html_name);
                contentvalues.put(tbl_tool_notes_col_laguage, language);
                contentvalues.put(tbl_tool_notes_col_text, text);
                contentvalues.put(tbl_tool_notes_col_e1, "");
                contentvalues.put(tbl_tool_notes_col_e2, "");
                contentvalues.put(tbl_tool_notes_col_e3, "");
                db.insert(tbl_tool_notes, null, contentvalues);
            }
            closeCursor(mCursor);
            closeDB(db);
            return flag;
        }

    }

    /**
     * Upsert for guideline notes, keyed on the html name and guideline type, plus language in
     * multilingual mode. For example, addNotes("x.html", 2, "hi", "en") returns true the first
     * time. A second call with the text "bye" deletes the "hi" row, inserts "bye" and returns
     * false.
     */
    public boolean addNotes(String html_name, int typeid, String text, String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_notes, null, tbl_notes_col_html_name + "=? and "
                    + tbl_notes_col_guideline_no + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid)}, null,
                    null, null);

            if (mCursor.moveToFirst()) {
                db.delete(tbl_notes, tbl_notes_col_html_name + "=? and "
                        + tbl_notes_col_guideline_no + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(typeid)});
                flag = false;
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_notes_col_html_name, html_name);
                contentvalues.put(tbl_notes_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_notes_col_text, text);
                contentvalues.put(tbl_notes_col_e1, "");
                contentvalues.put(tbl_notes_col_e2, "");
                contentvalues.put(tbl_notes_col_e3, "");
                db.insert(tbl_notes, null, contentvalues);
                // Here the cursor is closed inside each branch rather than after them, so it is
                // already closed when closeDB runs.
                closeCursor(mCursor);
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_notes_col_html_name, html_name);
                contentvalues.put(tbl_notes_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_notes_col_text, text);
                contentvalues.put(tbl_notes_col_e1, "");
                contentvalues.put(tbl_notes_col_e2, "");
                contentvalues.put(tbl_notes_col_e3, "");
                closeCursor(mCursor);
                db.insert(tbl_notes, null, contentvalues);
            }
            closeDB(db);
            return flag;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            boolean flag = true;
            mCursor = db.query(tbl_notes, null, tbl_notes_col_html_name + "=? and "
                            + tbl_notes_col_guideline_no + "=? and "
                            + tbl_notes_col_language + "=?",
                    new String[]{String.valueOf(html_name), String.valueOf(typeid),
                            String.valueOf(language)}, null, null, null);

            if (mCursor.moveToFirst()) {
                db.delete(tbl_notes, tbl_notes_col_html_name + "=? and "
                        + tbl_notes_col_guideline_no + "=? and "
                        + tbl_notes_col_language + "=?",
                        new String[]{String.valueOf(html_name), String.valueOf(typeid),
                                String.valueOf(language)});
                flag = false;
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_notes_col_html_name, html_name);
                contentvalues.put(tbl_notes_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_notes_col_text, text);
                // Storing the language keeps this row visible to the multilingual isNoted,
                // deleteNote and scanNotes queries, which all filter on it.
                contentvalues.put(tbl_notes_col_language, language);
                contentvalues.put(tbl_notes_col_e1, "");
                contentvalues.put(tbl_notes_col_e2, "");
                contentvalues.put(tbl_notes_col_e3, "");
                db.insert(tbl_notes, null, contentvalues);
                closeCursor(mCursor);
            } else {
                ContentValues contentvalues = new ContentValues();
                contentvalues.put(tbl_notes_col_html_name, html_name);
                contentvalues.put(tbl_notes_col_guideline_no, Integer.valueOf(typeid));
                contentvalues.put(tbl_notes_col_text, text);
                contentvalues.put(tbl_notes_col_language, language);
                contentvalues.put(tbl_notes_col_e1, "");
                contentvalues.put(tbl_notes_col_e2, "");
                contentvalues.put(tbl_notes_col_e3, "");
                closeCursor(mCursor);
                db.insert(tbl_notes, null, contentvalues);
            }
            closeDB(db);
            return flag;
        }

    }

    /**
     * Purges bookmark rows whose html name is NULL, limited to the given language in multilingual
     * mode. The result is true whenever delete returns anything other than -1, including 0 when
     * nothing was purged.
     */
    public boolean scanBookmarks(String language) {
        if (!Constants.isMultilingual) {
            SQLiteDatabase db = this.getWritableDatabase();
            long i;
            i = db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + " IS NULL", null);
            closeDB(db);
            return i != -1;
        } else {
            SQLiteDatabase db = this.getWritableDatabase();
            long i;
            i = db.delete(tbl_bookmarks, tbl_bookmarks_col_html_name + " IS NULL and "
                    + tbl_bookmarks_col_language + "=?", new String[]{String.valueOf(language)});
            closeDB(db);
            return i != -1;
        }

    }

    // Tool//
    public boolean scanToolBookmarks(String language) {
        // Unlike scanBookmarks, this always filters by language, whatever Constants.isMultilingual
        // says. The boolean follows the same -1 comparison.
        SQLiteDatabase db = this.getWritableDatabase();
        long i = db.delete(tbl_tool_bookmarks, tbl_tool_bookmarks_col_html_name + " IS NULL and "
                + tbl_tool_bookmarks_col_language + "=?", new String[]{String.valueOf(language)});
        closeDB(db);
        return i != -1;
    }

    public boolean scanNotes(String language) {
        // Purges note rows with a NULL html name for the given language. As with the tool scan,
        // the language filter applies in both modes.
        SQLiteDatabase db = this.getWritableDatabase();
        long i;
        i = db.delete(tbl_notes, tbl_notes_col_html_name + " IS NULL and "
                + tbl_notes_col_language + "=?", new String[]{String.valueOf(language)});
        closeDB(db);
        return i != -1;
    }

    public boolean scanToolNotes(String language) {
        // Purges tool-note rows with a NULL html name for the given language, and returns true
        // unless delete gives -1.
        SQLiteDatabase db = this.getWritableDatabase();
        long i;
        i = db.delete(tbl_tool_notes, tbl_tool_notes_col_html_name + " IS NULL and "
                + tbl_tool_notes_col_laguage + "=?", new String[]{String.valueOf(language)});
        closeDB(db);
        return i != -1;
    }

    /**
     * Inserts a tool only when no row with that tool number exists. It returns true only when a
     * new row was inserted. For an existing tool it returns false and leaves the name and download
     * flag unchanged; updateTool is the way to change the flag.
     */
    public boolean addTool(String toolName, String toolNo, int isDownloaded) {
        SQLiteDatabase db = this.getWritableDatabase();
        // -1 is also the value insert returns on failure, so an already-present tool and a failed
        // insert both produce false.
        long i = -1;
        mCursor = db.query(tbl_tools, new String[]{tbl_tools_col_tool_no}, tbl_tools_col_tool_no
                + "=?", new String[]{String.valueOf(toolNo)}, null, null, null);
        success = mCursor.moveToFirst();
        if (!success) {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(tbl_tools_col_name, toolName);
            contentvalues.put(tbl_tools_col_tool_no, toolNo);
            contentvalues.put(tbl_tools_col_downloaded, Integer.valueOf(isDownloaded));
            i = db.insert(tbl_tools, null, contentvalues);
        }

        closeDB(db);
        mCursor.close();
        return i != -1;
    }


    /**
     * Sets only the download flag, for every row with the tool number; toolName is not used. It
     * returns true when at least one row changed, so an unknown tool number gives false.
     */
    public boolean updateTool(String toolName, String toolNo, int isDownloaded) {
        SQLiteDatabase db = this.getWritableDatabase();

        long i;

        ContentValues contentvalues = new ContentValues();
        contentvalues.put(tbl_tools_col_downloaded, Integer.valueOf(isDownloaded));
        i = db.update(tbl_tools, contentvalues, tbl_tools_col_tool_no + "=?",
                new String[]{String.valueOf(toolNo)});
        closeDB(db);
        return i > 0;
    }


    /**
     * Counts rows whose flag equals 1 by taking the size of the result set. For example, flags 1,
     * 0 and 1 across three tools give 2, and an empty table gives 0.
     */
    public int getCountofDownloadedTools() {
        SQLiteDatabase db = this.getWritableDatabase();
        int i;
        mCursor = db.query(tbl_tools, new String[]{tbl_tools_col_downloaded}, tbl_tools_col_downloaded
                + "=" + 1, null, null, null, null);
        i = mCursor.getCount();
        closeCursor(mCursor);
        closeDB(db);
        return i;
    }

    /**
     * Closes the connection obtained from getWritableDatabase. Because the helper is shared, the
     * next getWritableDatabase call opens it again.
     */
    private void closeDB(SQLiteDatabase db) {
        db.close();
    }

    /**
     * toolName plays no part in the match: only the tool number and a flag equal to 1 decide the
     * result.
     */
    public boolean isToolDownloaded(String toolName, String toolNo) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_tools, new String[]{tbl_tools_col_downloaded}, tbl_tools_col_downloaded
                + "=" + 1 + " and " + tbl_tools_col_tool_no + "=?",
                new String[]{String.valueOf(toolNo)}, null, null, null);
        success = mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;

    }

    /**
     * Reports whether any tool note exists. In single-language mode the whole table counts; in
     * multilingual mode only rows with the given language count.
     */
    public boolean isToolNotesAvailable(String language) {

        if (!Constants.isMultilingual) {
            SQLiteDatabase db = getWritableDatabase();
            mCursor = db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_guideline_no,
                            tbl_tool_notes_col_html_name, tbl_tool_notes_col_text}, null, null,
                    null, null, null);
            // A fresh cursor sits before its first row, so moveToNext here behaves like
            // moveToFirst and is true exactly when the table has a row.
            if (mCursor.moveToNext()) {
                return true;

            }
        } else {
            SQLiteDatabase db = getWritableDatabase();
            mCursor = db.query(tbl_tool_notes, new String[]{tbl_tool_notes_col_guideline_no,
                            tbl_tool_notes_col_html_name, tbl_tool_notes_col_text},
                    tbl_tool_notes_col_laguage + "=?", new String[]{String.valueOf(language)},
                    null, null, null);
            success = mCursor.moveToFirst();
            closeCursor(mCursor);
            closeDB(db);
            return success;
        }

        return false;
    }

    /************* News Tools Functions *******************************************************/

    public boolean scanNewsNotes() {

        // Deletes news-note rows whose _id is NULL. The boolean uses the same -1 comparison as the
        // other scan methods.
        SQLiteDatabase db = this.getWritableDatabase();
        long i = db.delete(tbl_newstools_notes, tbl_newstools_col_id_notes + " IS NULL ", null);
        closeDB(db);
        return i != -1;
    }

    /**
     * Toggle keyed only on the news id: an existing bookmark is removed and false is returned;
     * otherwise the date, main text and type are stored and true is returned. Calling it twice
     * with the same id restores the original state.
     */
    public boolean addNewsToolBookMark(String nid, String nDate, String nMainT, String type) {

        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = true;
        mCursor = db.query(tbl_newstools_bookmarks, null, tbl_newstools_col_nid_bookmarks + "=?",
                new String[]{String.valueOf(nid)}, null, null, null);
        if (mCursor.moveToFirst()) {
            db.delete(tbl_newstools_bookmarks, tbl_newstools_col_nid_bookmarks + "=?",
                    new String[]{String.valueOf(nid)});
            flag = false;
        } else {
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(tbl_newstools_col_nid_bookmarks, nid);
            contentvalues.put(tbl_newstools_col_nDate_bookmarks, nDate);
            contentvalues.put(tbl_newstools_col_nMainT_bookmarks, nMainT);
            contentvalues.put(tbl_newstools_col_type_bookmarks, type);
            contentvalues.put(tbl_newstools_col_e1_bookmarks, "");
            contentvalues.put(tbl_newstools_col_e2_bookmarks, "");
            contentvalues.put(tbl_newstools_col_e3_bookmarks, "");

            db.insert(tbl_newstools_bookmarks, null, contentvalues);
        }
        closeCursor(mCursor);
        closeDB(db);

        return flag;
    }

    /**
     * Appends one visited row per call without checking for an existing one. Being private, it is
     * reached only through markAllAsRead.
     */
    private void addNewsToolVisited(String nid) {

        SQLiteDatabase db = this.getWritableDatabase();


        ContentValues contentvalues = new ContentValues();
        contentvalues.put(tbl_newstools_col_nid_visited, nid);
        db.insert(tbl_newstools_visited, null, contentvalues);
        closeDB(db);

    }

    /**
     * Updates both the in-memory profile flag and the visited table for each item, opening and
     * closing the database once per item. A null or empty list does nothing.
     */
    public void markAllAsRead(ArrayList<NewsToolProfile> newsToolsList) {
        if (newsToolsList != null) {
            for (NewsToolProfile newsProfile : newsToolsList) {
                newsProfile.setIsvisited(true);
                addNewsToolVisited(newsProfile.getId());
            }
        }
    }

    /**
     * Counts from the in-memory flags only, without touching the database. It agrees with the
     * visited table only as far as those flags were set from it or by markAllAsRead. For example,
     * profiles flagged true, false, false give 2, and a null list gives 0.
     */
    public int getUnreadNewsCount(ArrayList<NewsToolProfile> newsToolDetailList) {
        int unreadCount = 0;
        if (newsToolDetailList != null) {
            for (NewsToolProfile newsProfile : newsToolDetailList) {
                if (!newsProfile.isIsvisited()) {
                    unreadCount++;
                }
            }
        }
        return unreadCount;

    }


    /**
     * True when a bookmark row exists for the news id. This is the read side of the
     * addNewsToolBookMark toggle.
     */
    public boolean isNewsToolBookMarked(String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstools_bookmarks, null, tbl_newstools_col_nid_bookmarks + "=?",
                new String[]{String.valueOf(nid)}, null, null, null);
        success = mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;
    }

    /**
     * True once any visited row holds the id; how many such rows there are does not matter.
     */
    public boolean isNewsToolVisited(String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstools_visited, null, tbl_newstools_col_nid_visited + "=?",
                new String[]{String.valueOf(nid)}, null, null, null);
        success = mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;
    }

    /**
     * True when deleteNewsToolNews has recorded the id at least once.
     */
    public boolean isNewsToolDeleted(String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_newstools_deleted, null, tbl_newstools_col_nid_deleted + "=?",
                new String[]{String.valueOf(nid)}, null, null, null);
        success = mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;
    }


    /**
     * Unlike isNoted, this returns null rather than an empty string when no note exists, so
     * callers need a null check before using the text.
     */
    public String isNewsToolNoted(String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        note = null;


        mCursor = db.query(tbl_newstools_notes, new String[]{tbl_newstools_col_text_notes},
                tbl_newstools_col_nid_notes + "=?", new String[]{String.valueOf(nid)}, null, null, null);
        success = mCursor.moveToFirst();
        if (success) {
            note = mCursor.getString(0);
        }
        closeCursor(mCursor);
        closeDB(db);
        return note;
    }

    /**
     * Removes every note row for the news id and returns the count, which is 0 when none existed.
     */
    public int deleteNewsToolNote(String nid) {
        SQLiteDatabase db = this.getWritableDatabase();
        int i = db.delete(tbl_newstools_notes, tbl_newstools_col_nid_notes + "=?",
                new String[]{String.valueOf(nid)});
        closeDB(db);
        return i;

    }

    /**
     * Does not remove the news item or its notes and bookmarks. It records the id in the deleted
     * table, where isNewsToolDeleted reads it. Repeated calls add further rows for the same id.
     */
    public void deleteNewsToolNews(String nid) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentvalues = new ContentValues();
        contentvalues.put(tbl_newstools_col_nid_deleted, nid);
        db.insert(tbl_newstools_deleted, null, contentvalues);
        closeDB(db);

    }

    /**
     * Upsert keyed on the news id: existing rows are deleted, then one row with all five values is
     * inserted. It returns false when a note was replaced and true when it was new.
     */
    public boolean addNewsToolNotes(String nid, String nDate, String nMainT, String type,
                                    String text) {

        SQLiteDatabase db = this.getWritableDatabase();
        boolean flag = true;
        mCursor = db.query(tbl_newstools_notes, null, tbl_newstools_col_nid_notes + "=?",
                new String[]{String.valueOf(nid)}, null, null, null);

        if (mCursor.moveToFirst()) {
            db.delete(tbl_newstools_notes, tbl_newstools_col_nid_notes + "=?",
                    new String[]{String.valueOf(nid)});
            flag = false;
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(tbl_newstools_col_nid_notes, nid);
            contentvalues.put(tbl_newstools_col_nDate_notes, nDate);
            contentvalues.put(tbl_newstools_col_nMainT_notes, nMainT);
            contentvalues.put(tbl_newstools_col_text_notes, text);
            contentvalues.put(tbl_newstools_col_type_notes, type);
            contentvalues.put(tbl_newstools_col_e1_notes, "");
            contentvalues.put(tbl_newstools_col_e2_notes, "");
            contentvalues.put(tbl_newstools_col_e3_notes, "");

            db.insert(tbl_newstools_notes, null, contentvalues);
            // In this branch the cursor is closed after the insert, while the other branch closes
            // it before building the values. Both close it before returning.
            closeCursor(mCursor);
            closeDB(db);
        } else {
            closeCursor(mCursor);
            ContentValues contentvalues = new ContentValues();
            contentvalues.put(tbl_newstools_col_nid_notes, nid);
            contentvalues.put(tbl_newstools_col_nDate_notes, nDate);
            contentvalues.put(tbl_newstools_col_nMainT_notes, nMainT);
            contentvalues.put(tbl_newstools_col_text_notes, text);
            contentvalues.put(tbl_newstools_col_type_notes, type);
            contentvalues.put(tbl_newstools_col_e1_notes, "");
            contentvalues.put(tbl_newstools_col_e2_notes, "");
            contentvalues.put(tbl_newstools_col_e3_notes, "");
            db.insert(tbl_newstools_notes, null, contentvalues);
            closeDB(db);
        }


        return flag;
    }

    /**
     * Reports whether any news-note row exists, with no filter. It is synchronized on the helper
     * instance, unlike the other methods here.
     */
    public synchronized boolean isNewsNotesAvailable() {


        SQLiteDatabase db = getWritableDatabase();
        // Uses a local cursor instead of the shared mCursor field.
        Cursor cursor = db.query(tbl_newstools_notes, new String[]{tbl_newstools_col_nid_notes,
                tbl_newstools_col_nMainT_notes, tbl_newstools_col_text_notes}, null, null,
                null, null, null);

        if (cursor.moveToFirst()) {
            return true;
        }

        closeCursor(mCursor);
        cursor.close();
        return false;
    }

    /************* End News Tools Functions *******************************************************/


    /************* Calendar Functions *******************************************************/

    public boolean isCalandarItemVisited(String cid) {
        // Cleared first so an earlier method's value cannot leak in, although the query result
        // then overwrites it anyway. The method is true when any row holds the calendar id.
        success = false;
        SQLiteDatabase db = this.getWritableDatabase();
        mCursor = db.query(tbl_calendar_visited, null, tbl_calendar_col_cid_visited + "=?",
                new String[]{String.valueOf(cid)}, null, null, null);
        success = mCursor.moveToFirst();
        closeCursor(mCursor);
        closeDB(db);
        return success;
    }

    /**
     * Always returns true, because the insert result is not examined. Each call adds a row even
     * when the id is already recorded, and isCalandarItemVisited only checks that at least one
     * exists.
     */
    public boolean addcalendarItemVisited(String cid) {

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentvalues = new ContentValues();
        contentvalues.put(tbl_calendar_col_cid_visited, cid);
        db.insert(tbl_calendar_visited, null, contentvalues);
        closeDB(db);
        return true;
    }

}
