package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;

import java.io.File;
import java.util.ArrayList;

/**
 * Reads notes and bookmarks from an old backup SQLite file and also defines the schema that file
 * is expected to have.
 */
class OldDataBaseHandler extends SQLiteOpenHelper {
	
	public static final String DATABASE_NAME ="";
	
	/**
	 * Raising this value makes onUpgrade drop and recreate every table the next time the helper
	 * itself opens the file, so all stored rows in that file are lost.
	 */
	private static final int DATABASE_VERSION = 11;
	
	//Notes table creation
	private static final String tbl_notes              = "notes_table";
	private static final String tbl_notes_col_id       = "_id";
	private static final String tbl_notes_col_e1       = "_extracol_1";
	private static final String tbl_notes_col_e2       = "_extracol_2";
	private static final String tbl_notes_col_e3       = "_extracol_3";
	private static final String tbl_notes_col_html_name = "_html_name";
	private static final String tbl_notes_col_text      = "_note_text";
	private static final String tbl_notes_col_guideline_no = "_guideline_type";

	/**
	 * The column order here does not matter for reads, because queries name their columns. The
	 * cursor indexes follow the columnsToReturn arrays, not this order.
	 */
	private static final String tbl_notes_create =
		"create table " + tbl_notes + " (" +
			tbl_notes_col_id + " integer primary key autoincrement, " +
			tbl_notes_col_guideline_no + " text null, " +
			tbl_notes_col_html_name + " text null, " +
			tbl_notes_col_text + " text null, " +
			tbl_notes_col_e1 + " text null, " +
			tbl_notes_col_e2 + " text null, " +
			tbl_notes_col_e3 + " text null " +
		");";
	//End Notes Table creation
	
	//Bookmarks table creation
	private static final String tbl_bookmarks              = "bookmarks_table";
	private static final String tbl_bookmarks_col_id       = "_id";
	private static final String tbl_bookmarks_col_e1       = "_extracol_1";
	private static final String tbl_bookmarks_col_e2       = "_extracol_2";
	private static final String tbl_bookmarks_col_e3       = "_extracol_3";
	private static final String tbl_bookmarks_col_html_name = "_html_name";
	private static final String tbl_bookmarks_col_guideline_no = "_guideline_type";

	private static final String tbl_bookmarks_create =
		"create table " + tbl_bookmarks + " (" +
			tbl_bookmarks_col_id + " integer primary key autoincrement, " +
			tbl_bookmarks_col_guideline_no + " text null, " +
			tbl_bookmarks_col_html_name + " text null, " +
			tbl_bookmarks_col_e1 + " text null, " +
			tbl_bookmarks_col_e2 + " text null, " +
			tbl_bookmarks_col_e3 + " text null " +
		");";
	//end bookmarks table creation
	
	//Guideline table creation
	private static final String tbl_guidelines                               = "guidelines_table";
	private static final String tbl_guidelines_col_id                        = "_id";
	private static final String tbl_guidelines_col_e1                        = "_extracol_1";
	private static final String tbl_guidelines_col_e2                        = "_extracol_2";
	private static final String tbl_guidelines_col_e3                        = "_extracol_3";
	private static final String tbl_guidelines_col_guideline_no              = "_guideline_no";
	private static final String tbl_guidelines_col_name                      = "_guideline_name";
	private static final String tbl_guidelines_col_downloaded ="_isdownloaded";
	private static final String tbl_guidelines_col_is_folder_config = "_is_folder_config";
	private static final String tbl_guidelines_col_folder_config = "_folder_configuration";

	private static final String tbl_guidelines_create =
		"create table " + tbl_guidelines + " (" +
			tbl_guidelines_col_id + " integer primary key autoincrement, "+
			tbl_guidelines_col_guideline_no + " text null, " +
			tbl_guidelines_col_name + " text null, " +
			tbl_guidelines_col_downloaded +" integer, "+
			tbl_guidelines_col_is_folder_config + " integer, "+
			tbl_guidelines_col_folder_config + " text null, "+
			tbl_guidelines_col_e1 + " text null, " +
			tbl_guidelines_col_e2 + " text null, " +
			tbl_guidelines_col_e3 + " text null " +
		");";
	//end guidelines table creation
	//Tools table creation
		private static final String tbl_tools                               = "tools_table";
		private static final String tbl_tools_col_id                        = "_id";
		private static final String tbl_tools_col_e1                        = "_extracol_1";
		private static final String tbl_tools_col_e2                        = "_extracol_2";
		private static final String tbl_tools_col_e3                        = "_extracol_3";
		private static final String tbl_tools_col_tool_no              = "_tool_no";
		private static final String tbl_tools_col_name                      = "_tool_name";
		private static final String tbl_tools_col_downloaded ="_isdownloaded";

