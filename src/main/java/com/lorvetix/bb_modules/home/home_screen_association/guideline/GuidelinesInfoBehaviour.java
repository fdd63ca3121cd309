/*
 * Loads guidelinesTOC.json once into a process-wide singleton and turns each JSON entry into a
 * GuidelineItem plus guideline-to-subject-area id pairs. getInstance builds the instance on first
 * use. The constructor does all reading and parsing, and the getters then hand the same lists to
 * every caller. reset clears the singleton, so the next getInstance call reads the file again.
 * Read and parse errors are only printed, so the lists may be null or may stop short of the last
 * entry.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuidelinesInfoBehaviour extends Behavior {

    /**
     * JSON keys for each entry; LITERACTURE_LINK, VIEW_ID and EXTRA_PARAMETER are read from the
     * nested onClick object, and the rest from the entry itself.
     */
    private static final String GUIDELINE_ID = "guidelineID";
    private static final String GUIDELINE_NAME = "guidelineName";
    private static final String GUIDELINE_ABBR_NAME = "guidelineAbbrName";
    private static final String GUIDELINE_LOG_NAME = "guidelineLogName";
    private static final String LITERACTURE_LINK = "literactureLink";
    private static final String IS_DOWNLOADED = "isDownloaded";
    private static final String IS_BLOCKED = "isBlocked";
    private static final String IS_DELETED = "isDeleted";
    private static final String IS_FREE = "isFree";
    private static final String IS_FOLDER_VIEW = "isFolderView";
    private static final String IS_LANDING_VIEW = "isLandingView";
    private static final String POSITION_ON_HOME_SCREEN = "positionOnHomeScreen";
    private static final String POSITION_ON_TOC = "positionOnTOC";
    private static final String CMS_ID = "cmsID";
    private static final String VIEW_ID = "viewID";
    private static final String EXTRA_PARAMETER = "extraParameter";
    private static final String GOOGLE_ANALYTICS_NAME = "googleAnalyticsName";
    private static final String ICON_NAME = "iconName";
    private static final String LANGUAGE = "language";
    private static final String ON_CLICK = "onClick";
    /**
     * Shared instance; it stays set even after a failed parse, until reset is called.
     */
    private static GuidelinesInfoBehaviour instance = null;
    private JSONArray arrProductsListItem;
    public ArrayList<GuidelineItem> productsItemList;
    /**
     * Holds one pair per guideline and subject area, so a guideline listed under several areas
     * appears once for each area.
     */
    public ArrayList<GuidelineAndSubjectAreaId> guidelineAndSubjectAreaIds;

    /**
     * Casts the context to AppCompatActivity to find the JSON folder, so any other Context type
     * fails with a ClassCastException, which is not caught here. If the file yields null or an
     * empty array, both lists stay null. Otherwise entries are handled in file order, and each one
     * that parses adds exactly one GuidelineItem.
     */
    private GuidelinesInfoBehaviour(Context context) {
        try {
            arrProductsListItem = JSONReader.readJsonFileToArray(Constants.getJsonFilesPath((AppCompatActivity) context) + "/guidelinesTOC.json");
            if (arrProductsListItem != null && arrProductsListItem.length() > 0) {
                int lenth = arrProductsListItem.length();
                productsItemList = new ArrayList<>();
                guidelineAndSubjectAreaIds = new ArrayList<>();

                for (int i = 0; i < lenth; i++) {
                    JSONObject objItem = arrProductsListItem.getJSONObject(i);
                    // interactive_tools and subjectAreaID are optional arrays, while onClick must
                    // be present or parsing stops at this entry.
                    JSONArray objInteractiveTools = objItem.optJSONArray("interactive_tools");
                    JSONArray objSubjectAreas = objItem.optJSONArray("subjectAreaID");
                    JSONObject objOnClick = objItem.getJSONObject(ON_CLICK);
                    String strInteractiveTools = null;
                    // Array form: the first area becomes the item's subjectAreaID, and every area
                    // gets its own pair. For example, areas A and B on guideline g1 give one item
                    // with area A and the pairs (g1, A) and (g1, B).
                    if (objSubjectAreas != null && objSubjectAreas.length() > 0) {

                        // In this branch a missing positionOnTOC defaults to 0, but the literature
                        // link inside onClick is required.
                        GuidelineItem tempGlItem = new GuidelineItem(objSubjectAreas.getString(0), objItem.getString(GUIDELINE_ID),
                                objItem.getString(GUIDELINE_NAME), objItem.getString(GUIDELINE_ABBR_NAME),
                                objItem.getString(GUIDELINE_LOG_NAME), objItem.optBoolean(IS_DOWNLOADED),
                                objItem.getBoolean(IS_BLOCKED), objItem.getBoolean(IS_DELETED),
                                objItem.optBoolean(IS_FREE), objItem.getBoolean(IS_FOLDER_VIEW),
                                objItem.getBoolean(IS_LANDING_VIEW), objItem.getInt(POSITION_ON_HOME_SCREEN),
                                objItem.optInt(POSITION_ON_TOC), objOnClick.getString(LITERACTURE_LINK), objItem.getString(CMS_ID),
                                objOnClick.getInt(VIEW_ID), objOnClick.getString(EXTRA_PARAMETER), objItem.getString(ICON_NAME),
                                objItem.getString(LANGUAGE), objItem.getString(GOOGLE_ANALYTICS_NAME),
                                strInteractiveTools = ((objInteractiveTools != null) ? objInteractiveTools.toString() : strInteractiveTools));

                        productsItemList.add(tempGlItem);

                        for (int j = 0; j < objSubjectAreas.length(); j++) {
                            GuidelineAndSubjectAreaId tempObject = new GuidelineAndSubjectAreaId(objItem.getString(GUIDELINE_ID), objSubjectAreas.getString(j));
                            guidelineAndSubjectAreaIds.add(tempObject);
                        }

                    } else {
                        // Single form: subjectAreaID is read as a string, and a missing key or
                        // empty value leaves the area null. Exactly one pair is still added,
                        // carrying that area.
                        String strTempSubjectAreaID = null;
                        if (objItem.optString(("subjectAreaID")) != null) {
                            if (objItem.optString(("subjectAreaID")).length() > 0) {
                                strTempSubjectAreaID = objItem.optString("subjectAreaID");
                            }
                        }
                        // Unlike the array branch, positionOnTOC is required here, and a missing
                        // literature link becomes an empty string through optString.
                        GuidelineItem tempGlItem = new GuidelineItem(strTempSubjectAreaID,
                                objItem.getString(GUIDELINE_ID),
                                objItem.getString(GUIDELINE_NAME),
                                objItem.getString(GUIDELINE_ABBR_NAME),
                                objItem.getString(GUIDELINE_LOG_NAME),
                                objItem.optBoolean(IS_DOWNLOADED),
                                objItem.getBoolean(IS_BLOCKED),
                                objItem.getBoolean(IS_DELETED),
                                objItem.optBoolean(IS_FREE),
                                objItem.getBoolean(IS_FOLDER_VIEW),
                                objItem.getBoolean(IS_LANDING_VIEW),
                                objItem.getInt(POSITION_ON_HOME_SCREEN),
                                objItem.getInt(POSITION_ON_TOC),
                                objOnClick.optString(LITERACTURE_LINK),
                                objItem.getString(CMS_ID),
                                objOnClick.getInt(VIEW_ID),
                                objOnClick.getString(EXTRA_PARAMETER),
                                objItem.getString(ICON_NAME),
                                objItem.getString(LANGUAGE),
                                objItem.getString(GOOGLE_ANALYTICS_NAME),
                                strInteractiveTools = ((objInteractiveTools != null) ? objInteractiveTools.toString() : strInteractiveTools));

                        productsItemList.add(tempGlItem);
                        GuidelineAndSubjectAreaId tempObject = new GuidelineAndSubjectAreaId(tempGlItem.getGuidelineID(), tempGlItem.subjectAreaID);
                        guidelineAndSubjectAreaIds.add(tempObject);
                    }

                }
            }
        } catch (JSONException | IOException e) {
            // An error ends the loop at the failing entry. Items added before it stay in the
            // lists, and getInstance still stores this instance.
            e.printStackTrace();
        }
    }

    /**
     * Only the first call's context is used to load data; later contexts are ignored until reset.
     */
    public static GuidelinesInfoBehaviour getInstance(Context context) {
        if (instance == null) {
            instance = new GuidelinesInfoBehaviour(context);
        }
        return instance;
    }

    /**
     * return productsItemList
     */
    public ArrayList<GuidelineItem> getProductsItemListFromJson() {
        // Returns the live list rather than a copy, so one caller's changes are seen by every
        // other caller.
        return productsItemList;
    }

    /**
     * return arrProductsListItem<JSONArray>
     */
    public JSONArray getArrProductsListItem() {
        // Raw array exactly as read from the file, kept next to the parsed items.
        return arrProductsListItem;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * This is a non-static inner class, so each pair holds a reference to the
     * GuidelinesInfoBehaviour instance that created it and can only be constructed through such an
     * instance.
     */
    public class GuidelineAndSubjectAreaId {
        public String glId;
        public String saId;

        public GuidelineAndSubjectAreaId(String glId, String saId) {
            this.glId = glId;
            this.saId = saId;
        }
    }

    public ArrayList<GuidelineAndSubjectAreaId> getGuidelineAndSubjectAreaIds() {
        return guidelineAndSubjectAreaIds;
    }

    public void setGuidelineAndSubjectAreaIds(ArrayList<GuidelineAndSubjectAreaId> guidelineAndSubjectAreaIds) {
        // Replaces the pair list for every user of the singleton and leaves the item list
        // unchanged.
        this.guidelineAndSubjectAreaIds = guidelineAndSubjectAreaIds;
    }
}
