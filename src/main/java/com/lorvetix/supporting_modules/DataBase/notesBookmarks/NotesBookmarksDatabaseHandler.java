/*
 * Stores the app's bookmarks and notes, plus read and deleted markers for news-tool items and
 * calendar entries, in one SQLite database, and turns stored rows into BookmarkItem and NoteItem
 * lists styled for display. Callers share one instance from getInstance; most methods open the
 * writable database, run one query or write, and close it again. Nearly every reader and writer
 * branches on Constants.isMultilingual: one branch keys rows by page key, guideline ID and item
 * type, the other also by language. The list builders fetch downloaded guidelines from
 * HomeScreenDatabaseHandler, resolve display names through DynamicTocLoader's page maps and take
 * colours and fonts from TOC design objects. The cursor fields, bmNode and success are instance
 * state that each call overwrites, and updateNoteText depends on isNoted having run first.
 */
package com.lorvetix.supporting_modules.DataBase.notesBookmarks;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.bookmarks.BookmarkBehavior;
import com.lorvetix.bb_modules.bookmarks.BookmarkItem;
import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.bb_modules.notes.NoteItem;
import com.lorvetix.bb_modules.notes.NotesBehavior;
import com.lorvetix.bb_modules.toc.main_toc.DynamicTocLoader;
import com.lorvetix.bb_modules.toc.main_toc.TocItem;
import com.lorvetix.bb_modules.toc.main_toc.ToolTOCItemDesign;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore.NewDBMappingAndMergingManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extending SQLiteOpenHelper means onCreate runs the first time the database file is opened, and
 * onUpgrade runs when the stored version is lower than DATABASE_VERSION.
 */
public class NotesBookmarksDatabaseHandler extends SQLiteOpenHelper
{
	
	/**
	 * Database file name that SQLiteOpenHelper opens; getInstance passes it to the constructor
	 * together with DATABASE_VERSION.
	 */
	public static final String DATABASE_NAME = "NotesBookmarks";
	/**
	 * The one shared handler. getInstance creates it lazily and reset clears it, so every caller
	 * in between works on the same cursor fields, bmNode reference and success flag.
	 */
	private static NotesBookmarksDatabaseHandler instance;
	

// table and colum declaration :-
	
	// Common colum declaration..
	private static final String tbl_col_time_stamp = "timeStamp";
	private static final String tbl_col_gAName = "googleAnalyticsName";
	private static final String tbl_col_itemType = "itemType";
	/**
	 * Language column used by both the Bookmarks and the Notes table. The multilingual branches
	 * filter on it and write it; in single-language mode only updateBookmarks and updateNotes
	 * write it.
	 */
	private static final String tbl_col_language = "language";
	

	
	// TABLE Notes started
	private static final String tbl_notes = "Notes";
	private static final String tbl_notes_col_id = "_id";
	private static final String tbl_notes_col_chapterNumber = "chapterNumber";
	private static final String tbl_notes_col_guidelineID = "guidelineID";
	private static final String tbl_notes_col_chapterName = "chapterName";
	private static final String tbl_notes_col_noteText = "noteText";
	/**
	 * Item type splits content entries from tool entries. The export methods read the value '1'
	 * for the plain exports and '2' for the tool exports, and the list builders filter on whatever
	 * value the caller passes.
	 */
	private static final String tbl_notes_col_itemType = "itemType";
	private static final String tbl_notes_col_position = "position";
	// TABLE Notes ended
	
	
	// TABLE Bookmarks started
	private static final String tbl_bookmarks = "Bookmarks";
	/**
	 * Holds the name passed as gAName when a bookmark is added. The list builders fall back to it
	 * when a TOC lookup gives no header, and the multilingual builders show it first.
	 */
	private static final String tbl_bookmarks_col_chapterName = "chapterName";
	/**
	 * Holds the page key, which is the fileName argument of the add methods. The list builders use
	 * it as the key into DynamicTocLoader's page maps, and the scan methods delete rows where it
	 * is NULL.
	 */
	private static final String tbl_bookmarks_col_chapterNumber = "chapterNumber";
	private static final String tbl_bookmarks_col_guidelineID = "guidelineID";
	private static final String tbl_bookmarks_col_itemType = "itemType";
	// TABLE Bookmarks ended
	
	
	
// Registered sub-area List
	
	private static final String tbl_registered = "registered";
	
	
// Newstools
	private static final String tbl_newstools_bookmarks = "newsToolsBookmarks";
	private static final String tbl_newstools_notes = "newsToolsNotes";
	private static final String tbl_newstools_visited = "newsToolsVisited";
	private static final String tbl_newstools_deleted = "newsToolsDeleted";
	private static final String tbl_newstools_col_type = "type";
	private static final String tbl_newstools_col_id = "id";
	/**
	 * nid keys both the news-tool visited table and the deleted table. Each lookup only checks
	 * that at least one row carries the given value.
	 */
	private static final String tbl_newstools_col_nid = "nid";
	private static final String tbl_newstools_col_nDate = "nDate";
	private static final String tbl_newstools_col_nMainT = "nMainT";
	private static final String tbl_newstools_col_text_notes = "text";

	
// Registered sub-area table
	
	private static final String tbl_subjectAreaRegistered = "subjectAreaVisited";

	
// Calendar
	private static final String tbl_calendar_visited = "calendarVisited";
	/**
	 * cid column of the calendar visited table. isCalandarItemVisited reads it and
	 * addcalendarItemVisited writes it.
	 */
	private static final String tbl_calendar_col_cid_visited = "cid";

	private static final String tbl_guidelines_col_id = "guidelineID";

	
// other array, colum and declaration
	
	private static final int DATABASE_VERSION = 13;

	/**
	 * Scratch NoteItem reference that the note list builders assign anew for each row or
	 * guideline, filling it in before it goes into their result list.
	 */
	private NoteItem bmNode;
	
	/**
	 * Shared cursors. mCursor holds single-table queries and carries a successful isNoted result
	 * into updateNoteText. mCursor2 holds the per-guideline queries of the grouped list builders
	 * and of giveLastBookmarks. Each new query replaces the reference.
	 */
	private Cursor mCursor, mCursor2;
	
	/**
	 * Context from the first getInstance call. It is used to reach the schema reader, the design
	 * objects, the behaviour singletons and HomeScreenDatabaseHandler.
	 */
	private final Context context;

	/**
	 * Maps a stored page key to its current key. Each non-multilingual old-tool read replaces it
	 * with the map from NewDBMappingAndMergingManager, and that map may be null.
	 */
	private HashMap<String, String> prevPagesAndnewPagesMap = new HashMap<String, String>();
	
	/**
	 * Last boolean outcome of a lookup method. Each call overwrites it before returning it.
	 */
	private boolean success;

	// *************************** initialization:-

	/**
	 * This method is used to get instance of this class .
	 * @param context
	 *            Context
	 * @return NotesBookmarksDatabaseHandler.
	 */
	public static synchronized NotesBookmarksDatabaseHandler getInstance(Context context) 
	{
		// The null check and the creation run under the class lock, so concurrent first calls
		// still get one instance. The context passed on any later call is ignored.
		if (instance == null)
		{ 
			instance = new NotesBookmarksDatabaseHandler(context, DATABASE_NAME, DATABASE_VERSION);
		}
		
		return instance;
	}

	/**
	 * This method is used to reset NotesBookmarksDatabaseHandler.
	 */
	public static void reset()
	{
		// After reset, the next getInstance builds a fresh helper with the context it receives.
		// The previous instance is not closed here.
		instance = null;
	}

	/**
	 * Constructor
	 * 
	 * @param context
	 * @param DATABASE_NAME
	 *            database name to be created
	 * @param DATABASE_VERSION
	 *            version of database
	 * 
	 */
	private NotesBookmarksDatabaseHandler(Context context, String DATABASE_NAME, int DATABASE_VERSION) 
	{
		// A null factory makes SQLiteOpenHelper use its default cursors. The database itself is
		// not opened until the first getWritableDatabase or getReadableDatabase call.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Returns true when at least one newsToolsVisited row has this nid. The nid is placed between
	 * single quotes in the where clause.
	 */
	public boolean isNewsToolVisited(String nid) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_newstools_visited, null, tbl_newstools_col_nid+"='"+nid+"'", null, null, null, null);
		// moveToFirst is true exactly when the query returned a row, so it doubles as an existence
		// test.
		success = mCursor.moveToFirst();
		closeCursor(mCursor);
		closeDB(db);
		return success;
	}
	
	/**
	 * This method is used to store visited status of News Tool.
	 * @param nid
	 * @return true
	 */
	public boolean addNewsToolVisited(String nid)
	{
		// Inserts a row on every call without looking for an existing one. Repeated rows for one
		// nid do not change isNewsToolVisited's answer. The returned true does not reflect the
		// insert outcome, because insert's result (-1 on failure) is not read.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(tbl_newstools_col_nid, nid);
		db.insert(tbl_newstools_visited, null, values);
		closeDB(db);
		return true;
	}
	
	/**
	 * mark all visited
	 * @param newslist
	 */
	public void markAllAsRead(ArrayList<NewsToolProfile> newslist)
	{
		if(newslist!=null)
		{
			// Each profile is flagged in memory before its id is stored. Every addNewsToolVisited
			// call opens and closes the database once, so a list of n profiles makes n round
			// trips. A null list does nothing.
			for (NewsToolProfile newsToolProfile : newslist)
			{
				newsToolProfile.setIsvisited(true);
				addNewsToolVisited(newsToolProfile.getId());
			}
		}
	}
	
	/**
	 * Counts only the in-memory flag and never queries the table. For three profiles of which one
	 * was marked visited, the result is 2; a null list gives 0.
	 */
	public int getUnreadNewsCount(ArrayList<NewsToolProfile> newslist)
	{
		int unreadNews = 0;
		if(newslist!=null)
		{
			for (NewsToolProfile newsToolProfile : newslist)
			{
				if(!newsToolProfile.isIsvisited())
				{
					unreadNews++;
				}
			}
		}
		return unreadNews;
	}
	
	
	public synchronized boolean isNewsToolDeleted(String nid) 
	{
		// Starting from false means that both an exception and a missing row end with false. The
		// empty catch swallows errors from opening or querying the database.
		success = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_newstools_deleted, null, tbl_newstools_col_nid+"='"+nid+"'", null, null, null, null);
			if (mCursor != null) {
				success = mCursor.moveToFirst();
			}
			closeCursor(mCursor);
			closeDB(db);
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * Records a news item as deleted by inserting its nid into newsToolsDeleted, which
	 * isNewsToolDeleted then finds. Repeated calls insert repeated rows.
	 */
	public void deleteNewsToolNews(String nid)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(tbl_newstools_col_nid, nid);
		db.insert(tbl_newstools_deleted, null, values);
		closeDB(db);
	}
	
	
	/*
	 *Code for Calendar tool changes
	 */
	public boolean isCalandarItemVisited(String cid) {
		// Reset before the try, so an exception or a query with zero rows leaves the method
		// returning false.
		success = false;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_calendar_visited, null, tbl_calendar_col_cid_visited+"='"+cid+"'", null, null, null, null);
			// The count check and moveToFirst agree for any non-empty cursor. Both are needed only
			// so that an empty result skips the move.
			if (mCursor != null && mCursor.getCount()!= 0) {
				success = mCursor.moveToFirst();
			}
			closeCursor(mCursor);
			closeDB(db);
		} catch (Exception e) {
		}
		return success;
	}

	/**
	 * This method is used to store visited status of calander.
	 * @param cid
	 * @return true
	 */
	public boolean addcalendarItemVisited(String cid)
	{
		// Same insert-without-check pattern as addNewsToolVisited, applied to calendar ids in
		// calendarVisited. It always returns true.
		SQLiteDatabase db = this.getWritableDatabase();
		
		ContentValues values = new ContentValues();
		values.put(tbl_calendar_col_cid_visited, cid);
		db.insert(tbl_calendar_visited, null, values);
		closeDB(db);
		return true;
	}
	
	
	
