/*
 * Reads the "LandingView" section of the home-module behaviour JSON into feature flags and an
 * icons-per-page count, kept as a lazily built static singleton. getInstance builds it on its
 * first call and turns a missing or malformed section into a RuntimeException. reset clears the
 * cache so that the next getInstance reads the JSON again.
 */
package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class LandingPageBehavior extends HeaderBehavior {

    private static final String LANDING_VIEW_CONTROLLER = "LandingView";

    private static final String SEARCH_BAR                                  = "searchBar";
    public static final String HOME_NAVIGATION_THROUGH_LANDING = "homeNavigationThroughLanding";
    private int itemsInPage;


    private boolean searchBar, homeNavigationThroughLanding;
    private Context context;
    private boolean enableIconDeletingFunctionality;
    private boolean enableGLSpecificBgImg;

    public boolean isEnableIconDeletingFunctionality() {
        return enableIconDeletingFunctionality;
    }

    private static LandingPageBehavior instance;

    /**
     * Constants.BehaviourAppModuleHomeObject must already hold the home-module JSON. Absent
     * optional keys fall back to 0 or false, but the "searchBar" object and its "enable" value are
     * required, and their JSONException is rethrown as ResourceNotFoundOrCorruptException.
     */
    public LandingPageBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviourAppModuleHomeObject, LANDING_VIEW_CONTROLLER);

        this.context = context;

        try {
            JSONObject jsonObject = Constants.BehaviourAppModuleHomeObject.getJSONObject(LANDING_VIEW_CONTROLLER);
            this.itemsInPage = jsonObject.optInt("totalIconsOnSinglePage");

            enableIconDeletingFunctionality = jsonObject.optBoolean("enableIconDeletingFunctionality");
            enableGLSpecificBgImg=jsonObject.optBoolean("enableGLSpecificBgImg");

            JSONObject searchBarObject = jsonObject.getJSONObject(SEARCH_BAR);
            this.searchBar = searchBarObject.getBoolean("enable");
            homeNavigationThroughLanding = jsonObject.optBoolean(HOME_NAVIGATION_THROUGH_LANDING);

        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Not synchronized; the context from the first call is kept in the instance, and the context
     * passed to later calls is ignored until reset.
     */
    public static LandingPageBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new LandingPageBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }

        return instance;
    }

    public static void reset() {
        instance = null; //reset the instance
    }

    public boolean isSearchBar() {
        return searchBar;
    }

    public int getItemsInPage() {
        return itemsInPage;
    }

    public boolean isEnableGLSpecificBgImg() {
        return enableGLSpecificBgImg;
    }

    /**
     * Changes only the cached instance, so the value lasts until reset and the next rebuild from
     * JSON.
     */
    public void setEnableGLSpecificBgImg(boolean enableGLSpecificBgImg) {
        this.enableGLSpecificBgImg = enableGLSpecificBgImg;
    }



    public boolean isHomeNavigationThroughLanding() {
        return homeNavigationThroughLanding;
    }
}
