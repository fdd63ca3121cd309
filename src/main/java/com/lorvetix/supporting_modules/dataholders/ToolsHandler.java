/*
 * Parses tools.json once into a list of ToolInfo and keeps one shared instance that also forwards
 * tool queries to HomeScreenDatabaseHandler. The constructor reads the file under the JSON files
 * path and turns each tool object into one ToolInfo per guideline ID. getListFromJson returns that
 * parsed list, or whatever setList stored last, while getList, getToolsFromDB,
 * getToolsFromDBForContentMapping and getToolFromHtmlPage query the database through the held
 * activity. reset drops the instance so that the next getInstance call parses the file again.
 */
package com.lorvetix.supporting_modules.dataholders;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolsHandler extends Behavior {

    private final static String NAME_TREE = "nametree", NUM_TREE = "numtree", HTML_PAGE = "htmlpage",
            ICON = "iconName", GUIDELINE_ID = "guidelineID", HAS_PDF = "haspdf", EMAIL_CONTENT = "emailContent",
            POSITION_ON_HOME = "positionOnHomescreen", POSITION_ON_TOC = "positionOnTOC",
            INTERACTIVE_TYPE = "interactiveType", IS_DOWNLOADED = "isDownloaded", IS_BLOCKED = "isBlocked",
            IS_DELETED = "isDeleted", IS_FREE = "isFree", IS_ISLAND_VIEW = "isIslandView", ID = "id",
            GA_NAME = "googleAnalyticsName";

    /**
     * Shared instance; it stays null until the first getInstance call and again after reset.
     */
    private static ToolsHandler instance;

    /**
     * Parsed JSON entries; this is null if reading failed before the list was created, or if the
     * reader returned null.
     */
    private ArrayList<ToolInfo> list;
    /**
     * Activity handed to HomeScreenDatabaseHandler.getInstance by every database query method.
     */
    AppCompatActivity appCompatActivity;

    /**
     * The context must be an AppCompatActivity, because the cast on the next line throws
     * ClassCastException for any other context.
     */
    private ToolsHandler(Context context) {
        appCompatActivity = (AppCompatActivity) context;
        //list of tools to be returned
        JSONArray tools;
        // A missing key read with getString or getInt throws JSONException, which is caught here;
        // entries added before the bad element stay in the list and later ones are skipped.
        try {
            //reading the file
            tools = JSONReader.readJsonFileToArray(
                    Constants.getJsonFilesPath((AppCompatActivity) context) + "/Tools/" + "tools.json");

            if (tools != null) {
                //retrieve all tools
                list = new ArrayList<>();
                //iterate over array of tools
                for (int i = 0; i < tools.length(); i++) {


                    final JSONObject tool = tools.getJSONObject(i); //Tool-Objekt wird aus Array gezogen
                    JSONArray listGuidelines = null;
                    listGuidelines = tool.optJSONArray(ToolsHandler.GUIDELINE_ID); //Guideline ID

                    // A guidelineID array with two IDs, e.g. ["a","b"], yields two ToolInfo
                    // objects. Each one reads its home position from positionOnHomescreen at index
                    // j. Only j = 0 keeps positionOnTOC, and the second copy gets -1. A
                    // one-element array still reads positionOnHomescreen as a plain int.
                    if (listGuidelines != null && listGuidelines.length() > 0) { // Mehrere Guidelines
                        for (int j = 0; j < listGuidelines.length(); j++) {


                            //saving tool will all information
                            ToolInfo tempTool = new ToolInfo(tool.getString(ToolsHandler.HTML_PAGE),
                                    tool.getString(ToolsHandler.NUM_TREE), tool.getString(ToolsHandler.NAME_TREE),
                                    tool.getString(ToolsHandler.HTML_PAGE), tool.getString(ToolsHandler.ICON),
                                    listGuidelines.getString(j), tool.optBoolean(ToolsHandler.HAS_PDF),
                                    tool.optBoolean(ToolsHandler.EMAIL_CONTENT),
                                    listGuidelines.length() > 1 ? tool.getJSONArray(ToolsHandler.POSITION_ON_HOME).getInt(j) : tool.getInt(ToolsHandler.POSITION_ON_HOME),
                                    j > 0 ? -1 : tool.getInt(ToolsHandler.POSITION_ON_TOC),
                                    tool.optString(ToolsHandler.INTERACTIVE_TYPE),
                                    tool.optBoolean(ToolsHandler.IS_DOWNLOADED), tool.optBoolean(ToolsHandler.IS_BLOCKED),
                                    tool.optBoolean(ToolsHandler.IS_DELETED), tool.optBoolean(ToolsHandler.IS_FREE),
                                    tool.optBoolean(ToolsHandler.IS_ISLAND_VIEW), tool.optString(ToolsHandler.GA_NAME),
                                    0);

                            list.add(tempTool);
                        }
                    } else { // Eine Guideline
                        // optString returns an empty string for a missing key, so guidelineID
                        // stays null when the key is absent or empty.
                        String guidelineID = null;
                        if (tool.optString(ToolsHandler.GUIDELINE_ID) != null && tool.optString(
                                ToolsHandler.GUIDELINE_ID).length() > 0) {
                            guidelineID = tool.optString(ToolsHandler.GUIDELINE_ID); //Guideline ID
                        }
                        //saving tool will all information
                        ToolInfo tempTool = new ToolInfo(tool.getString(ToolsHandler.HTML_PAGE),
                                tool.getString(ToolsHandler.NUM_TREE), tool.getString(ToolsHandler.NAME_TREE),
                                tool.getString(ToolsHandler.HTML_PAGE), tool.getString(ToolsHandler.ICON),
                                guidelineID, tool.optBoolean(ToolsHandler.HAS_PDF),
                                tool.optBoolean(ToolsHandler.EMAIL_CONTENT),
                                tool.getInt(ToolsHandler.POSITION_ON_HOME), tool.getInt(ToolsHandler.POSITION_ON_TOC),
                                tool.optString(ToolsHandler.INTERACTIVE_TYPE),
                                tool.optBoolean(ToolsHandler.IS_DOWNLOADED), tool.optBoolean(ToolsHandler.IS_BLOCKED),
                                tool.optBoolean(ToolsHandler.IS_DELETED), tool.optBoolean(ToolsHandler.IS_FREE),
                                tool.optBoolean(ToolsHandler.IS_ISLAND_VIEW), tool.optString(ToolsHandler.GA_NAME), 0);
                        // A single-guideline tool reads both positions as plain ints, and a
                        // missing one aborts the rest of the parsing.
                        list.add(tempTool);
                    }
                }
            }
        } catch (IOException | JSONException e) {
            //handle exception
            e.printStackTrace();
        }
    }

    public static ToolsHandler getInstance(Context context) {
        // The first context passed builds the tool list; a later activity context replaces the
        // one held for database calls.
        if (instance == null) {
            // Only this first call parses the file, so later contexts never trigger a re-read
            // until reset.
            instance = new ToolsHandler(context);
        } else if (context instanceof AppCompatActivity) {
            instance.appCompatActivity = (AppCompatActivity) context;
        }
        return instance;
    }

    public static void reset() {
        // The next getInstance call builds a new instance and reads tools.json again.
        instance = null;
    }

    public ArrayList<ToolInfo> getList() {
        // Reads from the database, not from the parsed JSON list, and returns the same result as
        // getToolsFromDB.
        return HomeScreenDatabaseHandler.getInstance(appCompatActivity).getAllTools();
    }

    public void setList(ArrayList<ToolInfo> list) {
        // Affects only what getListFromJson returns, because every other getter here queries the
        // database.
        this.list = list;
    }

    public ArrayList<ToolInfo> getListFromJson() {
        return list;
    }

    public ArrayList<ToolInfo> getToolsFromDB() {
        return HomeScreenDatabaseHandler.getInstance(appCompatActivity).getAllTools();
    }

    public ArrayList<ToolInfo> getToolsFromDBForContentMapping() {
        // Uses the database's content-mapping query, getAllToolsForContent, rather than
        // getAllTools.
        return HomeScreenDatabaseHandler.getInstance(appCompatActivity).getAllToolsForContent();
    }

    public ToolInfo getToolFromHtmlPage(String s) {
        // Looks a tool up by its HTML page string, which the constructor also stores in two of the
        // ToolInfo constructor arguments.
        return HomeScreenDatabaseHandler.getInstance(appCompatActivity).getToolByHTMLNumber(s);
    }
}
