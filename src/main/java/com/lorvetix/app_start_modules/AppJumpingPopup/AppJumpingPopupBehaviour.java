/*
 * Lazily builds one shared set of settings for the app-jumping popup from the AppJumpingPopup
 * section of Constants.BehaviouralAppModuleExtraObject. When that section is absent, the popup is
 * simply disabled. When it is present but lacks a required key, construction fails and getInstance
 * rethrows the failure as a RuntimeException. reset drops the instance, so the next getInstance
 * parses the configuration again with the context it is given.
 */
package com.lorvetix.app_start_modules.AppJumpingPopup;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJumpingPopupBehaviour extends MessageDialogBehavior {


    private static final String APP_JUMPING_POPUP = "AppJumpingPopup";
    private static final String REPEAT = "repeat";
    private static final String HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS = "hideSplashAfterDisclaimerInSeconds";
    private static final String PACKAGE_NAME_TO_JUMP = "androidPackageNameToJump";

    private static AppJumpingPopupBehaviour instance;
    private boolean enable;
    private boolean repeat;
    private MessageDialog dialog;
    private int splashTimeOut;
    private String packageNameToJump;

    private AppJumpingPopupBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
        JSONObject jsonAppJumpingPopup;
        try {
            // getJSONObject throws when the key is missing, which is the disabled case; repeat,
            // splashTimeOut, dialog and packageNameToJump keep their defaults.
            jsonAppJumpingPopup = Constants.BehaviouralAppModuleExtraObject.getJSONObject(APP_JUMPING_POPUP);
        } catch (JSONException e) {
            enable = false;
            return;
        }
        try {
            // enable, repeat and dialog use throwing getters and are required; the timeout
            // defaults to 0 and the package name to an empty string when absent.
            enable = jsonAppJumpingPopup.getBoolean("enable");
            repeat = jsonAppJumpingPopup.getBoolean(REPEAT);
            splashTimeOut = jsonAppJumpingPopup.optInt(HIDE_SPLASH_AFTER_DISCLAIMER_IN_SECONDS);
            packageNameToJump = jsonAppJumpingPopup.optString(PACKAGE_NAME_TO_JUMP);
            JSONObject jsonObject = jsonAppJumpingPopup.getJSONObject("dialog");
            if (jsonObject != null ) {
                    // The dialog is whatever the inherited init returns for this JSON object and
                    // context.
                    dialog = init(context, jsonObject);
            }

        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }

    }

    /**
     * The context is used only when the instance is first created; later calls ignore it.
     */
    public static AppJumpingPopupBehaviour getInstance(Context context) {
        if (instance == null) {
            try {
            instance = new AppJumpingPopupBehaviour(context);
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
        // Stored in seconds, returned in milliseconds: 3 yields 3000.
        return splashTimeOut * 1000;
    }

    /**
     * Takes seconds, matching what the constructor reads.
     */
    public void setSplashTimeOut(int splashTimeOut) {
        this.splashTimeOut = splashTimeOut;
    }

    public String getPackageNameToJump() {
        return packageNameToJump;
    }
}
