/*
 * Holds the Adobe Analytics mapping read from the "AdobeAnalyticsView" object of the
 * new-requirements module config, as one lazily built shared instance. The private constructor
 * parses the config once into four maps and a tracking flag. getInstance returns that instance
 * until reset clears it, and the next getInstance then reads the config again.
 * AdobeAnalyticsTracker reads the fixed-property maps and the flag from here on every send. The
 * getters hand out the live maps, so changes made through them or through the setters affect later
 * sends.
 */
package com.lorvetix.extra_modules.adobe_analytics;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdobeAnalyticsBehaviour extends Behavior {

    private static final String VIEWS_PROPERTIES_LIST = "viewPropertiesList";
    private static final String VIEWS_DISPLAY_NAME_PROPERTIES_LIST = "viewsDisplayNameAndProperties";
    public static final String ADOBE_ANALYTICS = "AdobeAnalyticsView";
    public static final String EVENT_NAME = "eventName";
    public static final String ENABLE_ADOBE_ANALYTICS_EVENT = "enableAdobeAnalyticsEvent";

    /**
     * The shared instance is null until the first getInstance call, and null again after reset.
     */
    private static AdobeAnalyticsBehaviour instance;

    /**
     * These fields start as empty maps, so the getters return a map even when parsing stops early.
     */
    private Map<String, String> propertiesAndValuePairList = new HashMap<>();
    private Map<String, AdobeLogDataItem> eventAndViewObjectPairList = new HashMap<>();

    private Map<String, String> fixedProperties = new HashMap<>();
    private Map<String, String> fixedPropertiesEvents = new HashMap<>();

    private boolean adobeAnalyticsEventTrackingEnabled;

    /**
     * Reads the "AdobeAnalyticsView" config. Any missing required key stops parsing at that step
     * and only logs, so the fields after it keep their defaults: the two fixed maps stay empty and
     * tracking stays disabled if the first lookup fails.
     */
    private AdobeAnalyticsBehaviour() {
        try {
            JSONObject adobeAnalyticsJsonObject = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(ADOBE_ANALYTICS);
            adobeAnalyticsEventTrackingEnabled = adobeAnalyticsJsonObject.getBoolean(ENABLE_ADOBE_ANALYTICS_EVENT);
            propertiesAndValuePairList = getPropertiesKeyValuePair(adobeAnalyticsJsonObject.getJSONObject(VIEWS_PROPERTIES_LIST));
            eventAndViewObjectPairList = getViewIdAndViewObjectPairList(adobeAnalyticsJsonObject);
            fixedProperties = getFixedProperties(adobeAnalyticsJsonObject.getJSONObject("fixedProperties"));
            fixedPropertiesEvents = getFixedProperties(adobeAnalyticsJsonObject.getJSONObject("fixedPropertiesEvents"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies every key of the object into a new map, casting each value to String. If reading a
     * value throws JSONException, the key is still stored, mapped to null.
     */
    private Map<String, String> getFixedProperties(JSONObject fixedPropertiesObject) {
        Map<String, String> propertiesMap = new HashMap<>();
        Iterator iterator = fixedPropertiesObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String string = null;
            try {
                string = (String) fixedPropertiesObject.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            propertiesMap.put(key, string);
        }
        return propertiesMap;
    }

    /**
     * The config is parsed only on the first call after start or after reset; later calls return
     * the same object even if the config object has since changed.
     */
    public static AdobeAnalyticsBehaviour getInstance() {
        if (instance == null) {
            instance = new AdobeAnalyticsBehaviour();
        }
        return instance;
    }

    /**
     * Drops the cached instance so the next getInstance parses the config again.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Does the same key-by-key copy as getFixedProperties, applied here to the view properties
     * list.
     */
    private Map<String, String> getPropertiesKeyValuePair(JSONObject propertyObject) {
        Map<String, String> propertiesMap = new HashMap<>();
        Iterator iterator = propertyObject.keys();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String string = null;
            try {
                string = (String) propertyObject.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            propertiesMap.put(key,string);
        }
        return propertiesMap;
    }

    /**
     * Builds one AdobeLogDataItem per key whose value is a JSON object. "viewName" is required,
     * while "eventName" and "category" default to empty strings. An entry that is not an object,
     * or that lacks viewName, is skipped and the loop moves on. For example,
     * {"home":{"viewName":"Home"},"x":"text"} maps only "home". A missing outer object returns an
     * empty map, so this step never aborts the constructor.
     */
    private Map<String, AdobeLogDataItem> getViewIdAndViewObjectPairList(JSONObject adobeAnalyticsObject) {
        try {
            JSONObject properties = adobeAnalyticsObject.getJSONObject("viewsDisplayNameAndProperties");
            Map<String, AdobeLogDataItem> viewObjectPairList = new HashMap<>();
            Iterator iterator = properties.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                try {
                    AdobeLogDataItem adobeViewItem = new AdobeLogDataItem();
                    Object object = properties.get(key);
                    if (object instanceof JSONObject) {
                        adobeViewItem.setViewName(((JSONObject) object).getString("viewName"));
                        adobeViewItem.setEventName(((JSONObject) object).optString("eventName"));
                        adobeViewItem.setCategoryName(((JSONObject) object).optString("category"));
                        viewObjectPairList.put(key, adobeViewItem);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return viewObjectPairList;
        } catch (JSONException e) {
            e.printStackTrace();
            return new HashMap<>();
        }
    }

    private static ArrayList<String> toList(JSONArray array) throws JSONException
    {
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0; i < array.length(); i++)
        {
            list.add(array.get(i).toString());
        }
        return list;
    }

    /**
     * Returns the field's own map, not a copy.
     */
    public Map<String, String> getPropertiesAndValuePairList() {
        return propertiesAndValuePairList;
    }

    public void setPropertiesAndValuePairList(Map<String, String> propertiesAndValuePairList) {
        this.propertiesAndValuePairList = propertiesAndValuePairList;
    }

    public Map<String, AdobeLogDataItem> getEventAndViewObjectPairList() {
        return eventAndViewObjectPairList;
    }

    public void setEventAndViewObjectPairList(Map<String, AdobeLogDataItem> eventAndViewObjectPairList) {
        this.eventAndViewObjectPairList = eventAndViewObjectPairList;
    }

    public Map<String, String> getFixedProperties() {
        return fixedProperties;
    }

    public Map<String, String> getFixedPropertiesEvents() {
        return fixedPropertiesEvents;
    }

    public void setFixedProperties(Map<String, String> fixedProperties) {
        this.fixedProperties = fixedProperties;
    }

    /**
     * The tracker checks this flag together with its own stored switch before sending events;
     * state sends do not check it.
     */
    public boolean isAdobeAnalyticsEventTrackingEnabled() {
        return adobeAnalyticsEventTrackingEnabled;
    }
}
