/*
 * Reads search data from JSON files on disk into lists: index entries with a name and jump target,
 * full-text results with text and page, and filter options from search_filter.json. Each fetch
 * method resets its own lists, parses the file, and stores the results in fields that the getters
 * return. The matching fetch must run before a getter, or the getter returns null. Parse errors
 * are logged, and the lists keep the entries read before the error.
 */
package com.lorvetix.bb_modules.search;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SearchJsonReader {
    
    Context context;

    public SearchJsonReader(Context context) {
        this.context = context;
    }


    /**
     * Reads the file line by line and adds a newline after each line. On IOException it returns
     * whatever was read so far, possibly an empty string, which then fails JSON parsing in the
     * caller.
     */
    private static String getJsonString(String catResultSet){
        StringBuilder stringBuffer = new StringBuilder();

        String line = null;
        File file = new File(catResultSet);

        try {
            BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
            while((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
                stringBuffer.append("\n");
            }
            bufferedReader.close();
        }
        catch(IOException e) {
            LogCatManager.printLog(e);
        }
        return stringBuffer.toString();
    }
    private ArrayList<String> idxHeadersList;
    private ArrayList<String> idxTargetList;
    private ArrayList<String> idxElementId;
    private ArrayList<String> gtsHeadersList;
    private ArrayList<String> gtsTargetList;
    private ArrayList<SearchDataHolder> indexSearchList;
    private ArrayList<DataModelForFilterModuleFullTextSearch> filterOptionsAndCheckedStatus;

    /**
     * Fills three parallel lists plus holder objects from a top-level array whose elements need
     * "jumpto" and "name". Because the target is added before the name is read, an element missing
     * "name" leaves idxTargetList one entry longer than idxHeadersList.
     */
    public void fetchIndexSearchData(String catResultSet){
        idxTargetList = new ArrayList<>();
        idxHeadersList = new ArrayList<>();
        idxElementId = new ArrayList<>();
        indexSearchList = new ArrayList<>();

        try{
            JSONArray topLevel = new JSONArray(getJsonString(catResultSet));
            for(int i = 0; i < topLevel.length(); i++){
                JSONObject subNode1 = topLevel.getJSONObject(i);
                idxTargetList.add(subNode1.getString("jumpto"));
                idxHeadersList.add(subNode1.getString("name"));

                SearchDataHolder searchDataHolder = new SearchDataHolder();
                searchDataHolder.headerIndexText = subNode1.getString("name");
                searchDataHolder.targetIndexSearch = subNode1.getString("jumpto");
                // Element ids are gathered only when the general information reports the
                // isRetgebarApp flag. optString adds an empty string for a missing id, so this
                // list stays index-aligned with the others.
                if (AppCommonUI.getInstance(context).getGeneralInformation().isRetgebarApp()) {
                    idxElementId.add(subNode1.optString("idxElementId"));
                }
                indexSearchList.add(searchDataHolder);
            }
        }catch (JSONException | IndexOutOfBoundsException exe){
            LogCatManager.printLog(exe);
        }
    }

    /**
     * Each element must have "text" and "page", which go into two parallel lists in file order.
     */
    public void fetchFullTextSearchData(String jsonResultSet){

        gtsHeadersList = new ArrayList<>();
        gtsTargetList = new ArrayList<>();

        try{
            JSONArray topLevel = new JSONArray(getJsonString(jsonResultSet));

            for(int b = 0; b < topLevel.length(); b++){
                JSONObject subNode1 = topLevel.getJSONObject(b);
                gtsHeadersList.add(subNode1.getString("text"));
                gtsTargetList.add(subNode1.getString("page"));
            }

        }catch (JSONException | IndexOutOfBoundsException exe){
            LogCatManager.printLog(exe);
        }
    }

    public ArrayList<String> getGtsHeadersList() {
        return gtsHeadersList;
    }

    public ArrayList<String> getGtsTargetList() {
        return gtsTargetList;
    }

    public ArrayList<String> getIdxElementId() {
        return idxElementId;
    }

    /**
     * Sorts the holder list in place, ignoring case, on every call. For example, "beta" and
     * "Alpha" become "Alpha", "beta". idxHeadersList and idxTargetList keep file order, so their
     * indexes no longer match this list.
     */
    public ArrayList<SearchDataHolder> getIndexSearchList() {
        Collections.sort(indexSearchList, new Comparator<SearchDataHolder>() {
            @Override
            public int compare(final SearchDataHolder object1, final SearchDataHolder object2) {
                return object1.headerIndexText.compareToIgnoreCase(object2.headerIndexText);
            }
        });

        return indexSearchList;
    }

     /**
      * Inner class pairing one index entry's display name with its jump target.
      */
     class SearchDataHolder{
        String headerIndexText;
        String targetIndexSearch;
    }


    /**
     * Takes the "list" array from the file's first array element and turns each entry into an
     * unchecked option. On a JSON error it returns the options read so far.
     */
    public ArrayList<DataModelForFilterModuleFullTextSearch> fetchFilterModuleListOfOptions(AppCompatActivity app)  {
        filterOptionsAndCheckedStatus = new ArrayList<>();
        try {
            JSONArray m_jArry = new JSONArray(loadJSON(app));
            JSONObject jo_inside = m_jArry.getJSONObject(0);
            JSONArray jArry_sec = jo_inside.getJSONArray("list");

            for (int b = 0; b < jArry_sec.length(); b++){
                JSONObject obj = jArry_sec.getJSONObject(b);
                DataModelForFilterModuleFullTextSearch item = new DataModelForFilterModuleFullTextSearch(obj, false);
                filterOptionsAndCheckedStatus.add(item);

            }
        }catch(JSONException e) {
            e.printStackTrace();
        }

        return filterOptionsAndCheckedStatus;
    }

    private String loadJSON(AppCompatActivity app){
        String json;
        try {
            // The file is search_filter.json inside the folder given by
            // Constants.getSearchFilesPath.
            InputStream is = new FileInputStream(new File(Constants.getSearchFilesPath(app) + "/search_filter.json"));

            // The buffer size comes from available() and is filled with a single read, then
            // decoded as ISO-8859-1, which maps each byte to one character.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "ISO-8859-1");
        } catch (IOException ex) {
            ex.printStackTrace();
            // Returns null on I/O failure, and that null is then handed to the JSONArray
            // constructor.
            return null;
        }
        return json;
    }
}
