/*
 * Holds, as a lazily built cached instance, the header and HTML page name for a screen configured
 * under ValdoxanView in the module extra object. The constructor reads the title and page name and
 * drops the header's home and back navigation objects in tablet mode; reset forces a rebuild on
 * the next getInstance.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class ValdoxanViewBehavior extends HeaderBehavior {

    private static final String VALDOXAN = "ValdoxanView";
    private static final String HTML_PAGE_NAME = "htmlPageName";

    /* Header */
    private String Title;
    /**
     * Not set from JSON; stays 0 unless setNavigationLeftButtonType is called.
     */
    private int NavigationLeftButtonType;

    private String htmlPageName;

    private static ValdoxanViewBehavior instance;


    private ValdoxanViewBehavior(Context context) throws ResourceNotFoundOrCorruptException {

        super(context, Constants.BehaviouralAppModuleExtraObject, VALDOXAN);
        JSONObject extra = Constants.BehaviouralAppModuleExtraObject;

        try {
            // Both title and htmlPageName are required; a missing one becomes
            // ResourceNotFoundOrCorruptException here and a RuntimeException in getInstance.
            JSONObject valdoxan = extra.getJSONObject(VALDOXAN);
            this.Title = valdoxan.getString("title");
            htmlPageName = valdoxan.getString(HTML_PAGE_NAME);

            AppViewType appViewType = AppViewType.getInstance(context);
            if (appViewType.isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }


    public static ValdoxanViewBehavior getInstance(Context context) {

        if (instance == null) {
            try {
                instance = new ValdoxanViewBehavior(context);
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
     * The extension is appended on each call, so the JSON holds the bare name: a stored value of
     * page returns page.html.
     */
    public String getHtmlPageName() {
        return htmlPageName + ".html";
    }
}
