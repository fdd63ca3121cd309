/*
 * Lazily builds one shared set of disclaimer settings from the Disclaimer section of
 * Constants.BehaviouralAppModuleExtraObject. A missing section means the disclaimer is disabled. A
 * present section that lacks a required key makes getInstance throw a RuntimeException. Besides
 * the flags and timeout, it reads the disclaimer type, an optional checkbox continue text and an
 * HTML page name, all from inside the dialog object rather than the top-level section.
 */
package com.lorvetix.app_start_modules.disclaimer;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DisclaimerBehavior extends MessageDialogBehavior {

    private static final String HTML_PAGE_NAME = "htmlPageName";
    private static final String HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS = "hideSplashAfterDisclaimerInSeconds";
    private static final String DISCLAIMER_TYPE = "disclaimerType";
    private static final String REPEAT = "repeat";
    private static final String DISCLAIMER = "Disclaimer";
    private static final String TEXT = "text";
    private static DisclaimerBehavior instance;
    private boolean enable;
    private String disclaimerType;
    private boolean repeat;
    private MessageDialog dialog;
    private int splashTimeOut;
    private String continueText;
    private boolean continueTextEnable;
    private String htmlPageName;

    private DisclaimerBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        JSONObject jsonDisclaimer;
        try {
            // A missing section only disables the disclaimer; every other field keeps its default.
            jsonDisclaimer = Constants.BehaviouralAppModuleExtraObject.getJSONObject(DISCLAIMER);
        } catch (JSONException e) {
            enable = false;
            return;
        }
        try {
            // enable, repeat and dialog are required; a missing one aborts construction through
            // ResourceNotFoundOrCorruptException.
            enable = jsonDisclaimer.getBoolean("enable");
            repeat = jsonDisclaimer.getBoolean(REPEAT);
            splashTimeOut = jsonDisclaimer.optInt(HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS);
            JSONObject jsonObject = jsonDisclaimer.getJSONObject("dialog");
            if (jsonObject != null) {
                dialog = init(context, jsonObject);
            }
            // These keys live in the dialog object; optString returns an empty string when
            // disclaimerType is absent.
            disclaimerType = jsonObject.optString(DISCLAIMER_TYPE);
            JSONObject checkBox = jsonObject.optJSONObject("checkBox");
            JSONObject continueText = checkBox != null ? checkBox.optJSONObject("continueText") : null;
            // Continue text is read only when the dialog has a checkBox object holding a
            // continueText object; otherwise continueText stays null and continueTextEnable stays
            // false.
            if (checkBox != null && continueText != null) {
                continueTextEnable = continueText.optBoolean("enable");
                this.continueText = continueText.optString(TEXT);
            }

            htmlPageName =  jsonObject.optString(HTML_PAGE_NAME);

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The context matters only on the first call; reset makes the next call re-read the
     * configuration.
     */
    public static DisclaimerBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new DisclaimerBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    @SuppressWarnings("unused")
    public static void reset() {
        instance = null;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public boolean isRepeat() {
        return repeat;
    }

    public void setRepeat(boolean repeat) {
        this.repeat = repeat;
    }

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public int getSplashTimeOut() {
        // Seconds to milliseconds: a configured 5 returns 5000.
        return splashTimeOut * 1000;
    }

    /**
     * Expects seconds, since the getter multiplies by 1000.
     */
    public void setSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
    }

    public String disclaimerType() {
        return disclaimerType;
    }

    public void setDisclaimerType(String disclaimerType) {
        this.disclaimerType = disclaimerType;
    }

    public String getContinueText() {
        return continueText;
    }

    public boolean getContinueTextEnable() {
        return continueTextEnable;
    }

    /**
     * Empty string when the dialog object has no htmlPageName key.
     */
    public String getHtmlPageName() {
        return htmlPageName;
    }
}
