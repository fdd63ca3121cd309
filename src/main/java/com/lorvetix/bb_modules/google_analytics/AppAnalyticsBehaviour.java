/*
 * Reads the Google and Adobe analytics toggles once from the "AppAnalytics" object of the shared
 * app-module configuration in Constants. It exposes them through one lazily created instance. On a
 * JSONException the stack trace is printed and any flag not yet read keeps its default of false.
 */
package com.lorvetix.bb_modules.google_analytics;

import com.lorvetix.behavior.appbehavior.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public class AppAnalyticsBehaviour {

    private static final String APP_ANALYTICS = "AppAnalytics";
    private static final String ENABLE_GOOGLE_ANALYTICS = "enableGoogleAnalytics";
    private static final String ENABLE_ADOBE_ANALYTICS = "enableAdobeAnalytics";

    private static AppAnalyticsBehaviour instance;

    private boolean googleAnalyticsEnabled = false;
    private boolean adobeAnalyticsEnabled = false;

    private AppAnalyticsBehaviour() {
        try {
            // Both flags come from the same object, and Google is read first, so a missing Adobe
            // key still leaves the Google value set.
            JSONObject jsonObject = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(APP_ANALYTICS);
            googleAnalyticsEnabled = jsonObject.getBoolean(ENABLE_GOOGLE_ANALYTICS);
            adobeAnalyticsEnabled = jsonObject.getBoolean(ENABLE_ADOBE_ANALYTICS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The constructor runs only on the first call, so later changes to the configuration object
     * are not seen by this instance.
     */
    public static AppAnalyticsBehaviour getInstance() {
        if (instance == null) {
            instance = new AppAnalyticsBehaviour();
        }
        return instance;
    }

    public boolean isGoogleAnalyticsEnabled() {
        return googleAnalyticsEnabled;
    }

    public boolean isAdobeAnalyticsEnabled() {
        return adobeAnalyticsEnabled;
    }
}
