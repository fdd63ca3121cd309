/*
 * Stores news items for two feeds in two SQLite tables with the same columns, a BB table and a
 * client table, and keeps per-video download flags in a separate TemporaryDataManager store.
 * Callers upsert items keyed by news id, set read status for one item or a whole section, count
 * read and unread rows, load a section's rows as NewsToolProfile objects, and prune or wipe a
 * section. Most database methods open a writable handle, do their work and close it themselves, so
 * a method that calls one of the list methods reopens the database afterwards. Query methods share
 * the mCursor field, assigning and closing it within one call.
 */
package com.lorvetix.bb_modules.newstool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

import java.util.ArrayList;

// Database handler for news tools data.
public class NewsDataBaseHandler extends SQLiteOpenHelper {

	/**
	 * Key-value store for the video download flags, opened under the same name as the database;
	 * inside most methods a local SQLiteDatabase named db hides this field, so only the three
	 * video-flag methods reach it.
	 */
	private final TemporaryDataManager db;
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on devices holding an older
	 * version, which drops and rebuilds both tables.
	 */
	private static final int DATABASE_VERSION = 2;
	private static final String DATABASE_NAME = "database_news_tools"; // database name

	// table_newstool_bb
	private static final String tbl_newstool_bb_table_news_items = "newstool_bb_news_items"; // news items table
	/**
	 * Schema of the BB table; _news_section is declared text, yet the list methods read it with
	 * getInt and the section filters compare it to a quoted number such as '0'.
	 */
	private static final String tbl_newstool_bb_table_news_items_create_statement = "create table " + tbl_newstool_bb_table_news_items + " (_id integer primary key autoincrement, _news_id text null, _news_section text null, _news_date text null, _news_title text null, _news_description text null, _news_type text null, _news_video_thumbnail text null, _news_video_downloaded_device_path text null, _news_read_status integer, _news_extracol_1 text null, _news_extracol_2 text null, _news_extracol_3 text null );";
	/**
	 * Row key, never set by the insert code, so SQLite assigns it automatically.
	 */
	private static final String tbl_newstool_bb_table_news_items_col_id = "_id";
	/**
	 * News id used as the lookup key by the upsert, read-status and path methods; the schema does
	 * not make it unique, so one row per id depends on the upsert updating instead of inserting.
	 */
	private static final String tbl_newstool_bb_table_news_items_col_news_id = "_news_id";
	private static final String tbl_newstool_bb_table_news_items_col_news_section = "_news_section";
	private static final String tbl_newstool_bb_table_news_items_col_news_date = "_news_date";
	private static final String tbl_newstool_bb_table_news_items_col_news_title = "_news_title";
	private static final String tbl_newstool_bb_table_news_items_col_news_description = "_news_description";
	private static final String tbl_newstool_bb_table_news_items_col_news_type = "_news_type";
	private static final String tbl_newstool_bb_table_news_items_col_news_video_thumb_image = "_news_video_thumbnail";
	private static final String tbl_newstool_bb_table_news_items_col_news_video_downloaded_path = "_news_video_downloaded_device_path";
	/**
	 * Integer 1 means read and 0 means unread; the count queries match exactly '0' or '1', and the
	 * list methods treat only 1 as read.
	 */
	private static final String tbl_newstool_bb_table_news_items_col_news_read_status = "_news_read_status";
	private static final String tbl_newstool_bb_table_news_items_col_extra_1 = "_news_extracol_1";
	private static final String tbl_newstool_bb_table_news_items_col_extra_2 = "_news_extracol_2";
	private static final String tbl_newstool_bb_table_news_items_col_extra_3 = "_news_extracol_3";