// ***************************Bookmarks:-
	
	 /**
	 * This method is used to check whether a page is bookmarked.
	 * @param chapterNumber
	 * @param guidelineID
	 * @param itemType
	 * @param language
	 * @return true, if the page is bookmarked
	 */
	public boolean isBookMark(String chapterNumber, String guidelineID,String itemType,String language) 
	{
		// In single-language mode a bookmark is identified by page key, guideline and item type.
		// In multilingual mode it is identified by page key, guideline and language, so itemType
		// takes no part in that branch.
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber + "='" + chapterNumber + "' and " + tbl_bookmarks_col_guidelineID + "='"+guidelineID+"' and "+tbl_bookmarks_col_itemType+"='"+itemType+"'", null, null, null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
		else{
			// Multilingual existence check. Two bookmarks on the same page and guideline that
			// differ only in item type both count as a match here.
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber + "='" + chapterNumber + "' and " + tbl_bookmarks_col_guidelineID + "='"+guidelineID+"' and "+tbl_col_language+"='"+language+"'", null, null, null, null);
			success = mCursor.moveToFirst();
			closeCursor(mCursor);
			closeDB(db);
			return success;
		}
	}

	/**
	 * This method is used to toggle bookmark status of specific page in a guideline. If bookmark not exist, It will mark as bookmark. And if bookmark exist then it will be removed.
	 * @param fileName   Page name to mark as bookmark
	 * @param gAName	google analytics name for specific page
	 * @param guidelineID	Guideline Name name or guideline Id
	 * @return boolean	true, if bookmark is marked successfully. Returns false if bookmark is removed
	 */
	synchronized public boolean addBookmark(String fileName, String gAName, String guidelineID,String itemType,String language) 
	{
		// Toggle. If a row exists for the key, it is deleted and false is returned; if none
		// exists, one is inserted and true is returned. Calling twice with the same arguments
		// restores the original state.
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber
					+ "='" + fileName + "' and " + tbl_bookmarks_col_itemType + "='"+itemType+"' and " + tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'", null, null, null, null);
			if (mCursor.moveToFirst()) 
			{
				// The delete uses the same three conditions as the query, so only rows of that key
				// are removed. The stored gAName is not part of the key.
				db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber + "='" + fileName + "' and "+tbl_bookmarks_col_itemType +"='"+itemType+"' and "+ tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'",null);
				closeCursor(mCursor);
				closeDB(db);
				return false;
			} 
			else 
			{
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_chapterNumber, fileName);
				values.put(tbl_bookmarks_col_chapterName, gAName);
				values.put(tbl_bookmarks_col_guidelineID, guidelineID);
				values.put(tbl_bookmarks_col_itemType, itemType);
				// gAName is stored in the chapterName column, which the list builders later show
				// when no TOC header is found.
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// The multilingual lookup binds its four values as selection arguments. String.valueOf
			// turns a null argument into the four-letter text null, so a null is compared as that
			// text.
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber + "=? and " + tbl_bookmarks_col_itemType + "=? and "
					+ tbl_col_language + "=? and " + tbl_bookmarks_col_guidelineID + "=?",
					new String[]{String.valueOf(fileName), String.valueOf(itemType), String.valueOf(language), String.valueOf(guidelineID)}, null, null, null);
			if (mCursor.moveToFirst()) {
				// The delete repeats the four-part key as literal text, language included, so it
				// targets the rows the bound query matched.
				db.delete(tbl_bookmarks, tbl_bookmarks_col_chapterNumber
						+ "='" + fileName + "' and " + tbl_bookmarks_col_itemType+"='"+itemType+"' and "+tbl_col_language+"='"+language+"' and "
						+ tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'",
						null);

				closeCursor(mCursor);
				closeDB(db);
				return false;
			} 
			else 
			{
				ContentValues values = new ContentValues();
				// Multilingual rows also record language, which every multilingual reader filters
				// on.
				values.put(tbl_col_language,language);
				values.put(tbl_bookmarks_col_chapterNumber, fileName);
				values.put(tbl_bookmarks_col_chapterName, gAName);
				values.put(tbl_bookmarks_col_guidelineID, guidelineID);
				values.put(tbl_bookmarks_col_itemType, itemType);
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			} 

		}
	}

	/**
	 * Moves a bookmark from page key oldFileName to fileName and rewrites its name, guideline,
	 * type and language. In multilingual mode it does nothing and returns false.
	 */
	public synchronized boolean updateBookmarks(String fileName,String oldFileName, String gAName, String guidelineID,String itemType,String language)
	{
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber
					+ "='" + oldFileName + "' and " + tbl_bookmarks_col_itemType + "='"+itemType+"' and " + tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'", null, null, null, null);
			// True comes back only when a row with the old key exists. Without one, nothing is
			// written and the method falls through to return false.
			if (mCursor.moveToFirst())
			{
				ContentValues values = new ContentValues();
				values.put(tbl_col_language,language);
				values.put(tbl_bookmarks_col_chapterNumber, fileName);
				values.put(tbl_bookmarks_col_chapterName, gAName);
				values.put(tbl_bookmarks_col_guidelineID, guidelineID);
				values.put(tbl_bookmarks_col_itemType, itemType);
				// The where clause repeats the old key, so every row under that key is rewritten,
				// not only the first one the cursor saw.
				db.update(tbl_bookmarks,values, tbl_bookmarks_col_chapterNumber
						+ "='" + oldFileName + "' and " + tbl_bookmarks_col_itemType
						+ "='"+itemType+"' and "+
						tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'",
						null);
				closeCursor(mCursor);
				closeDB(db);	
				return true;
			}
			else
			{
				closeCursor(mCursor);
				closeDB(db);
			}
		}

		return false;
	}
	
	/**
	 * Same rename as updateBookmarks, for the Notes table, also replacing the note text.
	 * Multilingual mode returns false without any write.
	 */
	public synchronized boolean updateNotes(String fileName, String oldFileName, String gAName, String noteText, String guidelineID,String itemType,String language)
	{

		if (!Constants.isMultilingual) {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, null, tbl_notes_col_chapterNumber
					+ "='" + oldFileName + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "' and " + tbl_notes_col_guidelineID
					+ "='" + guidelineID + "'", null, null, null, null);
			// If no note exists under oldFileName, nothing is inserted. The method only renames
			// existing notes and never creates one.
			if (mCursor.moveToFirst()) {

				ContentValues values = new ContentValues();
				values.put(tbl_col_language, language);
				values.put(tbl_notes_col_chapterNumber, fileName);
				values.put(tbl_notes_col_chapterName, gAName);
				values.put(tbl_notes_col_guidelineID, guidelineID);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				// Each matching note gets the new key, name, text and the language value. In
				// single-language mode this is one of the few writes that fills the language
				// column.
				db.update(tbl_notes, values, tbl_notes_col_chapterNumber + "='"
						+ oldFileName + "' and "
						+ tbl_notes_col_itemType + "='" + itemType + "' and "
						+ tbl_notes_col_guidelineID + "='" + guidelineID + "'",
						null);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			} else {
				closeCursor(mCursor);
				closeDB(db);
			}
		}

		return false;
	}
	
	
	/**
	 * Insert-if-absent variant of addBookmark. An existing key is left in place instead of being
	 * removed, and true is returned in every path.
	 */
	synchronized public boolean addOldBookmark(String fileName, String gAName, String guidelineID,String itemType,String language) 
	{
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber
					+ "='" + fileName + "' and " + tbl_bookmarks_col_itemType + "='"+itemType+"' and " + tbl_bookmarks_col_guidelineID + "='"+guidelineID+"'", null, null, null, null);
			if (mCursor.moveToFirst()) 
			{
				return true;
			} 
			else 
			{
				// Runs only when no row exists for the key, so a second call with the same
				// arguments adds nothing.
				ContentValues values = new ContentValues();
				values.put(tbl_bookmarks_col_chapterNumber, fileName);
				values.put(tbl_bookmarks_col_chapterName, gAName);
				values.put(tbl_bookmarks_col_guidelineID, guidelineID);
				values.put(tbl_bookmarks_col_itemType, itemType);
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// The key lookup includes language, as in addBookmark's multilingual branch.
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_chapterNumber + "=? and " + tbl_bookmarks_col_itemType + "=? and "
					+ tbl_col_language + "=? and " + tbl_bookmarks_col_guidelineID + "=?",
					new String[]{String.valueOf(fileName), String.valueOf(itemType), String.valueOf(language), String.valueOf(guidelineID)}, null, null, null);
			if (mCursor.moveToFirst()) {
				return true;
			} 
			else 
			{
				ContentValues values = new ContentValues();
				values.put(tbl_col_language,language);
				values.put(tbl_bookmarks_col_chapterNumber, fileName);
				values.put(tbl_bookmarks_col_chapterName, gAName);
				values.put(tbl_bookmarks_col_guidelineID, guidelineID);
				values.put(tbl_bookmarks_col_itemType, itemType);
				db.insert(tbl_bookmarks, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			} 

		}
	}
	
	
	
	/**
	 * Builds one NoteItem per stored tool note of the given item type. Single-language mode
	 * translates each stored page key through the page mapping and keeps only notes whose mapped
	 * key is in the tool item map. Multilingual mode keeps every matching row that has a non-empty
	 * stored name.
	 */
	synchronized public ArrayList<NoteItem> giveAllOldToolNotes(String itemType,String language) 
	{
		// All of these notes take their colours and fonts from entry 1 of the tool design list, so
		// that list must hold at least two entries.
		ToolTOCItemDesign itemDesign = ToolTOCItemDesign.getInstance(context);
		if(!Constants.isMultilingual)
		{
			ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, new String[] {
				tbl_notes_col_guidelineID,
				tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
				tbl_notes_col_noteText, tbl_notes_col_itemType }, 
				tbl_notes_col_itemType + "='" + itemType + "'", null, null,
				null, null);
			// Refreshes the shared mapping. If the mapping is null or lacks a key, that note finds
			// no TocItem and is skipped.
			prevPagesAndnewPagesMap = NewDBMappingAndMergingManager.getPrevPagesAndnewPagesMap();
		
			while (mCursor.moveToNext()) 
			{
					bmNode = null;
					TocItem tocItem = null;
					String chapterNumber =mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber));
					
					// Lookup chain: a stored key a that maps to b yields a TocItem only if b is a
					// key of the tool item map. Any missing link leaves tocItem null, and the note
					// is dropped.
					if(prevPagesAndnewPagesMap!=null && prevPagesAndnewPagesMap.get(chapterNumber) != null && DynamicTocLoader.getIndexToolItemHashMap()!= null && DynamicTocLoader.getIndexToolItemHashMap().size() > 0)
					{
						tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(prevPagesAndnewPagesMap.get(chapterNumber));
					}
					
					if(tocItem != null)
					{
						bmNode = new NoteItem();
						// nodeType 2 and itemType 2 are fixed for these entries, whatever item
						// type string was passed in.
						bmNode.nodeType = 2;
						bmNode.itemType = 2;
						bmNode.guidelineID = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID));
						bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
						bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
						bmNode.setParentTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
						bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
						bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
						bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
						bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();
						bmNode.chapterNumber = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber));
						
						String cName = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterName));
						
						// The current TOC header wins over the stored name, so a tool page with a
						// new title shows that title. The stored name is only a fallback.
						if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
						{
							bmNode.setChapterName(tocItem.lastbarHeader);
						}
						else if(cName != null && cName.length() > 0){
							bmNode.setChapterName(cName);
						}
						
						bmNode.noteText = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText));
						// Each note here carries one-element page, name and text lists that mirror
						// its own fields.
						ArrayList<String> chapterNo = new ArrayList<String>();
						chapterNo.add(bmNode.chapterNumber);
						bmNode.setNoteChapterHtmlPageNumber(chapterNo);
						ArrayList<String> chapterName = new ArrayList<String>();
						chapterName.add(bmNode.getChapterName());
						bmNode.setNoteChapterNameList(chapterName);
						ArrayList<String> noteText = new ArrayList<String>();
						noteText.add(bmNode.getNoteText());
						bmNode.setNoteTextList(noteText);
						bmNode.noteDeleteStatusList = new ArrayList<Integer>();
						bmNode.deleteGroup = 0;
						// Keeps only notes with a non-empty name. A note with neither a TOC header
						// nor a stored name is dropped.
						if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
						{
							noteItemList.add(bmNode);
						}
					}
			}

			return noteItemList;
		}
		else
		{
			ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			// The multilingual branch filters by item type and language and consults neither the
			// page mapping nor the tool map.
			mCursor = db.query(tbl_notes, new String[] {
				tbl_notes_col_guidelineID,
				tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
				tbl_notes_col_noteText, tbl_notes_col_itemType },
				tbl_notes_col_itemType + "='" + itemType + "' and "+tbl_col_language + "='" + language + "'", null, null,
				null, null);
		
			while (mCursor.moveToNext()) 
			{
					bmNode = null;
					
					bmNode = new NoteItem();
					bmNode.nodeType = 2;
					bmNode.itemType = 2;
					bmNode.guidelineID = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID));
					bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setParentTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();
					bmNode.chapterNumber = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber));
					
					// The stored name is used as is. The page and name lists stay empty here,
					// unlike in the single-language branch.
					bmNode.chapterName = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterName));
					
					bmNode.noteText = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText));
					bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
					
					bmNode.noteChapterNameList = new ArrayList<String>();
					
					bmNode.noteDeleteStatusList = new ArrayList<Integer>();
					bmNode.deleteGroup = 0;
					if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
					{
						noteItemList.add(bmNode);
					}
			}

			return noteItemList;
		}
	}
	
	/**
	 * Bookmark counterpart of giveAllOldToolNotes. It returns flat BookmarkItem entries styled
	 * with entry 1 of the tool design, and closes its cursor and database before returning.
	 */
	synchronized public ArrayList<BookmarkItem> giveAllOldToolBookmarks(String itemType,String language) 
	{
		ToolTOCItemDesign itemDesign = ToolTOCItemDesign.getInstance(context);
		if(!Constants.isMultilingual)
		{
			BookmarkItem bmNode = null;
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			// Selects every column of every tool bookmark with the given item type, regardless of
			// guideline.
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_itemType + "='" + itemType + "'", null, null, null, null);
		    prevPagesAndnewPagesMap = NewDBMappingAndMergingManager.getPrevPagesAndnewPagesMap();
			while (mCursor.moveToNext()) 
			{
				bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setParentTxtColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
					bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();
					String chapterNumber = mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber));
					TocItem tocItem = null;
					// Same two-step lookup as the notes variant: the page mapping first, then the
					// tool item map with the mapped key. The stored key itself is never looked up
					// directly.
					if(prevPagesAndnewPagesMap!=null && prevPagesAndnewPagesMap.get(chapterNumber) != null && DynamicTocLoader.getIndexToolItemHashMap()!= null && DynamicTocLoader.getIndexToolItemHashMap().size() > 0)
					{
						tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(prevPagesAndnewPagesMap.get(chapterNumber));
					}
					String cName = mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterName));
					// Without a TocItem no name is set here, so the final non-empty-name check
					// decides whether the bookmark survives.
					if(tocItem!=null)
					{
						if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
						{
							bmNode.setChapterName(tocItem.getLastbarHeader());
						}
						else if(cName != null && cName.length() > 0){
							bmNode.setChapterName(cName);
						}
						ArrayList<String> bookmarkChapterHtmlPageNumber = new ArrayList<String>();
						// The page list receives the stored, unmapped key, while the name comes
						// from the mapped TocItem.
						bookmarkChapterHtmlPageNumber.add(chapterNumber);
						bmNode.setBookmarkChapterHtmlPageNumber(bookmarkChapterHtmlPageNumber);
						ArrayList<String> bookmarkChapterNames = new ArrayList<String>();
						bookmarkChapterNames.add(bmNode.getChapterName());
						bmNode.setBookmarkChapterNameList(bookmarkChapterNames);
						bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
						bmNode.setDeletedGroup(0);
					}
					
					if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
					{
						bookmarkItemList.add(bmNode);
					}
				
			}
			closeCursor(mCursor);
			closeDB(db);
			return bookmarkItemList;
		}
		else
		{
			BookmarkItem bmNode = null;
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			// Multilingual query, filtered by item type and language. The page mapping is not
			// refreshed in this branch.
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_itemType + "='" + itemType + "' and "+ tbl_col_language + "='" + language + "'", null, null, null, null);
		    while (mCursor.moveToNext()) 
			{
				bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					bmNode.setItemType(2);
					bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
					bmNode.setParentTxtColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
					bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
					bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();
					bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
					
					String cName = mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterName));
					// Multilingual order is the reverse of the single-language one. The stored
					// name comes first, and the tool map header is used only when the stored name
					// is empty.
					if(cName != null && cName.length() > 0)
					{
						bmNode.setChapterName(cName);
					}
					else
					{
						// The fallback looks up the raw stored key in the tool item map, so that
						// map has to be non-null whenever a stored name is empty.
						TocItem tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
						if(tocItem != null)
						{
							bmNode.setChapterName(tocItem.getLastbarHeader());
						}
					}
					// Holds the stored page key as the only entry, next to a one-element name list
					// built from the name chosen above.
					ArrayList bookmarkChapterHtmlPageNumber = new ArrayList();
					bookmarkChapterHtmlPageNumber.add(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
					bmNode.setBookmarkChapterHtmlPageNumber(bookmarkChapterHtmlPageNumber );
					ArrayList<String> bookmarkChapterNames = new ArrayList<String>();
					bookmarkChapterNames.add(bmNode.getChapterName());
					bmNode.setBookmarkChapterNameList(bookmarkChapterNames);
					bmNode.setDeletedGroup(0);
					if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
					{
						bookmarkItemList.add(bmNode);
					}
			}
			closeCursor(mCursor);
			closeDB(db);
			return bookmarkItemList;
		}

	}
	
	
	
	 // BookmarkList for all downloaded guidelines in content
	synchronized public ArrayList<BookmarkItem> giveAllContentBookmarks(String itemType,String language) 
	{
		// Groups content bookmarks by downloaded guideline. Each guideline with at least one
		// matching row becomes one BookmarkItem carrying parallel lists of page keys, names and
		// delete flags. A group whose name list ends up empty is left out.
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
		if(!Constants.isMultilingual)
		{
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++) 
			{
				
				// Guidelines that BookmarkBehavior lists as having bookmark creation disabled are
				// skipped, even if rows exist for them. This check exists only in the
				// single-language branch.
				if(BookmarkBehavior.getInstance(context).getDisableBookmarksCreationOnGuidelinesList()!=null &&
						BookmarkBehavior.getInstance(context).getDisableBookmarksCreationOnGuidelinesList().size()>0 &&
						BookmarkBehavior.getInstance(context).getDisableBookmarksCreationOnGuidelinesList().contains(gList.get(i).guidelineID))
					continue;
				
				BookmarkItem bmNode = null;			
				// One query per guideline, filtered by that guideline's ID and the requested item
				// type.
				mCursor2 = db.query(tbl_bookmarks, null, tbl_bookmarks_col_guidelineID+ "='"+gList.get(i).guidelineID+"' and "
						+ tbl_bookmarks_col_itemType + "='"+itemType+"'", null, null, null, null);
				if (mCursor2.moveToFirst()) 
				{
					bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					// The group's item type is parsed from the first row's text and must be
					// numeric. The parse sits outside the per-row try, so a non-numeric value
					// throws out of the method.
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					bmNode.setGuidelineID(gList.get(i).guidelineID);
					
					NavigationBarColors navBardesign = null,childListDesign = null;
					try
					{
						// Per-guideline design. Entry 0 styles the group header and entry 2 its
						// child rows. When the design resources are missing, the exception is
						// printed and the styling blocks below are skipped because both references
						// stay null.
						GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
						bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(0).getColorCode();
						
						navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
						childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

					} catch (ResourceNotFoundOrCorruptException e)
					{
						e.printStackTrace();
					}
					if(navBardesign!=null)
					{
						bmNode.setParentBgDrawble(navBardesign.getListItemBgColor()[0]);
						bmNode.setParentFontFamily(navBardesign.getTextFontFamily());
						bmNode.setParentTxtColor(navBardesign.getTextColor());
						bmNode.setParentFontWeight(navBardesign.getFontWeight());
						bmNode.setParentFontSize(navBardesign.getTextSize());
						bmNode.setEnableSticker(navBardesign.isEnableSticker());
						bmNode.setStickerOnLeft(navBardesign.isStickerOnLeft());
						bmNode.setStickerOnRight(navBardesign.isStickerOnRight());
						// The first sticker colour is applied only when the colour array is
						// non-empty.
						if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.setStickerColor(navBardesign.getStickerColor()[0]);
					}
					if(childListDesign!=null)
					{
						bmNode.setChildBgDrawble(childListDesign.getListItemBgColor()[0]);
						bmNode.setChildTextColor(childListDesign.getTextColor());
						bmNode.setChildFontFamily(childListDesign.getTextFontFamily());
						bmNode.setChildFontWeight(childListDesign.getFontWeight());
						bmNode.setChildFontSize(childListDesign.getTextSize());
						bmNode.colorCodeChild = childListDesign.getColorCode();
					}
					
					
					
					bmNode.setGuidelineName(gList.get(i).getGuidelineName());
					
					bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
					
					bmNode.setBookmarkChapterNameList(new ArrayList<String>());
					bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
					bmNode.setDeletedGroup(0);
				
					// do-while because moveToFirst already put the cursor on the first row; a
					// plain moveToNext loop would skip that row.
					do
					{
						// Go and verify the existence, if not null then insert in list else don't insert
						try {
							// If the TOC map is null or empty, no row of this guideline is added,
							// and the group is later left out.
							if(DynamicTocLoader.getIndexTOCItemHashMap() != null && DynamicTocLoader.getIndexTOCItemHashMap().size() > 0 )
							{
								TocItem	tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
								
								if(tocItem != null)
								{
									bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
									bmNode.getBookmarkChapterDeleteStatus().add(0);
									String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
									
									// The name comes from the TOC header first and from the stored
									// name second.
									if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
									{
										bmNode.getBookmarkChapterNameList().add(tocItem.lastbarHeader);
									}
									else if(cName != null && cName.length() > 0){
										bmNode.getBookmarkChapterNameList().add(cName);
									}
								}
								else
								{
									// Guidelines with a CMS key keep old entries only when a chapter name is stored
									
									if(gList.get(i).getCMSUniqueKey() != null && gList.get(i).getCMSUniqueKey().length() >= 1 )
									{
										
										String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
										
										if(cName != null && cName.length() > 0){
											bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
											bmNode.getBookmarkChapterDeleteStatus().add(0);
											bmNode.getBookmarkChapterNameList().add(cName);
											
										}
									}
									else
									{
										// Guidelines without a CMS key keep every row missing from
										// the TOC, adding the stored name only when it is
										// non-empty.
										bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
										bmNode.getBookmarkChapterDeleteStatus().add(0);
										String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
										
										if(cName != null && cName.length() > 0){
											bmNode.getBookmarkChapterNameList().add(cName);
										}
									}
								}
							}
						} catch (Exception e) {
							// A failure on one row is logged and the loop moves on to the next
							// row.
							LogCatManager.printLog(e);
						}
							
					
						
					}while(mCursor2.moveToNext());
					
				}
				
				// For example, a guideline with a CMS key whose three rows are all missing from
				// the TOC and have no stored names ends with an empty name list and is not
				// returned.
				if(bmNode!=null && bmNode.getBookmarkChapterNameList().size()!=0)
					bookmarkItemList.add(bmNode);
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkItemList;
		}
		else
		{
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++) 
			{
				
				
				BookmarkItem bmNode = null;			
				// Multilingual mode skips the disable list and the TOC lookup. Every row matching
				// guideline, item type and language is listed with its stored name.
				mCursor2 = db.query(tbl_bookmarks, null, tbl_bookmarks_col_guidelineID+ "='"+gList.get(i).guidelineID+"' and "
						+ tbl_bookmarks_col_itemType + "='"+itemType+"' and "+tbl_col_language + "='"+language+"'", null, null, null, null);
				if (mCursor2.moveToFirst()) 
				{
					bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					// The guideline ID is read from the row, which matches the guideline the query
					// asked for.
					bmNode.setGuidelineID(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					
					NavigationBarColors navBardesign = null,childListDesign = null;
					try
					{
						// Multilingual styling sets fewer fields than the single-language branch:
						// no font sizes, sticker placement or child colour code.
						GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
						bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(0).getColorCode();
						
						navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
						childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

					} catch (ResourceNotFoundOrCorruptException e)
					{
						e.printStackTrace();
					}
					if(navBardesign!=null)
					{
						bmNode.setParentBgDrawble(navBardesign.getListItemBgColor()[0]);
						bmNode.setParentFontFamily(navBardesign.getTextFontFamily());
						bmNode.setParentTxtColor(navBardesign.getTextColor());
						bmNode.setParentFontWeight(navBardesign.getFontWeight());
						if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.setStickerColor(navBardesign.getStickerColor()[0]);
					}
					if(childListDesign!=null)
					{
						bmNode.setChildBgDrawble(childListDesign.getListItemBgColor()[0]);
						bmNode.setChildTextColor(childListDesign.getTextColor());
						bmNode.setChildFontFamily(childListDesign.getTextFontFamily());
						bmNode.setChildFontWeight(childListDesign.getFontWeight());
					}
					
					
					
					bmNode.setGuidelineName(gList.get(i).guidelineName);
					
					bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
					
					bmNode.setBookmarkChapterNameList(new ArrayList<String>());
					bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
					bmNode.setDeletedGroup(0);
				
					do
					{
						try {
						
							
							// Each row adds one entry to each of the three lists, the stored name
							// included even when it is null. This keeps the group whenever the
							// query returned a row.
							bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
							bmNode.getBookmarkChapterDeleteStatus().add(0);
							bmNode.getBookmarkChapterNameList().add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName)));
							
							
							
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
							
					
						
					}while(mCursor2.moveToNext());
					
				}
				
				if(bmNode!=null && bmNode.getBookmarkChapterNameList().size()!=0)
					bookmarkItemList.add(bmNode);
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkItemList;
		
		
		
		}
	}
	
	/*Bookmarks code End for content */
	
	 // BookmarkList for all downloaded guidelines
	synchronized public ArrayList<BookmarkItem> giveAllBookmarks(String language) 
	{
		// Works like giveAllContentBookmarks but without an item-type filter and without the
		// disable list, so content and tool bookmarks of one guideline share a single group.
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
		if(!Constants.isMultilingual){
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++)
			{
				BookmarkItem bmNode = null;			
				// Filters only by guideline, so rows of every item type come back together.
				mCursor2 = db.query(tbl_bookmarks, null, tbl_bookmarks_col_guidelineID+ "='"+gList.get(i).guidelineID+"'" ,null, null, null, null);
				
				if (mCursor2.moveToFirst()) 
				{
					bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					bmNode.setGuidelineID(gList.get(i).guidelineID);
					
					NavigationBarColors navBardesign = null,childListDesign = null;
					try
					{
						GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
						bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(0).getColorCode();
						
						navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
						childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

					} catch (ResourceNotFoundOrCorruptException e)
					{
						e.printStackTrace();
					}
					if(navBardesign!=null)
					{
						bmNode.setParentBgDrawble(navBardesign.getListItemBgColor()[0]);
						bmNode.setParentFontFamily(navBardesign.getTextFontFamily());
						bmNode.setParentTxtColor(navBardesign.getTextColor());
						bmNode.setParentFontWeight(navBardesign.getFontWeight());
						bmNode.setParentFontSize(navBardesign.getTextSize());
						bmNode.setEnableSticker(navBardesign.isEnableSticker());
						bmNode.setStickerOnLeft(navBardesign.isStickerOnLeft());
						bmNode.setStickerOnRight(navBardesign.isStickerOnRight());
						if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.setStickerColor(navBardesign.getStickerColor()[0]);
					}
					if(childListDesign!=null)
					{
						bmNode.setChildBgDrawble(childListDesign.getListItemBgColor()[0]);
						bmNode.setChildTextColor(childListDesign.getTextColor());
						bmNode.setChildFontFamily(childListDesign.getTextFontFamily());
						bmNode.setChildFontWeight(childListDesign.getFontWeight());
						bmNode.setChildFontSize(childListDesign.getTextSize());
						bmNode.colorCodeChild = childListDesign.getColorCode();
					}
					
					
					
					bmNode.setGuidelineName(gList.get(i).getGuidelineName());
					
					bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
					
					bmNode.setBookmarkChapterNameList(new ArrayList<String>());
					bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
					bmNode.setDeletedGroup(0);
				
					do
					{
						// Go and verify the existence, if not null then insert in list else don't insert
						try {
							
							// Despite the variable's name, this is the page key from the
							// chapterNumber column; it is used for both map lookups below.
							String chapterName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber));
							TocItem tocItem = null;
							
							if(DynamicTocLoader.getIndexTOCItemHashMap() != null && DynamicTocLoader.getIndexTOCItemHashMap().size() > 0 )
							{
								tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(chapterName);
								
								// A page missing from the TOC map whose key contains the substring
								// interactive is looked up again in the tool item map. Keys
								// without that substring get no second lookup.
								if(tocItem == null && chapterName.contains("interactive") && DynamicTocLoader.getIndexToolItemHashMap()!=null && DynamicTocLoader.getIndexToolItemHashMap().size()>0)
								{
									tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(chapterName);
								}	
								
								// Resolved rows get their page key, a 0 delete flag and the TOC
								// header, or the stored name when the header is empty.
								if(tocItem != null)
								{
									bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
									bmNode.getBookmarkChapterDeleteStatus().add(0);
									String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
									
									if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
									{
										bmNode.getBookmarkChapterNameList().add(tocItem.lastbarHeader);
									}
									else if(cName != null && cName.length() > 0){
										bmNode.getBookmarkChapterNameList().add(cName);
									}
								}
								else
								{
									// Entries missing from the TOC are kept only for guidelines without a CMS key
									
									if(gList.get(i).getCMSUniqueKey() == null || gList.get(i).getCMSUniqueKey().length() < 1 )
									{
										// This is the reverse of the rule in
										// giveAllContentBookmarks. Unresolved rows survive only
										// for guidelines without a CMS key; with a CMS key they
										// are dropped whatever name is stored.
										bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
										bmNode.getBookmarkChapterDeleteStatus().add(0);
										String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
										
										if(cName != null && cName.length() > 0){
											bmNode.getBookmarkChapterNameList().add(cName);
										}
									}
								}
							}
						} catch (Exception e) {
							LogCatManager.printLog(e);
						}
							
					
						
					}while(mCursor2.moveToNext());
					
				}
				
				if(bmNode!=null && bmNode.getBookmarkChapterNameList().size()!=0)
					bookmarkItemList.add(bmNode);
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkItemList;

		}
		else
		{
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++)
			{
				BookmarkItem bmNode = null;			
				// The multilingual query filters by guideline and language only, with no item
				// type.
				mCursor2 = db.query(tbl_bookmarks, null, tbl_bookmarks_col_guidelineID+ "='"+gList.get(i).guidelineID +"' and "+ tbl_col_language + "='" + language +"'",null, null, null, null);
				if (mCursor2.moveToFirst()) 
				{
					bmNode = new BookmarkItem();
					bmNode.setNodeType(1);
					// As in the other grouped builders, the first row's item type must parse as an
					// integer.
					bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
					bmNode.setGuidelineID(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_guidelineID)));
					
					NavigationBarColors navBardesign = null,childListDesign = null;
					try
					{
						GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
						bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(0).getColorCode();
						
						navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
						childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

					} catch (ResourceNotFoundOrCorruptException e)
					{
						e.printStackTrace();
					}
					if(navBardesign!=null)
					{
						bmNode.setParentBgDrawble(navBardesign.getListItemBgColor()[0]);
						bmNode.setParentFontFamily(navBardesign.getTextFontFamily());
						bmNode.setParentTxtColor(navBardesign.getTextColor());
						bmNode.setParentFontWeight(navBardesign.getFontWeight());
						if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.setStickerColor(navBardesign.getStickerColor()[0]);
					}
					if(childListDesign!=null)
					{
						bmNode.setChildBgDrawble(childListDesign.getListItemBgColor()[0]);
						bmNode.setChildTextColor(childListDesign.getTextColor());
						bmNode.setChildFontFamily(childListDesign.getTextFontFamily());
						bmNode.setChildFontWeight(childListDesign.getFontWeight());
					}
					
					
					
					bmNode.setGuidelineName(gList.get(i).guidelineName);
					
					bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
					
					bmNode.setBookmarkChapterNameList(new ArrayList<String>());
					bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
					bmNode.setDeletedGroup(0);
				
					do
					{
						try {
							
							
							bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
							bmNode.getBookmarkChapterDeleteStatus().add(0);
							bmNode.getBookmarkChapterNameList().add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName)));
							
							
							
						} catch (Exception e) {
							LogCatManager.printLog(e);
							
						}
							
					
						
					}while(mCursor2.moveToNext());
					
				}
				
				if(bmNode!=null && bmNode.getBookmarkChapterNameList().size()!=0)
					bookmarkItemList.add(bmNode);
				
				
			}
			closeCursor(mCursor2);
			closeDB(db);
			return bookmarkItemList;
		
		}
	}
	
	// Interactive BookmarkList for all downloaded guidelines in content
	synchronized public ArrayList<BookmarkItem> giveAllBookmarksInteractiveBookmarksFromContent(String itemType) 
	{
		// Works the same in both language modes. For each downloaded guideline it keeps only rows
		// of the requested item type whose page key contains interactive.
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
		ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
		SQLiteDatabase db = this.getWritableDatabase();
		for (int i = 0; i < gList.size(); i++)
		{
			BookmarkItem bmNode = null;			
			mCursor2 = db.query(tbl_bookmarks, null, tbl_bookmarks_col_guidelineID+ "='"+gList.get(i).guidelineID+"' and "
					+ tbl_bookmarks_col_itemType + "='"+itemType+"'", null, null, null, null);
			if (mCursor2.moveToFirst()) 
			{
				bmNode = new BookmarkItem();
				bmNode.setNodeType(1);
				bmNode.setItemType(Integer.parseInt(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_itemType))));
				bmNode.setGuidelineID(gList.get(i).guidelineID);
				
				NavigationBarColors navBardesign = null,childListDesign = null;
				try
				{
					GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
					bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(0).getColorCode();
					
					navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
					childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

				} catch (ResourceNotFoundOrCorruptException e)
				{
					e.printStackTrace();
				}
				if(navBardesign!=null)
				{
					bmNode.setParentBgDrawble(navBardesign.getListItemBgColor()[0]);
					bmNode.setParentFontFamily(navBardesign.getTextFontFamily());
					bmNode.setParentTxtColor(navBardesign.getTextColor());
					bmNode.setParentFontWeight(navBardesign.getFontWeight());
					if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
						bmNode.setStickerColor(navBardesign.getStickerColor()[0]);
				}
				if(childListDesign!=null)
				{
					bmNode.setChildBgDrawble(childListDesign.getListItemBgColor()[0]);
					bmNode.setChildTextColor(childListDesign.getTextColor());
					bmNode.setChildFontFamily(childListDesign.getTextFontFamily());
					bmNode.setChildFontWeight(childListDesign.getFontWeight());
				}
				
				
				
				bmNode.setGuidelineName(gList.get(i).getGuidelineName());
				
				bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
				
				bmNode.setBookmarkChapterNameList(new ArrayList<String>());
				bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
				bmNode.setDeletedGroup(0);
			
				do
				{
					try {
						// A substring test, so the word may appear anywhere in the key. A null
						// page key throws inside the try, and that row is logged and skipped.
						if(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)).contains("interactive"))
						{
							bmNode.bookmarkChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
							bmNode.getBookmarkChapterDeleteStatus().add(0);
							String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterName));
							
							if(cName != null && cName.length() > 0)
							bmNode.getBookmarkChapterNameList().add(cName);
							else
							{
								// Falls back to the TOC header when no name is stored. This lookup
								// assumes the TOC map is non-null; a failure is caught per row.
								TocItem tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(mCursor2.getString(mCursor2.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
								 
								if(tocItem != null)
									bmNode.getBookmarkChapterNameList().add(tocItem.lastbarHeader);
							}
						}
					} catch (Exception e) {
						LogCatManager.printLog(e);
					}
						
				
					
				}while(mCursor2.moveToNext());
				
			}
			
			if(bmNode!=null && bmNode.getBookmarkChapterNameList().size()!=0)
				bookmarkItemList.add(bmNode);
		}
		closeCursor(mCursor2);
		closeDB(db);
		return bookmarkItemList;
	}
	
	/**
	 * Moves every bookmark, and then every note, from oldID to newID. Both updates apply in either
	 * language mode.
	 */
	public synchronized void updateGuidelineIDINNBTable(String oldID, String newID) 
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values_bookmarks = new ContentValues();
		values_bookmarks.put(tbl_bookmarks_col_guidelineID, newID);
		db.update(tbl_bookmarks, values_bookmarks, tbl_bookmarks_col_guidelineID + "='"+oldID+"'",null);
		// The database is closed before the notes update, which opens it again through its own
		// getWritableDatabase call.
		db.close();
		updateGuidelineIDINNotesTable(oldID, newID);
	}
	
	/**
	 * Assigns guidelineID to bookmarks and notes by matching the CMS key inside the page key, not
	 * by the rows' current guideline.
	 */
	public synchronized void updateGuidelineIDINNBTableByCMSID(String cmsKey, String guidelineID)
	{

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values_bookmarks = new ContentValues();
		values_bookmarks.put(tbl_bookmarks_col_guidelineID, guidelineID);
		// Every bookmark whose page key contains cmsKey anywhere is reassigned; cmsKey k1 matches
		// k1, x_k1 and k10. SQLite's LIKE ignores case for ASCII letters, and a % or _ inside
		// cmsKey acts as a wildcard.
		db.update(tbl_bookmarks, values_bookmarks, tbl_bookmarks_col_chapterNumber + " like " + "'%"+ cmsKey + "%'",new String[]{});
		db.close();

		SQLiteDatabase db2 = this.getWritableDatabase();
		ContentValues values_bookmarks2 = new ContentValues();
		values_bookmarks2.put(tbl_notes_col_guidelineID, guidelineID);
		// Same substring reassignment for notes, on a fresh handle because the first one was
		// closed.
		db2.update(tbl_notes, values_bookmarks2, tbl_notes_col_chapterNumber + " like " + "'%"+ cmsKey + "%'",new String[]{});
		db2.close();
	}
	
	/**
	 * Private second half of updateGuidelineIDINNBTable. It rewrites the guideline ID on all notes
	 * whatever their item type or language.
	 */
	private synchronized void updateGuidelineIDINNotesTable(String oldID, String newID)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values_bookmarks = new ContentValues();
		values_bookmarks.put(tbl_notes_col_guidelineID, newID);
		System.out.println("NotesID update:-"+newID);
		// Returns the number of rows changed, but that count is not used.
		db.update(tbl_notes, values_bookmarks, tbl_notes_col_guidelineID + "='"+oldID+"'",null);
		db.close();
		
	}
	
	/**
	 * This method is used to get all tool bookmarks
	 * @param itemType
	 * @return	ArrayList<BookmarkItem> bookmarkItem list
	 */
	public ArrayList<BookmarkItem> giveAllToolBookmarks(String itemType,String language) 
	{
		// Returns one flat BookmarkItem per tool bookmark of the given item type. Single-language
		// mode needs a tool-map hit for the name; multilingual mode prefers the stored name.
		ToolTOCItemDesign itemDesign = ToolTOCItemDesign.getInstance(context);
		if(!Constants.isMultilingual){
		BookmarkItem bmNode = null;
		ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Not filtered by guideline; tool bookmarks of all guidelines come back in one list.
		mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_itemType + "='" + itemType + "'", null, null, null, null);
		while (mCursor.moveToNext()) 
		{
			bmNode = new BookmarkItem();
			bmNode.setNodeType(1);
			bmNode.setItemType(2);
			bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));
			bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
			bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
			bmNode.setParentTxtColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
			bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
			bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
			bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
			bmNode.setChildFontSize(itemDesign.getNavigationBarColorsArrayList().get(1).getTextSize());
			bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

			bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
			bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

			// The raw stored key is looked up in the tool item map without any page mapping, so
			// that map must be non-null here.
			TocItem tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
			String cName = mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterName));

			if(tocItem != null)
			{
			if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
			{
				bmNode.setChapterName(tocItem.getLastbarHeader());
			}
			else if(cName != null && cName.length() > 0){
				bmNode.setChapterName(cName);
			}
			// The per-entry lists are set empty; for these flat entries the page lives in the
			// chapterNumber field instead.
			bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
			bmNode.setBookmarkChapterNameList(new ArrayList<String>());
			bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
			bmNode.setDeletedGroup(0);
			}
			if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
			{
				bookmarkItemList.add(bmNode);
			}
		}
		closeCursor(mCursor);
		closeDB(db);
		return bookmarkItemList;
		}
		else
		{
			BookmarkItem bmNode = null;
			ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
			SQLiteDatabase db = this.getWritableDatabase();
			// The multilingual query adds the language filter, and the tool map is consulted only
			// when a row has no stored name.
			mCursor = db.query(tbl_bookmarks, null, tbl_bookmarks_col_itemType + "='" + itemType + "' and "+ tbl_col_language + "='" + language + "'", null, null, null, null);
			while (mCursor.moveToNext()) 
			{
				bmNode = new BookmarkItem();
				bmNode.setNodeType(1);
				bmNode.setItemType(2);
				bmNode.setGuidelineID(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_guidelineID)));
				bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setParentTxtColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

				bmNode.setChapterNumber(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));

				String cName = mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterName));
				// The stored name wins here, the opposite of the single-language branch's order.
				if(cName != null && cName.length() > 0)
				{
					bmNode.setChapterName(cName);
				}
				else
				{
					TocItem tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(mCursor.getString(mCursor.getColumnIndex(tbl_bookmarks_col_chapterNumber)));
					if(tocItem != null)
					{
						bmNode.setChapterName(tocItem.getLastbarHeader());
					}

				}
				bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
				bmNode.setBookmarkChapterNameList(new ArrayList<String>());
				bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
				bmNode.setDeletedGroup(0);
				if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
				{
					bookmarkItemList.add(bmNode);
				}
			}
			closeCursor(mCursor);
			closeDB(db);
			return bookmarkItemList;

		
		}
	}

	/**
	 * This method is used to delete bookmark of all pages under specific guideline.
	 * @param itemType  
	 * @param guidelineID  guideline number or name to delete all bookmarks
	 * @return Number of bookmarks deleted
	 */
	public int deleteBookmarkGroup(String guidelineID, String itemType,String language) 
	{
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// Returns the number of rows removed, which is 0 when the guideline has no bookmarks
			// of that type.
			int value = db.delete(tbl_bookmarks, tbl_bookmarks_col_guidelineID
					+ "='" + guidelineID + "' and " + tbl_bookmarks_col_itemType
					+ "='" + itemType + "'", null);
			closeDB(db);
			return value;
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// Multilingual delete adds the language condition, so bookmarks of the same guideline
			// in other languages stay.
			int value = db.delete(tbl_bookmarks, tbl_bookmarks_col_guidelineID
					+ "='" + guidelineID + "' and " + tbl_bookmarks_col_itemType
					+ "='" + itemType + "' and "+ tbl_col_language +"='"+language+"'", null);
			closeDB(db);
			return value;

		
		}
		
	}


