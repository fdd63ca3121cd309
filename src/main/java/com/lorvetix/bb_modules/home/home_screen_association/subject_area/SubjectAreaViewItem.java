/*
 * Holds one subject area entry in public fields filled by the constructor, plus
 * getInteractiveTools, which turns the subject area's interactive tools into ToolInfo objects from
 * the home screen database. Tools come from the JSON tool list stored with the downloaded subject
 * area record when that record has one. Otherwise they are collected from every guideline linked
 * to the subject area.
 */
package com.lorvetix.bb_modules.home.home_screen_association.subject_area;

import android.content.Context;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubjectAreaViewItem {
    public String subjectAreaID;
    public String subjectName;
    public boolean isDownloaded;
    public boolean isBlocked;
    public boolean isDeleted;
    public boolean isFree;
    public boolean isFolderView;
    public boolean isLandingPageView;
    public int positionOnHomeScreen;
    public int positionOnTOC;
    /**
     * JSON text of the entry's "interactive_tools" array, or null when the entry had none.
     */
    public String objInteractiveTools;
    public String googleAnalyticsName;
    /**
     * 0 when the TOC entry had no "onClick" object.
     */
    public int viewID;
    public String extraParameter;
    public String iconName;
    private boolean isTocView;

    /**
     * Leaves every field at its Java default.
     */
    public SubjectAreaViewItem(){}

    /**
     * Parameter order must match the call in SubjectAreaTOCViewBehaviour, with the tool JSON text
     * last.
     */
    public SubjectAreaViewItem(String subjectAreaID, String subjectName, boolean isDownloaded, boolean isBlocked
            , boolean isDeleted, boolean isFree, boolean isFolderView, boolean isLandingPageView,int positionOnHomeScreen
            , int positionOnTOC, String guidelines, int viewID, String extraParameter, String iconName, String googleAnalyticsName, String objInteractiveTools) {
        this.subjectAreaID = subjectAreaID;
        this.subjectName = subjectName;
        this.isDownloaded = isDownloaded;
        this.isBlocked = isBlocked;
        this.isDeleted = isDeleted;
        this.isFree = isFree;
        this.isFolderView = isFolderView;
        this.isLandingPageView = isLandingPageView;
        this.positionOnHomeScreen = positionOnHomeScreen;
        this.positionOnTOC = positionOnTOC;
        this.objInteractiveTools = objInteractiveTools;
        this.googleAnalyticsName = googleAnalyticsName;
        this.viewID = viewID;
        this.extraParameter = extraParameter;
        this.iconName = iconName;
    }

    public String getSubjectAreaID() {
        return subjectAreaID;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public boolean isBlocked() {
        return isBlocked;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isFree() {
        return isFree;
    }

    public boolean isFolderView() {
        return isFolderView;
    }

    public boolean isLandingPageView() {
        return isLandingPageView;
    }

    public int getPositionOnHomeScreen() {
        return positionOnHomeScreen;
    }

    public int getPositionOnTOC() {
        return positionOnTOC;
    }

    public String getGoogleAnalyticsName() {
        return googleAnalyticsName;
    }

    public int getViewID() {
        return viewID;
    }

    public String getExtraParameter() {
        return extraParameter;
    }

    public String getIconName() {
        return iconName;
    }

    /**
     * Builds the tool list for this subject area using only its ID; the tool JSON is taken from
     * the downloaded record in the database, not from this object's own field.
     */
    public ArrayList<ToolInfo> getInteractiveTools(Context context) {


        JSONArray arrSubjectAreaInteractiveTools = null;
        SubjectAreaViewItem subjectAreaItem;
        try {
            // Uses the database copy of this subject area, so the result follows what was stored
            // for the download.
            subjectAreaItem = HomeScreenDatabaseHandler.getInstance(context).getDownloadedSAByID(subjectAreaID);
            // A null stored list, or JSON text that fails to parse, leaves the array null and
            // sends control to the guideline fallback below.
            if (subjectAreaItem.objInteractiveTools != null)
                arrSubjectAreaInteractiveTools = new JSONArray(subjectAreaItem.objInteractiveTools);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<ToolInfo> subjectInteractiveTools = new ArrayList<>();
        int i;
        if (arrSubjectAreaInteractiveTools != null) {
            JSONObject interactiveTool;
            ToolInfo toolObj;
            for (i = 0; i < arrSubjectAreaInteractiveTools.length(); i++) {
                try {
                    interactiveTool = arrSubjectAreaInteractiveTools.getJSONObject(i);
                } catch (JSONException e) {
                    e.printStackTrace();
                    interactiveTool = null;
                }
                try {
                    // Each entry's "interactive_html_name" selects the tool record; when the key
                    // is missing the error is printed and the entry is skipped.
                    toolObj = HomeScreenDatabaseHandler.getInstance(context).getToolByHTMLNumber(interactiveTool.getString("interactive_html_name"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    toolObj = null;
                }
                // Tools not found in the database are left out. For example, a stored list of
                // three entries where one HTML name has no record yields two tools.
                if (toolObj != null) {
                    try {
                        // The display name comes from the entry's "interactive_name"; if that key
                        // is missing, the tool is still added without the name change.
                        toolObj.setNameTree(interactiveTool.getString("interactive_name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    subjectInteractiveTools.add(toolObj);
                }
            }
        } else {
            // No tool list stored for the subject area: collect the tools of all its guidelines
            ArrayList<GuidelineItem> sourceList = HomeScreenDatabaseHandler.getInstance(context).getGuidelinesFromSA(subjectAreaID);

            // Concatenates the tools of each guideline in database order, skipping null results;
            // duplicates shared by two guidelines are not removed. For example, guidelines with 3
            // and 2 tools give a list of 5.
            for (i = 0; i < sourceList.size(); i++) {
                ArrayList<ToolInfo> interactiveTools = HomeScreenDatabaseHandler.getInstance(context).getToolsFromGL(sourceList.get(i).getGuidelineID());
                if (interactiveTools != null)
                    subjectInteractiveTools.addAll(interactiveTools);
            }
        }


        // Never null; empty when nothing was found.
        return subjectInteractiveTools;
    }
}
