/*
 * Reads table-of-contents and page-mapping JSON files from disk and turns them into a tree or
 * lookup maps. Each public reader passes a path to getJsonString, which returns the file text, and
 * then parses that text as a JSON array of objects. getTocNumFromJSonFile adds one tree node per
 * object. The mapping readers collect old page names keyed to new ones, and the backup variant
 * merges every guideline's lookup file and then the tools lookup file into one map. Caught errors
 * are logged, and whatever was collected before the error is returned.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelinesInfoBehaviour;
import com.lorvetix.bb_modules.toc.guideline_toc.Node;
import com.lorvetix.bb_modules.toc.guideline_toc.TreeView;
import com.lorvetix.bb_modules.toc.guideline_toc.TreeViewNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTocParser {
    /**
     * Protected, so outside this package only subclasses can create instances; the instance method
     * getJsonStringArray needs one.
     */
    protected JsonTocParser() {
    }

    public static TreeView getTocNumFromJSonFile(String filePath) {
        TreeView treeView = null;
        try {
            // The tree is created before parsing, so a missing file (empty text, which JSONArray
            // rejects) or a bad entry yields an empty or partly filled tree rather than null.
            treeView = new TreeView();
            JSONArray jsonArray = new JSONArray(getJsonString(filePath));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // tocnametree is used only when present and non-empty: {numtree:"2.1",
                // tocnametree:"", nametree:"Dosage", htmlpage:"p7.html"} gives the label "Dosage".
                // A missing numtree, nametree or htmlpage throws and ends the loop.
                Node node = new Node(jsonObject.getString("numtree"), jsonObject.optString("tocnametree").length() > 0 ? jsonObject.optString("tocnametree") : jsonObject.getString("nametree"), jsonObject.getString("htmlpage"));
                treeView.addChild(new TreeViewNode(node));
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
        }

        return treeView;
    }

    /**
     * Each line is appended with a newline, so non-empty text ends with one. If the file cannot be
     * opened the result is an empty string, and a read error midway returns the lines read so far.
     */
    private static String getJsonString(String filePath) {
        StringBuilder builder = new StringBuilder();
        File file = new File(filePath);
        BufferedReader reader;
        try {
            reader = new BufferedReader(new FileReader(file));

            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            reader.close();
        } catch (IOException e) {
            LogCatManager.printLog(e);
        }
        return builder.toString();
    }

    /**
     * If the key is missing or not an array, the caller's array comes back unchanged. If an
     * element fails, the new array is returned with the remaining slots null.
     */
    public String[] getJsonStringArray(JSONObject jsonObject, String key, String[] profession) {
        try {

            JSONArray ja = jsonObject.getJSONArray(key);
            profession = new String[ja.length()];
            for (int j = 0; j < ja.length(); j++) {

                profession[j] = ja.getString(j);
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
        }
        return profession;
    }

    public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFile(String filePath) {
        HashMap<String, String> mappingPrevByNewPage = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(getJsonString(filePath));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // When several entries share an old page name, the last one read wins.
                mappingPrevByNewPage.put(jsonObject.getString("old_htmlpage"), jsonObject.getString("new_htmlpage"));
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            LogCatManager.printLog(e);
        }

        return mappingPrevByNewPage;
    }

    /**
     * With no guidelines the loop is skipped and the map holds only the tools entries.
     */
    public static HashMap<String, String> getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(AppCompatActivity activity) {
        HashMap<String, String> mappingPrevByNewPage = new HashMap<>();
        ArrayList<GuidelineItem> databaseItemsVector = GuidelinesInfoBehaviour.getInstance(activity).getProductsItemListFromJson();
        if (databaseItemsVector != null && databaseItemsVector.size() > 0) {
            // Each guideline's file is parsed in its own try, so a bad file is logged and the loop
            // moves on to the next guideline. Later guidelines overwrite earlier entries that have
            // the same key.
            for (int i = 0; i < databaseItemsVector.size(); i++) {
//                Iterating it to fetch guideline_id.
                String galeotoTocFilePath = Constants.getLookupFilePath(activity, databaseItemsVector.get(i).getGuidelineID());
                try {
                    String allLines = getJsonString(galeotoTocFilePath);
                    if (allLines != null) {
                        JSONArray jsonArray = new JSONArray(allLines);
                        for (int j = 0; j < jsonArray.length(); j++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            mappingPrevByNewPage.put(jsonObject.getString("old_htmlpage"), jsonObject.getString("new_htmlpage"));
                        }
                    }
                } catch (JSONException | IndexOutOfBoundsException e) {
                    LogCatManager.printLog(e);
                }

            }
        }
//        Add tools into mapping
        return addToolsMapping(activity, mappingPrevByNewPage);
    }

    /**
     * Adds the tools lookup entries into the given map and returns that same map. Because this
     * runs after the guideline files, a tools entry replaces any guideline entry with the same old
     * page name.
     */
    private static HashMap<String, String> addToolsMapping(AppCompatActivity activity, HashMap<String, String> mappingPrevByNewPage) {
        String toolsLookUpFileName = Constants.getToolsLookupFilePath(activity);
        try {

            String allLines = getJsonString(toolsLookUpFileName);
            if (allLines != null) {
                JSONArray jsonArray = new JSONArray(allLines);
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    mappingPrevByNewPage.put(jsonObject.getString("old_htmlpage"), jsonObject.getString("new_htmlpage"));
                }
            }
        } catch (JSONException | IndexOutOfBoundsException e) {
            LogCatManager.printLog(e);
        }
        return mappingPrevByNewPage;
    }

}
