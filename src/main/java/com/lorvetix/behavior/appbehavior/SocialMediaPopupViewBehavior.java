/*
 * Builds, once per process, the layout of a social media popup from the SocialMediaPopupView
 * section of Constants.BehaviouralAppModuleExtraObject. That layout covers the popup's position,
 * rounded-corner flag, background colors, an optional analytics event and rows of clickable items.
 * The private constructor reads the numbered row arrays into a map keyed by row name, and
 * getPopupItemFromHashMap hands back one row's list. getInstance caches the result until reset()
 * clears it.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.extra_modules.social_media.SocialMediaItem;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class SocialMediaPopupViewBehavior extends Behavior {
    private final static String OBJ_SOCIAL_MEDIA_VIEW = "SocialMediaPopupView";
    private final static String POSITION = "position";
    private final static String ROUNDED_CORNER = "isRoundedCorner";
    private final static String BG_COLOR = "bgColor";
    private final static String NO_OF_ROWS = "numberOfRows";
    private final static String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private final static String EVENT_NAME = "viewName";
    private final static String ID = "id";
    private final static String IMAGE = "image";
    private final static String GOOGLE_LOG_TITLE = "googleLogTitle";
    private final static String EXTRA = "extra";
    private static SocialMediaPopupViewBehavior instance;

    private String layoutDirection;
    /**
     * Maps "Row_1" through "Row_N" to their item lists. Only rows up to numberOfRows are read, so
     * further Row_ keys in the JSON are ignored.
     */
    private HashMap<String, ArrayList<SocialMediaItem>> popupHashMap;
    private String layoutPosition;
    private boolean isRoundedCorner;
    private int[] bgColor;
    /**
     * Reassigned for each row, so after construction it holds the last row's list, which is also
     * stored in the map.
     */
    private ArrayList<SocialMediaItem> list;
    private String socialMediaEventName;
    private boolean isEnableSocialMediaEventTracking;

    private SocialMediaPopupViewBehavior() throws ResourceNotFoundOrCorruptException {
        super();

        try {
            popupHashMap = new HashMap<>();
            JSONObject jsonObject = Constants.BehaviouralAppModuleExtraObject.getJSONObject(OBJ_SOCIAL_MEDIA_VIEW);
            // The analytics object is optional. Without it, or when enable is absent or false,
            // tracking stays off and the event name stays null; viewName is required only when
            // enable is true.
            JSONObject googleEvents = jsonObject.optJSONObject(OBJ_GA_EVENT);
            if (googleEvents != null) {
                isEnableSocialMediaEventTracking = googleEvents.optBoolean("enable");
                if (isEnableSocialMediaEventTracking) {
                    socialMediaEventName = googleEvents.getString(EVENT_NAME);
                }
            }
            layoutPosition = jsonObject.getString(POSITION);
            isRoundedCorner = jsonObject.getBoolean(ROUNDED_CORNER);
            bgColor = getColors(jsonObject.getJSONArray(BG_COLOR));
            int numberOfRows = jsonObject.getInt(NO_OF_ROWS);
            JSONArray jsonArrayRow;
            JSONObject jsonRecord;
            // Rows are numbered from 1: numberOfRows 3 reads Row_1, Row_2 and Row_3, each of which
            // is required, while 0 leaves the map empty.
            for (int i = 1; i <= numberOfRows; i++) {
                jsonArrayRow = jsonObject.getJSONArray("Row_" + i);
                list = new ArrayList<>();
                for (int j = 0; j < jsonArrayRow.length(); j++) {
                    jsonRecord = jsonArrayRow.getJSONObject(j);
                    // Each item needs onClick.android.id and image; extra and googleLogTitle are
                    // optional.
                    JSONObject android = jsonRecord.getJSONObject("onClick").getJSONObject("android");
                    list.add(new SocialMediaItem(
                            android.getInt(ID),
                            jsonRecord.getString(IMAGE),
                            android.optString(EXTRA),
                            jsonRecord.optString(GOOGLE_LOG_TITLE)));
                }
                popupHashMap.put("Row_" + i, list);
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Any load failure surfaces as a RuntimeException and leaves instance null, so the next call
     * reads the JSON again.
     */
    public static SocialMediaPopupViewBehavior getInstance() {
        if (instance == null) {
            try {
                instance = new SocialMediaPopupViewBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getLayoutPosition() {
        return layoutPosition;
    }

    public int[] getBgColor() {
        return bgColor;
    }

    public boolean isRoundedCorner() {
        return isRoundedCorner;
    }

    public boolean isEnableSocialMediaEventTracking() {
        return isEnableSocialMediaEventTracking;
    }

    public String getSocialMediaEventName() {
        return socialMediaEventName;
    }

    /**
     * Takes a row key such as "Row_2"; a key that was not loaded returns null, not an empty list.
     */
    public ArrayList<SocialMediaItem> getPopupItemFromHashMap(String whichPopup) {
        return popupHashMap.get(whichPopup);
    }
}
