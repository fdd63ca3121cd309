/*
 * Holds, as a lazily created singleton, the styling for the email alert popup, read from the
 * "EmailAlert" section of the extra-module config. This covers header and content text behaviour,
 * continue and cancel button behaviour and background colours. reset drops the cached instance so
 * the next getInstance reads the config again. JSON errors inside the constructor are only
 * printed, while a ResourceNotFoundOrCorruptException from the superclass surfaces as a
 * RuntimeException from getInstance.
 */
package com.lorvetix.extra_modules.email_alert;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AlertEmailBehaviour extends HeaderBehavior {


    public static final String POPUP_EDITTEXT = "popupEditText";
    public static final String PRINT_BUTTON = "printButton";
    public static final String SEND_EMAIL_TEXT_BUTTON = "sendEmailTextButton";

    private static final String EMAIL_ALERT = "EmailAlert";
    private static final String BACKGROUND_COLOR = "bgColor";
    private static final String HEADER = "header";
    private static final String CONTENT = "content";
    private static final String CONTINUE_BUTTON = "continueButton";
    private static final String CANCEL_BUTTON = "cancelButton";

    private static AlertEmailBehaviour instance;


    private EditTextBehavior popupEditTextBehaviour;
    private ButtonBehavior emailTextButtonBehaviour;
    private ButtonBehavior printButtonBehaviour;
    private TextViewBehavior headerTextBehaviour;
    private TextViewBehavior contentTextBehaviour;
    private ButtonBehavior continueButtonBehaviour;
    private ButtonBehavior cancelButtonBehaviour;
    private int[] bgColor;

    private AlertEmailBehaviour(Context con)
            throws ResourceNotFoundOrCorruptException {
        // HeaderBehavior receives the same EmailAlert key, so the header part is parsed from that
        // section too.
        super(con, Constants.BehaviouralAppModuleExtraObject, EMAIL_ALERT);

        try {
            JSONObject object = Constants.BehaviouralAppModuleExtraObject
                    .getJSONObject(EMAIL_ALERT);

            // Each getJSONObject throws on a missing key, so fields assigned before the failure
            // keep their values and later ones stay null; a missing "cancelButton", for example,
            // leaves cancelButtonBehaviour and bgColor null.
            headerTextBehaviour = new TextViewBehavior(con, object.getJSONObject(HEADER));
            contentTextBehaviour = new TextViewBehavior(con, object.getJSONObject(CONTENT));
            continueButtonBehaviour = new ButtonBehavior(con, object.getJSONObject(CONTINUE_BUTTON));
            cancelButtonBehaviour = new ButtonBehavior(con, object.getJSONObject(CANCEL_BUTTON));

            // The bgColor JSON array is turned into an int array by getColors.
            bgColor = getColors(object.getJSONArray(BACKGROUND_COLOR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Context of the first successful call is used; later calls return the cached
     * instance and ignore their argument.
     */
    public static AlertEmailBehaviour getInstance(Context con) {
        if (instance == null) {
            try {
                instance = new AlertEmailBehaviour(con);
            } catch (ResourceNotFoundOrCorruptException e) {
                LogCatManager.printLog(e);
                // The original exception is logged just before and is not attached to the
                // RuntimeException.
                throw new RuntimeException();
            }

        }
        return instance;
    }

    /**
     * The next getInstance call rebuilds the instance from the current config.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Returns this section's own colours instead of the inherited ones, or null if parsing stopped
     * before they were read.
     */
    @Override
    public int[] getBgColor() {
        return bgColor;
    }

    public ButtonBehavior getCancelButtonBehaviour() {
        return cancelButtonBehaviour;
    }

    public ButtonBehavior getContinueButtonBehaviour() {
        return continueButtonBehaviour;
    }

    public TextViewBehavior getContentTextBehaviour() {
        return contentTextBehaviour;
    }

    public TextViewBehavior getHeaderTextBehaviour() {
        return headerTextBehaviour;
    }

    public ButtonBehavior getEmailTextButtonBehaviour() {
        return emailTextButtonBehaviour;
    }

    public ButtonBehavior getPrintButtonBehaviour() {
        return printButtonBehaviour;
    }

    public EditTextBehavior getPopupEditTextBehaviour() {
        return popupEditTextBehaviour;
    }
}