		private static final String tbl_tools_create =
			"create table " + tbl_tools + " (" +
				tbl_tools_col_id + " integer primary key autoincrement, "+
				tbl_tools_col_tool_no + " text null, " +
				tbl_tools_col_name + " text null, " +
				tbl_tools_col_downloaded +" integer, "+
				tbl_tools_col_e1 + " text null, " +
				tbl_tools_col_e2 + " text null, " +
				tbl_tools_col_e3 + " text null " +
			");";
		//end tools table creation
		
	////Tool Bookmarks table creation
	private static final String tbl_tool_bookmarks              = "tool_bookmarks_table";
	private static final String tbl_tool_bookmarks_col_id       = "_id";
	private static final String tbl_tool_bookmarks_col_e1       = "_extracol_1";
	private static final String tbl_tool_bookmarks_col_e2       = "_extracol_2";
	private static final String tbl_tool_bookmarks_col_e3       = "_extracol_3";
	private static final String tbl_tool_bookmarks_col_html_name = "_html_name";
	private static final String tbl_tool_bookmarks_col_guideline_no = "_guideline_type";

	private static final String tbl_tool_bookmarks_create =
		"create table " + tbl_tool_bookmarks + " (" +
			tbl_tool_bookmarks_col_id + " integer primary key autoincrement, " +
			tbl_tool_bookmarks_col_guideline_no + " text null, " +
			tbl_tool_bookmarks_col_html_name + " text null, " +
			tbl_tool_bookmarks_col_e1 + " text null, " +
			tbl_tool_bookmarks_col_e2 + " text null, " +
			tbl_tool_bookmarks_col_e3 + " text null " +
		");";
	//end tool bookmarks table creation
	
	//Tool Notes table creation
	private static final String tbl_tool_notes              = "tool_notes_table";
	private static final String tbl_tool_notes_col_id       = "_id";
	private static final String tbl_tool_notes_col_e1       = "_extracol_1";
	private static final String tbl_tool_notes_col_e2       = "_extracol_2";
	private static final String tbl_tool_notes_col_e3       = "_extracol_3";
	private static final String tbl_tool_notes_col_html_name = "_html_name";
	private static final String tbl_tool_notes_col_text      = "_note_text";
	private static final String tbl_tool_notes_col_guideline_no = "_guideline_type";

	private static final String tbl_tool_notes_create =
		"create table " + tbl_tool_notes + " (" +
			tbl_tool_notes_col_id + " integer primary key autoincrement, " +
			tbl_tool_notes_col_guideline_no + " text null, " +
			tbl_tool_notes_col_html_name + " text null, " +
			tbl_tool_notes_col_text + " text null, " +
			tbl_tool_notes_col_e1 + " text null, " +
			tbl_tool_notes_col_e2 + " text null, " +
			tbl_tool_notes_col_e3 + " text null " +
		");";
	//End Tool Notes Table creation
	
	//Table definition for the news: Notes, Bookmarks, Visited and deleted
	
	private static final String tbl_newstools_bookmarks = "newstools_bookmarks_table";
	private static final String tbl_newstools_col_id_bookmarks = "_id";
	private static final String tbl_newstools_col_nid_bookmarks = "_nid";
	private static final String tbl_newstools_col_nDate_bookmarks = "_nDate";
	private static final String tbl_newstools_col_nMainT_bookmarks = "_nMainT";
	private static final String tbl_newstools_col_type_bookmarks = "_type";
	
		private static final String tbl_newstools_col_e1_bookmarks       = "_extracol_1";
		private static final String tbl_newstools_col_e2_bookmarks       = "_extracol_2";
		private static final String tbl_newstools_col_e3_bookmarks      = "_extracol_3";
	