	// table_newstool_client
	private static final String tbl_newstool_client_table_news_items = "newstool_client_news_items"; // news items table
	/**
	 * Same columns as the BB table, so each BB column constant below has a client twin with the
	 * same text.
	 */
	private static final String tbl_newstool_client_table_news_items_create_statement = "create table " + tbl_newstool_client_table_news_items + " (_id integer primary key autoincrement, _news_id text null, _news_section text null, _news_date text null, _news_title text null, _news_description text null, _news_type text null, _news_video_thumbnail text null, _news_video_downloaded_device_path text null, _news_read_status integer, _news_extracol_1 text null, _news_extracol_2 text null, _news_extracol_3 text null );";
	private static final String tbl_newstool_client_table_news_items_col_id = "_id";
	private static final String tbl_newstool_client_table_news_items_col_news_id = "_news_id";
	private static final String tbl_newstool_client_table_news_items_col_news_section = "_news_section";
	private static final String tbl_newstool_client_table_news_items_col_news_date = "_news_date";
	private static final String tbl_newstool_client_table_news_items_col_news_title = "_news_title";
	private static final String tbl_newstool_client_table_news_items_col_news_description = "_news_description";
	private static final String tbl_newstool_client_table_news_items_col_news_type = "_news_type";
	private static final String tbl_newstool_client_table_news_items_col_news_video_thumb_image = "_news_video_thumbnail";
	private static final String tbl_newstool_client_table_news_items_col_news_video_downloaded_path = "_news_video_downloaded_device_path";
	private static final String tbl_newstool_client_table_news_items_col_news_read_status = "_news_read_status";
	private static final String tbl_newstool_client_table_news_items_col_extra_1 = "_news_extracol_1";
	private static final String tbl_newstool_client_table_news_items_col_extra_2 = "_news_extracol_2";
	private static final String tbl_newstool_client_table_news_items_col_extra_3 = "_news_extracol_3";

	/**
	 * Cursor shared by the query methods
	 */
	private Cursor mCursor; // database cursor

	/**
	 * Passing DATABASE_VERSION lets SQLiteOpenHelper decide between onCreate and onUpgrade the
	 * first time a handle is opened; the flag store is set up at once.
	 */
	public NewsDataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		db = new TemporaryDataManager(context, DATABASE_NAME);
		
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Runs only when the database file does not exist yet; both tables are created together so
		// every later query finds both.
		db.execSQL(tbl_newstool_bb_table_news_items_create_statement); // create all tables
		db.execSQL(tbl_newstool_client_table_news_items_create_statement); // create all tables
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Drops both tables on any version change, for example 1 to 2, so stored news and read
		// flags are lost and rebuilt empty by onCreate.
		db.execSQL("drop table if exists " + tbl_newstool_bb_table_news_items);
		db.execSQL("drop table if exists " + tbl_newstool_client_table_news_items);
		
