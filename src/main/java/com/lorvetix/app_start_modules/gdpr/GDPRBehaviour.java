/*
 * Reads the GDPR popup settings from the "GDPRPopupView" object of
 * Constants.NewRequirementsBehaviouralAppModules and keeps them in a lazily created singleton. The
 * first getInstance call runs the private constructor, which copies the enable flag and nine texts
 * into fields. Every getter then returns those stored values, so later changes to the JSON are not
 * seen. Keys are read in field order, and a missing or mistyped key stops reading there, leaving
 * that field and all later ones at false or null.
 */
package com.lorvetix.app_start_modules.gdpr;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class GDPRBehaviour {
    /**
     * JSON keys, looked up verbatim, so each must match the configuration's spelling and case
     * exactly.
     */
    private static final String GDPR_POPUP_VIEW = "GDPRPopupView";
    private static final String ENABLE = "enable";
    private static final String FIRST_PARAGRAPH_TEXT = "firstParagraphText";
    private static final String SECOND_PARAGRAPH_TEXT = "secondParagraphText";
    private static final String THIRD_PARAGRAPH_TEXT = "thirdParagraphText";
    private static final String ACCEPT_BUTTON_TEXT = "acceptButtonText";
    private static final String REJECT_BUTTON_TEXT = "rejectButtonText";
    private static final String APP_EXIT_MESSAGE = "appExitMessage";
    private static final String YES_BUTTON_TEXT = "yesButtonText";
    private static final String NO_BUTTON_TEXT = "noButtonText";
    private static final String GDPR_PRIVACY_POLICY = "gdprPrivacyPolicy";

    private boolean enable;
    private String firstParagraphText;
    private String secondParagraphText;
    private String thirdParagraphText;
    private String acceptButtonText;
    private String rejectButtonText;
    private String appExitMessage;
    private String yesButtonText;
    private String noButtonText;
    private String gdprPrivacyPolicy;

    /**
     * Stays null until a construction finishes without throwing
     * ResourceNotFoundOrCorruptException.
     */
    private static GDPRBehaviour instance;

    public static GDPRBehaviour getInstance(){
        if (instance == null){
            try {
                instance = new GDPRBehaviour();
            } catch (ResourceNotFoundOrCorruptException e) {
                // On that exception instance stays null, this call returns null, and the next call
                // tries to build it again.
                e.printStackTrace();
            }
        }
        return instance;
    }

    private GDPRBehaviour() throws ResourceNotFoundOrCorruptException {
        try {
            // getJSONObject throws JSONException when the key is absent or not an object, so in
            // that case no field is set at all.
            JSONObject modulesBehaviour = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(GDPR_POPUP_VIEW);
            // org.json's getBoolean also accepts the strings "true" and "false", in any case.
            enable = modulesBehaviour.getBoolean(ENABLE);
            firstParagraphText = modulesBehaviour.getString(FIRST_PARAGRAPH_TEXT);
            secondParagraphText = modulesBehaviour.getString(SECOND_PARAGRAPH_TEXT);
            thirdParagraphText = modulesBehaviour.getString(THIRD_PARAGRAPH_TEXT);
            acceptButtonText = modulesBehaviour.getString(ACCEPT_BUTTON_TEXT);
            rejectButtonText = modulesBehaviour.getString(REJECT_BUTTON_TEXT);
            appExitMessage = modulesBehaviour.getString(APP_EXIT_MESSAGE);
            yesButtonText = modulesBehaviour.getString(YES_BUTTON_TEXT);
            noButtonText = modulesBehaviour.getString(NO_BUTTON_TEXT);
            gdprPrivacyPolicy = modulesBehaviour.getString(GDPR_PRIVACY_POLICY);
        } catch (JSONException e) {
            // The error is only printed, so the object is still created and cached with whatever
            // fields were set before the failing key.
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the enable key could not be read.
     */
    public boolean isEnable() {
        return enable;
    }

    public String getFirstParagraphText() {
        return firstParagraphText;
    }

    public String getSecondParagraphText() {
        return secondParagraphText;
    }

    public String getThirdParagraphText() {
        return thirdParagraphText;
    }

    public String getAcceptButtonText() {
        return acceptButtonText;
    }

    public String getRejectButtonText() {
        return rejectButtonText;
    }

    public String getAppExitMessage() {
        return appExitMessage;
    }

    public String getYesButtonText() {
        return yesButtonText;
    }

    public String getNoButtonText() {
        return noButtonText;
    }

    public String getGdprPrivacyPolicy() {
        return gdprPrivacyPolicy;
    }
}
