/*
 * Lazily builds one process-wide user guide settings object from
 * Constants.BehaviouralAppModuleUserGuideObject, which the HeaderBehavior superclass also receives
 * under the guideView key. The private constructor reads the slide and video tutorial sections,
 * converts the first-time background colors through getColors, creates the skip and next buttons
 * plus an optional video button, and fills the static image list. getInstance caches the result
 * until reset clears it, so changed JSON is read again only after a reset.
 */
package com.lorvetix.app_start_modules.user_guide_tutorial;

import android.content.Context;
import android.util.Log;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.tablet_view.AppViewType;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserGuideBehaviour extends HeaderBehavior {
    private static final String USER_GUIDE = "guideView";
    private static final String SLIDE_TUTORIAL = "slideTutorial";
    private static final String MULTI_IMAGE_USERGUIDE = "MultiImageUserGuide";
    private static final String IMAGES = "images";
    private static final String SINGLE_IMAGE_USER_GUIDE_NAME = "singleImageUserGuideName";
    private static final String SHOW_USER_GUIDE_AT_FIRST_TIME = "showUserGuideAtFirstTime";
    private static final String ENABLE = "enable";
    private static final String SHOW_USER_GUIDE_AT_FIRST_TIME_VIEW_BG_COLOR = "showUserGuideAtFirstTimeViewBgColor";
    private static final String SHOW_HOW_TO_USE_VIDEO_BTN = "showHowToUseVideoBtn";
    private static final String VIDEO = "video";
    private static final String NEXT = "next";
    private static final String SKIP = "skip";
    private static final String VIDEO_TUTORIAL = "videoTutorial";
    private static final String VIDEO_FILE_NAME = "videoFileName";
    private static final String DONE_BUTTON_TEXT_COLOR = "doneButtonTextColor";

    /**
     * Static and replaced by a new empty list each time the constructor runs; it is null before
     * the first construction.
     */
    private static ArrayList<String> multiImageUserGuideList;
    private static UserGuideBehaviour instance;
    private boolean imageUserGuideType;
    private boolean isMultiImageUserGuide;

    private boolean isUserGuideAtFirst;

    private int[] userGuideAtFirstTimeViewBgColor;

    private ButtonBehavior[] additionalButtons;
    private String videoName;
    private JSONArray doneButtonTextColor;

    private UserGuideBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, Constants.BehaviouralAppModuleUserGuideObject, USER_GUIDE);
        multiImageUserGuideList = new ArrayList<>();
        try {
            JSONObject guideViewObject = Constants.BehaviouralAppModuleUserGuideObject.getJSONObject(USER_GUIDE);
            JSONObject slideTutorial = guideViewObject.getJSONObject(SLIDE_TUTORIAL);
            // The get* calls throw JSONException on a missing or mistyped key, so
            // singleImageUserGuideName and the first-time section are required even in multi-image
            // mode.
            String imgUserGuideName = slideTutorial.getString(SINGLE_IMAGE_USER_GUIDE_NAME);
            JSONObject multiImgUserGuide = slideTutorial.getJSONObject(MULTI_IMAGE_USERGUIDE);
            JSONObject whenToShow = multiImgUserGuide.getJSONObject(SHOW_USER_GUIDE_AT_FIRST_TIME);
            isMultiImageUserGuide = multiImgUserGuide.getBoolean(ENABLE);
            // optJSONArray returns null instead of throwing, so a missing images array is
            // tolerated and checked in the multi-image branch.
            JSONArray imageArray = multiImgUserGuide.optJSONArray(IMAGES);
            isUserGuideAtFirst = whenToShow.getBoolean(ENABLE);
            userGuideAtFirstTimeViewBgColor = getColors(whenToShow.getJSONArray(SHOW_USER_GUIDE_AT_FIRST_TIME_VIEW_BG_COLOR));
            boolean showHowToUseVideo = whenToShow.getBoolean(SHOW_HOW_TO_USE_VIDEO_BTN);
            JSONObject videoTutorial = guideViewObject.getJSONObject(VIDEO_TUTORIAL);
            // The opt* calls here do not throw on missing keys, so getDoneButtonTextColor may
            // return null.
            videoName = videoTutorial.optString(VIDEO_FILE_NAME);
            this.doneButtonTextColor = videoTutorial.optJSONArray(DONE_BUTTON_TEXT_COLOR);
            // Button order is fixed: index 0 is skip, index 1 is next, and index 2 is video only
            // when showHowToUseVideoBtn is true, giving length 3 or 2. A missing button object
            // reaches ButtonBehavior as null.
            if (showHowToUseVideo) {
                JSONObject videoObject = whenToShow.optJSONObject(VIDEO);
                JSONObject nextObject = whenToShow.optJSONObject(NEXT);
                JSONObject skipObject = whenToShow.optJSONObject(SKIP);
                additionalButtons = new ButtonBehavior[3];
                additionalButtons[0] = new ButtonBehavior(context, skipObject);
                additionalButtons[1] = new ButtonBehavior(context, nextObject);
                additionalButtons[2] = new ButtonBehavior(context, videoObject);
            } else {
                JSONObject nextObject = whenToShow.optJSONObject(NEXT);
                JSONObject skipObject = whenToShow.optJSONObject(SKIP);
                additionalButtons = new ButtonBehavior[2];
                additionalButtons[0] = new ButtonBehavior(context, skipObject);
                additionalButtons[1] = new ButtonBehavior(context, nextObject);
            }

            // For example, images ["a","b"] give the list [a, b], a missing array leaves it empty,
            // and disabled multi-image mode gives [singleImageUserGuideName].
            if (isMultiImageUserGuide) {
                if (imageArray != null) {
                    for (int i = 0; i < imageArray.length(); i++) {
                        multiImageUserGuideList.add(i, imageArray.getString(i));
                    }
                }
            } else {
                multiImageUserGuideList.add(0,imgUserGuideName);
            }
            // Runs last, and only in tablet mode, after every required key has been read.
            if (AppViewType.getInstance(context).isTabletModeActivated()){
                    removeNavigationHomeBackObjects();
            }
        } catch (JSONException e) {
            Log.v("Show", e.getMessage()+" ");
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Not synchronized. A construction failure is wrapped in a RuntimeException and leaves
     * instance null, so the next call tries again. Once an instance is cached, the context
     * argument is ignored.
     */
    public static UserGuideBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new UserGuideBehaviour(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        }
        return instance;
    }

    /**
     * The static image list keeps its contents until the next getInstance rebuilds everything.
     */
    public static void reset() {
        instance = null;
    }


    public static ArrayList<String> getMultiImageUserGuideList() {
        return multiImageUserGuideList;
    }

    public ButtonBehavior[] getAdditionalButtons() {
        return additionalButtons;
    }

    public void setAdditionalButtons(ButtonBehavior[] additionalButtons) {
        this.additionalButtons = additionalButtons;
    }

    public String getVideoName() {
        return videoName;
    }

    /**
     * Returns the inverse of the MultiImageUserGuide enable flag.
     */
    public boolean isSingleImageUserGuide() {
        return !isMultiImageUserGuide;
    }

    public JSONArray getDoneButtonTextColor() {
        return doneButtonTextColor;
    }

    public int[] getUserGuideAtFirstTimeViewBgColor() {
        return userGuideAtFirstTimeViewBgColor;
    }

    public boolean isUserGuideAtFirst() {
        return isUserGuideAtFirst;
    }


}