// NOTES:- 
	
	/**
	 * This method is used to store Notes of specific page in a guideline. If note already exist, It will be override by new note. 
	 * @param fileName chapter number or page number for note
	 * @param guidelineID	Guideline Name name or guideline Id
	 * @param gAName	google analytics name for specific page
	 * @param noteText  Text of note
	 * @return	boolean true , if note is stored successfully or updated successfully.
	 */
	synchronized public boolean addNote(String fileName, String gAName, String noteText, String guidelineID,String itemType, String language){
		
		// Upsert keyed like the bookmarks. A matching note is overwritten and a missing one is
		// inserted, and true is returned in both cases.
		if(!Constants.isMultilingual)
		{
		
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_notes, null, tbl_notes_col_chapterNumber
				+ "='" + fileName + "' and " + tbl_notes_col_itemType
				+ "='" + itemType + "' and " + tbl_notes_col_guidelineID
				+ "='" + guidelineID + "'", null, null, null, null);
		// Existence test on page key, item type and guideline; language is not part of the
		// single-language key.
		if (mCursor.moveToFirst()) {
			
				ContentValues values = new ContentValues();
				values.put(tbl_notes_col_chapterNumber, fileName);
				values.put(tbl_notes_col_chapterName, gAName);
				values.put(tbl_notes_col_guidelineID, guidelineID);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				// The single-language update and insert do not write the language column.
				db.update(tbl_notes, values, tbl_notes_col_chapterNumber + "='"
						+ fileName + "' and "
						+ tbl_notes_col_itemType + "='" + itemType + "' and "
						+ tbl_notes_col_guidelineID + "='" + guidelineID + "'",
						null);
				closeCursor(mCursor);
				closeDB(db);
				return true;
		} else {
			ContentValues values = new ContentValues();
			values.put(tbl_notes_col_chapterNumber, fileName);
			values.put(tbl_notes_col_chapterName, gAName);
			values.put(tbl_notes_col_guidelineID, guidelineID);
			values.put(tbl_notes_col_itemType, itemType);
			values.put(tbl_notes_col_noteText, noteText);
			// Runs only when no note matched, so repeated calls for one key keep a single row that
			// holds the newest text.
			db.insert(tbl_notes, null, values);
			closeCursor(mCursor);
			closeDB(db);
			return true;
		}
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			// Bound four-part lookup including language, mirroring addBookmark's multilingual
			// branch.
			mCursor = db.query(tbl_notes, null, tbl_notes_col_chapterNumber + "=? and " + tbl_notes_col_itemType + "=? and "
					+ tbl_col_language + "=? and " + tbl_notes_col_guidelineID + "=?",
					new String[]{String.valueOf(fileName), String.valueOf(itemType), String.valueOf(language), String.valueOf(guidelineID)}, null, null, null);
			if (mCursor.moveToFirst()) {
				ContentValues values = new ContentValues();
				values.put(tbl_col_language, language);
				values.put(tbl_notes_col_chapterNumber, fileName);
				values.put(tbl_notes_col_chapterName, gAName);
				values.put(tbl_notes_col_guidelineID, guidelineID);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				// Literal-text where clause with the same four parts as the bound query above.
				db.update(tbl_notes, values, tbl_notes_col_chapterNumber + "='"
						+ fileName + "' and "
						+ tbl_notes_col_itemType + "='" + itemType + "' and " +tbl_col_language +"='"+language+"' and "
						+ tbl_notes_col_guidelineID + "='" + guidelineID + "'",
						null);
						closeCursor(mCursor);
						closeDB(db);
						return true;
			} else {
				ContentValues values = new ContentValues();
				values.put(tbl_col_language,language);
				values.put(tbl_notes_col_chapterNumber, fileName);
				values.put(tbl_notes_col_chapterName, gAName);
				values.put(tbl_notes_col_guidelineID, guidelineID);
				values.put(tbl_notes_col_itemType, itemType);
				values.put(tbl_notes_col_noteText, noteText);
				db.insert(tbl_notes, null, values);
				closeCursor(mCursor);
				closeDB(db);
				return true;
			}
		}
	}

	/**
	 * This method is used to to update existing note of any page. The new text is put in front of the existing note text.
	 * The existing text is read from the current cursor, which isNoted leaves open on the matching note.
	 * @param fileName Note chapter number / page number to updated
	 * @param noteText new text which is put in front of the existing note
	 * @param guidelineID Note guideline number / name of guideline
	 * @return boolean true if updated successfully
	 */
	synchronized public boolean updateNoteText(String fileName, String noteText, String guidelineID,String itemType){
	
		// Precondition: mCursor must still be open and positioned on a note row that includes the
		// noteText column. Otherwise the read two statements below throws.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(tbl_notes_col_chapterNumber, fileName);
		values.put(tbl_notes_col_guidelineID, guidelineID);
		values.put(tbl_notes_col_itemType, itemType);
		// The new text goes first, then two spaces, two line breaks and two spaces, then the
		// existing text: noteText new over existing old stores new, two spaces, two line breaks,
		// two spaces, old.
		values.put(tbl_notes_col_noteText, noteText + "  \n\n  " + mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText)));
		
		db.update(tbl_notes, values, tbl_notes_col_chapterNumber
				+ "='" + fileName + "' and "
				+ tbl_notes_col_itemType + "='" + itemType + "' and "
				+ tbl_notes_col_guidelineID + "='" + guidelineID + "'", null);
		// Closes the cursor that isNoted left open, so a second updateNoteText call without
		// another isNoted has no cursor to read.
		closeCursor(mCursor);
		closeDB(db);
		return true;
	}
	
	
	
	/**
	 * This method is used to check whether any downloaded guideline has notes. 
	 * @param language
	 * @return boolean true, if notes are available for any guideline
	 */
	synchronized public boolean isNotesAvailable(String language){
		
		// Answers whether any downloaded guideline has at least one note, of any item type. In
		// multilingual mode only notes in the given language count.
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
	
		if(!Constants.isMultilingual){
			
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++)
			{
				// One query per guideline; only existence matters, so the selected columns are
				// never read.
				mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_noteText  
				}, tbl_notes_col_guidelineID + "='" + gList.get(i).guidelineID
				+ "'", null, null, null, null);
		
				if (mCursor2.moveToFirst()) {
					// Returns at the first guideline that has a note. With no downloaded
					// guidelines the loop does not run and the result is false.
					return true;
				}
				
				closeCursor(mCursor2);
			}
					
			closeDB(db);
		}
		else{
			SQLiteDatabase db = this.getWritableDatabase();
			for (int i = 0; i < gList.size(); i++)
			{
				mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_noteText  
				}, tbl_notes_col_guidelineID + "='" + gList.get(i).guidelineID
				+ "' and "+ tbl_col_language + "='"+language+"'", null, null, null, null);
		
				if (mCursor2.moveToFirst()) {
					return true;
				}
				
				closeCursor(mCursor2);
			}
					
			closeDB(db);

		
		}
		return false;
	
	}
	
	