	private static final String tbl_newstools_create_bookmarks =
		"create table " + tbl_newstools_bookmarks + " (" +
			tbl_newstools_col_id_bookmarks + " integer primary key autoincrement, " +
			tbl_newstools_col_nid_bookmarks + " text null, " +
			tbl_newstools_col_nDate_bookmarks + " text null, " +
			tbl_newstools_col_nMainT_bookmarks + " text null, " +
			tbl_newstools_col_type_bookmarks + " text null, " +
			 tbl_newstools_col_e1_bookmarks + " text null, " +
			 tbl_newstools_col_e2_bookmarks + " text null, " +
			 tbl_newstools_col_e3_bookmarks + " text null " +
		");";
		
		
	private static final String tbl_newstools_notes = "newstools_notes_table";
	private static final String tbl_newstools_col_id_notes = "_id";
	private static final String tbl_newstools_col_nid_notes = "_nid";
	private static final String tbl_newstools_col_nDate_notes = "_nDate";
	private static final String tbl_newstools_col_nMainT_notes = "_nMainT";
	private static final String tbl_newstools_col_type_notes = "_type";
	private static final String tbl_newstools_col_text_notes="_text";
	
		private static final String tbl_newstools_col_e1_notes       = "_extracol_1";
		private static final String tbl_newstools_col_e2_notes       = "_extracol_2";
		private static final String tbl_newstools_col_e3_notes      = "_extracol_3";
	
	private static final String tbl_newstools_create_notes =
		"create table " + tbl_newstools_notes + " (" +
			tbl_newstools_col_id_notes + " integer primary key autoincrement, " +
			tbl_newstools_col_nid_notes + " text null, " +
			tbl_newstools_col_nDate_notes + " text null, " +
			tbl_newstools_col_nMainT_notes + " text null, " +
			tbl_newstools_col_text_notes + " text null, " +
			tbl_newstools_col_type_notes + " text null, " +
			 tbl_newstools_col_e1_notes + " text null, " +
			 tbl_newstools_col_e2_notes + " text null, " +
			 tbl_newstools_col_e3_notes + " text null" +
		
		");";
	
	private static final String tbl_newstools_visited = "newstools_visited_table";
	private static final String tbl_newstools_col_id_visited = "_id";
	private static final String tbl_newstools_col_nid_visited = "_nid";
	private static final String tbl_newstools_create_visited =
		"create table " + tbl_newstools_visited + " (" +
			tbl_newstools_col_id_visited + " integer primary key autoincrement, " +
			tbl_newstools_col_nid_visited + " text null" +
		");";
	
	private static final String tbl_newstools_deleted = "newstools_deleted_table";
	private static final String tbl_newstools_col_id_deleted = "_id";
	private static final String tbl_newstools_col_nid_deleted = "_nid";
	private static final String tbl_newstools_create_deleted =
		"create table " + tbl_newstools_deleted + " (" +
			tbl_newstools_col_id_deleted + " integer primary key autoincrement, " +
			tbl_newstools_col_nid_deleted + " text null" +
		");";
	
	
	private final Context context;
	
	/**
	 * These cursors are shared across the read methods, and each call replaces the previous one.
	 * Two read methods should not run at the same time on one instance.
	 */
	private Cursor mCursor;
	private Cursor mCursor2;
	
	
	//initialise objects for getting data
	private Notes notes;
	private Bookmarks bookmarks;

	/**
	 * The helper's file name comes from the settings at construction time. The read methods do not
	 * use that name; they open the file through getSQLiteDataBase instead.
	 */
	public OldDataBaseHandler(Context context) {
		super(context, SettingBehaviour.getInstance(context).getOldBackUpFileName(),null, DATABASE_VERSION);
		this.context = context;
		
	}

