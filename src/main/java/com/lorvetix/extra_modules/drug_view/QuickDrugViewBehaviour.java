/*
 * Reads the "DrugView" section of the shared extra-module JSON config and exposes the HTML page
 * name, background image info and navigation bar colours for QuickDrugView. The same section key
 * is passed to HeaderBehavior, so header data and these fields come from one JSON object. Any
 * JSONException during parsing is logged and rethrown as ResourceNotFoundOrCorruptException, so
 * callers either get a fully read page name or no instance.
 */
package com.lorvetix.extra_modules.drug_view;

import android.content.Context;

import com.lorvetix.bb_modules.content.content_view.NavigationBarColors;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.BackgroundViewHandler;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.CustomViewBehavior;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

class QuickDrugViewBehaviour extends HeaderBehavior {

    private static final String HTML_PAGE_NAME = "htmlPageName";
    private static final String DRUG_VIEW = "DrugView";
    Context context;
    private String htmlPageName;
    private boolean expandButton = true;
    private CustomViewBehavior backgroundImageInfo;



    public QuickDrugViewBehaviour(Context con) throws ResourceNotFoundOrCorruptException {
        super(con, Constants.BehaviouralAppModuleExtraObject, DRUG_VIEW);
        try {
            JSONObject object = Constants.BehaviouralAppModuleExtraObject
                    .getJSONObject(DRUG_VIEW);
            // getString throws when the key is missing, which ends construction through the catch
            // below.
            htmlPageName = object.getString(HTML_PAGE_NAME);
            AppCommonUI commonUI = AppCommonUI.getInstance(con);
            commonUI.getDesignInformation().getExpandButtonImage();
            commonUI.getDesignInformation().getCollapseButtonImage();

            // Background settings are read from the same DrugView object.
            backgroundImageInfo = BackgroundViewHandler.init(object);
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public NavigationBarColors getLevelBarColor() {
        NavigationBarColors navigationBarDesign;
        // Title text colour and size come from the header title and the background from the main
        // navigation bar; the remaining constructor arguments are fixed values.
        navigationBarDesign = new NavigationBarColors(0, 0, getNavigationBarTitle().getTextColor(), 17, getNavigationBarTitle().getTextSize(), getMainNavBar().getBgColor(), null, 0);
        return navigationBarDesign;
    }

    public CustomViewBehavior getBackgroundImageInfo() {
        return backgroundImageInfo;
    }

    public void setBackgroundImageInfo(CustomViewBehavior backgroundImageInfo) {
        this.backgroundImageInfo = backgroundImageInfo;
    }

    public String getHtmlPageName() {
        // The suffix is appended unconditionally, e.g. "dosage" gives "dosage.html";
        // setHtmlPageName stores the bare name.
        return htmlPageName + ".html";
    }

    public void setHtmlPageName(String htmlPageName) {
        this.htmlPageName = htmlPageName;
    }
}