/**
 * Groups interactive notes of one item type by downloaded guideline in both language modes. Each
 * guideline whose rows include a page key containing interactive becomes one NoteItem with
 * parallel page, flag, name and text lists.
 */
synchronized public ArrayList<NoteItem> giveAllNotesInteractiveNotesFromContent(String itemType)
{
		
		ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
		SQLiteDatabase db = this.getWritableDatabase();
		
		for (int i = 0; i < gList.size(); i++)
		{	
			mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
					tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_guidelineID + "='"
					+ gList.get(i).guidelineID + "' and "
					+ tbl_notes_col_itemType + "='"+itemType+"'", null, null, null, null);
			bmNode = null;

			// A guideline with no matching row leaves bmNode null and is skipped by the check
			// after the loop body.
			if (mCursor2.moveToFirst())
			{	
				
				bmNode = new NoteItem();
				bmNode.nodeType = 2;
				bmNode.guidelineID = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID));
				
				NavigationBarColors navBardesign = null, childListDesign = null;
				try
				{
					GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
					navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
					
					childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

				} catch (ResourceNotFoundOrCorruptException e)
				{
					e.printStackTrace();
				}
				if(navBardesign!=null)
				{
					bmNode.parentBgDrawble = navBardesign.getListItemBgColor()[0];
					bmNode.parentFontFamily = navBardesign.getTextFontFamily();
					bmNode.parentTextColor = navBardesign.getTextColor();
					bmNode.parentFontWeight= navBardesign.getFontWeight();
					bmNode.colorCodeParent = navBardesign.getColorCode();
					if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
						bmNode.stickerColor = navBardesign.getStickerColor()[0];
				}
				if(childListDesign!=null)
				{
					bmNode.childBgDrawble = childListDesign.getListItemBgColor()[0];
					bmNode.childTextColor = childListDesign.getTextColor();
					bmNode.childFontFamily = childListDesign.getTextFontFamily();
					bmNode.childFontWeight = childListDesign.getFontWeight();
				}
				// The group's item type comes from the first row and must be numeric text, because
				// the parse is outside the per-row try.
				bmNode.itemType = Integer.parseInt(mCursor2.getString(mCursor2
						.getColumnIndex(tbl_notes_col_itemType)));
				// The group's chapterName holds the guideline's name, while each child's page name
				// goes into noteChapterNameList.
				bmNode.chapterName = gList.get(i).getGuidelineName();
				bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
				bmNode.noteChapterNameList = new ArrayList<String>();
				bmNode.noteChapterNameList = new ArrayList<String>();
				bmNode.noteDeleteStatusList = new ArrayList<Integer>();
				bmNode.noteTextList = new ArrayList<String>();
				bmNode.deleteGroup = 0;
				
				do{
					try {
						
						// Rows whose key lacks interactive add nothing, so a guideline with only
						// ordinary notes ends with an empty list and is dropped.
						if(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)).contains("interactive"))
						{
							bmNode.noteChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));
							bmNode.noteDeleteStatusList.add(0);
							
							String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));
							
							if(cName != null && cName.length() > 0)
								bmNode.noteChapterNameList.add(cName);
							else
							{
								TocItem tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));
								if(tocItem != null)
									bmNode.noteChapterNameList.add(tocItem.lastbarHeader);
							}
							
								// The note text is added for every interactive row, whether or not
								// a name was found.
								bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
						
						
						}
						
					
					} catch (Exception e) {
						LogCatManager.printLog(e);
					}
					
				}while(mCursor2.moveToNext());
				
				}
			
			// Only guidelines with at least one named child are returned.
			if(bmNode!=null && bmNode.noteChapterNameList.size()!=0)
			noteItemList.add(bmNode);
		}
		
		
		closeCursor(mCursor2);
		closeDB(db);

		return noteItemList;
	}
	
	
	/**
	 * This method is used to get all Notes from all guidelines.
	 * @return
	 */
	synchronized public ArrayList<NoteItem> giveAllNotes(String language){
		
		// Groups every note of every item type by downloaded guideline. Single-language mode
		// resolves names through the TOC and tool maps and records each child's item type;
		// multilingual mode lists rows as stored, filtered by language.
		ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
		ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
		SQLiteDatabase db = this.getWritableDatabase();
	
		if(!Constants.isMultilingual)
		{
			for (int i = 0; i < gList.size(); i++)
			{	
				bmNode = null;
				// Sorted by item type ascending, so within a guideline the notes with the lower
				// type come first. The multilingual query has no ordering.
				mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
					tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_guidelineID + "='"
					+ gList.get(i).guidelineID + "'", null, null, null, tbl_notes_col_itemType + " ASC");
				
				if (mCursor2.moveToFirst()) 
				{
						bmNode = new NoteItem();
						bmNode.nodeType = 2;
						bmNode.guidelineID = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID));
						
						NavigationBarColors navBardesign = null, childListDesign = null;
						try
						{
							GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
							
							navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
							childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

						} catch (ResourceNotFoundOrCorruptException e)
						{
							e.printStackTrace();
						}
						if(navBardesign!=null)
						{
							bmNode.parentBgDrawble = navBardesign.getListItemBgColor()[0];
							bmNode.parentFontFamily = navBardesign.getTextFontFamily();
							bmNode.parentTextColor = navBardesign.getTextColor();
							bmNode.parentFontWeight= navBardesign.getFontWeight();
							bmNode.colorCodeParent = navBardesign.getColorCode();
							bmNode.setParentFontSize(navBardesign.getTextSize());
							bmNode.setEnableSticker(navBardesign.isEnableSticker());
							bmNode.setStickerOnLeft(navBardesign.isStickerOnLeft());
							bmNode.setStickerOnRight(navBardesign.isStickerOnRight());	
							if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.stickerColor = navBardesign.getStickerColor()[0];
						
						}
						if(childListDesign!=null)
						{
							bmNode.childBgDrawble = childListDesign.getListItemBgColor()[0];
							bmNode.childTextColor = childListDesign.getTextColor();
							bmNode.childFontFamily = childListDesign.getTextFontFamily();
							bmNode.childFontWeight = childListDesign.getFontWeight();
							bmNode.colorCodeChild = childListDesign.getColorCode();
							bmNode.setChildFontSize(childListDesign.getTextSize());
						}
						
						bmNode.itemType = Integer.parseInt(mCursor2.getString(mCursor2
								.getColumnIndex(tbl_notes_col_itemType)));
						bmNode.chapterName = gList.get(i).getGuidelineName();
						bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
						bmNode.noteChapterNameList = new ArrayList<String>();
						bmNode.noteChapterNameList = new ArrayList<String>();
						bmNode.noteDeleteStatusList = new ArrayList<Integer>();
						bmNode.childItemTypeList = new ArrayList<Integer>();
						bmNode.noteTextList = new ArrayList<String>();
						bmNode.deleteGroup = 0;
						
						do
						{
							try {
							
								String chapterName = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber));
								TocItem tocItem = null;
								// 1 = content item, 2 = tool item
								int itemType;
								// childItemTypeList gets 2 when the TOC lookup failed for an
								// interactive key and the tool map was consulted, and 1 otherwise.
								// A value is recorded only when the final lookup found a TocItem.
								if(DynamicTocLoader.getIndexTOCItemHashMap() != null && DynamicTocLoader.getIndexTOCItemHashMap().size() > 0 )
								{
									tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(chapterName);
									
									if(tocItem == null && chapterName.contains("interactive") && DynamicTocLoader.getIndexToolItemHashMap()!=null && DynamicTocLoader.getIndexToolItemHashMap().size()>0)
									{
										tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(chapterName);
										itemType = 2;
									}
									else
									{
										itemType = 1;
									}
									
									

								// Resolved notes add page, delete flag, name and text. The name is
								// the TOC header, or the stored name when the header is empty.
								if(tocItem != null)
								{
									bmNode.childItemTypeList.add(itemType);
									bmNode.noteChapterHtmlPageNumber.add(chapterName);
									bmNode.noteDeleteStatusList.add(0);
									
									String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));
										if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
										{
											bmNode.noteChapterNameList.add(tocItem.lastbarHeader);
										}
										else if(cName != null && cName.length() > 0){
											bmNode.noteChapterNameList.add(cName);
										}
										bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
									}
									else
									{
										// Entries missing from the TOC are kept only for guidelines without a CMS key
										if(gList.get(i).getCMSUniqueKey() == null || gList.get(i).getCMSUniqueKey().length() < 1 )
										{
											// For guidelines without a CMS key, an unresolved note
											// is kept only when it has a stored name, and then the
											// page, flag, name and text lists grow together.
											String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));
											if(cName != null && cName.length() > 0)
											{
												bmNode.noteDeleteStatusList.add(0);
												bmNode.noteChapterHtmlPageNumber.add(chapterName);
												bmNode.noteChapterNameList.add(cName);
												bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
												
											}
										}
									}
								}
									
							} catch (Exception e) {
								LogCatManager.printLog(e);
							}
								
						
							
						}while(mCursor2.moveToNext());
						
					}
					
					// A guideline whose rows all failed to resolve ends with an empty name list
					// and is left out.
					if(bmNode!=null && bmNode.noteChapterNameList.size()!=0)
					noteItemList.add(bmNode);
				
			}
					
			closeCursor(mCursor2);
			closeDB(db);
		}
		else
		{
			// Multilingual branch: rows are filtered by guideline and language and listed without
			// any TOC lookup.
			for (int i = 0; i < gList.size(); i++)
			{	
				bmNode = null;
				mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
					tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_guidelineID + "='"
					+ gList.get(i).guidelineID + "' and "+ tbl_col_language +"='"+language+"'", null, null, null, null);
				
				if (mCursor2.moveToFirst()) {

						bmNode = new NoteItem();
						bmNode.nodeType = 2;
						bmNode.guidelineID = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID));
						
						NavigationBarColors navBardesign = null, childListDesign = null;
						try
						{
							GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
							
							navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
							// The multilingual branch styles the children with design entry 1,
							// where the single-language branch uses entry 2.
							childListDesign = itemDesign.getNavigationBarColorsArrayList().get(1);

						} catch (ResourceNotFoundOrCorruptException e)
						{
							e.printStackTrace();
						}
						if(navBardesign!=null)
						{
							bmNode.parentBgDrawble = navBardesign.getListItemBgColor()[0];
							bmNode.parentFontFamily = navBardesign.getTextFontFamily();
							bmNode.parentTextColor = navBardesign.getTextColor();
							bmNode.parentFontWeight= navBardesign.getFontWeight();
							if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
							bmNode.stickerColor = navBardesign.getStickerColor()[0];
						
						}
						if(childListDesign!=null)
						{
							bmNode.childBgDrawble = childListDesign.getListItemBgColor()[0];
							bmNode.childTextColor = childListDesign.getTextColor();
							bmNode.childFontFamily = childListDesign.getTextFontFamily();
							bmNode.childFontWeight = childListDesign.getFontWeight();
						}
						
						bmNode.itemType = Integer.parseInt(mCursor2.getString(mCursor2
								.getColumnIndex(tbl_notes_col_itemType)));
						// Both guidelineName and chapterName get the guideline's name in this
						// branch.
						bmNode.guidelineName = gList.get(i).guidelineName;
						bmNode.chapterName = gList.get(i).guidelineName;
						bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
						bmNode.noteChapterNameList = new ArrayList<String>();
						bmNode.noteChapterNameList = new ArrayList<String>();
						bmNode.noteDeleteStatusList = new ArrayList<Integer>();
						bmNode.noteTextList = new ArrayList<String>();
						bmNode.deleteGroup = 0;
						
						do
						{
							try {
							
								// Every row adds to all four lists, its stored name included even
								// when that name is null.
								bmNode.noteChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));
								
								bmNode.noteDeleteStatusList.add(0);
								bmNode.noteChapterNameList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName)));
								bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
								
							} catch (Exception e) {
								LogCatManager.printLog(e);
							}
								
						
							
						}while(mCursor2.moveToNext());
						
					}
					
					if(bmNode!=null && bmNode.noteChapterNameList.size()!=0)
					noteItemList.add(bmNode);
				
			}
					
			closeCursor(mCursor2);
			closeDB(db);

		
		}
		
		
		return noteItemList;
	}
	

