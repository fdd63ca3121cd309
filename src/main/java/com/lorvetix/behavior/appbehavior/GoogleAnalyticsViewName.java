/*
 * Lazily builds one shared lookup map from the viewsDisplayName object under GoogleAnalytics in
 * the behavioural module JSON held by Constants, copying each key with its string value.
 * getInstance creates the instance on first use, and reset discards it so that the next call
 * rebuilds the map from the current JSON.
 */
package com.lorvetix.behavior.appbehavior;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleAnalyticsViewName extends Behavior {

    private static final String GOOGLE_ANALYTICS = "GoogleAnalytics";
    private static final String VIEWS_DISPLAY_NAME = "viewsDisplayName";
    private static final String GOOGLE_LOG_TITLE = "googleLogTitle";

    // Constants
    public static final String GOOGLE_ANALYTICS_EVENT = "googleAnalyticsEvent";
    public static final String TABLE_OF_CONTENT = "Table of Content";

    public static final String VIEW_NAME = "viewName";

    // GoogleAnalytics...with name of viewName
    private static Map getGANameKeyValuePairList;

    // singleton instance
    private static GoogleAnalyticsViewName instance;

    // Default constructor
    private GoogleAnalyticsViewName() {
        // The map starts empty, so a missing GoogleAnalytics or viewsDisplayName object, which
        // throws JSONException below, leaves an empty map instead of the previous one.
        getGANameKeyValuePairList = new HashMap();
        try {
            getGANameKeyValuePairList = getGANameKeyValuePair(Constants.BehaviouralAppModuleObject
                    .getJSONObject(GOOGLE_ANALYTICS).getJSONObject(VIEWS_DISPLAY_NAME));
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gets the singleton instances
     *
     * @return
     */
    public static GoogleAnalyticsViewName getInstance() {
        if (instance == null) {
            instance = new GoogleAnalyticsViewName();
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Each value is cast to String, so every entry under viewsDisplayName must be a JSON string;
     * for example {"home":"Home Screen"} yields the entry home -> Home Screen.
     */
    private Map getGANameKeyValuePair(JSONObject object) {
        Map map = new HashMap();
        Iterator iterator = object.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = null;
            try {
                value = (String) object.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * @return the getGANameKeyValuePairList
     */
    public Map getGetGANameKeyValuePairList() {
        return getGANameKeyValuePairList;
    }


}