		onCreate(db);

	}

	/** Close the given cursor. */

	private void closeCursor(Cursor cursor) {
		// Null is tolerated so callers can pass a cursor a query never set.
		if (cursor != null) {
			cursor.close();
		}

	}

	// Closed the database
	private void closeDB(SQLiteDatabase sdb) {
		// Closes the handle fetched from getWritableDatabase; a later call in the same method must
		// fetch a new one.
		sdb.close();
	}

	// news table operation

	// add or update a news item in the BB news table
	synchronized long addNewsToolNewsItem(ArrayList<NewsToolProfile> newstoolArray, String newsID, String sectionType, String date, String title, String description, String type, String thumbnail, String video, boolean readStatus)
	{
		// Looks up an existing BB row for this id so the method updates it in place instead of
		// adding a second row with the same id.
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_newstool_bb_table_news_items, null, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{newsID}, null, null, null); // get news record for newsID

		// Scans the caller's list for entries whose id matches newsID ignoring case; a null or
		// empty list skips the scan.
		if(newstoolArray!=null && newstoolArray.size()>0)
		{
			for(int i=0;i<newstoolArray.size();i++)
			{
				if(newstoolArray.get(i).getId().equalsIgnoreCase(newsID)){
					newstoolArray.get(i).isIsvisited();
				}
			}
		}

		// Holds two kinds of value: the number of rows changed in the update branch, or the new
		// row id in the insert branch, which is -1 if the insert fails.
		long insertedRowID;
		// A first row means the id is already stored; any number of matching rows are all
		// rewritten by the update below.
		if(mCursor.moveToFirst())// unique _news_id data
		{
			ContentValues values = new ContentValues();
			values.put(tbl_newstool_bb_table_news_items_col_news_id,newsID);
			values.put(tbl_newstool_bb_table_news_items_col_news_section,sectionType);

			values.put(tbl_newstool_bb_table_news_items_col_news_date,date);
			values.put(tbl_newstool_bb_table_news_items_col_news_title,title);
			values.put(tbl_newstool_bb_table_news_items_col_news_description,description);
			values.put(tbl_newstool_bb_table_news_items_col_news_type,type);

			// The boolean is stored as 1 or 0 so the count queries comparing against '0' and '1'
			// match it.
			values.put(tbl_newstool_bb_table_news_items_col_news_read_status,(readStatus ? 1 : 0));

			values.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image,thumbnail);
			values.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path,video);

			
			// Every column except _id and the extra columns is overwritten, so passing null for
			// thumbnail or video clears a stored value.
			insertedRowID = db.update(tbl_newstool_bb_table_news_items, values, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{newsID});
			
		} else {
			
			ContentValues values = new ContentValues();
			values.put(tbl_newstool_bb_table_news_items_col_news_id,newsID);
			values.put(tbl_newstool_bb_table_news_items_col_news_section,sectionType);

			values.put(tbl_newstool_bb_table_news_items_col_news_date,date);
			values.put(tbl_newstool_bb_table_news_items_col_news_title,title);
			values.put(tbl_newstool_bb_table_news_items_col_news_description,description);
			values.put(tbl_newstool_bb_table_news_items_col_news_type,type);

			values.put(tbl_newstool_bb_table_news_items_col_news_read_status,(readStatus ? 1 : 0));

			values.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image,thumbnail);
			values.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path,video);

			
			// New rows leave the three extra columns empty since they are never filled here.
			insertedRowID = db.insert(tbl_newstool_bb_table_news_items, null, values);
			
		}

		// Cursor and handle are closed before returning so the next call can reopen cleanly.
		closeCursor(mCursor); // close record set

		closeDB(db);
		return  insertedRowID;
	}


	// add or update a news item in the client news table; read status is taken from the matching entry of newstoolArray
	public long addNewsToolNewsItemClient(ArrayList<NewsToolProfile> newstoolArray, String newsID, String sectionType, String date, String title, String description, String type, String thumbnail, String video, boolean readStatus)
	{
		// Same upsert pattern as the BB method, but against the client table.
		SQLiteDatabase db = this.getWritableDatabase();
		mCursor = db.query(tbl_newstool_client_table_news_items,
                        null,
                        tbl_newstool_client_table_news_items_col_news_id + "=?",
                        new String[]{newsID},
                        null,
                        null,
                        null); // get news record for newsID

        // Read status comes from the caller's list: it stays false unless an entry with a matching
        // id, compared ignoring case, is found, and when several match the last one wins, for
        // example a visited entry followed by an unvisited one gives 0.
        boolean isNewsAlreadyRead = false;
        if(newstoolArray!=null){
            if(newstoolArray.size()>0){
                for(int i=0;i<newstoolArray.size();i++){
                   if(newstoolArray.get(i).getId().equalsIgnoreCase(newsID)){
                      isNewsAlreadyRead = newstoolArray.get(i).isIsvisited();
                   }
                }
            }
        }

		long insertedRowID;

		// An existing row is updated in place, so the read flag is replaced by the list value on
		// every refresh.
		if(mCursor.moveToFirst())// unique _news_id data
		{
			
			ContentValues values = new ContentValues();

			values.put(tbl_newstool_client_table_news_items_col_news_id,
			newsID);

			values.put(tbl_newstool_client_table_news_items_col_news_section,
			sectionType);

			values.put(tbl_newstool_client_table_news_items_col_news_date,
			date);

			values.put(tbl_newstool_client_table_news_items_col_news_title,
			title);
			values.put(tbl_newstool_client_table_news_items_col_news_description,
			description);

			values.put(tbl_newstool_client_table_news_items_col_news_type,
			type);

			values.put(tbl_newstool_client_table_news_items_col_news_read_status,
			(isNewsAlreadyRead ? 1 : 0));

			values.put(tbl_newstool_client_table_news_items_col_news_video_thumb_image,
			thumbnail);

			values.put(tbl_newstool_client_table_news_items_col_news_video_downloaded_path,
			video);

			// Returns the number of rows changed here, while the insert branch below returns the
			// new row id.
			insertedRowID = db.update(tbl_newstool_client_table_news_items, values,
			tbl_newstool_client_table_news_items_col_news_id + "=?", new String[]{newsID});

		} else {

			ContentValues values = new ContentValues();
			values.put(tbl_newstool_client_table_news_items_col_news_id,
			newsID);

			values.put(tbl_newstool_client_table_news_items_col_news_section,
			sectionType);

			values.put(tbl_newstool_client_table_news_items_col_news_date,
			date);

			values.put(tbl_newstool_client_table_news_items_col_news_title,
			title);

			values.put(tbl_newstool_client_table_news_items_col_news_description,
			description);

			values.put(tbl_newstool_client_table_news_items_col_news_type,
			type);

			values.put(tbl_newstool_client_table_news_items_col_news_read_status,
			(isNewsAlreadyRead ? 1 : 0));

			values.put(tbl_newstool_client_table_news_items_col_news_video_thumb_image,
			thumbnail);

			values.put(tbl_newstool_client_table_news_items_col_news_video_downloaded_path,
			video);

			// Returns the new row id, or -1 if SQLite rejects the insert.
			insertedRowID = db.insert(tbl_newstool_client_table_news_items, null,
			values);
		}

		closeCursor(mCursor); // close record set
		closeDB(db);
		
		return insertedRowID;
	 }

	// update news video thumbnail image against news id
	private int updateNewsVideoThumbnail(String newsID,String thumbnail){

		// Touches only the BB table and only the thumbnail column, matched by news id.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(tbl_newstool_bb_table_news_items_col_news_video_thumb_image, thumbnail);
		int rec_id = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{newsID});
		closeDB(db);
		// A result of 0 means no BB row had this id; the log line records either outcome.
		if (rec_id > 0) {
			Log.i("BB_News","Video thumbnail updated for news id:" + newsID);
		} else {
			Log.i("BB_News","Video thumbnail not updated for news id:" + newsID);
		}
        return  rec_id;
	}

	/**
	 * Update video path name based news video file download location
	 * 
	 * @param videoName
	 *            - id of the news whose video path is updated
	 * @param devicePath
	 *            - temporary path name for video to set
	 * @return int -number of rows updated
	 */
	int updateNewsVideoDownloadedPath(String videoName, String devicePath) {


		// Matches the row by news id, so videoName must be the id of the news item, not a file
		// name.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path, devicePath);
		// Returns how many BB rows had this id, usually 0 or 1.
		int affectedvideocount = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{videoName});


		closeDB(db);

		return affectedvideocount;
	}
	/**
	 * Update video path name based news video file download location
	 *
	 * @param oldPath
	 *            - currently stored path to replace
	 * @param devicePath
	 *            - temporary path name for video to set
	 * @return int -number of rows updated
	 */
	public int updateNewsVideoDownloadedPathByPath( String oldPath, String devicePath) {


		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path, devicePath);
		// Matches rows by their current stored path rather than by id, so every BB row sharing
		// oldPath gets the new path; String.valueOf turns a null oldPath into the text "null".
		int affectedvideocount = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_video_downloaded_path + "=?", new String[]{String.valueOf(oldPath)});


		closeDB(db);

		return affectedvideocount;
	}

	/**
	 * Get the downloaded video path for a news ID
	 * 
	 * @param videoName
	 *            - id of the news to get the path for
	 * @return String -path of the video saved on device, null if no record
	 */
	public String getNewsVideoDownloadedPath(String videoName) {
		// Reads only the path column of the BB row with this id.
		SQLiteDatabase db = this.getWritableDatabase();

		mCursor = db.query(tbl_newstool_bb_table_news_items,
                            new String[]{tbl_newstool_bb_table_news_items_col_news_video_downloaded_path},
                            tbl_newstool_bb_table_news_items_col_news_id + "=?",
                            new String[]{videoName},
                            null,
                            null,
                            null);
		String data = null;
		if (mCursor.moveToFirst()) { // set null if no record with @videoName
			// With duplicate ids only the first returned row's path is used; a row whose path
			// column is empty gives null, the same as no row.
			data = mCursor.getString(0);
		}

		closeCursor(mCursor);
		closeDB(db);
		return data;
	}

	/**
	 * Update news read status based on news id
	 * 
	 * @param newsID
	 *            - id news to update read status
	 * @param newsSection
	 *            - section type of news
	 * @param readStatus
	 *            - read status to set (true/false)
	 * @return int - number of rows updated
	 */
	public synchronized int updateNewsReadStatus(String newsID, int newsSection, boolean readStatus) {

		SQLiteDatabase db = this.getWritableDatabase();
		int affectedRecordCount = 0;

        // for BB
		if (newsSection == 0) {

			ContentValues cv = new ContentValues();
			// ContentValues stores the boolean as 1 or 0 in the integer column.
			cv.put(tbl_newstool_bb_table_news_items_col_news_read_status, readStatus);
			affectedRecordCount = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{newsID});

			closeDB(db);
		} else {
          // for Client
		  ContentValues cv = new ContentValues();
		  cv.put(tbl_newstool_client_table_news_items_col_news_read_status, readStatus);
		  affectedRecordCount = db.update(tbl_newstool_client_table_news_items, cv, tbl_newstool_client_table_news_items_col_news_id + "=?", new String[]{newsID});
		  closeDB(db);
	    }
		return affectedRecordCount;
	}

	// update read status of all news in the given section
	public synchronized int updateAllNewsReadStatus(int newsSection,boolean readStatus) {

		SQLiteDatabase db = this.getWritableDatabase();
		int affectedRecordCount = 0;

		// Section 0 works on BB rows of section 0; any other value loads client rows whose
		// _news_section equals that value.
		if(newsSection == 0)
		{
			// The list call opens and closes its own handle, which closes the one fetched above,
			// so the loop fetches a fresh handle for each item.
			ArrayList<NewsToolProfile> newsToolArray = getAllNewsItemsBB(newsSection);

			if(newsToolArray==null){return affectedRecordCount;}
			for(int i=0;i<newsToolArray.size();i++)
			{
				db = this.getWritableDatabase();
				ContentValues cv = new ContentValues();
				cv.put(tbl_newstool_bb_table_news_items_col_news_read_status, readStatus);
				// Each pass overwrites affectedRecordCount, so the method returns the row count of
				// the last item's update, for example 1 after ten items, or 0 when the section has
				// no rows.
				affectedRecordCount = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsToolArray.get(i).getId())});
				closeDB(db);
			}

		} else {

				ArrayList<NewsToolProfile> newsToolArray1 = getAllNewsItemsClient(newsSection);

				if(newsToolArray1==null){return affectedRecordCount;}
				for(int j=0;j<newsToolArray1.size();j++)
				{
					db = this.getWritableDatabase();
					ContentValues cv1 = new ContentValues();
					cv1.put(tbl_newstool_client_table_news_items_col_news_read_status, readStatus);
					affectedRecordCount = db.update(tbl_newstool_client_table_news_items, cv1, tbl_newstool_client_table_news_items_col_news_id + "=?", new String[]{String.valueOf(newsToolArray1.get(j).getId())});
				    closeDB(db);
				}

		   }

		return affectedRecordCount;
	}

	// set news read true for this section
	public int setNewsRead(int sectionIndicator) {

		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues cv = new ContentValues();
		cv.put(tbl_newstool_bb_table_news_items_col_news_read_status, 1);
		// Marks every BB row in the section as read in one statement; the section number is
		// written into the where clause as a quoted string, for example _news_section='2'.
		int affectedRecordCount = db.update(tbl_newstool_bb_table_news_items, cv, tbl_newstool_bb_table_news_items_col_news_section + "='" + sectionIndicator + "'", null);
		closeDB(db);
		return affectedRecordCount;
	}

	// get count of unread news in this section
	public int getNewsUnReadCount(int sectionIndicator)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		int unReadNewsCount = 0;
		// Only BB rows are counted; a section with 3 unread rows gives a cursor of 3 rows and a
		// result of 3.
		mCursor = db.query(tbl_newstool_bb_table_news_items, null, tbl_newstool_bb_table_news_items_col_news_section + "='" + sectionIndicator + "' and " + tbl_newstool_bb_table_news_items_col_news_read_status + "='0'", null, null, null, null); // find out the total number of unread news

		// The count is taken only after moveToFirst succeeds, so an empty result leaves it at 0.
		if (mCursor.moveToFirst()) {
			unReadNewsCount = mCursor.getCount();

		}
		closeCursor(mCursor);
		closeDB(db);

		return unReadNewsCount;
	}

	// get total count of unread news from all section
	public int getAllNewsUnReadCount() {

		SQLiteDatabase db = this.getWritableDatabase();
		int unReadNewsCount = 0;
		// BB section
		int tempUnReadNewsCount = 0;
		
		// First pass counts unread BB rows across all sections.
		mCursor = db.query(tbl_newstool_bb_table_news_items, null,
                tbl_newstool_bb_table_news_items_col_news_read_status + "='0'", null, null, null, null); // find out the total number of unread news

		if (mCursor!=null && mCursor.moveToFirst()) {
			unReadNewsCount = mCursor.getCount();
		}

		closeCursor(mCursor);

		// Client section
        mCursor = db.query(tbl_newstool_client_table_news_items, null,
                tbl_newstool_client_table_news_items_col_news_read_status + "='0'", null, null, null, null); // find out the total number of unread news

		if (mCursor!=null && mCursor.moveToFirst()) {
			tempUnReadNewsCount = mCursor.getCount();
		}

		// Adds the two table counts, for example 2 unread BB rows plus 3 unread client rows gives
		// 5.
		unReadNewsCount += tempUnReadNewsCount;
		closeCursor(mCursor);
		closeDB(db);
		// Return the total number of records
		return unReadNewsCount;
	}

	// get total count of read news from all section
	public int getAllNewsReadCount() {

		SQLiteDatabase db = this.getWritableDatabase();
		int ReadNewsCount = 0;

		int tempReadNewsCount = 0;

		// Counts rows marked read in each table, summed the same way as the unread total.
		mCursor = db.query(tbl_newstool_bb_table_news_items, null,
				tbl_newstool_bb_table_news_items_col_news_read_status + "='1'", null, null, null, null); // find out the total number of read news

		if (mCursor!=null && mCursor.moveToFirst()) {
			ReadNewsCount = mCursor.getCount();
		}

		closeCursor(mCursor);

		mCursor = db.query(tbl_newstool_client_table_news_items, null,
				tbl_newstool_client_table_news_items_col_news_read_status + "='1'", null, null, null, null); // find out the total number of read news

		if (mCursor!=null && mCursor.moveToFirst()) {
			tempReadNewsCount = mCursor.getCount();
		}

		ReadNewsCount += tempReadNewsCount;
		closeCursor(mCursor);
		closeDB(db);
		// Return the total number of records
		return ReadNewsCount;
	}

	/**
	 * Unread rows of the client table across all sections.
	 */
	public int getAllClientNewsUnReadCount() {

		SQLiteDatabase db = this.getWritableDatabase();
		int unReadNewsCount = 0;

		mCursor = db.query(tbl_newstool_client_table_news_items, null,
				tbl_newstool_client_table_news_items_col_news_read_status + "='0'", null, null, null, null); // find out the total number of unread news

		if (mCursor!=null && mCursor.moveToFirst()) {
			unReadNewsCount = mCursor.getCount();
		}

		closeCursor(mCursor);

		closeDB(db);
		// Return the total number of records
		return unReadNewsCount;
	}

	/**
	 * Unread rows of the BB table across all sections.
	 */
	public int getAllBBNewsUnReadCount() {

		SQLiteDatabase db = this.getWritableDatabase();
		int unReadNewsCount = 0;

		mCursor = db.query(tbl_newstool_bb_table_news_items, null,
				tbl_newstool_bb_table_news_items_col_news_read_status + "='0'", null, null, null, null); // find out the total number of unread news

		if (mCursor!=null && mCursor.moveToFirst()) {
			unReadNewsCount = mCursor.getCount();
		}

		closeCursor(mCursor);

		closeDB(db);
		// Return the total number of records
		return unReadNewsCount;
	}
	
	// get ArrList of news video path name
	public ArrayList<String> getAllVideoList() {

		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<String> videos = new ArrayList<String>();
		// Lists downloaded paths from the BB table only, ordered by news id descending as text, so
		// "9" sorts before "10".
		mCursor = db.query(tbl_newstool_bb_table_news_items, new String[]{tbl_newstool_bb_table_news_items_col_news_video_downloaded_path}, // order the results
                   // by news DESC
                   tbl_newstool_bb_table_news_items_col_news_video_downloaded_path + "<>'null'", null, null, null, tbl_newstool_bb_table_news_items_col_news_id + " DESC");

		while (mCursor.moveToNext()) {
			videos.add(mCursor.getString(0));
		}

		closeCursor(mCursor);
		closeDB(db);
		return videos;
	}

	// delete all records of this section whose id is not in the delimited string
	public void deleteOldNews(int sectionIndicator, String newsList) {

		SQLiteDatabase db = this.getWritableDatabase();
		// newsList goes into NOT IN(...) unchanged, so it must already be a SQL list with quoted
		// text ids, for example '12','15', which deletes BB rows of this section whose id is
		// neither.
		db.delete(tbl_newstool_bb_table_news_items, tbl_newstool_bb_table_news_items_col_news_id + " NOT IN(" + newsList + ") and " + tbl_newstool_bb_table_news_items_col_news_section + "='" + sectionIndicator + "'", null);

		closeCursor(mCursor);
		closeDB(db);
	}

	/**
	 * Get read status of a news focused by it's ID
	 * 
	 * @param newsID
	 *            - id of news to get read status
	 * @return int -read status for focused news
	 */

	synchronized int getNewsReadStatus(String newsID) {
	  SQLiteDatabase db = this.getWritableDatabase();
	  int read = 0;
	  // Reads from the BB table only; client rows are never consulted here.
	  mCursor = db.query(tbl_newstool_bb_table_news_items, null, tbl_newstool_bb_table_news_items_col_news_id + "=?", new String[]{newsID}, null, null, null);
	  if (mCursor.moveToFirst()) { // unique _news_id data
		  // A missing row returns 0, the same value as unread.
		  read = (mCursor.getInt(mCursor.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_read_status)));
	  }
	  closeCursor(mCursor); // close record set
	  closeDB(db);
	  return read;
    }

	/**
	 * Get Listing of news details based on news category
	 * 
	 * @param newsSection
	 *            - category type of news to filter the array list
	 * @return ArrayList -news list related with given category
	 */
    synchronized ArrayList<NewsToolProfile> getAllNewsItemsBB(int newsSection) {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<NewsToolProfile> newsToolArraylist = new ArrayList<NewsToolProfile>();
		// Filters by the quoted section number and reads every column, mapping each row to a
		// profile.
		mCursor = db.query(tbl_newstool_bb_table_news_items, null, tbl_newstool_bb_table_news_items_col_news_section + "='" + newsSection + "'", null, null, null, null);

		if (mCursor!=null && mCursor.moveToFirst()) {

			do {

			NewsToolProfile newstoolProfile = new NewsToolProfile();
			newstoolProfile.setId(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_id)));
			newstoolProfile.setDate(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_date)));
			newstoolProfile
			.setTitle(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_title)));
			newstoolProfile
			.setContent(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_description)));

			newstoolProfile
			.setSection(mCursor.getInt(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_section)));

			// Only the stored value 1 counts as read; 0 or any other value gives an unread
			// profile.
			if (mCursor
			.getInt(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_read_status)) == 1) {
				newstoolProfile.setIsvisited(true);
			} else {
				newstoolProfile.setIsvisited(false);
			}
               
			newstoolProfile
			.setType(mCursor
			.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_type)));

			newstoolProfile.setIconLink(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_video_thumb_image)));

			newstoolProfile.setVideoDownloadLink(mCursor.getString(mCursor
			.getColumnIndex(tbl_newstool_bb_table_news_items_col_news_video_downloaded_path)));
                      
			newsToolArraylist.add(newstoolProfile);
			} while (mCursor.moveToNext());
		}
        
		closeCursor(mCursor); // close record set
		closeDB(db);
		return newsToolArraylist;
	}

    ArrayList<NewsToolProfile> getAllNewsItemsClient(int newsSection) {
		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<NewsToolProfile> newsToolArraylist = new ArrayList<NewsToolProfile>();
		// Same mapping as the BB list but from the client table, with video fields filled only for
		// one type.
		mCursor = db.query(tbl_newstool_client_table_news_items, null,
                tbl_newstool_client_table_news_items_col_news_section + "='" + newsSection + "'",
                null, null, null, null);

		if (mCursor!=null && mCursor.moveToFirst()) {

			do {
			 NewsToolProfile newstoolProfileClient = new NewsToolProfile();

			 newstoolProfileClient.setId(mCursor.getString(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_id)));
					 newstoolProfileClient.setDate(mCursor.getString(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_date)));
					 newstoolProfileClient
					  .setTitle(mCursor.getString(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_title)));
					 newstoolProfileClient
					  .setContent(mCursor.getString(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_description)));

					 newstoolProfileClient
					  .setSection(mCursor.getInt(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_section)));

					 if (mCursor
					  .getInt(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_read_status)) == 1) {
						 newstoolProfileClient.setIsvisited(true);
					 } else {
						 newstoolProfileClient.setIsvisited(false);
					 }

					 newstoolProfileClient
					  .setType(mCursor
					  .getString(mCursor
					  .getColumnIndex(tbl_newstool_client_table_news_items_col_news_type)));

					 // video links only for type "1"
					 if(newstoolProfileClient.getType().equals("1")){
						 newstoolProfileClient.setIconLink(mCursor.getString(mCursor
								 .getColumnIndex(tbl_newstool_client_table_news_items_col_news_video_thumb_image)));

						 newstoolProfileClient.setVideoDownloadLink(mCursor.getString(mCursor
								 .getColumnIndex(tbl_newstool_client_table_news_items_col_news_video_downloaded_path)));
					 }

				newsToolArraylist.add(newstoolProfileClient);
			} while (mCursor.moveToNext());
		}

		closeCursor(mCursor);
		closeDB(db);
		return newsToolArraylist;
	}

	/**
	 * Sets the flag for this video key to true and commits, so isVideoDownloading returns true
	 * until setVideoDownloaded runs.
	 */
	void setVideoDownloading(String video) {

		db.setBoolean(video, true);
		db.commit();
	}

	/**
	 * Clears the flag so the video no longer counts as downloading.
	 */
	void setVideoDownloaded(String video) {

		db.setBoolean(video, false);
		db.commit();

	}

	/**
	 * Reads the flag written by the two methods above for the same key.
	 */
	boolean isVideoDownloading(String video) {
		return db.getBoolean(video);
	}

	// delete all news of the given section and return the items that were stored
	ArrayList<NewsToolProfile> deleteAllNews(int section) {

		SQLiteDatabase db = this.getWritableDatabase();
		ArrayList<NewsToolProfile> videoNewsArrayList = null;
		// Loads the rows first so callers get the removed items back, for example to find their
		// video paths.
		if(section == 0){
			videoNewsArrayList = getAllNewsItemsBB(section);
		} else {
			videoNewsArrayList = getAllNewsItemsClient(section);
		}

		// The list call closed its own handle, so a new one is fetched for the delete.
		db = this.getWritableDatabase();
		// Only sections 0 and 1 delete anything, and each clears its whole table regardless of the
		// stored section values; a value such as 2 returns client rows of section 2 and deletes
		// nothing.
		if (section == 1) {
			int deletedNewsCount = db.delete(tbl_newstool_client_table_news_items, null, null);
			Log.v("News delete Client", deletedNewsCount + " ");
		}

		if (section == 0) {
			int deletedNewsCount = db.delete(tbl_newstool_bb_table_news_items, null, null);
			Log.v("News delete BB", deletedNewsCount + " ");
		}

		return videoNewsArrayList;

	}

}