/**
 * Content counterpart of giveAllNotes for one item type. Single-language mode honours the notes
 * disable list and resolves pages through the TOC map only; multilingual mode filters by language
 * and lists rows as stored.
 */
synchronized public ArrayList<NoteItem> giveAllContentNotes(String itemType,String language)
{
	ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
	ArrayList<GuidelineItem> gList = getAllDownloadedGuidelines();
	SQLiteDatabase db = this.getWritableDatabase();
	if(!Constants.isMultilingual)
	{
	for (int i = 0; i < gList.size(); i++)
	{
		
		// This cast requires the stored context, from the first getInstance call, to be an
		// AppCompatActivity; any other Context throws ClassCastException before the first
		// guideline is read.
		if(NotesBehavior.getInstance((AppCompatActivity)context).getDisableNotesCreationOnGuidelinesList()!=null
				&& NotesBehavior.getInstance((AppCompatActivity)context).getDisableNotesCreationOnGuidelinesList().size()>0
				&& NotesBehavior.getInstance((AppCompatActivity)context).getDisableNotesCreationOnGuidelinesList().contains
				(gList.get(i).guidelineID))
			continue;
		
		bmNode = null;
		mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
				tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
				tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_guidelineID + "='"
				+ gList.get(i).guidelineID + "' and "+tbl_notes_col_itemType + "='"+itemType+"'", null, null, null, null);
		// Guidelines with no matching note leave bmNode null and are skipped.
		if (mCursor2.moveToFirst()) {

			bmNode = new NoteItem();
			bmNode.nodeType = 2;
			bmNode.guidelineID = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID));
			NavigationBarColors navBardesign = null,childListDesign = null;
			try
			{
				GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
				navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
				// Entry 0 styles the guideline header and entry 2 the child rows, as in the
				// content bookmark builder.
				childListDesign = itemDesign.getNavigationBarColorsArrayList().get(2);

			} catch (ResourceNotFoundOrCorruptException e)
			{
				e.printStackTrace();
			}
			if(navBardesign!=null)
			{
				bmNode.parentBgDrawble = navBardesign.getListItemBgColor()[0];
				bmNode.parentFontFamily = navBardesign.getTextFontFamily();
				bmNode.parentTextColor = navBardesign.getTextColor();
				bmNode.parentFontWeight= navBardesign.getFontWeight();
				bmNode.colorCodeParent = navBardesign.getColorCode();
				bmNode.setParentFontSize(navBardesign.getTextSize());
				bmNode.setEnableSticker(navBardesign.isEnableSticker());
				bmNode.setStickerOnLeft(navBardesign.isStickerOnLeft());
				bmNode.setStickerOnRight(navBardesign.isStickerOnRight());
				if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
					bmNode.stickerColor = navBardesign.getStickerColor()[0];

			}
			if(childListDesign!=null)
			{
				bmNode.childBgDrawble = childListDesign.getListItemBgColor()[0];
				bmNode.childTextColor = childListDesign.getTextColor();
				bmNode.childFontFamily = childListDesign.getTextFontFamily();
				bmNode.childFontWeight = childListDesign.getFontWeight();
				bmNode.colorCodeChild = childListDesign.getColorCode();
				bmNode.setChildFontSize(childListDesign.getTextSize());
			}

			bmNode.itemType = Integer.parseInt(mCursor2.getString(mCursor2
					.getColumnIndex(tbl_notes_col_itemType)));
			bmNode.chapterName = gList.get(i).getGuidelineName();
			bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();

			bmNode.noteChapterNameList = new ArrayList<String>();

			bmNode.noteDeleteStatusList = new ArrayList<Integer>();
			bmNode.childItemTypeList = new ArrayList<Integer>();
			bmNode.noteTextList = new ArrayList<String>();
			bmNode.deleteGroup = 0;

			do
			{
				try {

					String strHtml = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber));
					TocItem tocItem = null;

					// With a null or empty TOC map no row is added, so the guideline is dropped.
					if(DynamicTocLoader.getIndexTOCItemHashMap() != null && DynamicTocLoader.getIndexTOCItemHashMap().size() > 0 )
					{
						tocItem = (TocItem) DynamicTocLoader.getIndexTOCItemHashMap().get(strHtml);

						if(tocItem != null)
						{
							// Every resolved content note is tagged 1 in childItemTypeList; the
							// tool map is never consulted here.
							bmNode.childItemTypeList.add(1);
							bmNode.noteChapterHtmlPageNumber.add(strHtml);
							bmNode.noteDeleteStatusList.add(0);

							String cName = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));
							if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
							{
								bmNode.noteChapterNameList.add(tocItem.lastbarHeader);
							}
							else if(cName != null && cName.length() > 0){
								bmNode.noteChapterNameList.add(cName);
							}
							bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
						}
						else
						{
							// Guidelines with a CMS key keep old entries only when a chapter name is stored

							if(gList.get(i).getCMSUniqueKey() != null && gList.get(i).getCMSUniqueKey().length() >= 1 )
							{
								// Guidelines with a CMS key keep an unresolved note only when a
								// name is stored for it.
								String cnam = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));

								if(cnam != null && cnam.length() > 0)
								{
									bmNode.noteDeleteStatusList.add(0);
									bmNode.noteChapterHtmlPageNumber.add(strHtml);
									bmNode.noteChapterNameList.add(cnam);
									bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));

								}
							}
							else
							{
								// Guidelines without a CMS key keep every unresolved note; the
								// name is added only when one is stored, while the page, flag and
								// text are always added.
								bmNode.noteDeleteStatusList.add(0);
								bmNode.noteChapterHtmlPageNumber.add(strHtml);

								String cNam = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName));
								if(cNam != null && cNam.length() > 0)
									bmNode.noteChapterNameList.add(cNam);
								bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));

							}
						}
					}

				} catch (Exception e) {
					LogCatManager.printLog(e);
				}


			}while(mCursor2.moveToNext());

		}
		if(bmNode!=null && bmNode.noteChapterNameList.size()!=0)
			noteItemList.add(bmNode);
	}
	closeCursor(mCursor2);
	closeDB(db);
	}
	else
	{
		// Multilingual branch: no disable list and no TOC lookup, only the guideline, item-type
		// and language filter.
		for (int i = 0; i < gList.size(); i++)
		{
			bmNode = null;
			mCursor2 = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
					tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_guidelineID + "='"
					+ gList.get(i).guidelineID + "' and "+tbl_notes_col_itemType + "='"+itemType+"' and "+tbl_col_language + "='" +language+"'", null, null, null, null);
			if (mCursor2.moveToFirst()) {

				bmNode = new NoteItem();
				bmNode.nodeType = 2;
				bmNode.guidelineID = mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_guidelineID));
				NavigationBarColors navBardesign = null,childListDesign = null;
				try
				{
					GuidelineTOCItemDesign itemDesign = new GuidelineTOCItemDesign(context,bmNode.getGuidelineID());
					navBardesign = itemDesign.getNavigationBarColorsArrayList().get(0);
					// Child styling comes from design entry 1 in this branch, matching
					// giveAllNotes' multilingual branch.
					childListDesign = itemDesign.getNavigationBarColorsArrayList().get(1);

				} catch (ResourceNotFoundOrCorruptException e)
				{
					e.printStackTrace();
				}
				if(navBardesign!=null)
				{
					bmNode.parentBgDrawble = navBardesign.getListItemBgColor()[0];
					bmNode.parentFontFamily = navBardesign.getTextFontFamily();
					bmNode.parentTextColor = navBardesign.getTextColor();
					bmNode.parentFontWeight= navBardesign.getFontWeight();
					if(navBardesign.getStickerColor()!=null && navBardesign.getStickerColor().length > 0)
						bmNode.stickerColor = navBardesign.getStickerColor()[0];
					
				}
				if(childListDesign!=null)
				{
					bmNode.childBgDrawble = childListDesign.getListItemBgColor()[0];
					bmNode.childTextColor = childListDesign.getTextColor();
					bmNode.childFontFamily = childListDesign.getTextFontFamily();
					bmNode.childFontWeight = childListDesign.getFontWeight();
				}
				
				bmNode.itemType = Integer.parseInt(mCursor2.getString(mCursor2
						.getColumnIndex(tbl_notes_col_itemType)));
				bmNode.guidelineName = gList.get(i).guidelineName;
				bmNode.chapterName = gList.get(i).guidelineName;
				bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
				
				bmNode.noteChapterNameList = new ArrayList<String>();
				
				bmNode.noteDeleteStatusList = new ArrayList<Integer>();
				bmNode.noteTextList = new ArrayList<String>();
				bmNode.deleteGroup = 0;
				
				do
				{
					try {
					
						bmNode.noteChapterHtmlPageNumber.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterNumber)));
						bmNode.noteDeleteStatusList.add(0);
						
						
							bmNode.noteChapterNameList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_chapterName)));
						bmNode.noteTextList.add(mCursor2.getString(mCursor2.getColumnIndex(tbl_notes_col_noteText)));
						
						
						
					} catch (Exception e) {
						LogCatManager.printLog(e);
					}
						
				
					
				}while(mCursor2.moveToNext());
				
			}
			
			if(bmNode!=null && bmNode.noteChapterNameList.size()!=0)
			noteItemList.add(bmNode);
		}
				
		closeCursor(mCursor2);
		closeDB(db);
	}
	
	return noteItemList;
}

	// This method is getting all notes from Tool.
	public ArrayList<NoteItem> giveAllToolNotes(String itemType,String language) 
	{
		// Returns one flat NoteItem per tool note of the given item type. Single-language mode
		// keeps only notes found in the tool item map; multilingual mode keeps every row with a
		// stored name.
		ToolTOCItemDesign itemDesign = ToolTOCItemDesign.getInstance(context);
		if(!Constants.isMultilingual){
		ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
		
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
				tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
				tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_itemType + "='" + itemType
				+ "'", null, null, null, null);
		while (mCursor.moveToNext()) {
			bmNode = null;
			// The raw stored key is looked up in the tool item map, which must be non-null here;
			// notes missing from the map produce no entry.
			TocItem tocItem = (TocItem) DynamicTocLoader.getIndexToolItemHashMap().get(mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber)));
			
		
			if(tocItem != null)
			{
				bmNode = new NoteItem();
				bmNode.nodeType = 2;
				bmNode.itemType = 2;
				bmNode.guidelineID = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID));
				bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setParentTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.setParentFontSize(itemDesign.getNavigationBarColorsArrayList().get(1).getTextSize());
				bmNode.setChildFontSize(itemDesign.getNavigationBarColorsArrayList().get(1).getTextSize());
				bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

				bmNode.chapterNumber = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber));
				
				String cname = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterName));
				
				// The TOC header is preferred and the stored name is the fallback; with neither,
				// the final check drops the note.
				if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
				{
					bmNode.setChapterName(tocItem.lastbarHeader);
				}
				else if(cname != null && cname.length() > 0){
					bmNode.setChapterName(cname);
				}
				
				bmNode.noteText = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText));
				bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
				
				bmNode.noteChapterNameList = new ArrayList<String>();
				bmNode.noteDeleteStatusList = new ArrayList<Integer>();
				bmNode.childItemTypeList = new ArrayList<Integer>();
				bmNode.deleteGroup = 0;
				if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
				{
					noteItemList.add(bmNode);
				}
			}
			
			
		}

		return noteItemList;
		}
		else{
			ArrayList<NoteItem> noteItemList = new ArrayList<NoteItem>();
			
			SQLiteDatabase db = this.getWritableDatabase();
			// The multilingual query adds the language filter and skips the tool map entirely.
			mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_guidelineID,
					tbl_notes_col_chapterNumber, tbl_notes_col_chapterName,
					tbl_notes_col_noteText, tbl_notes_col_itemType }, tbl_notes_col_itemType + "='" + itemType
					+ "' and "+tbl_col_language +"='"+language+"'", null, null, null, null);
			while (mCursor.moveToNext()) {
				bmNode = null;
					
				bmNode = new NoteItem();
				bmNode.nodeType = 2;
				bmNode.itemType = 2;
				bmNode.guidelineID = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_guidelineID));
				bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
				bmNode.setParentTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
				bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
				bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

				bmNode.chapterNumber = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterNumber));
				
				// The stored name is the only name source here, so rows saved without one are not
				// returned.
				bmNode.chapterName = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_chapterName));
				bmNode.noteText = mCursor.getString(mCursor.getColumnIndex(tbl_notes_col_noteText));
				bmNode.noteChapterHtmlPageNumber = new ArrayList<String>();
				
				bmNode.noteChapterNameList = new ArrayList<String>();
				bmNode.noteDeleteStatusList = new ArrayList<Integer>();
				bmNode.deleteGroup = 0;
				if(bmNode != null && bmNode.getChapterName() != null && bmNode.getChapterName().length() > 0)
				{
					noteItemList.add(bmNode);
				}
				
				
			}

			return noteItemList;
			}
	}
 
	// **************** get notes by GuidelineID and page number:-
	/**
	 * This method is used to get note text of specific note.
	 * @param fileName 
	 * @param guideLineID
	 * @param itemType
	 * @return
	 */
	public String getNoteText(String fileName, String guideLineID,
			String itemType,String language) {
		// Returns the text of the note under the given key, or an empty string when none exists.
		String noteText = "";
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_noteText },
					tbl_notes_col_chapterNumber + "='" + fileName + "' and "
							+ tbl_notes_col_guidelineID + "='" + guideLineID
							+ "' and " + tbl_notes_col_itemType + "='" + itemType + "'", null, null,
					null, null);
			success = mCursor.moveToFirst();
			if (success) {
				// Column 0 is the only selected column, noteText. If several rows match, only the
				// first is read.
				noteText = mCursor.getString(0);
			} else {
				noteText = "";
			}
			closeCursor(mCursor);
			closeDB(db);
			return noteText;
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_noteText },
					tbl_notes_col_chapterNumber + "='" + fileName + "' and "
							+ tbl_notes_col_guidelineID + "='" + guideLineID
							+ "' and " + tbl_notes_col_itemType + "='" + itemType +"' and "+tbl_col_language +"='"+language+"'", null, null,
					null, null);
			success = mCursor.moveToFirst();
			if (success) {
				noteText = mCursor.getString(0);
			} else {
				noteText = "";
			}
			closeCursor(mCursor);
			closeDB(db);
			return noteText;

		
		}
	}

	/**
	 * This method is used to get note status whether page has note or not.
	 * When a note is found, the cursor stays open on it (see updateNoteText).
	 * @param chapterNumber note page number or chapter number
	 * @param guideLineID note guideline number or name of guideline
	 * @param itemType note from toolsMenu ot contentMenu
	 * @return true, if note is available for pass parameter.
	 */
	public boolean isNoted(String chapterNumber, String guideLineID, String itemType,String language)
	{
		// Existence check for a note under the key. On success it returns without closing, so that
		// updateNoteText can read the row.
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_noteText },
					tbl_notes_col_chapterNumber + "='" + chapterNumber + "' and "
							+ tbl_notes_col_guidelineID + "='" + guideLineID
							+ "' and " + tbl_notes_col_itemType + "='" + itemType + "'", null, null,
					null, null);
			// moveToFirst positions mCursor on the matching row, which is the position
			// updateNoteText reads from.
			success = mCursor.moveToFirst();
			if (success) {
				return true;
			} else {
				closeCursor(mCursor);
				closeDB(db);
				return false;
			}
		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor = db.query(tbl_notes, new String[] { tbl_notes_col_noteText },
					tbl_notes_col_chapterNumber + "='" + chapterNumber + "' and "
							+ tbl_notes_col_guidelineID + "='" + guideLineID
							+ "' and " + tbl_notes_col_itemType + "='" + itemType+"' and "+tbl_col_language +"='"+language+"'", null, null,
					null, null);
			success = mCursor.moveToFirst();
			if (success) {
				return true;
			} else {
				closeCursor(mCursor);
				closeDB(db);
				return false;
			}
		}
	}

	
	// **************** Delete Note
	/**
	 * This method is used to delete notes of all pages under specific guideline
	 * @param guidelineID guideline number / guideline name
	 * @param itemType
	 * @return number of notes deleted
	 */
	public int deleteNotesGroup(String guidelineID, String itemType,String language) 
	{
		
		// Deletes every note of one guideline and item type and returns the number removed; the
		// multilingual branch also requires the language.
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_notes, tbl_notes_col_guidelineID
					+ "='" + guidelineID + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "'", null);
			closeDB(db);
			return value;
		}
		else
		{
			// Notes of the same guideline in other languages are kept by this delete.
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_notes, tbl_notes_col_guidelineID
					+ "='" + guidelineID + "' and " + tbl_notes_col_itemType
					+ "='" + itemType + "' and "+tbl_col_language +"='"+language+"'", null);
			closeDB(db);
			return value;

		
		}
	}

	
	/**
	 * This method is used to delete notes of specific page under specific guideline
	 * @param chapterNumber note page number / chapter number
	 * @param guidelineID	Guideline in which note to be deleted
	 * @param itemType	note type from toolsMenu or contentMenu.
	 * @return
	 */
	public int deleteNote(String chapterNumber, String guidelineID, String itemType,String language)
	{
		// Deletes the note on one page of one guideline and item type, returning the number of
		// rows removed, normally 0 or 1.
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_notes,
					tbl_notes_col_guidelineID + "='" + guidelineID
							+ "' and " + tbl_notes_col_chapterNumber + "='"
							+ chapterNumber + "' and " + tbl_notes_col_itemType + "='"
							+ itemType + "'", null);
			closeDB(db);
			return value;

		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_notes,
					tbl_notes_col_guidelineID + "='" + guidelineID
							+ "' and " + tbl_notes_col_chapterNumber + "='"
							+ chapterNumber + "' and " + tbl_notes_col_itemType + "='"
							+ itemType + "' and "+tbl_col_language +"='"+language+"'", null);
			closeDB(db);
			return value;

		
		}
	}
	
	/**
	 * Bookmark counterpart of deleteNote. It returns the number of rows removed, so 0 means no
	 * bookmark matched.
	 */
	public synchronized int deleteContentToolBookmark(String chapterNumber, String guidelineID, String itemType,String language){
		
		if(!Constants.isMultilingual)
		{
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_bookmarks,
					tbl_bookmarks_col_guidelineID + "='" + guidelineID
							+ "' and " + tbl_bookmarks_col_chapterNumber + "='"
							+ chapterNumber + "' and " + tbl_bookmarks_col_itemType + "='"
							+ itemType + "'", null);
			closeDB(db);
			return value;

		}
		else
		{
			SQLiteDatabase db = this.getWritableDatabase();
			int value = db.delete(tbl_bookmarks,
					tbl_bookmarks_col_guidelineID + "='" + guidelineID
							+ "' and " + tbl_bookmarks_col_chapterNumber + "='"
							+ chapterNumber + "' and " + tbl_bookmarks_col_itemType + "='"
							+ itemType + "' and "+tbl_col_language +"='"+language+"'", null);
			closeDB(db);
			return value;

		
		}
	
	
	}
	
	
	/**
	 * This method is used to delete bookmarks of guideline by its guidelineID
	 * @param guidelineID
	 * @return
	 */
	public boolean deleteGuidelineBookmarks(String guidelineID,String language) {
		
		// Removes all bookmarks of a guideline, of every item type, in every language or only the
		// given one. It returns true whether or not any row matched.
		SQLiteDatabase db = this.getWritableDatabase();
		if(!Constants.isMultilingual){
		db.delete(tbl_bookmarks, tbl_bookmarks_col_guidelineID + "='" + guidelineID + "'", null);
		}
		else
		{	db.delete(tbl_bookmarks, tbl_bookmarks_col_guidelineID + "='" + guidelineID + "' and "+tbl_col_language +"='"+ language +"'", null);

		}
		closeDB(db);
		return true;
	}
	
	/**
	 * This method is used to delete interactive bookmarks
	 * @param itemType
	 * @return
	 */
	public boolean deleteContentInteractiveBookmarks(String itemType) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		// Deletes bookmarks of the item type whose page key contains interactive, across all
		// guidelines and languages, through raw SQL.
		db.execSQL("delete from "+tbl_bookmarks+" where "+tbl_bookmarks_col_itemType +"='"+itemType+"' and "+tbl_bookmarks_col_chapterNumber+" like '%interactive%'");
		closeDB(db);
		return true;
	}
	
	/**
	 * This method is used to delete interactive Notes
	 * @param itemType
	 * @return
	 */
	public boolean deleteContentInteractiveNotes(String itemType) 
	{
		SQLiteDatabase db = this.getWritableDatabase();
		// Same raw-SQL delete for notes: item type plus the interactive substring, across all
		// guidelines and languages.
		db.execSQL("delete from "+tbl_notes+" where "+tbl_notes_col_itemType +"='"+itemType+"' and "+tbl_notes_col_chapterNumber+" like '%interactive%'");
		closeDB(db);
		
		return true;
	}
	
	
	/**
	 * This method is used to delete Notes of guideline by its guidelineID
	 * @param guidelineID
	 * @return
	 */
	public boolean deleteGuidelineNotes(String guidelineID,String language) {
		
		SQLiteDatabase db = this.getWritableDatabase();
		if(!Constants.isMultilingual)
		{
			db.delete(tbl_notes, tbl_notes_col_guidelineID + "='" + guidelineID + "'", null);
		}
		else
		{
			db.delete(tbl_notes, tbl_notes_col_guidelineID + "='" + guidelineID + "' and "+tbl_col_language +"='"+ language +"'", null);
		}
		closeDB(db);
		return true;
	}

	// ***********************delete missing bookmarks notes:-

	
	/**
	 * This method is used to delete bookmarks which exist in database and not used
	 * @return
	 */
	public synchronized boolean scanBookmarks(String language) {
		// Deletes bookmarks whose page key is NULL; the multilingual branch only deletes those in
		// the given language.
		long bks_deleted=0;
		boolean result = true;
		if(!Constants.isMultilingual)
		{
		// Spelled out literally; it names the same column as tbl_bookmarks_col_chapterNumber.
		String whereClause = "chapterNumber IS NULL";
		SQLiteDatabase db = this.getWritableDatabase();
		bks_deleted = db.delete(tbl_bookmarks, whereClause, null);
		closeDB(db);
		}
		else
		{
		String whereClause = "chapterNumber IS NULL and "+tbl_col_language +"='"+language+"'"; 
		SQLiteDatabase db = this.getWritableDatabase();
		bks_deleted = db.delete(tbl_bookmarks, whereClause, null);
		closeDB(db);
		}
		// False is returned only when the delete reports -1; deleting zero rows still gives true.
		if(bks_deleted==-1)
			result = false;
		
		return result;
	}

	/**
	 * Unlike scanBookmarks, this always filters by language, in either mode, and does not filter
	 * by item type.
	 */
	public synchronized boolean scanToolBookmarks(String language) {
		boolean result = true;
		String whereClause = "chapterNumber IS NULL and "+tbl_col_language +"='"+language+"'";
		long bks_deleted=0;
		SQLiteDatabase db = this.getWritableDatabase();
		bks_deleted = db.delete(tbl_bookmarks, whereClause, null);
		closeDB(db);
		if(bks_deleted==-1)
			result = false;
		
		return result;
	}
	
	
	
	/**
	 * This method is used to delete notes which exist in database and not used
	 * @return
	 */
	public synchronized boolean scanNotes(String language) 
	{

		// Deletes notes with a NULL page key in the given language; the result is false only when
		// the delete reports -1.
		boolean result = true;
		
		String whereClause = "chapterNumber IS NULL and "+tbl_col_language +"='"+language+"'";
		
		SQLiteDatabase db = this.getWritableDatabase();
		long notes_deleted = db.delete(tbl_notes, whereClause, null);
		
		if(notes_deleted==-1)
			result = false;
		
		closeDB(db);

		return result;
	}
	
	/**
	 * Same delete as scanNotes, with the database closed before the result check rather than
	 * after.
	 */
	public synchronized boolean scanToolNotes(String language) {

		boolean result = true;
	
		String whereClause = "chapterNumber IS NULL and "+tbl_col_language +"='"+language+"'";
		
		SQLiteDatabase db = this.getWritableDatabase();
		long notes_deleted = db.delete(tbl_notes, whereClause, null);
		closeDB(db);
		if(notes_deleted==-1)
			result = false;
		
		return result;
	}
	
	/**
	 * Export the bookmarks table out to a JSONArray for sync'ing to device
	 */
	private JSONArray exportBookmarks() 
	{
		// Collects all content bookmarks, item type 1, as JSON nodes; the readable database is
		// left open.
		JSONArray result = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		// Column order matters: the values are read back by index 0, 1 and 2 below.
		String[] flds = { tbl_bookmarks_col_chapterNumber, tbl_bookmarks_col_guidelineID, tbl_col_time_stamp };
		Cursor cursor = db.query(tbl_bookmarks, flds, tbl_bookmarks_col_itemType + "='1'", null, null, null, null);

		while (cursor.moveToNext()) {
			// The title argument is always empty, so each node's chapter_name is an empty string.
			result.put(makeExportNode("", cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Export the notes table out to a JSONArray for sync'ing to device
	 */
	private JSONArray exportNotes() {
		// Collects all content notes, item type 1, as JSON nodes that also carry the note text.
		JSONArray result = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		String[] flds = { tbl_notes_col_chapterNumber, tbl_notes_col_guidelineID, tbl_col_time_stamp, tbl_notes_col_noteText };
		Cursor cursor = db.query(tbl_notes, flds, tbl_notes_col_itemType + "='1'", null, null, null, null);

		while (cursor.moveToNext()) {
			result.put(makeExportNode("", cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Export the Tool bookmarks table out to a JSONArray for sync'ing to device
	 */
	private JSONArray exportToolBookmarks() {
		// Same as exportBookmarks for tool bookmarks, item type 2.
		JSONArray result = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		String[] flds = { tbl_bookmarks_col_chapterNumber, tbl_bookmarks_col_guidelineID, tbl_col_time_stamp };
		Cursor cursor = db.query(tbl_bookmarks, flds, tbl_bookmarks_col_itemType + "='2'", null, null, null, null);

		while (cursor.moveToNext()) {
			result.put(makeExportNode("", cursor.getString(0), cursor.getString(1), cursor.getLong(2)));
		}
		cursor.close();
		return result;
	}
	
	/**
	 * Export the Tool notes table out to a JSONArray for sync'ing to device
	 */
	private JSONArray exportToolNotes() {
		// Same as exportNotes for tool notes, item type 2.
		JSONArray result = new JSONArray();
		SQLiteDatabase db = getReadableDatabase();
		String[] flds = { tbl_notes_col_chapterNumber, tbl_notes_col_guidelineID, tbl_col_time_stamp, tbl_notes_col_noteText };
		Cursor cursor = db.query(tbl_notes, flds, tbl_notes_col_itemType + "='2'", null, null, null, null);

		while (cursor.moveToNext()) {
			result.put(makeExportNode("", cursor.getString(0), cursor.getString(1), cursor.getLong(2), cursor.getString(3)));
		}
		cursor.close();
		return result;
	}
	

	/**
	 * Builds the four-field node and adds notes_text. A JSONException is printed and the node is
	 * returned without that field.
	 */
	private JSONObject makeExportNode(String title, String product, String chapter, long timestamp, String noteText) {
		JSONObject result = makeExportNode(title, product, chapter, timestamp);
		try {
			result.put("notes_text", noteText);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Key names are fixed: chapter_name, htmlPage, product_no and timestamp. If one put fails, the
	 * later puts in the try are skipped and the partial object is returned.
	 */
	private JSONObject makeExportNode(String title, String product, String chapter, long timestamp) {
		JSONObject result = new JSONObject();
		try {
			result.put("chapter_name", title);
			result.put("htmlPage", chapter);
			result.put("product_no", product);
			result.put("timestamp", timestamp);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * Bundles the four exports with device and user fields into one JSON object. A failing put
	 * stops the later ones, and the partial object is returned.
	 */
	private JSONObject exportDatabaseForSync(String username) 
	{
		JSONObject result = new JSONObject();
			try {
			result.put("BookmarksBackup", exportBookmarks());
			result.put("NotesBackup", exportNotes());
			result.put("ToolsBookmarksBackup", exportToolBookmarks());
			result.put("ToolsNotesBackup", exportToolNotes());
			result.put("deviceKey", "<device id>");
			// Build.MODEL is the device model name reported by Android.
			result.put("deviceName", Build.MODEL);
			result.put("emailAddress", username);
		} catch (JSONException ex) {
			ex.printStackTrace();
		}

		return result;
	}
	
	/**
	 * Returns up to noLastBookamrkToRetrive single-page bookmarks, walking the table from its last
	 * row backwards and skipping guidelines that are not downloaded.
	 */
	public ArrayList<BookmarkItem> giveLastBookmarks(int noLastBookamrkToRetrive) 
	{
		
		ArrayList<BookmarkItem> bookmarkItemList = new ArrayList<BookmarkItem>();
		SQLiteDatabase db = this.getWritableDatabase();
		
		// No where clause and no ORDER BY, so "last" means last in the order SQLite returns the
		// rows.
		mCursor2 = db.query(tbl_bookmarks, new String[] { tbl_bookmarks_col_guidelineID, tbl_bookmarks_col_chapterNumber,tbl_bookmarks_col_chapterName }, null, null, null, null,null);
		 
		// moveToLast followed by moveToPrevious walks the rows in reverse. An empty table skips
		// the block and returns an empty list.
		if(mCursor2!=null && mCursor2.moveToLast())
		{
			int noAdded=0;
		
			{
				do
				{
					// Example: with a limit of 2 and five rows whose guidelines are all
					// downloaded, the walk counts the last two rows and then keeps moving
					// backwards while ignoring the rest.
					if(noAdded<noLastBookamrkToRetrive)
					{
						BookmarkItem bmNode = null;			
						
						// Rows of guidelines that are not downloaded leave bmNode null and are not
						// counted toward the limit.
						if (isGlDownloaded(mCursor2.getString(0)))
						{
							bmNode = new BookmarkItem();
							bmNode.setNodeType(1);
							bmNode.setItemType(1);
							bmNode.setGuidelineID(mCursor2.getString(0));
						
							ToolTOCItemDesign itemDesign = ToolTOCItemDesign.getInstance(context);
							
							if(itemDesign != null)
							{
								bmNode.setParentBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
								bmNode.setChildBgDrawble(itemDesign.getNavigationBarColorsArrayList().get(1).getListItemBgColor()[0]);
								bmNode.setParentTxtColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
								bmNode.setChildTextColor(itemDesign.getNavigationBarColorsArrayList().get(1).getTextColor());
								bmNode.setChildFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
								bmNode.setParentFontFamily(itemDesign.getNavigationBarColorsArrayList().get(1).getTextFontFamily());
								bmNode.colorCodeParent = itemDesign.getNavigationBarColorsArrayList().get(1).getColorCode();

							}
							bmNode.setBookmarkChapterHtmlPageNumber(new ArrayList<String>());
							
							bmNode.setBookmarkChapterNameList(new ArrayList<String>());
							bmNode.setBookmarkChapterDeleteStatus(new ArrayList<Integer>());
							bmNode.setDeletedGroup(0);
						
							
								try 
								{
									String chapterID = mCursor2.getString(1); 
									TocItem	tocItem = null;
									
									// Chooses the map by prefix, using startsWith here where the
									// grouped builders use contains: keys starting with
									// interactive go to the tool map and all others to the TOC
									// map.
									if(chapterID.startsWith("interactive"))
										tocItem = (TocItem)DynamicTocLoader.getIndexToolItemHashMap().get(chapterID);
									else
										tocItem = (TocItem)DynamicTocLoader.getIndexTOCItemHashMap().get(chapterID);
									
									if(tocItem != null)
									{
										// The name is added only when the header is non-empty; an
										// item without a name is counted but not returned.
										if(tocItem.lastbarHeader != null && tocItem.lastbarHeader.length() > 0)
											bmNode.getBookmarkChapterNameList().add(tocItem.lastbarHeader);
										
										
										bmNode.getBookmarkChapterHtmlPageNumber().add(chapterID);
										bmNode.getBookmarkChapterDeleteStatus().add(0);
									}
								}
								catch(Exception e) 
								{
									LogCatManager.printLog(e);
								}
							
						
						}
						if(bmNode!=null)
						{
							if(bmNode.getBookmarkChapterNameList().size()!=0)
									bookmarkItemList.add(bmNode);
							
							// Every row of a downloaded guideline counts, even when its item is
							// not added, so fewer items than the limit can come back.
							noAdded++;
						}
					}
				}while(mCursor2.moveToPrevious());
			}
		}
		closeCursor(mCursor2);
		closeDB(db);
		
		return bookmarkItemList;
	}
	
/**
 * Runs the last statement in the schema's table list on the open database and then stores the
 * given flag in the subjectAreaVisited table.
 */
public void registerSubjectArea(int subjectAreaRegistered){
		
		SQLiteDatabase outerDB = this.getWritableDatabase();
		// The schema list must be non-empty; size()-1 picks its last statement.
		outerDB.execSQL(ReadNBDataBaseSchema.getInstance(context).getTableList().get(
				ReadNBDataBaseSchema.getInstance(context).getTableList().size()-1));
		
		
		ContentValues subjectAreaValue = new ContentValues();
		// The int is stored in the registered column; isSubjectAreaRegistered treats only 1 as
		// registered.
		subjectAreaValue.put(tbl_registered, subjectAreaRegistered);
		outerDB.insert(tbl_subjectAreaRegistered, null, subjectAreaValue);
		
		closeCursor(mCursor);
		closeDB(outerDB);
	}
	
	
	/**
	 * Reads the registered flag from the first row; any exception, for example a missing table, is
	 * printed and the result stays false.
	 */
	public synchronized boolean isSubjectAreaRegistered() 
	{
		boolean result = false;
		int areaRegistered = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			mCursor2 = db.query(tbl_subjectAreaRegistered, new String[] {tbl_registered}, null, null, null, null, null);
			
			if(mCursor2!=null && mCursor2.moveToFirst())
			{
				// Only the first row is read, so rows added by later registerSubjectArea calls do
				// not affect the answer.
				areaRegistered = mCursor2.getInt(mCursor2.getColumnIndex(tbl_registered));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeCursor(mCursor2);
		// 1 gives true; 0, 2 or no row at all gives false.
		if(areaRegistered==1)
			result = true;
		
		return result;
	}

	/**
	 * 
	 * @return list of all TOC Guidelines
	 */
	public ArrayList<GuidelineItem> getAllTocDownloadedGuidelines() {
		
		// Delegates to HomeScreenDatabaseHandler; this handler adds no filtering.
		return HomeScreenDatabaseHandler.getInstance(context).getAllTOCGuidelines();
	}

	/**
	 * 
	 * @return list of all downloaded Guidelines
	 */
	private ArrayList<GuidelineItem> getAllDownloadedGuidelines() {

		// Source of the guideline list that every grouped list builder loops over, in the order
		// the home-screen handler returns.
		return HomeScreenDatabaseHandler.getInstance(context).getAllDownloadedGuidelines();
	}
	
	private boolean isGlDownloaded(String guidelineID) {
	
		// Used by giveLastBookmarks to skip bookmarks of guidelines that are not downloaded.
		return HomeScreenDatabaseHandler.getInstance(context).isGuidelineDownloaded(guidelineID);
	}
	
	
	
	/**
	 * Runs every statement from the schema reader's table list, in list order, when the database
	 * file is first created.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	
			for (int i = 0; i < ReadNBDataBaseSchema.getInstance(context).getTableList().size(); i++) 
			{
				db.execSQL(ReadNBDataBaseSchema.getInstance(context).getTableList().get(i));
			}
		
	}

	/**
	 * Drops every table the schema reader names and then recreates them through onCreate, so an
	 * upgrade from an older DATABASE_VERSION erases all stored bookmarks, notes and markers.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		
			// on upgrade drop older tables
		for (int i = 0; i < ReadNBDataBaseSchema.getInstance(context).getTableName().size(); i++)
		{
			db.execSQL("drop table if exists " + ReadNBDataBaseSchema.getInstance(context).getTableName().get(i));
		}
		
			// create new tables
			onCreate(db);
		
	}
	

	/**
	 * 1 maps to true and any other value to false, so getBoolean(2) is false.
	 */
	boolean getBoolean(int value) {
		return value == 1 ? true : false;
	}

	/**
	 * Inverse of getBoolean: true gives 1 and false gives 0.
	 */
	int getInt(boolean value) {
		return value == true ? 1 : 0;
	}
	
	
	/**
	 * Null-tolerant close, used after every query whose cursor may not have been assigned.
	 */
	private void closeCursor(Cursor cursor) {
		if (cursor != null)
			cursor.close();
	}

	/**
	 * Closes only a non-null, open database, so calling it twice on one handle does nothing the
	 * second time.
	 */
	private void closeDB(SQLiteDatabase db) {
		if (db != null && db.isOpen())
			db.close();
	}
	
	
	/**
	 * Runs an arbitrary SQL string and returns two cursors. Slot 0 holds the result cursor, or
	 * null when the query failed or returned no rows; slot 1 holds a one-column message cursor
	 * with Success or the exception message.
	 */
	public ArrayList<Cursor> getData(String Query){
	    //get writable database
		SQLiteDatabase db = this.getWritableDatabase();
	    String[] columns = new String[] { "message" };
	    //an array list of cursor to save two cursors one has results from the query 
	    //other cursor stores error message if any errors are triggered
	    ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
	    // MatrixCursor is an in-memory cursor; this one gets exactly one message row in each path.
	    MatrixCursor Cursor2= new MatrixCursor(columns);
	    alc.add(null);
	    alc.add(null);
	    
	    
	    try{
	        String maxQuery = Query ;
	        //execute the query results will be save in Cursor c
	    	Cursor c = db.rawQuery(maxQuery, null);

	        //add value to cursor2
	        Cursor2.addRow(new Object[] { "Success" });
	        
	        alc.set(1,Cursor2);
	        // A result is stored only when it has rows, and it is moved to its first row before
	        // being returned.
	        if (null != c && c.getCount() > 0) {
	    
	            alc.set(0,c);
	            c.moveToFirst();
	            
	            return alc ;
	        }
	        return alc;
	    } catch(SQLException sqlEx){
	        // An SQLException is reported in slot 1 and slot 0 stays null; the general catch below
	        // does the same for any other exception.
	        Log.d("printing exception", sqlEx.getMessage());
	        //if any exceptions are triggered save the error message to cursor an return the arraylist
	        Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
	        alc.set(1,Cursor2);
	        return alc;
	    } catch(Exception ex){
	        
	        Log.d("printing exception", ex.getMessage());
	        
	        //if any exceptions are triggered save the error message to cursor an return the arraylist
	        Cursor2.addRow(new Object[] { ""+ex.getMessage() });
	        alc.set(1,Cursor2);
	        return alc;
	    }         
	}
}
