/*
 * Stores a linked chain of navigation history entries in SQLite and rebuilds them into a
 * HistoryManager. Saving follows the chain from the given head through Next until an entry of type
 * HistoryBase.TAIL. For each entry it writes one history_order row with its type and position,
 * plus key/value rows in object_history_data that share its object_id. Loading reads history_order
 * sorted by sequence, fetches each entry's key/value rows, rebuilds the entry according to its
 * type and hands it to the manager in that order. Both directions have a plain form and a
 * per-language form; the per-language form tags and filters rows by a language column that exists
 * only in the multilingual schema, so the constructor flag and the methods called must agree.
 */
package com.lorvetix.supporting_modules.DataBase.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.HistoryManager;
import com.lorvetix.bb_modules.history.exception.RepeatedEntryException;
import com.lorvetix.bb_modules.history.pieces.ContentViewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.FAQTocHistoryNode;
import com.lorvetix.bb_modules.history.pieces.FachInfoTocHistoryNode;
import com.lorvetix.bb_modules.history.pieces.HomeScreenHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.InfoviewHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.NewContentViewHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.NotesBookmarksHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.RatgeberTocHistoryNode;
import com.lorvetix.bb_modules.history.pieces.SearchHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.TocHistoryPiece;
import com.lorvetix.bb_modules.history.pieces.VideoDetailsViewHistoryDataNode;
import com.lorvetix.bb_modules.history.pieces.VideoManagerHistoryDataNode;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Two kinds of entry are handled. Pieces that subclass HistoryBase keep their own fields and are
 * cast from the entry itself. Generic HistoryBase wrappers hold a data node that builds its own
 * rows through getDbValues and reads them back through a constructor taking a Cursor.
 */
public class HistoryDatabaseHandler extends SQLiteOpenHelper
{
	public static final String DATABASE_NAME = "history_data";
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops both
	 * tables, so all stored history is lost on any version increase.
	 */
	private static final int VERSION = 7;
	/**
	 * Holds one row per stored entry: its generated id, its type code and its position in the
	 * chain.
	 */
	private static final String TABLE_HISTORY_ORDER = "history_order";
	/**
	 * Holds the key/value rows of each entry, linked to history_order through object_id.
	 */
	private static final String TABLE_OBJECT_HISTORY_DATA = "object_history_data";
	
	/**
	 * Column names; object_id, key and value are public, so code outside this class can build rows
	 * with matching column names.
	 */
	public static final String object_id = "object_id";
	private static final String object_type = "object_type";
	private static final String sequence = "sequence";
	private static final String language = "language";
	public static final String key = "key";
	public static final String value = "value";
	
	/**
	 * Multilingual order table; object_id is the primary key over the whole table, so two entries
	 * can never share an id, even when they belong to different languages.
	 */
	private static final String TABLE1_DEFINITION_WITH_LANGUAGE = "create table " + TABLE_HISTORY_ORDER + "(" + object_id + " text Primary Key," + object_type + " integer not null," + sequence + " integer not null,"+language+" text not null);";
	/**
	 * Same order table without the language column, built when the handler is created with
	 * multiLingual false.
	 */
	private static final String TABLE1_DEFINITION = "create table " + TABLE_HISTORY_ORDER + "(" + object_id + " text Primary Key," + object_type + " integer not null," + sequence + " integer not null);";
	
	/**
	 * The composite primary key on (object_id, key) allows each key at most once per entry; SQLite
	 * rejects a second row with the same pair, and SQLiteDatabase.insert reports this by returning
	 * -1 rather than throwing.
	 */
	private static final String TABLE2_DEFINITION_WITH_LANGUAGE = "create table " + TABLE_OBJECT_HISTORY_DATA + "(" + object_id + " text not null," + key + " text not null," + value + " text,"+language+" text not null,constraint object_id_key Primary Key(" +  object_id + "," + key + ")," +
     		"Foreign Key(" + object_id + ") REFERENCES " + TABLE_HISTORY_ORDER + "(" + object_id + "))";
	/**
	 * Same data table without the language column; the per-language save, load and flush methods
	 * need the variant above.
	 */
	private static final String TABLE2_DEFINITION = "create table " + TABLE_OBJECT_HISTORY_DATA + "(" + object_id + " text not null," + key + " text not null," + value + " text,constraint object_id_key Primary Key(" +  object_id + "," + key + ")," +
     		"Foreign Key(" + object_id + ") REFERENCES " + TABLE_HISTORY_ORDER + "(" + object_id + "))";
	

	/**
	 * Read only in onCreate, so it decides the schema only when the tables are first built or
	 * rebuilt after an upgrade.
	 */
	private final boolean multilingual;
	
	/**
	 * Nothing is opened here; the file is created or upgraded on the first getWritableDatabase
	 * call, which uses the flag stored below.
	 */
	public HistoryDatabaseHandler(Context context, boolean multiLingual) 
	{  
		super(context, DATABASE_NAME, null, VERSION);
		this.multilingual = multiLingual;
	}
	
