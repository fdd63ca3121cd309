/*
 * Runs full-text search queries against a prebuilt SQLite file, returning the page target and text
 * of each row for one guideline, narrowed by the checked filter columns. It is a singleton
 * SQLiteOpenHelper whose onCreate and onUpgrade do nothing. Queries do not use the helper and
 * instead open the file read-only by path through connectDB and closeDB. getContentNodes sets the
 * static path, opens the database and builds the WHERE clause. It then packs the rows into a
 * SearchNodeDataItem. The column names are static and are filled once, by position, from the
 * table's column order.
 */
package com.lorvetix.bb_modules.search;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class SearchDataBaseHandler extends SQLiteOpenHelper{
    private static SearchDataBaseHandler instance = null;
    /**
     * Replaced by the path argument on every getContentNodes call.
     */
    private static String DATABASE_PATH = "/data/user/0/com.esccardio.escpocketguidelines/files/EN/SearchFiles";
    private static final String DATABASE_NAME = "sqlite-esc";
    private static final String TABLE_NAME = "fulltext_search";
    private Cursor cursor;
    private SQLiteDatabase db;
    private Context context;

    private SearchDataBaseHandler(Context context) {
        super(context, DATABASE_NAME, null, 1);
        this.context = context;
    }

    /**
     * The first Context passed is kept for the life of the singleton.
     */
    public static synchronized SearchDataBaseHandler getInstance(Context context) {
        if (instance == null) {
            instance = new SearchDataBaseHandler(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
    private void connectDB(){
        // Opens "<DATABASE_PATH>/sqlite-esc.sqlite" read-only and replaces the db field each time.
        db = SQLiteDatabase.openDatabase(DATABASE_PATH + "/" +DATABASE_NAME + ".sqlite", null, SQLiteDatabase.OPEN_READONLY);
    }

    private void closeDB(){
        db.close();
    }

    private static String html_page = "page" ;
    private static String text_from_html = "text" ;
    private static String guidelineID = "guidelineID" ;
    private static String title_on_node = "nametree" ;
    private static String[] filterColumnNames;
    /**
     * Static and flipped only once, so column discovery runs only on the first query in the
     * process.
     */
    private static boolean areColumnNameFilled = false;

    public SearchNodeDataItem getContentNodes(String guidelineTitle, List<DataModelForFilterModuleFullTextSearch> filterOptionsAndCheckedStatusList, String path){
        boolean nestedQuery = false;
        DATABASE_PATH = path;
        connectDB();

        try {
            // On the first call, this reads the column names by position and sizes the
            // filter-column array from this list.
            fetchColumnNames(filterOptionsAndCheckedStatusList.size());
            StringBuilder sqlGuidelineID = new StringBuilder();
            sqlGuidelineID.append(guidelineID + "=?");

            // Checked options are OR-ed together inside one parenthesised group. For checked
            // columns A and C, the clause grows from "guidelineID=? and (A='1')" by removing the
            // last ")" and adding " or C='1')", giving "guidelineID=? and (A='1' or C='1')". With
            // nothing checked, only the guideline condition is left.
            for (int i = 0; i < filterOptionsAndCheckedStatusList.size(); i++) {
                if (filterOptionsAndCheckedStatusList.get(i).isCheckedStatus()) {
                    if (nestedQuery) {
                        sqlGuidelineID.deleteCharAt(sqlGuidelineID.lastIndexOf(")"));
                        sqlGuidelineID.append(" or " +
                                filterOptionsAndCheckedStatusList.get(i).getOptionColumnName() + "='1')");
                    } else {
                        sqlGuidelineID.append(" and (" +
                                filterOptionsAndCheckedStatusList.get(i).getOptionColumnName() + "='1')");
                        nestedQuery = true;
                    }
                }
            }

            // These lists are static and replaced on each call, and the returned item holds
            // references to them.
            content = new ArrayList<>();
            target = new ArrayList<>();

            cursor = db.query(TABLE_NAME, new String[]{html_page, text_from_html},
                    sqlGuidelineID.toString(), new String[]{String.valueOf(guidelineTitle)}, null, null, null);
            // moveToFirst reads the first row, then moveToNext reads the rest, so target[i] and
            // content[i] always come from the same row.
            if (cursor != null && cursor.moveToFirst()) {
                target.add(cursor.getString(cursor.getColumnIndex(html_page)));
                content.add(cursor.getString(cursor.getColumnIndex(text_from_html)));

                while (cursor.moveToNext()) {
                    target.add(cursor.getString(cursor.getColumnIndex(html_page)));
                    content.add(cursor.getString(cursor.getColumnIndex(text_from_html)));
                }
            }
        } catch (SQLException ex) {
            System.out.println(ex.getMessage());
        }
        cursor.close();
        closeDB();

        return new SearchNodeDataItem(content, target);
    }

    private static ArrayList<String> content, target;

    /**
     * Opens its own handle and scans the whole table with SELECT *. It takes columns 0 to 3 as
     * page, text, guideline id and tree name, and the next filterSize columns as filter columns;
     * for example, filterSize 3 reads columns 4, 5 and 6. The names are assigned only when the
     * table has at least one row.
     */
    private void fetchColumnNames(int filterSize){
        if (!areColumnNameFilled) {
            // The flag is set before the query, so a failed or empty first attempt is not
            // repeated.
            areColumnNameFilled = !areColumnNameFilled;

            filterColumnNames = new String[filterSize];
            connectDB();

            cursor = db.query(TABLE_NAME, new String[]{"*"},
                    null, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                html_page = cursor.getColumnName(0);
                text_from_html = cursor.getColumnName(1);
                guidelineID = cursor.getColumnName(2);
                title_on_node = cursor.getColumnName(3);
                for(int i=0; i<filterSize; i++){
                    filterColumnNames[i] = cursor.getColumnName(i+4);
                }
            }
        }
    }
}
