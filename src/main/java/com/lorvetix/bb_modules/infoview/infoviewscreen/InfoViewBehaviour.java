/*
 * Loads the "InfoView" section of the shared module configuration
 * (Constants.BehaviouralAppModuleObject) once and keeps it in a lazily created singleton, after
 * HeaderBehavior has read the same object. The constructor reads the required flags and the grid
 * array, which throw when missing, and the optional flags and sub-objects, which fall back to
 * defaults. Each grid entry becomes an InfoViewProfile in list order. A JSONException is logged
 * and rethrown as ResourceNotFoundOrCorruptException, which getInstance turns into an unchecked
 * RuntimeException. reset drops the cached instance, so the next getInstance parses the
 * configuration again.
 */
package com.lorvetix.bb_modules.infoview.infoviewscreen;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoViewBehaviour extends HeaderBehavior {

    private static final String INFO_VIEW  = "InfoView";

    private static final String GRID_COLOMNS = "gridColomns";
    private static final String INFOVIEW_PROFILE   = "infoViewGrid";

    private static final String ID              = "id";
    private static final String IMAGE           = "image";
    private static final String EXTRA = "extra";
    private static final String EVENT_NAME              = "viewName";
    private static final String GOOGLE_LOG_TITLE             = "googleLogTitle";


    private static final String SHOW_GET_MOTE_BUTTON = "showGetMoreButton";
    private static final String SHOW_NEWS_COUNT = "showNewsCountOnIcon";
    private static final String SUB_HEADER = "subHeader";
    private static final String ENABLE = "enable";
    private static final String ENABLE_SEARCH_VIEW = "enableSearchView";

    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static InfoViewBehaviour instance;

    private boolean getMoreButton;
    private boolean showNewsCountOnIcon;

    private boolean enableSearchView;

    private boolean isEnableSubHeader;
    private TextViewBehavior subHeader;

    private boolean isEnableInfoviewEventTracking;
    private String infoViewEventName;

    private int noOfColomnsInGrid;

    private ArrayList<InfoViewProfile> infoViewProfileArrayList;

    /**
     * Only the first call uses the context to build the instance; later calls return the cached
     * object and ignore the argument. The constructor's checked exception becomes a
     * RuntimeException that keeps only the message.
     */
    public static InfoViewBehaviour getInstance(Context context) {

        if(instance == null)
        {
            try {
                instance = new InfoViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }

        }
        return instance;
    }

    /**
     * Callers that still hold the old instance keep using it; only later getInstance calls see a
     * fresh parse.
     */
    public static void reset()
    {
        instance = null;
    }


    private InfoViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException
    {
        super(context, Constants.BehaviouralAppModuleObject, INFO_VIEW);

        try {
            JSONObject jsonObject = Constants.BehaviouralAppModuleObject.getJSONObject(INFO_VIEW);

            // getBoolean makes this key and showNewsCountOnIcon required. optBoolean and optInt
            // default to false and 0, and a column count of 0 means the fragment keeps the
            // layout's own column count.
            getMoreButton = jsonObject.getBoolean(SHOW_GET_MOTE_BUTTON);

            showNewsCountOnIcon = jsonObject.getBoolean(SHOW_NEWS_COUNT);

            enableSearchView =jsonObject.optBoolean(ENABLE_SEARCH_VIEW);

            noOfColomnsInGrid = jsonObject.optInt(GRID_COLOMNS);

            //SUB HEADER
            JSONObject subHeaderObj = jsonObject.optJSONObject(SUB_HEADER);
            if(subHeaderObj != null){
                isEnableSubHeader=subHeaderObj.optBoolean(ENABLE);
                // The TextViewBehavior is built only when enabled, so a disabled or absent
                // sub-header leaves subHeader null.
                if(isEnableSubHeader){
                    subHeader = new TextViewBehavior(context,subHeaderObj);
                }
            }

            // GOOGLE EVENT
            JSONObject analyticsEventObj = jsonObject.optJSONObject(OBJ_GA_EVENT);
            if(analyticsEventObj != null){
                isEnableInfoviewEventTracking=analyticsEventObj.optBoolean(ENABLE);
                if(isEnableInfoviewEventTracking){
                    // The event name is required only when tracking is enabled; getString throws
                    // if it is missing.
                    infoViewEventName = analyticsEventObj.getString(EVENT_NAME);
                }
            }

            // The grid array is required. An empty array gives an empty list, not an error.
            JSONArray infoViewGrid = jsonObject.getJSONArray(INFOVIEW_PROFILE);

            infoViewProfileArrayList = new ArrayList<InfoViewProfile>();

            for(int i=0; i< infoViewGrid.length(); i++)
            {
                JSONObject infoViewItem = infoViewGrid.getJSONObject(i);

                // id and image are required for each entry, but extra and googleLogTitle are
                // optional, and optString gives an empty string when they are missing.
                int id = infoViewItem.getInt(ID);
                String image = infoViewItem.getString(IMAGE);
                String extra = infoViewItem.optString(EXTRA);
                String googleLogName = infoViewItem.optString(GOOGLE_LOG_TITLE);

                InfoViewProfile infoViewProfile = new InfoViewProfile(id, image, extra,googleLogName);

                infoViewProfileArrayList.add(infoViewProfile);
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    public boolean isGetMoreButton() {
        return getMoreButton;
    }


    /**
     * The setters change the shared singleton, so every later getInstance caller sees the change
     * until reset is called.
     */
    public void setGetMoreButton(boolean getMoreButton) {
        this.getMoreButton = getMoreButton;
    }

    /**
     * Returns the cached list itself, so changes made by a caller reach every user of the
     * singleton.
     */
    public ArrayList<InfoViewProfile> getInfoViewItemList()
    {
        return infoViewProfileArrayList;
    }

    public TextViewBehavior getSubHeader() {
        return subHeader;
    }

    public void setSubHeader(TextViewBehavior subHeader) {
        this.subHeader = subHeader;
    }

    public boolean isEnableInfoviewEventTracking() {
        return isEnableInfoviewEventTracking;
    }

    public void setEnableInfoviewEventTracking(boolean enableInfoviewEventTracking) {
        isEnableInfoviewEventTracking = enableInfoviewEventTracking;
    }

    public String getInfoViewEventName() {
        return infoViewEventName;
    }

    public void setInfoViewEventName(String infoViewEventName) {
        this.infoViewEventName = infoViewEventName;
    }

    public boolean isEnableSubHeader() {
        return isEnableSubHeader;
    }

    public void setEnableSubHeader(boolean enableSubHeader) {
        isEnableSubHeader = enableSubHeader;
    }

    public boolean isEnableSearchView() {
        return enableSearchView;
    }

    public void setEnableSearchView(boolean enableSearchView) {
        this.enableSearchView = enableSearchView;
    }

    public int getNoOfColomnsInGrid() {
        return noOfColomnsInGrid;
    }

    public boolean isShowNewsCountOnIcon() {
        return showNewsCountOnIcon;
    }
}