	/**
	 * SQLiteOpenHelper calls this only when the database file does not exist yet, so the schema
	 * comes from whichever handler instance opens it first; a later instance with a different flag
	 * keeps using the tables already there.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) 
	{
		
		// Both tables of a pair are created together, so order and data tables always have
		// matching language columns.
		if(multilingual){
			db.execSQL(TABLE1_DEFINITION_WITH_LANGUAGE);
			db.execSQL(TABLE2_DEFINITION_WITH_LANGUAGE);
			
		} else{
			db.execSQL(TABLE1_DEFINITION);
			db.execSQL(TABLE2_DEFINITION);
		}
		
	}
	/**
	 * On a version increase both tables are dropped and rebuilt empty through onCreate; no rows
	 * are carried over, and this instance's flag decides the new schema.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldValue, int newValue) 
	{
		db.execSQL("drop table if exists " + TABLE_HISTORY_ORDER);
		db.execSQL("drop table if exists " + TABLE_OBJECT_HISTORY_DATA);
		// Reuses onCreate so the rebuilt tables match a freshly created database.
		this.onCreate(db);
	}
	/**
	 * Replaces the whole stored history with the chain starting at aHead; the tail entry itself is
	 * not stored. aHead must not be null and the chain must reach an entry whose type is
	 * HistoryBase.TAIL, otherwise the walk reaches a null Next and throws NullPointerException.
	 */
	public void saveHistory(HistoryBase aHead)
	{
		// The database is closed at the end of the method; the next getWritableDatabase call
		// reopens it.
		SQLiteDatabase sqlDb = this.getWritableDatabase();
		int i = 0;
		HistoryBase tmpHead = aHead;
		// Both tables are cleared without a where clause, so in the multilingual schema this also
		// deletes the rows of every language.
		sqlDb.delete(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, null);
		sqlDb.delete(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, null);
		// the chain ends at the entry of type 123
		while(tmpHead.getType() != HistoryBase.TAIL)
		{
		    // Calendar is read again on each pass, so each id is that pass's clock reading plus
		    // the position: with the clock at 5000 on the first two passes the ids are "5000" and
		    // "5001", and if it reads 5003 on the third pass that id is "5005".
		    Calendar currentDateTime = Calendar.getInstance();
			ContentValues cVal = new ContentValues();
			// The current time in milliseconds plus the entry's position becomes the entry's
			// object_id as text. Every data row for this entry is keyed by the same value.
			long ms = currentDateTime.getTimeInMillis() + i;
			cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
			cVal.put(HistoryDatabaseHandler.object_type, tmpHead.getType());
			// The post-increment stores the current position and then advances i, so positions run
			// 0, 1, 2 in chain order; getHistory sorts on this column and not on object_id.
			cVal.put(HistoryDatabaseHandler.sequence, i++);
			sqlDb.insert(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, cVal);
			// A type with no case here still gets its history_order row but no data rows; the
			// loaders then rebuild it with default field values, or leave it out if they have no
			// case for it either.
			switch(tmpHead.getType())
			{
			case HistoryBase.HOME_SCREEN:
				// This entry is itself the HomeScreenHistoryPiece, so the cast is applied to
				// tmpHead and not to getDataNode.
				HomeScreenHistoryPiece homeScreenHis = (HomeScreenHistoryPiece) tmpHead;
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "PosItemName");
				cVal.put(HistoryDatabaseHandler.value, homeScreenHis.getPosItemName());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				break;
			case HistoryBase.TOC_CONTENT:
				// From here on, data-node types build their own rows: getDbValues receives the
				// entry's id and returns ready ContentValues, which saveValues inserts unchanged.
				TocHistoryPiece mainTocHisNode = (TocHistoryPiece) tmpHead.getDataNode();
				saveValues(sqlDb, mainTocHisNode.getDbValues(String.valueOf(ms)));
				break;
			case HistoryBase.TOC_TOOL:
				TocHistoryPiece bookTocHisNode = (TocHistoryPiece) tmpHead.getDataNode();
				saveValues(sqlDb, bookTocHisNode.getDbValues(String.valueOf(ms)));
				break;
			case HistoryBase.CONTENT_VIEW_CONTENT:
			case HistoryBase.CONTENT_VIEW_TOOL:
				// Both content-view types store the same six keys, and each key string must match
				// the one getHistory compares against, or that value is ignored on load.
				ContentViewHistoryPiece contentViewHis = (ContentViewHistoryPiece) tmpHead;
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "WhichToc");
				// Values that are not strings still end up as text, because the value column is
				// declared text and SQLite converts them under that affinity; the loaders turn
				// them back with Integer.parseInt.
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getWhichToc());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "GuidelineId");
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getGuidelineId());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "HtmlPage");
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getHtmlPage());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "WebviewYScroll");
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getWebviewYScroll());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "RequestFrom");
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getRequestFrom());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "SearchTag");
				cVal.put(HistoryDatabaseHandler.value, contentViewHis.getSearchTag());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				break;
			// Only plain INFO_VIEW gets data rows; the other info-view types that getHistory
			// accepts have no case here, so they are reloaded without ExpandedItem or ScrollY
			// values.
			case HistoryBase.INFO_VIEW:
				InfoviewHistoryPiece infoViewHistPiece = (InfoviewHistoryPiece) tmpHead;
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "ExpandedItem");
				// Stored as one string that the loaders split on commas back into integers.
				cVal.put(HistoryDatabaseHandler.value, infoViewHistPiece.getExpandedItemForDatabase());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "ScrollY");
				cVal.put(HistoryDatabaseHandler.value, infoViewHistPiece.getScrollY());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				break;
			case HistoryBase.SEARCH_INDEX:
			case HistoryBase.SEARCH_FULL_TEXT:
				// Both search types share the same two keys and are told apart only by the type
				// code in history_order.
				SearchHistoryPiece searchHis = (SearchHistoryPiece) tmpHead;
		    	cVal = new ContentValues();
		    	cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
		    	cVal.put(HistoryDatabaseHandler.key, "SearchTag");
		    	cVal.put(HistoryDatabaseHandler.value, searchHis.getSearchTag());
		    	sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
		    	cVal = new ContentValues();
		    	cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
		    	cVal.put(HistoryDatabaseHandler.key, "ScrollY");
		    	cVal.put(HistoryDatabaseHandler.value, searchHis.getScrollY());
		    	sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				break;
			case HistoryBase.NOTES:
			case HistoryBase.BOOKMARKS:
				// Notes and bookmarks share one piece class and four keys; the type code in
				// history_order keeps them apart.
				NotesBookmarksHistoryPiece notesBookmarksHistPiece = (NotesBookmarksHistoryPiece) tmpHead;
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "ExpandedGLID");
				// Read back by splitting on commas into a list of string ids.
				cVal.put(HistoryDatabaseHandler.value, notesBookmarksHistPiece.getExpandedGlIdForDatabase());
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "ScrollY");
				// The int is turned into text here; the plain loader reads it back with getInt and
				// the multilingual one with Integer.parseInt.
				cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.getScrollY()));
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "IsDeleteMode");
				// A boolean becomes "true" or "false", which Boolean.valueOf reads back on load.
				cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.isIsDeleteMode()));
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				cVal = new ContentValues();
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.key, "TabType");
				cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.getTabType()));
				sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
				break;
			case HistoryBase.FAQ_TOC:
				// The FAQ, Ratgeber and FachInfo TOC types, like the video and landing-page types
				// below, delegate to getDbValues with the entry's id.
				FAQTocHistoryNode faqHisNode = (FAQTocHistoryNode)tmpHead.getDataNode();
				saveValues(sqlDb, faqHisNode.getDbValues(String.valueOf(ms)));
				break;
				
			case HistoryBase.RATGEBER_TOC:
				RatgeberTocHistoryNode ratgeberHisNode = (RatgeberTocHistoryNode)tmpHead.getDataNode();
				saveValues(sqlDb, ratgeberHisNode.getDbValues(String.valueOf(ms)));
				break;
			case HistoryBase.FACH_INFO_TOC:
				FachInfoTocHistoryNode fachInfoHisNode = (FachInfoTocHistoryNode)tmpHead.getDataNode();
				saveValues(sqlDb, fachInfoHisNode.getDbValues(String.valueOf(ms)));
				break;
				
			case HistoryBase.NEW_CUSTOM_CONTENT_VIEW:
				NewContentViewHistoryDataNode newContentViewHisNode = (NewContentViewHistoryDataNode)tmpHead.getDataNode();
				saveValues(sqlDb, newContentViewHisNode.getDbValues(String.valueOf(ms)));
				break;
			case HistoryBase.VIDEO_DETAILS_VIEW:
				VideoDetailsViewHistoryDataNode videoDetailsViewHisNode = (VideoDetailsViewHistoryDataNode)tmpHead.getDataNode();
				saveValues(sqlDb, videoDetailsViewHisNode.getDbValues(String.valueOf(ms)));
				break;
				
			case HistoryBase.VIDEO_MANAGER_VIEW:
				VideoManagerHistoryDataNode videoManagerViewHisNode = (VideoManagerHistoryDataNode)tmpHead.getDataNode();
				saveValues(sqlDb, videoManagerViewHisNode.getDbValues(String.valueOf(ms)));
				break;
			case HistoryBase.LANDING_PAGE_HOME:
				LandingPageHistoryDataNode landingPageHisNode = (LandingPageHistoryDataNode)tmpHead.getDataNode();
				saveValues(sqlDb, landingPageHisNode.getDbValues(String.valueOf(ms)));
				break;
			}
			// Advances before the loop test, so the loop stops as soon as the next entry is the
			// tail.
			tmpHead = tmpHead.Next;
		}
		// Closing here releases the connection the helper cached; every public method opens and
		// closes its own.
		sqlDb.close();
	}
	/**
	 * Inserts rows exactly as getDbValues built them, with no language value; the multilingual
	 * save uses the overload below.
	 */
	private void saveValues(SQLiteDatabase sqlDb, ArrayList<ContentValues> values) 
	{
		for(ContentValues cVal : values)
			sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
	}
	/**
	 * Tags each prepared row with lang and inserts it.
	 */
	private void saveValues(SQLiteDatabase sqlDb, ArrayList<ContentValues> values, String lang) 
	{
		for(ContentValues cVal : values)
		{
			// put replaces any language already in the row and changes the caller's ContentValues
			// objects in place.
			cVal.put(HistoryDatabaseHandler.language, lang);
			sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
		}
	}
	/**
	 * Loads every stored entry, in sequence order, into historyManager and returns that same
	 * manager. No language filter is applied, so under the multilingual schema the entries of all
	 * languages are read into one history. RepeatedEntryException can come only from the manager
	 * or node calls inside; if it does, the method leaves without closing the cursors or the
	 * database.
	 */
	public HistoryManager getHistory(HistoryManager historyManager) throws RepeatedEntryException
	{
		// Opens a writable connection even though it only reads; it is closed before returning, so
		// nothing read from these cursors may be used afterward.
		SQLiteDatabase sqlDb = this.getWritableDatabase();
		// A null column list returns all columns in table order, so index 0 is object_id and index
		// 1 is object_type.
		Cursor cursor = sqlDb.query(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, null, null, null, null, HistoryDatabaseHandler.sequence);
		if(cursor.moveToFirst())
		{
			do
			{
				String id = cursor.getString(0);
				int type = cursor.getInt(1);
				// Data cursor columns follow table order: 0 object_id, 1 key, 2 value, and 3
				// language in the multilingual schema.
				Cursor nodeCursor = sqlDb.query(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, HistoryDatabaseHandler.object_id + "=?", new String[]{String.valueOf(id)}, null, null, null);
				switch(type)
				{
				case HistoryBase.HOME_SCREEN:
					// The default piece stays if no PosItemName row exists; if several exist, the
					// last one read wins.
					HomeScreenHistoryPiece homeScreenHisPiece = new HomeScreenHistoryPiece();
					if(nodeCursor.moveToFirst())
						do
						{
							if(nodeCursor.getString(1).equals("PosItemName"))
								homeScreenHisPiece = new HomeScreenHistoryPiece(nodeCursor.getString(2), null);
						}while(nodeCursor.moveToNext());
					// Pieces that are themselves entries go to save, while wrapped data nodes
					// below go to saveHistory.
					historyManager.save(homeScreenHisPiece);
					break;
				case HistoryBase.TOC_CONTENT:
					// Data-node types get a fresh HistoryBase of their type wrapping a node built
					// straight from nodeCursor, which is still unread at this point.
					HistoryBase<TocHistoryPiece> mainTocHisNode = new HistoryBase<TocHistoryPiece>(HistoryBase.TOC_CONTENT);
					mainTocHisNode.setDataNode(new TocHistoryPiece(nodeCursor));
					historyManager.saveHistory(mainTocHisNode);
					break;
				case HistoryBase.TOC_TOOL:
					HistoryBase<TocHistoryPiece> bookTocHisNode = new HistoryBase<TocHistoryPiece>(HistoryBase.TOC_TOOL);
					bookTocHisNode.setDataNode(new TocHistoryPiece(nodeCursor));
					historyManager.saveHistory(bookTocHisNode);
					break;
				case HistoryBase.CONTENT_VIEW_CONTENT:
				case HistoryBase.CONTENT_VIEW_TOOL:
					// The type is passed in, so each content-view entry is rebuilt as whichever of
					// the two types it was stored as.
					ContentViewHistoryPiece contentViewHis = new ContentViewHistoryPiece(type);
					if(nodeCursor.moveToFirst())
						do
						{
							String keyVal = nodeCursor.getString(1);
							// The for loop never moves the cursor: every matching branch breaks on
							// its first pass, so each row is applied once, and a row whose key
							// matches none of them is tested getCount times and then ignored.
							for(int i = 0; i < nodeCursor.getCount(); i++)
							{
								if(keyVal.equals("GuidelineId"))
								{
									contentViewHis.setGuidelineId(nodeCursor.getString(2));
									break;
								}
								else if(keyVal.equals("HtmlPage"))
								{
									contentViewHis.setHtmlPage(nodeCursor.getString(2));
									break;
								}
								else if(keyVal.equals("RequestFrom"))
								{
									// RequestFrom, WebviewYScroll and WhichToc go through
									// Integer.parseInt; a null or non-numeric value throws
									// NumberFormatException, which ends the load without closing
									// the cursors or the database.
									contentViewHis.setRequestFrom(Integer.parseInt(nodeCursor.getString(2)));
									break;
								}
								else if(keyVal.equals("SearchTag"))
								{
									contentViewHis.setSearchTag(nodeCursor.getString(2));
									break;
								}
								else if(keyVal.equals("WebviewYScroll"))
								{
									contentViewHis.setWebviewYScroll(Integer.parseInt(nodeCursor.getString(2)));
									break;
								}
								else if(keyVal.equals("WhichToc"))
								{
									contentViewHis.setWhichToc(Integer.parseInt(nodeCursor.getString(2)));
									break;
								}
							}
						}while(nodeCursor.moveToNext());
					// Missing keys leave the fields at whatever the type-only constructor set.
					historyManager.save(contentViewHis);
					break;
				case HistoryBase.INFO_VIEW:
				case HistoryBase.INFO_VIEW_SETTING:
				case HistoryBase.INFO_VIEW_IMPRESSUM:
				case HistoryBase.INFO_VIEW_SUPPORT:
				case HistoryBase.INFO_VIEW_BBI_TOOLS:
					// Five info-view type codes share one layout; the type passed in keeps which
					// one the entry was.
					InfoviewHistoryPiece infoViewHis = new InfoviewHistoryPiece(type);
					if(nodeCursor.moveToFirst())
						do
						{
							String keyVal = nodeCursor.getString(1);
							for(int i = 0; i < nodeCursor.getCount(); i++)
							{
								if(keyVal.equals("ExpandedItem"))
								{
									ArrayList<Integer> expandedItems = new ArrayList<Integer>();
									String items = nodeCursor.getString(2);
									// An empty string means no expanded items and leaves the
									// piece's list as constructed; "3,7" becomes [3, 7].
									if(items.length() > 0)
									{
										String[] itemsArray = items.split(",");
										for(String item : itemsArray)
											expandedItems.add(Integer.parseInt(item));
										infoViewHis.setExpandedItem(expandedItems);
									}
									break;
								}
								else if(keyVal.equals("ScrollY"))
								{
									infoViewHis.setScrollY(Integer.parseInt(nodeCursor.getString(2)));
									break;
								}
							}
						}while(nodeCursor.moveToNext());
					// Saved in the same sequence position as stored, since the outer cursor is
					// sorted by sequence.
					historyManager.save(infoViewHis);
					break;
				case HistoryBase.SEARCH_INDEX:
				case HistoryBase.SEARCH_FULL_TEXT:
					SearchHistoryPiece searchVwHisPiece = new SearchHistoryPiece(type);
					if(nodeCursor.moveToFirst())
					{
						do
						{
							String keyVal = nodeCursor.getString(1);
							for(int i = 0; i < nodeCursor.getCount(); i++)
							{
								if(keyVal.equals("SearchTag"))
								{
									searchVwHisPiece.setSearchTag(nodeCursor.getString(2));
									break;
								}
								else if(keyVal.equals("ScrollY"))
								{
									searchVwHisPiece.setScrollY(Integer.parseInt(nodeCursor.getString(2)));
									break;
								}
							}
						}while(nodeCursor.moveToNext());
					}
					// Search pieces without stored rows are still added, with only their type set.
					historyManager.save(searchVwHisPiece);
					break;
				case HistoryBase.NOTES:
				case HistoryBase.BOOKMARKS:
					// Built with 1 as the second argument; stored rows then overwrite the fields
					// they name.
					NotesBookmarksHistoryPiece notesBookHisPiece = new NotesBookmarksHistoryPiece(type, 1);
					if(nodeCursor.moveToFirst())
					{
						do
						{
							String keyVal = nodeCursor.getString(1);
							for(int i = 0; i < nodeCursor.getCount(); i++)
							{
								if(keyVal.equals("ExpandedGLID"))
								{
									ArrayList<String> expandedGlIds = new ArrayList<String>();
									String expGlIds = nodeCursor.getString(2);
									// Unlike ExpandedItem there is no empty check: "".split(",")
									// returns one empty string, so an empty stored value yields a
									// list holding "", while "a,b" yields ["a", "b"].
									String[] expandedIds = expGlIds.split(",");
									for(String id1 : expandedIds)
										expandedGlIds.add(id1);
									notesBookHisPiece.setExpandedGLID(expandedGlIds);
									break;
								}
								else if(keyVal.equals("ScrollY"))
								{
									// getInt lets SQLite convert the stored text to an integer,
									// where the multilingual loader parses the same value with
									// Integer.parseInt.
									notesBookHisPiece.setScrollY(nodeCursor.getInt(2));
									break;
								}
								else if(keyVal.equals("IsDeleteMode"))
								{
									// Boolean.valueOf yields true only for "true" in any letter
									// case; any other text, and null, give false.
									notesBookHisPiece.setIsDeleteMode(Boolean.valueOf(nodeCursor.getString(2)));
									break;
								}
								else if(keyVal.equals("TabType"))
								{
									notesBookHisPiece.setTabType(nodeCursor.getInt(2));
									break;
								}
							}
						}while(nodeCursor.moveToNext());
					}
					historyManager.save(notesBookHisPiece);
					break;				
				case HistoryBase.FAQ_TOC:
					// The node constructor reads its rows from nodeCursor during this call, before
					// the cursor is closed after the switch.
					FAQTocHistoryNode faqChild =  new FAQTocHistoryNode(nodeCursor);
					HistoryBase<FAQTocHistoryNode> historyFaq = new HistoryBase<FAQTocHistoryNode>(HistoryBase.FAQ_TOC);
					historyFaq.setDataNode(faqChild);
					historyManager.saveHistory(historyFaq);
					break;
				case HistoryBase.RATGEBER_TOC:
					HistoryBase<RatgeberTocHistoryNode> historyRatgeber = new HistoryBase<RatgeberTocHistoryNode>(HistoryBase.RATGEBER_TOC);
					historyRatgeber.setDataNode(new RatgeberTocHistoryNode(nodeCursor));
					historyManager.saveHistory(historyRatgeber);
					break;
				case HistoryBase.FACH_INFO_TOC:
					HistoryBase<FachInfoTocHistoryNode> historyFachInfo = new HistoryBase<FachInfoTocHistoryNode>(HistoryBase.FACH_INFO_TOC);
					historyFachInfo.setDataNode(new FachInfoTocHistoryNode(nodeCursor));
					historyManager.saveHistory(historyFachInfo);
					break;	
					
				case HistoryBase.NEW_CUSTOM_CONTENT_VIEW:
					HistoryBase<NewContentViewHistoryDataNode> historyContentViewhome = new HistoryBase<NewContentViewHistoryDataNode>(HistoryBase.NEW_CUSTOM_CONTENT_VIEW);
					historyContentViewhome.setDataNode(new NewContentViewHistoryDataNode(nodeCursor));
					historyManager.saveHistory(historyContentViewhome);
					break;
				case HistoryBase.VIDEO_DETAILS_VIEW:
					HistoryBase<VideoDetailsViewHistoryDataNode> historyVideoDetailsView = new HistoryBase<VideoDetailsViewHistoryDataNode>(HistoryBase.VIDEO_DETAILS_VIEW);
					historyVideoDetailsView.setDataNode(new VideoDetailsViewHistoryDataNode(nodeCursor));
					historyManager.saveHistory(historyVideoDetailsView);
					break;
				case HistoryBase.VIDEO_MANAGER_VIEW:
					HistoryBase<VideoManagerHistoryDataNode> historyVideoManagerView = new HistoryBase<VideoManagerHistoryDataNode>(HistoryBase.VIDEO_MANAGER_VIEW);
					historyVideoManagerView.setDataNode(new VideoManagerHistoryDataNode(nodeCursor));
					historyManager.saveHistory(historyVideoManagerView);
					break;
				case HistoryBase.LANDING_PAGE_HOME:
					HistoryBase<LandingPageHistoryDataNode> historyLandingPageView = new HistoryBase<LandingPageHistoryDataNode>(HistoryBase.LANDING_PAGE_HOME);
					historyLandingPageView.setDataNode(new LandingPageHistoryDataNode(nodeCursor));
					historyManager.saveHistory(historyLandingPageView);
					break;
				}
				// Closed after every case, so node constructors must finish reading during their
				// own call and cannot keep the cursor.
				nodeCursor.close();
			}while(cursor.moveToNext());
		}
		cursor.close();
		sqlDb.close();
		// Returns the argument itself, now filled with the loaded entries.
		return historyManager;
	}
	/**
	 * Rebuilds entries the same way as getHistory, but both queries are filtered on lang, so only
	 * that language's entries and rows are read. When multiLanguage is false it does nothing,
	 * unlike saveHistory, which falls back to the plain form. It needs the multilingual schema,
	 * since the language column exists only there.
	 */
	public void getHistory(HistoryManager historyManager, boolean multiLanguage, String lang) throws RepeatedEntryException
	{
		if(multiLanguage)
		{
			SQLiteDatabase sqlDb = this.getWritableDatabase();
			// Sorted by sequence within the chosen language, so positions from different languages
			// never interleave.
			Cursor cursor = sqlDb.query(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(lang)}, null, null, HistoryDatabaseHandler.sequence);
			if(cursor.moveToFirst())
			{
				do
				{
					String id = cursor.getString(0);
					int type = cursor.getInt(1);
					// Filters data rows on both id and language; ids are unique across the whole
					// order table, so the language term only narrows rows already tied to this id.
					Cursor nodeCursor = sqlDb.query(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, HistoryDatabaseHandler.object_id + "=? and " + HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(id), String.valueOf(lang)}, null, null, null);
					switch(type)
					{
					case HistoryBase.HOME_SCREEN:
						HomeScreenHistoryPiece homeScreenHisPiece = new HomeScreenHistoryPiece();
						if(nodeCursor.moveToFirst())
							do
							{
								if(nodeCursor.getString(1).equals("PosItemName"))
									homeScreenHisPiece = new HomeScreenHistoryPiece(nodeCursor.getString(2), null);
							}while(nodeCursor.moveToNext());
						historyManager.save(homeScreenHisPiece);
						break;
					case HistoryBase.TOC_CONTENT:
						HistoryBase<TocHistoryPiece> mainTocHisNode = new HistoryBase<TocHistoryPiece>(HistoryBase.TOC_CONTENT);
						mainTocHisNode.setDataNode(new TocHistoryPiece(nodeCursor));
						historyManager.saveHistory(mainTocHisNode);
						break;
					case HistoryBase.TOC_TOOL:
						HistoryBase<TocHistoryPiece> bookTocHisNode = new HistoryBase<TocHistoryPiece>(HistoryBase.TOC_TOOL);
						bookTocHisNode.setDataNode(new TocHistoryPiece(nodeCursor));
						historyManager.saveHistory(bookTocHisNode);
						break;
					case HistoryBase.CONTENT_VIEW_CONTENT:
					case HistoryBase.CONTENT_VIEW_TOOL:
						ContentViewHistoryPiece contentViewHis = new ContentViewHistoryPiece(type);
						if(nodeCursor.moveToFirst())
							do
							{
								String keyVal = nodeCursor.getString(1);
								for(int i = 0; i < nodeCursor.getCount(); i++)
								{
									if(keyVal.equals("GuidelineId"))
									{
										contentViewHis.setGuidelineId(nodeCursor.getString(2));
										break;
									}
									else if(keyVal.equals("HtmlPage"))
									{
										contentViewHis.setHtmlPage(nodeCursor.getString(2));
										break;
									}
									else if(keyVal.equals("RequestFrom"))
									{
										contentViewHis.setRequestFrom(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
									else if(keyVal.equals("SearchTag"))
									{
										contentViewHis.setSearchTag(nodeCursor.getString(2));
										break;
									}
									else if(keyVal.equals("WebviewYScroll"))
									{
										contentViewHis.setWebviewYScroll(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
									else if(keyVal.equals("WhichToc"))
									{
										contentViewHis.setWhichToc(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
								}
							}while(nodeCursor.moveToNext());
						historyManager.save(contentViewHis);
						break;
					case HistoryBase.INFO_VIEW:
					case HistoryBase.INFO_VIEW_SETTING:
					case HistoryBase.INFO_VIEW_IMPRESSUM:
					case HistoryBase.INFO_VIEW_SUPPORT:
					case HistoryBase.INFO_VIEW_BBI_TOOLS:
						InfoviewHistoryPiece infoViewHis = new InfoviewHistoryPiece(type);
						if(nodeCursor.moveToFirst())
							do
							{
								String keyVal = nodeCursor.getString(1);
								for(int i = 0; i < nodeCursor.getCount(); i++)
								{
									// Same comma format as the plain loader: "3,7" becomes [3, 7],
									// and an empty string leaves the list unset.
									if(keyVal.equals("ExpandedItem"))
									{
										ArrayList<Integer> expandedItems = new ArrayList<Integer>();
										String items = nodeCursor.getString(2);
										// As in the single-language load, an empty ExpandedItem
										// string is skipped before Integer.parseInt.
										if(items.length() > 0)
										{
											String[] itemsArray = items.split(",");
											for(String item : itemsArray)
												expandedItems.add(Integer.parseInt(item));
											infoViewHis.setExpandedItem(expandedItems);
										}
										break;
									}
									else if(keyVal.equals("ScrollY"))
									{
										infoViewHis.setScrollY(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
								}
							}while(nodeCursor.moveToNext());
						historyManager.save(infoViewHis);
						break;
					case HistoryBase.SEARCH_INDEX:
					case HistoryBase.SEARCH_FULL_TEXT:
						SearchHistoryPiece searchVwHisPiece = new SearchHistoryPiece(type);
						if(nodeCursor.moveToFirst())
						{
							do
							{
								String keyVal = nodeCursor.getString(1);
								for(int i = 0; i < nodeCursor.getCount(); i++)
								{
									if(keyVal.equals("SearchTag"))
									{
										searchVwHisPiece.setSearchTag(nodeCursor.getString(2));
										break;
									}
									else if(keyVal.equals("ScrollY"))
									{
										searchVwHisPiece.setScrollY(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
								}
							}while(nodeCursor.moveToNext());
						}
						historyManager.save(searchVwHisPiece);
						break;
					case HistoryBase.NOTES:
					case HistoryBase.BOOKMARKS:
						NotesBookmarksHistoryPiece notesBookHisPiece = new NotesBookmarksHistoryPiece(type, 1);
						if(nodeCursor.moveToFirst())
						{
							do
							{
								String keyVal = nodeCursor.getString(1);
								for(int i = 0; i < nodeCursor.getCount(); i++)
								{
									if(keyVal.equals("ExpandedGLID"))
									{
										ArrayList<String> expandedGlIds = new ArrayList<String>();
										String expGlIds = nodeCursor.getString(2);
										// As in the plain loader, an empty stored value gives a
										// list holding one empty string.
										String[] expandedIds = expGlIds.split(",");
										for(String id1 : expandedIds)
											expandedGlIds.add(id1);
										notesBookHisPiece.setExpandedGLID(expandedGlIds);
										break;
									}
									else if(keyVal.equals("ScrollY"))
									{
										// Here ScrollY goes through Integer.parseInt, so a null or
										// non-numeric value throws NumberFormatException, while
										// the plain loader's getInt lets SQLite convert it.
										notesBookHisPiece.setScrollY(Integer.parseInt(nodeCursor.getString(2)));
										break;
									}
									else if(keyVal.equals("IsDeleteMode"))
									{
										// Only "true" in any letter case restores delete mode.
										notesBookHisPiece.setIsDeleteMode(Boolean.valueOf(nodeCursor.getString(2)));
										break;
									}
									else if(keyVal.equals("TabType"))
									{
										notesBookHisPiece.setTabType(nodeCursor.getInt(2));
										break;
									}
								}
							}while(nodeCursor.moveToNext());
						}
						historyManager.save(notesBookHisPiece);
						break;
					case HistoryBase.FAQ_TOC:
						HistoryBase<FAQTocHistoryNode> historyFaq = new HistoryBase<FAQTocHistoryNode>(HistoryBase.FAQ_TOC);
						historyFaq.setDataNode(new FAQTocHistoryNode(nodeCursor));
						historyManager.saveHistory(historyFaq);
						break;
					case HistoryBase.RATGEBER_TOC:
						HistoryBase<RatgeberTocHistoryNode> historyRatgeber = new HistoryBase<RatgeberTocHistoryNode>(HistoryBase.RATGEBER_TOC);
						historyRatgeber.setDataNode(new RatgeberTocHistoryNode(nodeCursor));
						historyManager.saveHistory(historyRatgeber);
						break;
					case HistoryBase.FACH_INFO_TOC:
						HistoryBase<FachInfoTocHistoryNode> historyFachInfo = new HistoryBase<FachInfoTocHistoryNode>(HistoryBase.FACH_INFO_TOC);
						historyFachInfo.setDataNode(new FachInfoTocHistoryNode(nodeCursor));
						historyManager.saveHistory(historyFachInfo);
						break;
					case HistoryBase.NEW_CUSTOM_CONTENT_VIEW:
						HistoryBase<NewContentViewHistoryDataNode> historyContentViewhome = new HistoryBase<NewContentViewHistoryDataNode>(HistoryBase.NEW_CUSTOM_CONTENT_VIEW);
						historyContentViewhome.setDataNode(new NewContentViewHistoryDataNode(nodeCursor));
						historyManager.saveHistory(historyContentViewhome);
						break;
					case HistoryBase.VIDEO_DETAILS_VIEW:
						HistoryBase<VideoDetailsViewHistoryDataNode> historyVideoDetailsView = new HistoryBase<VideoDetailsViewHistoryDataNode>(HistoryBase.VIDEO_DETAILS_VIEW);
						historyVideoDetailsView.setDataNode(new VideoDetailsViewHistoryDataNode(nodeCursor));
						historyManager.saveHistory(historyVideoDetailsView);
						break;
					case HistoryBase.VIDEO_MANAGER_VIEW:
						HistoryBase<VideoManagerHistoryDataNode> historyVideoManagerView = new HistoryBase<VideoManagerHistoryDataNode>(HistoryBase.VIDEO_MANAGER_VIEW);
						historyVideoManagerView.setDataNode(new VideoManagerHistoryDataNode(nodeCursor));
						historyManager.saveHistory(historyVideoManagerView);
						break;
					case HistoryBase.LANDING_PAGE_HOME:
						HistoryBase<LandingPageHistoryDataNode> historyLandingPageView = new HistoryBase<LandingPageHistoryDataNode>(HistoryBase.LANDING_PAGE_HOME);
						historyLandingPageView.setDataNode(new LandingPageHistoryDataNode(nodeCursor));
						historyManager.saveHistory(historyLandingPageView);
						break;
					}
					nodeCursor.close();
				}while(cursor.moveToNext());
			}
			cursor.close();
			sqlDb.close();
		}
	}
	
	/**
	 * Replaces only lang's stored history: rows of other languages stay, and every inserted order
	 * and data row carries lang. When isMultiLingual is false it defers to saveHistory(aHead),
	 * which clears all rows of both tables.
	 */
	public void saveHistory(HistoryBase aHead, boolean isMultiLingual, String lang)
	{
		if(isMultiLingual)
		{
			SQLiteDatabase sqlDb = this.getWritableDatabase();
			int i = 0;
			HistoryBase tmpHead = aHead;
			// Only rows tagged with lang are removed; data rows are matched by their own language
			// column, not through history_order.
			sqlDb.delete(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(lang)});
			sqlDb.delete(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(lang)});
			// the chain ends at the entry of type 123
			while(tmpHead.getType() != HistoryBase.TAIL)
			{
				Calendar currentDateTime = Calendar.getInstance();
				ContentValues cVal = new ContentValues();
				// Ids come from the clock as in the plain save; because object_id is the primary
				// key across all languages, an id already held by another language's entry makes
				// this insert return -1, and that order row is not stored.
				long ms = currentDateTime.getTimeInMillis() + i;
				cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
				cVal.put(HistoryDatabaseHandler.object_type, tmpHead.getType());
				cVal.put(HistoryDatabaseHandler.sequence, i++);
				// Tags the order row so the per-language load and flush can select it.
				cVal.put(HistoryDatabaseHandler.language, lang);
				sqlDb.insert(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, cVal);
				switch(tmpHead.getType())
				{
				case HistoryBase.HOME_SCREEN:
					HomeScreenHistoryPiece homeScreenHis = (HomeScreenHistoryPiece) tmpHead;
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "PosItemName");
					cVal.put(HistoryDatabaseHandler.value, homeScreenHis.getPosItemName());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					break;
				case HistoryBase.TOC_CONTENT:
					TocHistoryPiece mainTocHisNode = (TocHistoryPiece) tmpHead.getDataNode();
					// Rows from getDbValues are tagged with lang before they are inserted.
					saveValues(sqlDb, mainTocHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.TOC_TOOL:
					TocHistoryPiece bookTocHisNode = (TocHistoryPiece) tmpHead.getDataNode();
					// The three-argument overload adds lang to each row before inserting it.
					saveValues(sqlDb, bookTocHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.CONTENT_VIEW_CONTENT:
				case HistoryBase.CONTENT_VIEW_TOOL:
					ContentViewHistoryPiece contentViewHis = (ContentViewHistoryPiece) tmpHead;
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "WhichToc");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getWhichToc());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "GuidelineId");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getGuidelineId());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "HtmlPage");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getHtmlPage());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "WebviewYScroll");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getWebviewYScroll());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "RequestFrom");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getRequestFrom());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "SearchTag");
					cVal.put(HistoryDatabaseHandler.value, contentViewHis.getSearchTag());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					break;
				// As in the plain save, only INFO_VIEW writes data rows; the other info-view codes
				// keep just their order row.
				case HistoryBase.INFO_VIEW:
					InfoviewHistoryPiece infoViewHistPiece = (InfoviewHistoryPiece) tmpHead;
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "ExpandedItem");
					cVal.put(HistoryDatabaseHandler.value, infoViewHistPiece.getExpandedItemForDatabase());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "ScrollY");
					cVal.put(HistoryDatabaseHandler.value, infoViewHistPiece.getScrollY());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					break;
				case HistoryBase.SEARCH_INDEX:
				case HistoryBase.SEARCH_FULL_TEXT:
					SearchHistoryPiece searchHis = (SearchHistoryPiece) tmpHead;
			    	cVal = new ContentValues();
			    	cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
			    	cVal.put(HistoryDatabaseHandler.key, "SearchTag");
			    	cVal.put(HistoryDatabaseHandler.value, searchHis.getSearchTag());
			    	cVal.put(HistoryDatabaseHandler.language, lang);
			    	sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
			    	cVal = new ContentValues();
			    	cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
			    	cVal.put(HistoryDatabaseHandler.key, "ScrollY");
			    	cVal.put(HistoryDatabaseHandler.value, searchHis.getScrollY());
			    	cVal.put(HistoryDatabaseHandler.language, lang);
			    	sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					break;
				case HistoryBase.NOTES:
				case HistoryBase.BOOKMARKS:
					// Same four keys and value formats as the plain save, each row tagged with
					// lang.
					NotesBookmarksHistoryPiece notesBookmarksHistPiece = (NotesBookmarksHistoryPiece) tmpHead;
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "ExpandedGLID");
					cVal.put(HistoryDatabaseHandler.value, notesBookmarksHistPiece.getExpandedGlIdForDatabase());
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "ScrollY");
					cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.getScrollY()));
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "IsDeleteMode");
					cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.isIsDeleteMode()));
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					cVal = new ContentValues();
					cVal.put(HistoryDatabaseHandler.object_id, String.valueOf(ms));
					cVal.put(HistoryDatabaseHandler.key, "TabType");
					cVal.put(HistoryDatabaseHandler.value, String.valueOf(notesBookmarksHistPiece.getTabType()));
					cVal.put(HistoryDatabaseHandler.language, lang);
					sqlDb.insert(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, cVal);
					break;
				case HistoryBase.FAQ_TOC:
					FAQTocHistoryNode faqHisNode = (FAQTocHistoryNode)tmpHead.getDataNode();
					saveValues(sqlDb, faqHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.RATGEBER_TOC:
					RatgeberTocHistoryNode ratgeberHisNode = (RatgeberTocHistoryNode)tmpHead.getDataNode();
					saveValues(sqlDb, ratgeberHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.FACH_INFO_TOC:
					FachInfoTocHistoryNode fachInfoHisNode = (FachInfoTocHistoryNode)tmpHead.getDataNode();
					saveValues(sqlDb, fachInfoHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.NEW_CUSTOM_CONTENT_VIEW:
					NewContentViewHistoryDataNode newContentViewHisNode = (NewContentViewHistoryDataNode)tmpHead.getDataNode();
					saveValues(sqlDb, newContentViewHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.VIDEO_DETAILS_VIEW:
					VideoDetailsViewHistoryDataNode videoDetailsViewHisNode = (VideoDetailsViewHistoryDataNode)tmpHead.getDataNode();
					saveValues(sqlDb, videoDetailsViewHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.VIDEO_MANAGER_VIEW:
					VideoManagerHistoryDataNode videoManagerViewHisNode = (VideoManagerHistoryDataNode)tmpHead.getDataNode();
					saveValues(sqlDb, videoManagerViewHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				case HistoryBase.LANDING_PAGE_HOME:
					LandingPageHistoryDataNode landingPageHisNode = (LandingPageHistoryDataNode)tmpHead.getDataNode();
					saveValues(sqlDb, landingPageHisNode.getDbValues(String.valueOf(ms)), lang);
					break;
				}
				// Advances to the next entry; the loop stops when that entry is the tail.
				tmpHead = tmpHead.Next;
			}
			// Closed only inside the multilingual branch; the fallback call opens and closes its
			// own connection.
			sqlDb.close();
		}
		else
			this.saveHistory(aHead);
	}
	/**
	 * Deletes every row of both tables, all languages included, and leaves the schema in place.
	 */
	public void flush()
	{
		SQLiteDatabase sqlDb = this.getWritableDatabase();
		sqlDb.delete(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, null, null);
		sqlDb.delete(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, null, null);
		sqlDb.close();
	}
	/**
	 * Removes only rows tagged with lang from both tables. The language column exists only when
	 * the tables were created multilingual; otherwise SQLite rejects the where clause and delete
	 * throws SQLiteException.
	 */
	public void flush(String lang)
	{
		SQLiteDatabase sqlDb = this.getWritableDatabase();
		sqlDb.delete(HistoryDatabaseHandler.TABLE_HISTORY_ORDER, HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(lang)});
		sqlDb.delete(HistoryDatabaseHandler.TABLE_OBJECT_HISTORY_DATA, HistoryDatabaseHandler.language + "=?", new String[]{String.valueOf(lang)});
		sqlDb.close();
	}	
}
