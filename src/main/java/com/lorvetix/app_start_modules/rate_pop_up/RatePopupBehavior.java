/*
 * Holds the rate-popup settings read from the "RatePopUp" object in
 * Constants.BehaviouralAppModuleExtraObject, as one lazily built instance. These settings are the
 * enable flag, the occurrence count, the repeat flag, the dialog styling and the background
 * styling. If that object is absent, every field keeps its Java default: false, 0 or null. If the
 * object exists but any key is missing or has the wrong type, construction throws a
 * RuntimeException. setInstance and reset let callers replace or drop the cached instance, and
 * after reset the next getInstance reads the configuration again.
 */
package com.lorvetix.app_start_modules.rate_pop_up;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class RatePopupBehavior extends Behavior {

    private static final String RATE_POPUP = "RatePopUp";

    private static final String DIALOG = "dialog";

    private static final String BACKGROUND = "background";

    private static final String APP_RATE_POPUP_AFTER_NO_OF_TIME = "appRatePopupAfterNoOfTime";

    private static final String APP_RATE_POPUP_SHOW_AFTER_YES = "appRatePopUpshowAfterYes";

    private boolean enable;

    private int occurrence;

    private boolean repeat;

    private MessageDialog dialog;

    private ViewBehavior backgroundBehavior;

    private static RatePopupBehavior instance;

    private RatePopupBehavior(Context context) {
        try {
            // optJSONObject returns null when the key is absent, so no exception is thrown in that
            // case.
            JSONObject ratePopup = Constants.BehaviouralAppModuleExtraObject.optJSONObject(RATE_POPUP);
            if (ratePopup != null) {

                enable = ratePopup.getBoolean("enable");

                occurrence = ratePopup.getInt(APP_RATE_POPUP_AFTER_NO_OF_TIME);

                // When true, RateFragment does not mark the app as rated after the user taps the
                // rate button.
                repeat= ratePopup.getBoolean(APP_RATE_POPUP_SHOW_AFTER_YES);

                dialog = MessageDialogBehavior.init(context, ratePopup.getJSONObject(DIALOG));

                backgroundBehavior = new ViewBehavior(context, ratePopup.getJSONObject(BACKGROUND));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The JSONException is turned into an unchecked exception, so getInstance fails and
            // instance stays null; a later call tries the parse again.
            throw new RuntimeException();
        }
    }

    /**
     * Only the context from the first successful call is used to build the dialog and background
     * behaviors; later calls return the cached object and ignore their argument.
     */
    public static RatePopupBehavior getInstance(Context context) {
        if (instance == null) {
            instance = new RatePopupBehavior(context);
        }
        return instance;
    }

    public static void setInstance(RatePopupBehavior instance) {
        RatePopupBehavior.instance = instance;
    }

    public static void reset() {
        RatePopupBehavior.instance = null;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getOccurrence() {
        return occurrence;
    }

    public MessageDialog getDialog() {
        return dialog;
    }

    public void setDialog(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public ViewBehavior getBackgroundBehavior() {
        return backgroundBehavior;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
