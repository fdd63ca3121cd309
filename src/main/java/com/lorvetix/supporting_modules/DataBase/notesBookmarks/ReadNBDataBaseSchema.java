/*
 * Turns a JSON schema file of table descriptions into one SQL "create table if not exists"
 * statement per table, and keeps those statements with the table names and a database version in a
 * lazily built singleton. The constructor does all the parsing: for each table object it appends
 * the name, then each field's Col_Name, Col_Type and, when non-empty, Col_constraints, separated
 * by commas. getInstance builds the object on its first call and reuses it until reset() clears
 * it, so the next call re-reads the file. Any exception is printed and leaves the lists as far as
 * they got, or null if reading the file failed.
 */
package com.lorvetix.supporting_modules.DataBase.notesBookmarks;

import android.content.Context;

import com.lorvetix.bb_modules.toc.main_toc.JsonTocParser;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * Builds the notes/bookmarks table creation statements from the JSON schema file
 */

public class ReadNBDataBaseSchema extends JsonTocParser {

    private static ReadNBDataBaseSchema instance = null;
    private ArrayList<String> tableList = null;
    private ArrayList<String> tableName;
    /**
     * Stays 0 unless a table entry carries a positive Data_Base_Version; when several entries do,
     * the last one read wins.
     */
    private int dataBaseVersion = 0;

    private ReadNBDataBaseSchema(Context activity) {

        try {
            JSONArray jsonArray = JSONReader.readJsonFileToArray(Constants.getBaseResoursePath(activity) + File.separator + "NotesBookmarkDBStructure.json");// fetch json file
            tableList = new ArrayList<String>();
            tableName = new ArrayList<String>();
            for (int table = 0; table < jsonArray.length(); table++) {
                StringBuilder builder = new StringBuilder();
                builder.append("create table if not exists  ");

                JSONObject temp = (JSONObject) jsonArray.get(table);
                builder.append(temp.get("Table_Name"));
                // optInt gives 0 for a missing key, so tables without a version leave the current
                // value untouched.
                if (temp.optInt("Data_Base_Version") > 0)
                    dataBaseVersion = temp.optInt("Data_Base_Version");
                tableName.add(temp.getString("Table_Name"));

                builder.append(" (");

                JSONArray fields = (JSONArray) temp.get("Fields");

                for (int rows = 0; rows < fields.length(); rows++) {

                    builder.append(((JSONObject) (fields.get(rows))).get("Col_Name"));
                    builder.append(" ");
                    builder.append(((JSONObject) (fields.get(rows))).get("Col_Type"));

                    if (!((JSONObject) (fields.get(rows))).get("Col_constraints").equals("")) {
                        builder.append(" ");
                        builder.append(((JSONObject) (fields.get(rows))).get("Col_constraints"));
                    }
                    // Each column ends with a comma, and the last one is cut off below. Example:
                    // columns id INTEGER and name TEXT NOT NULL build "T (id INTEGER,name TEXT NOT
                    // NULL,", which becomes "T (id INTEGER,name TEXT NOT NULL);".
                    builder.append(",");

                }


                String temp_str = "".concat(builder.toString());
                tableList.add(temp_str.substring(0, temp_str.length() - 1).concat(");"));
                System.out.println(temp_str.substring(0, temp_str.length() - 1).concat(");"));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Context is used only when the instance is first built; later calls return the cached
     * object and ignore the argument.
     */
    public static ReadNBDataBaseSchema getInstance(Context activity) {

        if (instance == null) {

            instance = new ReadNBDataBaseSchema(activity);
        }

        return instance;
    }

    /**
     * After this, the next getInstance call parses the schema file again.
     */
    public static void reset() {

        instance = null;
    }
    public ArrayList<String> getTableList() {
        return tableList;
    }

    public void setTableList(ArrayList<String> tableList) {
        this.tableList = tableList;
    }

    public ArrayList<String> getTableName() {
        return tableName;
    }

    public void setTableName(ArrayList<String> tableName) {
        this.tableName = tableName;
    }

    public int getDataBaseVersion() {
        return dataBaseVersion;
    }

    public void setDataBaseVersion(int dataBaseVersion) {
        this.dataBaseVersion = dataBaseVersion;
    }
}
