/*
 * Loads the subject area table of contents from subjectAreasTOC.json under the app's JSON files
 * path into a list of SubjectAreaViewItem objects, once per cached instance. getInstance creates
 * the instance on first use and reset drops it, so the next getInstance reads the file again. The
 * stored Context is later used to get the enable flag from SubjectAreaHomeViewBehaviour and for
 * lookups through HomeScreenDatabaseHandler. Read and parse errors are printed and swallowed,
 * leaving the list null or only partly filled.
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaTOCViewBehaviour extends Behavior {
    private static SubjectAreaTOCViewBehaviour instance;
    /**
     * Context from the creating getInstance call, reused by every lookup method until reset.
     */
    private Context context;

    /**
     * Null when the file gives a null or empty array or reading fails before the loop; holds only
     * the earlier entries when a later entry fails to parse.
     */
    private ArrayList<SubjectAreaViewItem> subjectAreasItemList;
    private JSONArray arrSubjectAreasItem;


    private SubjectAreaTOCViewBehaviour(Context context) {
        try {
            this.context = context;
            // The cast requires an AppCompatActivity; a ClassCastException is not among the caught
            // exceptions and escapes the constructor.
            arrSubjectAreasItem = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath((AppCompatActivity) context) + "/subjectAreasTOC.json");
            if (arrSubjectAreasItem != null && arrSubjectAreasItem.length() > 0) {
                int length = arrSubjectAreasItem.length();
                subjectAreasItemList = new ArrayList<>();
                HashMap<String, SubjectAreaViewItem> saMap = new HashMap<>();
                for (int i = 0; i < length; ++i) {
                    JSONObject object = arrSubjectAreasItem.getJSONObject(i);
                    JSONArray interactiveToolsArray = object.optJSONArray("interactive_tools");
                    // An entry without "onClick" gets viewID 0 and an empty extraParameter. The
                    // tools array is stored as its JSON text.
                    JSONObject onClick = object.optJSONObject("onClick");
                    if (onClick == null) onClick = new JSONObject();
                    // Keys read with get* are required, and a missing one throws and ends the loop
                    // with earlier items kept; the opt* reads default to false, 0 or "" instead.
                    SubjectAreaViewItem subjectAreaViewItem = new SubjectAreaViewItem(object.getString("subjectAreaID"), object.getString("subjectAreaName"),
                            object.getBoolean("isDownloaded"), object.getBoolean("isBlocked"), object.getBoolean("isDeleted"), object.optBoolean("isFree"),
                            object.getBoolean("isFolderView"), object.getBoolean("isLandingView"), object.optInt("positionOnHomeScreen"), object.optInt("positionOnTOC")
                            , object.optString("guidelines"), onClick.optInt("viewID"), onClick.optString("extraParameter"),
                            object.getString("iconName"), object.getString("googleAnalyticsName"), interactiveToolsArray != null ? interactiveToolsArray.toString() : null);
                    saMap.put(subjectAreaViewItem.getSubjectAreaID(), subjectAreaViewItem);
                    subjectAreasItemList.add(subjectAreaViewItem);
                }
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }




    /**
     * The passed Context matters only when no instance exists; otherwise the cached list is
     * returned unchanged.
     */
    public static SubjectAreaTOCViewBehaviour getInstance(Context context) {
        if (instance == null) {
            instance = new SubjectAreaTOCViewBehaviour(context);
        }
        return instance;
    }

    /**
     * After this, the next getInstance rereads the JSON file with the Context it is given.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * May be null; see the rules on the field.
     */
    public ArrayList<SubjectAreaViewItem> getSubjectAreasItemList() {
        return subjectAreasItemList;
    }



    public JSONArray getArrSubjectAreasItem() {
        return arrSubjectAreasItem;
    }

    public boolean isEnable()
    {
        // Delegates to the home configuration singleton, which throws a RuntimeException if that
        // configuration is corrupt.
        return SubjectAreaHomeViewBehaviour.getInstance(context).isSAViewEnable();
    }

    /**
     * Looks up the guideline record whose CMS ID matches the argument and returns its guideline
     * ID, or null when no record matches.
     */
    public String getProductsItemNumber(String subjectAreaItemID)
    {
        String productItemNo = null;
        GuidelineItem productItem = HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromCMSID(subjectAreaItemID);
        if(productItem != null)
            productItemNo = productItem.getGuidelineID();
        return productItemNo;
    }

    /**
     * Finds the tool by its HTML page name and returns the guideline ID it belongs to, or null
     * when no tool matches.
     */
    public String getGuidelineIDFromToolHtmlPage(String stringExtra)
    {
        String guidelineID = null;
        ToolInfo toolObj = HomeScreenDatabaseHandler.getInstance(context).getToolByHTMLNumber(stringExtra);
        if(toolObj != null)
            guidelineID = toolObj.getGuidelineID();
        return  guidelineID;
    }
}