	/**
	 * This runs only when the file is opened through getReadableDatabase or getWritableDatabase.
	 * The read methods below open the file directly, so they never trigger it.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(tbl_bookmarks_create);
		db.execSQL(tbl_notes_create);
		db.execSQL(tbl_guidelines_create);		
		db.execSQL(tbl_tool_bookmarks_create);
		db.execSQL(tbl_tool_notes_create);
		db.execSQL(tbl_tools_create);
		db.execSQL(tbl_newstools_create_bookmarks);
		db.execSQL(tbl_newstools_create_notes);
		db.execSQL(tbl_newstools_create_visited);
		db.execSQL(tbl_newstools_create_deleted);
	}

	/**
	 * Every version change, upward or downward in number, discards all tables and their rows, then
	 * rebuilds an empty schema. No data is carried over.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		db.execSQL("drop table if exists " + tbl_bookmarks);
		db.execSQL("drop table if exists " + tbl_notes);
		db.execSQL("drop table if exists " + tbl_guidelines);
		db.execSQL("drop table if exists " + tbl_tool_bookmarks);
		db.execSQL("drop table if exists " + tbl_tool_notes);
		db.execSQL("drop table if exists " + tbl_tools);
		db.execSQL("drop table if exists " + tbl_newstools_bookmarks);
		db.execSQL("drop table if exists " + tbl_newstools_notes);
		db.execSQL("drop table if exists " + tbl_newstools_visited);
		db.execSQL("drop table if exists " + tbl_newstools_deleted);
		
		// This must come after the drops. Otherwise the create statements would fail because the
		// tables already exist.
		onCreate(db);
	}
	
	
	
	/**
	 * Returns one Bookmarks object per row of the bookmarks table, in storage order. An empty
	 * table gives an empty list.
	 */
	public ArrayList<Bookmarks> giveAllContentBookmarks() {
		// initialise list
		ArrayList<Bookmarks> allContentBookmark = new ArrayList<Bookmarks>();

		// This opens a separate connection on the backup file. It does not go through this helper.
		SQLiteDatabase db = getSQLiteDataBase();
		// Defines a list of columns to retrieve from the Cursor and load into
		// an output row
		String[] columnsToReturn = { tbl_bookmarks_col_guideline_no, tbl_bookmarks_col_html_name };

		// Does a query against the table and returns a Cursor object
		mCursor2 = db.query(tbl_bookmarks, // The table to query
				columnsToReturn, // The columns to return from the query
				null, // No where clause
				null, // No where clause
				null, // don't group the rows
				null, // don't filter by row groups
				null // The sort order
		);
		//If bookmarks table is empty the cursor is not null, hence checking for a first row
		if (mCursor2.moveToFirst()) {
			do {
				// Create new Bookmarks Object
				bookmarks = new Bookmarks();
				// The guideline column is queried but never used here. Every returned bookmark has
				// a null guideline number.
				bookmarks.setGuidelineNo(null);
				// Index 1 is the html name because columnsToReturn lists the guideline column
				// first. Reordering that array shifts these indexes.
				bookmarks.setHtmlPageNo(mCursor2.getString(1));		

				// Add bookmark object to the list only if it was created
				if (bookmarks != null)
					allContentBookmark.add(bookmarks);
			} while (mCursor2.moveToNext());
		}

		//closing cursor
		closeCursor(mCursor2);
		
		return allContentBookmark;
	}
	
