/*
 * Reads the vision-test settings from the extra behaviour-module JSON into a lazily built
 * singleton that holds an enable flag, a list of HTML page names and a popup title and message.
 * reset() drops the instance, so the next getInstance() reads the JSON again.
 */
package com.lorvetix.extra_modules.visionTest;

import com.lorvetix.behavior.appbehavior.Constants;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisionTest {
    private static VisionTest instance;
    private static final String VISION_TEST = "VisionTest";
    private static final String ENABLE = "enable";
    private static final String HTML_PAGE = "htmlPage";
    private static final String POPUP_TITLE = "popupTitle";
    private static final String POPUP_MESSAGE = "popupMessage";
    private boolean isEnable;
    private String[] htmlPagesNames;
    private String popupMessage;
    private String popupTitle;

    private VisionTest() {
        try {
            // getJSONObject and getJSONArray throw if their key is absent. The catch below then
            // leaves every field that was not yet set at its default (false or null).
            JSONObject obj = Constants.BehaviouralAppModuleExtraObject.getJSONObject(VISION_TEST);
            isEnable = obj.optBoolean(ENABLE);
            JSONArray jArray = obj.getJSONArray(HTML_PAGE);
            // An empty "htmlPage" array leaves htmlPagesNames null, not empty. The loop below then
            // runs zero times.
            if (jArray != null && jArray.length() > 0) {
                htmlPagesNames = new String[jArray.length()];
            }
            for (int i = 0; i < jArray.length(); i++) {
                htmlPagesNames[i] = jArray.getString(i);
            }
            // optString gives an empty string, not null, when the key is absent.
            popupMessage = obj.optString(POPUP_MESSAGE);
            popupTitle = obj.optString(POPUP_TITLE);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the object on first use and keeps returning it until reset() is called.
     */
    public static VisionTest getInstance() {
        if (instance == null)
            instance = new VisionTest();
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public String[] getHtmlPagesNames() {
        return htmlPagesNames;
    }

    public String getPopupMessage() {
        return popupMessage;
    }

    public String getPopupTitle() {
        return popupTitle;
    }
}
