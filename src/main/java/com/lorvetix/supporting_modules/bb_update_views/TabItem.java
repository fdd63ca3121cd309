/*
 * Reads one tab's appearance from a JSON object found under a key: title, font size and family, an
 * optional log title, optional analytics tracking with its event name, and selected and deselected
 * colour sets turned into Android colour ints. The "onClick" entry of that same object is handed
 * to the parent class. All parsing happens once in the constructor, and the getters only return
 * the stored results.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabItem extends OnTabClick {


    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String ENABLE = "enable";
    private static final String EVENT_NAME = "viewName";
    private String title, fontFamily, googleLogTitle;
    private String eventName;
    private int fontSize;
    private JSONObject tabItem;
    private int[] selectedBGColor, selectedTextColor, deSelectedTextColor, deSelectedBGColor;
    private JSONObject selected, deSelected;
    private boolean isEnableEventTracking;


    /**
     * Required keys are read with get methods in order. The first missing or mistyped key throws a
     * JSONException that is caught and printed, leaving that field and every later one at its
     * default. For example, if "selected" is absent, all four colour arrays stay null while the
     * title and font fields are already set.
     */
    public TabItem(JSONObject jsonObject, String jsonKey) throws JSONException {
        super(jsonObject.getJSONObject(jsonKey), "onClick");
        if (jsonObject != null && jsonKey != null) {
            tabItem = jsonObject.optJSONObject(jsonKey);
        }
        try {
            if (tabItem != null) {
                title = tabItem.getString("title");
            }
            fontSize = tabItem.getInt("fontSize");
            fontFamily = tabItem.getString("fontFamily");
            googleLogTitle = tabItem.optString("googleLogTitle");

            JSONObject googleAnalyticsEvent = tabItem.optJSONObject(OBJ_GA_EVENT);
            if (googleAnalyticsEvent != null) {
                isEnableEventTracking = googleAnalyticsEvent.optBoolean(ENABLE);
                // The event name is required only when tracking is on; with "enable" false or
                // absent, eventName stays null.
                if (isEnableEventTracking) {
                    eventName = googleAnalyticsEvent.getString(EVENT_NAME);
                }
            }
            selected = tabItem.getJSONObject("selected");
            selectedBGColor = getColors(selected.getJSONArray("bgColor"));
            selectedTextColor = getColors(selected.getJSONArray("textColor"));

            deSelected = tabItem.getJSONObject("deSelected");
            deSelectedBGColor = getColors(deSelected.getJSONArray("bgColor"));
            deSelectedTextColor = getColors(deSelected.getJSONArray("textColor"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts each string with Color.parseColor, so ["#FF0000", "#00FF00"] becomes two ints. An
     * empty array gives null. A string that parseColor cannot read throws
     * IllegalArgumentException, which the constructor's JSONException catch does not stop.
     */
    private static int[] getColors(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null || jsonArray.length() <= 0)
            return null;
        int temp[] = new int[jsonArray.length()];
        for (int i = 0; i < jsonArray.length(); i++) {
            temp[i] = Color.parseColor(jsonArray.getString(i));
        }
        return temp;
    }

    public String getTitle() {
        return title;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public String getGoogleLogTitle() {
        return googleLogTitle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public JSONObject getTabItem() {
        return tabItem;
    }

    public int[] getSelectedBGColor() {
        return selectedBGColor;
    }

    public int[] getSelectedTextColor() {
        return selectedTextColor;
    }

    public int[] getDeSelectedTextColor() {
        return deSelectedTextColor;
    }

    public int[] getDeSelectedBGColor() {
        return deSelectedBGColor;
    }

    public boolean isEnableEventTracking() {
        return isEnableEventTracking;
    }

    public JSONObject getSelected() {
        return selected;
    }

    public JSONObject getDeSelected() {
        return deSelected;
    }

    public static String getENABLE() {
        return ENABLE;
    }

    public String getEventName() {
        return eventName;
    }
}