	/**
	 * Returns one Notes object per row of the notes table, in storage order. Index 1 is the html
	 * name and index 2 is the note text, following columnsToReturn.
	 */
	public ArrayList<Notes> giveAllContentNotes() {
		// initialise list
		ArrayList<Notes> allContentNote = new ArrayList<Notes>();

		SQLiteDatabase db = getSQLiteDataBase();
		// Defines a list of columns to retrieve from the Cursor and load into
		// an output row
		String[] columnsToReturn = { tbl_notes_col_guideline_no, tbl_notes_col_html_name,
				tbl_notes_col_text };

		// Does a query against the table and returns a Cursor object
		mCursor2 = db.query(tbl_notes, // The table to query
				columnsToReturn, // The columns to return from the query
				null, // No where clause
				null, // No where clause
				null, // don't group the rows
				null, // don't filter by row groups
				null // The sort order
		);

		// Every row is read; a row with a null html name is skipped on its own.
		if (mCursor2.moveToFirst()) {
			do {
				// Create new Notes Object
				notes = new Notes();
				// The guideline column is queried but ignored here, so every returned note has a
				// null guideline number.
				notes.setGuidelineNo(null);
				notes.setHtmlPageNo(mCursor2.getString(1));
				notes.setNotesText(mCursor2.getString(2));

				// Add notes object to the list only if it has an html name
				if (notes.getHtmlPageNo() != null)
					allContentNote.add(notes);
			} while (mCursor2.moveToNext());
		}
		
		//closing cursor
		closeCursor(mCursor2);
		
		return allContentNote;
	}
	
	
	/**
	 * Returns one Bookmarks object per row of the tool bookmarks table. The guideline number is
	 * never set on these objects.
	 */
	public ArrayList<Bookmarks> giveAllToolBookmarks() {
		// initialise list
		ArrayList<Bookmarks> toolBookmarkList = new ArrayList<Bookmarks>();

		SQLiteDatabase db = getSQLiteDataBase();
		// Defines a list of columns to retrieve from the Cursor and load into
		// an output row
		String[] columnsToReturn = { tbl_tool_bookmarks_col_guideline_no, tbl_tool_bookmarks_col_html_name };

		// Does a query against the table and returns a Cursor object
		mCursor = db.query(tbl_tool_bookmarks, // The table to query
				columnsToReturn, // The columns to return from the query
				null, // No where clause
				null, // No where clause
				null, // don't group the rows
				null, // don't filter by row groups
				null // The sort order
		);
		// A fresh cursor sits before the first row, so moveToNext starts at row one. An empty
		// table skips the loop and returns an empty list.
		while (mCursor.moveToNext()) {
			// Create new Bookmarks Object
			bookmarks = new Bookmarks();
			bookmarks.setHtmlPageNo(mCursor.getString(1));	

			// Add bookmark object to the list only if it was created
			if (bookmarks != null)
				toolBookmarkList.add(bookmarks);
		}

		//closing database and cursor
		closeCursor(mCursor);
		// The cursor must be closed before the database it reads from.
		closeDB(db);
		return toolBookmarkList;
	}
	
	/**
	 * Returns one Notes object per row of the tool notes table. Index 1 is the html name and index
	 * 2 is the note text, following columnsToReturn.
	 */
	public ArrayList<Notes> giveAllToolNotes() {
		// initialise list
		ArrayList<Notes> toolNoteList = new ArrayList<Notes>();

		SQLiteDatabase db = getSQLiteDataBase();
		// Defines a list of columns to retrieve from the Cursor and load into
		// an output row
		String[] columnsToReturn = { tbl_tool_notes_col_guideline_no, tbl_tool_notes_col_html_name,
				tbl_tool_notes_col_text };

		// Does a query against the table and returns a Cursor object
		mCursor = db.query(tbl_tool_notes, // The table to query
				columnsToReturn, // The columns to return from the query
				null, // No where clause
				null, // No where clause
				null, // don't group the rows
				null, // don't filter by row groups
				null // The sort order
		);
		
		// A fresh cursor sits before the first row, so moveToNext starts at row one. An empty
		// table returns an empty list.
		while (mCursor.moveToNext()) {
			// Create new Notes Object
			notes = new Notes();
			notes.setHtmlPageNo(mCursor.getString(1));
			notes.setNotesText(mCursor.getString(2));

			// Add notes object to the list only if it was created
			if (notes != null)
				toolNoteList.add(notes);
		}

		//closing database and cursor
		closeCursor(mCursor);
		// The cursor must be closed before the database it reads from.
		closeDB(db);
		return toolNoteList;
	}
	
	
	
    
    
		// helper method to open the old backup database on external storage
		private SQLiteDatabase getSQLiteDataBase()
		{
			// The file name is always ".sqlite" inside the configured folder. For example, a
			// folder name of "Backup" gives "Backup/.sqlite".
			String filename=SettingBehaviour.getInstance(context).getOldBackUpFolderName()+
					File.separator+".sqlite";

			// The path is resolved from the root of external storage. A folder name that begins
			// with a separator is still joined under that root.
			File dbFile=new File(Environment.getExternalStorageDirectory(),filename);
		    // Without the OPEN_READONLY or CREATE_IF_NECESSARY flags, this opens the file
		    // read-write. It throws SQLiteException if the file does not exist.
		    // NO_LOCALIZED_COLLATORS skips setting up the android_metadata locale table.
			return SQLiteDatabase.openDatabase(dbFile.getPath(), null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
		}
		
		
		private void closeDB(SQLiteDatabase db)
		{ 
		 db.close();
		}
		/**
		 * Null-tolerant, so callers can pass a cursor that was never assigned.
		 */
		private void closeCursor(Cursor cursor)
		{
			if(cursor!=null)
		        cursor.close();
		}
	
	
}
