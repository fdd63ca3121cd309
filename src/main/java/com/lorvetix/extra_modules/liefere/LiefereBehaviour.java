/*
 * Lazily builds and caches one header behaviour for the "Liefere" section of the shared
 * extra-module JSON, and reads that section's page name. In tablet mode the home/back navigation
 * objects are removed at construction. getInstance returns the cached object until reset clears
 * it; the next call then rebuilds it from the context and config it is given.
 */
package com.lorvetix.extra_modules.liefere;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.tablet_view.AppViewType;

import org.json.JSONException;

public class LiefereBehaviour extends HeaderBehavior {

    private static LiefereBehaviour instance;
    private static final String LEIFERE = "Liefere";
    private static final String HTML_PAGE_NAME = "htmlPageName";
    private String htmlFileName;

    /**
     * The base class receives the shared extra-module object and the section key; its checked
     * exception is passed on to getInstance.
     */
    private LiefereBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleExtraObject, LEIFERE);

        if (AppViewType.getInstance(context).isTabletModeActivated()) {
            removeNavigationHomeBackObjects();
        }

        try {
            // If the "Liefere" section is absent, getJSONObject throws and htmlFileName stays
            // null. optString only covers a missing page-name key.
            htmlFileName = Constants.BehaviouralAppModuleExtraObject.
                    getJSONObject(LEIFERE).
                    optString(HTML_PAGE_NAME);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not synchronized. Only the first call's context is used; later contexts are ignored until
     * reset. The checked exception is rethrown unchecked, with its cause kept.
     */
    public static LiefereBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new LiefereBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * String concatenation means this never returns null. For example, a stored name "info"
     * becomes "info.html".
     */
    public String getHtmlFileName() {
        return (htmlFileName + ".html");
    }
}
