/*
 * Sends Adobe Analytics actions and states for one activity, behind an on/off switch kept in the
 * "AdobePreference" store. The constructor gives the Adobe SDK a configuration stream and the
 * activity context. After that, each send re-reads the "AdobeAnalyticsView" config and maps caller
 * context data onto Adobe keys through a property table. It then overlays fixed properties from
 * AdobeAnalyticsBehaviour and calls the SDK only when the switch is on. Events also need the
 * behaviour's event-tracking flag.
 */
package com.lorvetix.extra_modules.adobe_analytics;

import android.app.Activity;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AdobeAnalyticsTracker {

    public static final String EVENT_PROPERTIES = "eventProperties";

    private final Activity activity;
    private final TemporaryDataManager temporaryDataManager;

    private static final String ADOBE_ACTIVE_STATUS = "AdobeAnalyticsActive";

    public AdobeAnalyticsTracker(Activity activity) {
        this.activity = activity;
        SettingBehaviour.getInstance(activity);
        temporaryDataManager = new TemporaryDataManager(activity, "AdobePreference");
        try {
            // A config file at the path from Constants is used when it exists; otherwise the
            // bundled asset is used. An IOException is only printed, and the context and debug
            // logging are still set afterwards.
            Config.overrideConfigStream(new File(Constants.getAdobeConfigFilePath(activity)).exists() ? new FileInputStream(Constants.getAdobeConfigFilePath(activity)) : activity.getAssets().open("resource/AdobeConfiguration/AdobeAnalytics.json"));
        } catch (IOException e) {
            System.out.println("IO Exception: " + e.getMessage());
        }
        Config.setContext(activity);
        Config.setDebugLogging(true);
    }

    public void On() {
        // Each change is committed at once, and isOn reads the value back from the same store.
        temporaryDataManager.setBoolean(ADOBE_ACTIVE_STATUS, true);
        temporaryDataManager.commit();
    }

    /**
     * Lets callers set the switch from a boolean, since off itself is private.
     */
    public void On(boolean value) {
        if (value) {
            On();
        } else {
            off();
        }
    }

    private void off() {
        temporaryDataManager.setBoolean(ADOBE_ACTIVE_STATUS, false);
        temporaryDataManager.commit();
    }

    public boolean isOn() {
        return temporaryDataManager.getBoolean(ADOBE_ACTIVE_STATUS);
    }

    public void sendAnalyticsEvent(String eventName, HashMap<String, Object> contextData) {
        try {
            JSONObject adobeAnalytics = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(AdobeAnalyticsBehaviour.ADOBE_ANALYTICS);
            JSONObject properties = adobeAnalytics.getJSONObject(EVENT_PROPERTIES);
            HashMap<String, Object> contextDatal = new HashMap<>();
            // The keys are counted only to choose between the mapped path and the plain path
            // below.
            int size = 0;
            Iterator iterator = properties.keys();
            while (iterator.hasNext()) {
                iterator.next();
                size++;
            }
            if (size > 0) {
                Iterator iterator1 = properties.keys();
                while (iterator1.hasNext()) {
                    String key = (String) iterator1.next();
                    String string = null;
                    try {
                        string = (String) properties.get(key);
                        if (string.equals("@eventAction")) {
                            contextDatal.put(key, eventName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Example: eventProperties {"eVar1":"@pdf"} and contextData
                    // {"@pdf":"guide.pdf"} give {"eVar1":"guide.pdf","event5":"view"}. A "@video"
                    // placeholder likewise adds "event22" set to "video start".
                    if (contextData != null && contextData.containsKey(string) && contextData.get(string) != null && !contextData.get(string).equals("")) {
                        contextDatal.put(key, contextData.get(string));
                        if (string != null) {
                            if (string.equals("@pdf")) {
                                contextDatal.put("event5", "view");
                            }
                            if (string.equals("@video")) {
                                contextDatal.put("event22", "video start");
                            }
                        }
                    }
                }
                AdobeAnalyticsBehaviour behaviour = AdobeAnalyticsBehaviour.getInstance();
                // The fixed event properties are added last, so they overwrite mapped values under
                // the same key.
                contextDatal.putAll(behaviour.getFixedPropertiesEvents());
                if (isOn()&& behaviour.isAdobeAnalyticsEventTrackingEnabled()) {
                    Analytics.trackAction(eventName, contextDatal);
                    System.out.println("Action:- " + eventName);
                    if (contextData != null) {
                        System.out.println("Context Data:- " + contextDatal.toString());
                    }
                }
            } else {
                // With no property table, category, action and label are folded into the action
                // name, but only when all three are present. "Tap" with "Menu", "Open" and "Home"
                // becomes "TapMenu Open Home", with no space after the original name.
                if (contextData != null && contextData.get("@category") != null && contextData.get("@action") != null && contextData.get("@label") != null) {
                    eventName = eventName + contextData.get("@category") + " " + contextData.get("@action")+ " " + contextData.get("@label");
                }
                AdobeAnalyticsBehaviour behaviour = AdobeAnalyticsBehaviour.getInstance();
                contextDatal.putAll(behaviour.getFixedPropertiesEvents());
                if (isOn() && behaviour.isAdobeAnalyticsEventTrackingEnabled()) {
                    // No context data is sent on this path; the collected fixed properties are
                    // only printed.
                    Analytics.trackAction(eventName, null);
                    System.out.println("Action:- " + eventName);
                    if (contextData != null) {
                        System.out.println("Context Data:- " + contextDatal.toString());
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same key-to-placeholder mapping as sendAnalyticsEvent, but reads it from
     * "screenProperties" and has no special placeholders.
     */
    public void sendAnalyticsState(String stateName, HashMap<String, Object> contextData) {
        try {
            JSONObject adobeAnalytics = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(AdobeAnalyticsBehaviour.ADOBE_ANALYTICS);
            JSONObject properties = adobeAnalytics.getJSONObject("screenProperties");
            HashMap<String, Object> contextDatal = new HashMap<>();
            int size = 0;
            Iterator iterator = properties.keys();
            while (iterator.hasNext()) {
                iterator.next();
                size++;
            }
            if (size > 0) {
                Iterator iterator1 = properties.keys();
                while (iterator1.hasNext()) {
                    String key = (String) iterator1.next();
                    String string = null;
                    try {
                        string = (String) properties.get(key);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Unlike events, a present key is copied even when its value is null or empty.
                    if (contextData != null && contextData.containsKey(string)) {
                        contextDatal.put(key, contextData.get(string));
                    }
                }
                // This overlays the screen-level fixed properties, not the event ones.
                contextDatal.putAll(AdobeAnalyticsBehaviour.getInstance().getFixedProperties());
                // States need only the stored switch; the behaviour's event-tracking flag is not
                // checked here.
                if (isOn()) {
                    Analytics.trackState(stateName, contextDatal);
                    System.out.println("State:- " + stateName);
                    if (contextData != null) {
                        System.out.println("Context Data:- " + contextDatal.toString());
                    }
                }
            } else {
                contextDatal.putAll(AdobeAnalyticsBehaviour.getInstance().getFixedProperties());
                if (isOn()) {
                    // Without a property table, the state is sent with no context data.
                    Analytics.trackState(stateName, null);
                    System.out.println("State:- " + stateName);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
