/*
 * Reads the "Glossary" section of the extra-module config into a lazily created singleton holding
 * the glossary HTML page name and whether the A–Z letter list is shown. In tablet mode it also
 * strips the navigation home and back objects from the inherited header setup. reset clears the
 * singleton so the next getInstance reads the config again.
 */
package com.lorvetix.extra_modules.glossar;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;
import org.json.JSONObject;

public class GlossarBehavior extends HeaderBehavior {

    private static GlossarBehavior instance;
    private static final String GLOSSSAR = "Glossary";
    public static final String TITLE = "title";
    private static final String SHOW_GLOSSAR_LIST = "showGLossarList";
    private static final String HTML_PAGE_NAME = "htmlPageName";

    private String htmlPageName;
    private boolean showGLossarList;
    private String ExpandCollapseImg;

    private GlossarBehavior(Context con)
            throws ResourceNotFoundOrCorruptException {
        super(con, Constants.BehaviouralAppModuleExtraObject, GLOSSSAR);

        try {
            JSONObject object = Constants.BehaviouralAppModuleExtraObject
                    .getJSONObject(GLOSSSAR);

            // optString and optBoolean do not throw on a missing key; they fall back to defaults,
            // false for the list flag.
            htmlPageName = object.optString(HTML_PAGE_NAME);
            showGLossarList = object.optBoolean(SHOW_GLOSSAR_LIST);


            // Runs after the superclass has parsed the header, so the removal acts on already
            // loaded navigation objects.
            if (AppViewType.getInstance(con).isTabletModeActivated()) {
                removeNavigationHomeBackObjects();
            }

        } catch (JSONException e) {
            // A missing Glossary section is only printed, leaving both fields at their Java
            // defaults.
            e.printStackTrace();
        }
    }

    public static GlossarBehavior getInstance(Context con) {
        if (instance == null) {
            try {
                instance = new GlossarBehavior(con);
            } catch (ResourceNotFoundOrCorruptException e) {
                // Only the message of the checked exception is carried into the unchecked one.
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }


    public String getHtmlPageName() {
        // A name that already contains ".html" is returned as is, while "glossary" becomes
        // "glossary.html".
        if (htmlPageName.contains(".html")) return htmlPageName;
        return htmlPageName + ".html";
    }

    public boolean getShowGLossarList() {
        return showGLossarList;
    }
}
