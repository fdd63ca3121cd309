/*
 * Reads the configuration of the no-guidelines-downloaded view from
 * Constants.BehaviouralAppModuleObject under Home, GuidelineHome and noGuidelinesDownloadedView.
 * The constructor pulls the enable flag, the background colors, the label text style and two
 * buttons in one pass. The getters only return the stored values. Any missing or mistyped key
 * aborts construction with ResourceNotFoundOrCorruptException carrying the JSON error message.
 */
package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class NoGuidelineDownloadedViewBehaviour extends Behavior {

    /**
     * Keys that form the path to the view object and name its fields.
     */
    private static final String HOME_VIEW_CONTROLLER = "Home";
    private static final String GUIDELINE_HOME = "GuidelineHome";
    private static final String NO_GUIDELINES_DOWNLOADED_VIEW = "noGuidelinesDownloadedView";
    private static final String BG_COLOR_HEX = "bgColor";
    private static final String ENABLE = "enable";
    private static final String OBJ_ACCCESS_TOOL_BTN = "accessToolsButton";
    private static final String OBJ_NO_GUIDELINE_DOWNLOAD_LABLE = "noGuidelinesDownloadedLabel";
    private static final String TEXT = "text";
    private static final String TEXT_SIZE = "fontSize";
    private static final String FONT_FAMILY = "fontFamily";
    private static final String TEXT_COLOR_HEX = "textColor";
    private static final String OBJ_DOWNLOAD_NEW_GUIDELINE_BTN = "downloadNewGuidelinesButton";

    // No-guidelines-downloaded view bg colors
    private int[] noGLDownloadedViewBgColor;

    // No-guidelines-downloaded view text
    private String noGLLabelText;

    // No-guidelines-downloaded view text font size
    private int noGLLabelTextSize;

    // No-guidelines-downloaded view text font family
    private String noGLLabelTextFontFamily;

    // No-guidelines-downloaded view text color
    private int noGLLabelTextColor;

    // No-guidelines-downloaded view download new guidelines button
    private ButtonBehavior downloadGLButton;

    // No-guidelines-downloaded view access tool button
    private ButtonBehavior accessToolButton;

    // No-guidelines-downloaded view enabling
    private boolean isNoGLDownloadedViewEnable;


    /**
     * Reads every value eagerly, so construction either completes or throws and never hands back a
     * half-filled object. BehaviouralAppModuleObject must already be non-null, because the
     * NullPointerException it would cause is not converted.
     */
    public NoGuidelineDownloadedViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject objHomeViewController = Constants.BehaviouralAppModuleObject.getJSONObject(HOME_VIEW_CONTROLLER);
            JSONObject objGuidelineHome = objHomeViewController.getJSONObject(GUIDELINE_HOME);
            JSONObject objBehaviourNoGuidelineDownloadedView = objGuidelineHome.getJSONObject(NO_GUIDELINES_DOWNLOADED_VIEW);
            isNoGLDownloadedViewEnable = objBehaviourNoGuidelineDownloadedView.getBoolean(ENABLE);
            // Keeps the whole color array for the view background, whereas the label text color
            // below keeps only one entry.
            noGLDownloadedViewBgColor = getColors(objBehaviourNoGuidelineDownloadedView.getJSONArray(BG_COLOR_HEX));
            JSONObject objNoGLLable = objBehaviourNoGuidelineDownloadedView.getJSONObject(OBJ_NO_GUIDELINE_DOWNLOAD_LABLE);
            // The result is not stored; the call only makes the label's enable key mandatory and
            // boolean.
            objNoGLLable.getBoolean(ENABLE);
            noGLLabelText = objNoGLLable.getString(TEXT);
            noGLLabelTextSize = objNoGLLable.getInt(TEXT_SIZE);
            noGLLabelTextFontFamily = objNoGLLable.getString(FONT_FAMILY);
            // Only the first converted color becomes the label text color.
            noGLLabelTextColor = getColors(objNoGLLable.getJSONArray(TEXT_COLOR_HEX))[0];
            // Also not stored; this call makes a bgColor array on the label mandatory.
            getColors(objNoGLLable.getJSONArray(BG_COLOR_HEX));
            JSONObject objDownloadNewGuidelineButton = objBehaviourNoGuidelineDownloadedView.getJSONObject(OBJ_DOWNLOAD_NEW_GUIDELINE_BTN);
            // Each button is built by ButtonBehavior from its own sub-object, using the same
            // context.
            downloadGLButton = new ButtonBehavior(context, objDownloadNewGuidelineButton);
            JSONObject objAccessToolsButton = objBehaviourNoGuidelineDownloadedView.getJSONObject(OBJ_ACCCESS_TOOL_BTN);
            accessToolButton = new ButtonBehavior(context, objAccessToolsButton);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    public ButtonBehavior getAccessToolButton() {
        return accessToolButton;
    }

    public String getNoGLLabelText() {
        return noGLLabelText;
    }

    public int getNoGLLabelTextSize() {
        return noGLLabelTextSize;
    }

    public String getNoGLLabelTextFontFamily() {
        return noGLLabelTextFontFamily;
    }

    public int getNoGLLabelTextColor() {
        return noGLLabelTextColor;
    }

    public boolean isNoGLDownloadedViewEnable() {
        return isNoGLDownloadedViewEnable;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes it for every later
     * reader.
     */
    public int[] getNoGLDownloadedViewBgColor() {
        return noGLDownloadedViewBgColor;
    }

    public ButtonBehavior getDownloadGLButton() {
        return downloadGLButton;
    }
}
