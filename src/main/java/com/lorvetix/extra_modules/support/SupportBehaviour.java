/*
 * Holds the support screen's configuration as a lazily created, process-wide singleton. The
 * constructor passes the extra-module JSON and the controller key to the header base class. In
 * tablet mode it strips the home and back navigation items. It then reads the HTML page name and
 * the feedback-text flag from that controller's entry. The fragment asks it for the page file name
 * and for the flag that decides whether mail links open the in-app feedback screen. reset drops
 * the cached object, so the next getInstance rebuilds it from the current JSON.
 */
package com.lorvetix.extra_modules.support;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportBehaviour extends HeaderBehavior {
    /**
     * Key of this screen's entry inside the extra-module JSON, used both by the header base and
     * for reading the page settings below.
     */
    private static final String SUPPORT_CONTROLLER = "SupportViewController";

    private static final String HTML_PAGE_NAME = "htmlPageName";

    private static final String SHOW_FEEDBACK_TEXT = "showFeedBackTextOnSupport";
    private static SupportBehaviour instance;
    private String htmlFileName;
    private boolean showFeedBackTextOnSupport;

    private SupportBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleExtraObject, SUPPORT_CONTROLLER);
        //check if view type is tablet and remove navigation bar item
        if(AppViewType.getInstance(context).isTabletModeActivated()){
            removeNavigationHomeBackObjects();
        }

        JSONObject object = Constants.BehaviouralAppModuleExtraObject;
        // A missing controller entry is only logged, which leaves htmlFileName empty and the
        // feedback flag false.
        try {
            JSONObject jsonObject = object.getJSONObject(SUPPORT_CONTROLLER);

            // optString and optBoolean yield an empty string and false when the keys are absent,
            // so only a missing controller object reaches the catch.
            htmlFileName = jsonObject.optString(HTML_PAGE_NAME);
            showFeedBackTextOnSupport = jsonObject.optBoolean(SHOW_FEEDBACK_TEXT);

        } catch (JSONException e) {
            e.printStackTrace();
            htmlFileName = "";
        }
    }

    public static SupportBehaviour getInstance(Context context){
        if(instance==null){
            try {
                instance = new SupportBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                // The field stays null when construction fails, so the next call tries again.
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset() { instance = null; }

    public String getHtmlFileName() {
        // Appends the extension only when absent: "help" becomes "help.html", while "help.html",
        // or any name containing ".html", is returned unchanged.
        if(htmlFileName.contains(".html")){
            return htmlFileName;
        } else {
            return htmlFileName + ".html";
        }
    }

    public boolean isShowFeedBackTextOnSupport() { return showFeedBackTextOnSupport; }
}
