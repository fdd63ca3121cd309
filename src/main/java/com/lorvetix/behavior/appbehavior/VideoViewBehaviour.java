/*
 * Parses the VideoTutorialsView entry of the module extra object into a list of VideoListItem
 * rows, list colors and optional analytics settings, cached by getInstance until reset. The rows
 * are built in one of two ways: when isListItemStyleSame is true, every row takes its colors, font
 * size, family and weight from commonListItemStyle; otherwise each row carries its own style. Any
 * JSON error is logged and turned into ResourceNotFoundOrCorruptException, which getInstance
 * rethrows as a RuntimeException carrying only the message.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.extra_modules.video_detail.VideoListItem;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoViewBehaviour extends HeaderBehavior {

    private static final String VIDEO_TUTORIALS_VIEW = "VideoTutorialsView";
    private static final String OBJ_MULTI_VIDEO_TOC = "videoItemList";
    private static final String NAME = "name";
    private static final String VIDEO_FILE_NAME = "videoFileName";
    private static final String LEFT_IMAGE = "leftImage";
    private static final String RIGHT_IMAGE = "rightImage";
    private static final String EXTRA = "extra";
    private static final String BG_COLOR = "bgColor";
    private static final String FONT_SIZE = "fontSize";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String FONT_WEIGHT_BOLD = "fontWeightBold";
    private static final String TEXT_COLOR = "textColor";
    private static final String LIST_ITEM_STYLE_SAME = "isListItemStyleSame";
    private static final String LIST_VIEW_BG_COLOR = "listViewBgColor";
    private static final String LIST_DIVIDER_COLOR = "listDividerColor";
    private static final String OBJ_COMMON_ITEM_STYLE = "commonListItemStyle";

    private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
    private static final String ENABLE = "enable";
    private static final String EVENT_NAME = "viewName";
    private static final String GOOGLE_LOG_TITLE = "googleLogTitle";

    private static VideoViewBehaviour instance;
    /**
     * Rebuilt by each getTocList call; after construction it is the same list object as
     * videoItemList.
     */
    private ArrayList<VideoListItem> videoList;
    private int[] listViewBgColor;
    private int[] listDividerColor;
    private ArrayList<VideoListItem> videoItemList;

    /**
     * The flag defaults to false and the two strings stay null unless tracking is enabled in the
     * JSON.
     */
    private boolean isEnableVideoListEventTracking;
    private String videoListEventName;
    private String videoListAnalyticsLog;


    /**
     * Public, so a direct call builds a separate object that is not the cached instance.
     */
    public VideoViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleExtraObject, VIDEO_TUTORIALS_VIEW);
        try {
            JSONObject extraObject = Constants.BehaviouralAppModuleExtraObject;
            JSONObject videoTutorialsViewObj = extraObject.getJSONObject(VIDEO_TUTORIALS_VIEW);
            // The videoItemList, isListItemStyleSame, listViewBgColor and listDividerColor keys
            // are required; getJSONArray and getBoolean throw when they are absent.
            JSONArray videoItemArr = videoTutorialsViewObj.getJSONArray(OBJ_MULTI_VIDEO_TOC);

            boolean isListItemStyleSame = videoTutorialsViewObj.getBoolean(LIST_ITEM_STYLE_SAME);

            listViewBgColor = getColors(videoTutorialsViewObj.getJSONArray(LIST_VIEW_BG_COLOR));
            // getColors is called twice on the same array; when it returns null, a one-element
            // array holding 0 is used instead, so the divider color is never null after
            // construction.
            if (getColors(videoTutorialsViewObj.getJSONArray(LIST_DIVIDER_COLOR)) != null)
                listDividerColor = getColors(videoTutorialsViewObj.getJSONArray(LIST_DIVIDER_COLOR));
            else {
                listDividerColor = new int[1];
                listDividerColor[0] = 0;
            }

            if (isListItemStyleSame) {
                JSONObject stjleJson = videoTutorialsViewObj.getJSONObject(OBJ_COMMON_ITEM_STYLE);

                // Shared style: fontFamily falls back to an empty string and bold to false through
                // optString and optBoolean, but bgColor, textColor and fontSize are required.
                videoItemList = getTocList(videoItemArr, getColors(stjleJson.getJSONArray(BG_COLOR)),
                        getColors(stjleJson.getJSONArray(TEXT_COLOR)), stjleJson.getInt(FONT_SIZE),
                        stjleJson.optString(FONT_FAMILY), stjleJson.optBoolean(FONT_WEIGHT_BOLD));

            } else {
                // Per-row style path: each item must carry its own color arrays, font size and
                // font family.
                videoItemList = getTocList(videoItemArr);
            }


            // The analytics block is optional; without it tracking stays disabled.
            JSONObject googleAnalyticsEvent = videoTutorialsViewObj.optJSONObject(OBJ_GA_EVENT);

            if (googleAnalyticsEvent != null) {

                isEnableVideoListEventTracking = googleAnalyticsEvent.optBoolean(ENABLE);
                if (isEnableVideoListEventTracking) {
                    // viewName is read from the event object while googleLogTitle is read from the
                    // VideoTutorialsView object itself; both become required only when tracking is
                    // enabled.
                    videoListEventName = googleAnalyticsEvent.getString(EVENT_NAME);
                    videoListAnalyticsLog = videoTutorialsViewObj.getString(GOOGLE_LOG_TITLE);
                }
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            // The JSON message is dropped after logging, so the exception carries no text.
            throw new ResourceNotFoundOrCorruptException();
        }
    }


    /**
     * On failure instance stays null, so the next call tries to build it again.
     */
    public static VideoViewBehaviour getInstance(Context context) {

        if (instance == null) {
            try {
                instance = new VideoViewBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    /**
     * Builds one VideoListItem per array element, in order, each tagged with
     * Constants.VIEWID_VIDEO_TUTORIAL. Per item, name, bgColor, textColor, fontSize and fontFamily
     * are required; videoFileName, leftImage, rightImage and extra default to empty strings and
     * bold to false. One bad element aborts the whole list.
     */
    private ArrayList<VideoListItem> getTocList(JSONArray videoItemArr) throws ResourceNotFoundOrCorruptException {
        videoList = new ArrayList<VideoListItem>();
        try {
            for (int i = 0; i < videoItemArr.length(); i++) {

                JSONObject videoItemObj = videoItemArr.getJSONObject(i);
                VideoListItem videoItem = new VideoListItem(Constants.VIEWID_VIDEO_TUTORIAL,
                        videoItemObj.getString(NAME),
                        videoItemObj.optString(VIDEO_FILE_NAME),
                        videoItemObj.optString(LEFT_IMAGE),
                        videoItemObj.optString(RIGHT_IMAGE),
                        videoItemObj.optString(EXTRA),
                        getColors(videoItemObj.getJSONArray(BG_COLOR)),
                        getColors(videoItemObj.getJSONArray(TEXT_COLOR)),
                        videoItemObj.getInt(FONT_SIZE),
                        videoItemObj.getString(FONT_FAMILY),
                        videoItemObj.optBoolean(FONT_WEIGHT_BOLD));
                videoList.add(videoItem);
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
        return videoList;
    }

    /**
     * Same loop as the per-row version, but every row gets the shared style arguments, so the same
     * color arrays are passed to each item.
     */
    private ArrayList<VideoListItem> getTocList(JSONArray videoItemArr, int[] bgColor, int[] textColor,
                                                int fontSize, String fontFamily, boolean isFontBold)
            throws ResourceNotFoundOrCorruptException {

        videoList = new ArrayList<VideoListItem>();
        try {
            for (int i = 0; i < videoItemArr.length(); i++) {
                JSONObject videoItemObj = videoItemArr.getJSONObject(i);
                VideoListItem videoItem = new VideoListItem(Constants.VIEWID_VIDEO_TUTORIAL,
                        videoItemObj.getString(NAME),
                        videoItemObj.optString(VIDEO_FILE_NAME),
                        videoItemObj.optString(LEFT_IMAGE),
                        videoItemObj.optString(RIGHT_IMAGE),
                        videoItemObj.optString(EXTRA),
                        bgColor,
                        textColor,
                        fontSize,
                        fontFamily,
                        isFontBold);
                videoList.add(videoItem);
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
        return videoList;
    }

    public ArrayList<VideoListItem> getVideoItemList() {
        return videoItemList;
    }

    public boolean isEnableVideoListEventTracking() {
        return isEnableVideoListEventTracking;
    }

    public String getVideoListEventName() {
        return videoListEventName;
    }

    public String getVideoListAnalyticsLog() {
        return videoListAnalyticsLog;
    }

    public int[] getListDividerColor() {
        return listDividerColor;
    }

    public int[] getListViewBgColor() {
        return listViewBgColor;
    }
}
