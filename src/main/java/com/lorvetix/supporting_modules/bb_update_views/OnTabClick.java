/*
 * Reads one tab's click settings from the object under key: its webservices description through
 * WebserviceItem, plus viewID and extra. A JSONException raised after the superclass call is
 * printed, and the fields not yet read keep their defaults.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import org.json.JSONException;
import org.json.JSONObject;

class OnTabClick extends WebserviceItem {
    private JSONObject onClick;
    private int viewID;
    private String extra;

    OnTabClick(JSONObject jsonObject, String key) throws JSONException {

        // getJSONObject throws JSONException to the caller when key is missing, before the
        // optional lookups below run.
        super(jsonObject.getJSONObject(key), "webservices");


        if (jsonObject != null && key != null) {
            onClick = jsonObject.optJSONObject(key);
        }
        try {
            if (onClick != null) {
                // first level key
                viewID = onClick.getInt("viewID");

            }
            extra = onClick.getString("extra");

        } catch (JSONException jsonException) {
            jsonException.printStackTrace();
        }

    }

    public int getViewID() {
        return viewID;
    }

    public String getExtra() {
        return extra;
    }
}
