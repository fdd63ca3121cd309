/*
 * Loads Tools/tools.json from the app's JSON folder into ToolsInfo objects when constructed. In
 * the same pass it builds a list of pages that have PDFs, a map from each tool's HTML page to its
 * guideline ID, and a running tool count. The getters hand out these internal collections
 * directly, so changes a caller makes affect the handler's state. reset clears the static instance
 * field.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ToolsHandler extends Behavior {

    private static final String ID = "id";
    private static final String NUM_TREE = "numtree";
    private static final String NAME_TREE = "nametree";
    private static final String HTML_PAGE = "htmlpage";
    private static final String ICON = "iconName";
    private static final String GUIDELINE_ID = "guidelineID";
    private static final String HAS_PDF = "haspdf";

    private static final String POSITION_ON_HOME = "positionOnHomeScreen";
    private static final String POSITION_ON_TOC = "positionOnTOC";
    private static final String INTERACTIVE_TYPE = "interactiveTypes";
    private static final String IS_DOWNLOADED = "isDownloaded";
    private static final String IS_BLOCKED = "isBlocked";
    private static final String IS_DELETED = "isDeleted";
    private static final String IS_FREE = "isFree";
    private static final String IS_ISLAND_VIEW = "isIslandView";
    private static final String GA_NAME = "googleAnalyticsName";

    private static ToolsHandler instance;
    private ArrayList<ToolInfo> list;
    private HashMap<String, String> interactiveGlMapping = new HashMap<>();
    /**
     * Final, and still empty after construction because the constructor does not fill it.
     */
    private final SparseArray<ArrayList<ToolInfo>> guidelineNoToInteractivesMap = new SparseArray<>();
    private ArrayList<String> flipPdfPageList = new ArrayList<>();
    private int totalToolsCount;
    /**
     * Twenty zero slots, left unchanged by the constructor.
     */
    private int[] toolsCountForGls = new int[20];

    /**
     * The context must be an AppCompatActivity, since it is cast to build the JSON path and a
     * ClassCastException here is not caught.
     */
    private ToolsHandler(Context context) {
        try {
            JSONArray toolsArr = JSONReader.readJsonFileToArray(
                    Constants.getJsonFilesPath((AppCompatActivity) context) + "/Tools/tools.json");
            // Created after the file is read and before the loop: if reading fails, list stays
            // null, and if a row fails midway, the list keeps the rows already parsed and
            // totalToolsCount matches them.
            list = new ArrayList<>();
            for (int i = 0; i < toolsArr.length(); i++) {
                JSONObject row = toolsArr.getJSONObject(i);
                // Keys read with get are required, and a missing one ends the load at that row.
                // The nametree, htmlpage, guidelineID, emailContent, interactiveTypes and
                // isIslandView keys are optional, and the notification dot always starts at 0.
                ToolInfo tool = new ToolInfo(
                        row.getString(ID),
                        row.getString(NUM_TREE),
                        row.optString(NAME_TREE),
                        row.optString(HTML_PAGE),
                        row.getString(ICON),
                        row.optString(GUIDELINE_ID),
                        row.getBoolean(HAS_PDF),
                        row.optBoolean("emailContent"),
                        row.getInt(POSITION_ON_HOME),
                        row.getInt(POSITION_ON_TOC),
                        row.optString(INTERACTIVE_TYPE),
                        row.getBoolean(IS_DOWNLOADED),
                        row.getBoolean(IS_BLOCKED),
                        row.getBoolean(IS_DELETED),
                        row.getBoolean(IS_FREE),
                        row.optBoolean(IS_ISLAND_VIEW),
                        row.getString(GA_NAME),
                        0);

                list.add(tool);

                if (tool.isHasPdf()) {
                    flipPdfPageList.add(tool.getHtmlPage());
                }
                // Keyed by page, so a later tool with the same page overwrites the earlier
                // guideline ID.
                interactiveGlMapping.put(tool.getHtmlPage(), tool.getGuidelineID());
                ToolsHandler.this.totalToolsCount++;
            }
        } catch (IOException | JSONException e) {
            // The error is printed, and construction still completes with whatever was loaded.
            instance = null;
            e.printStackTrace();
        }
    }

    public static void reset() {
        instance = null;
    }

    public ArrayList<ToolInfo> getListFromDb() {
        return list;
    }

    /**
     * Linear search over the PDF page list using string equality.
     */
    public boolean hasPdf(String htmlPage) {
        return flipPdfPageList.contains(htmlPage);
    }

    public ArrayList<String> getFlipPdfPageList() {
        return flipPdfPageList;
    }

    public void setFlipPdfPageList(ArrayList<String> flipPdfPageList) {
        this.flipPdfPageList = flipPdfPageList;
    }

    public int getTotalToolsCount() {
        return totalToolsCount;
    }

    public void setTotalToolsCount(int totalToolCount) {
        this.totalToolsCount = totalToolCount;
    }

    public HashMap<String, String> getInteractiveGlMapping() {
        return interactiveGlMapping;
    }

    public void setInteractiveGlMapping(HashMap<String, String> interactiveGlMapping) {
        this.interactiveGlMapping = interactiveGlMapping;
    }

    public String getGuidelineNo(String htmlPage) {
        // Returns null for a page that no loaded tool declared.
        return interactiveGlMapping.get(htmlPage);
    }

    public int[] getToolsCountForGls() {
        return toolsCountForGls;
    }

    public void setToolsCountForGls(int[] toolsCountForGls) {
        this.toolsCountForGls = toolsCountForGls;
    }

    public SparseArray<ArrayList<ToolInfo>> getGuidelineNoToInteractivesMap() {
        return guidelineNoToInteractivesMap;
    }
}
