/*
 * Holds four strings read from a JSON object under a given key: a status action, a method name and
 * a JSON and an XML file location.
 */
package com.lorvetix.supporting_modules.bb_update_views;

import org.json.JSONException;
import org.json.JSONObject;

class WebserviceItem {
    private String status, method, jsonFilePath, xmlFilePath;

    WebserviceItem() {

    }

    /**
     * A null object or key, or no object under the key, leaves all four fields null. The keys are
     * read in order, so a missing key also leaves every later field null.
     */
    WebserviceItem(JSONObject jsonObject, String jsonKey) {
        JSONObject webServiceItem = null;
        if (jsonObject != null && jsonKey != null) {
            webServiceItem = jsonObject.optJSONObject(jsonKey);
        }

        if (webServiceItem != null) {
            try {
                status = webServiceItem.getString("soapActionGetNewsStatus");
                method = webServiceItem.getString("getNewsMethodName");
                jsonFilePath = webServiceItem.getString("newsToolServerJsonUrl");
                xmlFilePath = webServiceItem.getString("newsToolServerXmlUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
