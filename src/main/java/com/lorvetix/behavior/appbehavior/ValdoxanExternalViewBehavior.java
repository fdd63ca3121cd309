/*
 * Builds, once until reset, the settings for a screen that shows an HTML page: header data and the
 * ValdoxanExternalView entry (title and HTML page name) come from the module extra object, and
 * home and back button image names come from the design section of the behavioral file. In tablet
 * mode the header's home and back navigation objects are removed after parsing.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class ValdoxanExternalViewBehavior extends HeaderBehavior {

    private static final String VALDOXAN = "ValdoxanExternalView";
    private static final String TITLE = "title";
    private static final String HTML_PAGE_NAME = "htmlPageName";

    /**
     * NavigationLeftButtonType is not read from JSON here, so it stays 0 until
     * setNavigationLeftButtonType is called.
     */
    private String Title;
    private int NavigationLeftButtonType;
    private String BackButtonImg;
    private String HomeButtonImg;


    private String htmlPagePath;

    private static ValdoxanExternalViewBehavior instance;


    private ValdoxanExternalViewBehavior(Context context) throws ResourceNotFoundOrCorruptException {

        // Header fields come from Constants.BehaviouralAppModuleExtraObject while the button
        // images below come from Constants.BehavioralFileObject, so both must be loaded before the
        // first getInstance.
        super(context, Constants.BehaviouralAppModuleExtraObject, VALDOXAN);
        JSONObject extra = Constants.BehaviouralAppModuleExtraObject;

        JSONObject design = null;
        try {
            // Every level of appInformation, design, NavigationBarComponents, home or back, image
            // and name must exist; any missing level throws JSONException.
            design = Constants.BehavioralFileObject.getJSONObject("appInformation")
                    .getJSONObject("design");

            this.HomeButtonImg = design.getJSONObject("NavigationBarComponents").getJSONObject("home").getJSONObject("image")
                    .getString("name");


            this.BackButtonImg = design.getJSONObject("NavigationBarComponents").getJSONObject("back").getJSONObject("image")
                    .getString("name");

            JSONObject valdoxan = extra.getJSONObject(VALDOXAN);
            this.Title = valdoxan.getString(TITLE);
            htmlPagePath = valdoxan.getString(HTML_PAGE_NAME);

            AppViewType appViewType = AppViewType.getInstance(context);
            // Runs only after all fields are read, and only in tablet mode.
            if (appViewType.isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
        } catch (JSONException e) {
            // Keeps the JSON error text as the message; getInstance then wraps this exception in a
            // RuntimeException.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }


    public static ValdoxanExternalViewBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new ValdoxanExternalViewBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    @Override
    public String getTitle() {
        return Title;
    }

    @Override
    public void setTitle(String title) {
        Title = title;
    }

    @Override
    public int getNavigationLeftButtonType() {
        return NavigationLeftButtonType;
    }

    @Override
    public void setNavigationLeftButtonType(int navigationLeftButtonType) {
        NavigationLeftButtonType = navigationLeftButtonType;
    }

    /**
     * Returns the htmlPageName value exactly as stored, with no extension added, unlike
     * ValdoxanViewBehavior.getHtmlPageName.
     */
    public String getHtmlPagePath() {
        return htmlPagePath;
    }
}
