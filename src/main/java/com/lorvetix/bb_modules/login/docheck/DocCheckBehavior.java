/*
 * Reads the DocCheck login settings from the Login section of the app's behaviour JSON once and
 * keeps them in one shared instance. The first getInstance parses the id, the enable flag, an
 * optional stark login block with its message and verify button, and two optional dialogs. reset
 * drops the instance so the next getInstance parses again. A JSON error is logged and reaches
 * callers of getInstance as a RuntimeException, and the setters change the shared instance for
 * every later caller.
 */
package com.lorvetix.bb_modules.login.docheck;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DocCheckBehavior extends Behavior {

    private static final String DOCCHECK_LOGIN = "DocCheckLogin";
    private static final String ID = "android_id";
    private static final String ENABLE = "enable";
    /**
     * Null until the first getInstance and again after reset.
     */
    private static DocCheckBehavior instance;
    /**
     * This key and the next differ only in letter case, and JSON keys are case sensitive, so they
     * name two separate objects.
     */
    private static final String LOGIN_CONFIRMATION_POP_UP = "loginFailedPopup";
    private static final String LOGIN_FAILED_POP_UP = "loginFailedPopUp";
    private String Id;
    private boolean Enable;

    private boolean isStarkLoginEnable;
    private String starkViewMessage;
    private JSONObject objVarifyButton;

    private ButtonBehavior btnVarifyBehaviour;

    private MessageDialog ConfirmationDialog;
    private MessageDialog FailedDialog;

    private DocCheckBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        JSONObject objDocCheckLogin;
        try {
            // Both lookups use getJSONObject, so a missing Login or DocCheckLogin object throws
            // and ends construction.
            objDocCheckLogin = Constants.BehaviouralAppModuleObject.getJSONObject("Login").getJSONObject(DOCCHECK_LOGIN);
            // optString lets the id be absent, while getBoolean makes the enable key required.
            Id = objDocCheckLogin.optString(ID);
            Enable = objDocCheckLogin.getBoolean(ENABLE);

            JSONObject objStarkLogin = objDocCheckLogin.optJSONObject("starkLogin");
            // The stark block counts only when present with enable true; then message and
            // varifyButton are required, otherwise the stark fields keep false and null.
            if (objStarkLogin != null && objStarkLogin.getBoolean("enable")) {
                isStarkLoginEnable = true;
                starkViewMessage = objStarkLogin.getString("message");
                objVarifyButton = objStarkLogin.getJSONObject("varifyButton");

                btnVarifyBehaviour = new ButtonBehavior(context, objVarifyButton);
            }

            JSONObject objLoginFailedPopUpConfirmation = objDocCheckLogin.optJSONObject(LOGIN_CONFIRMATION_POP_UP);
            JSONObject objLoginFailedpopup = objDocCheckLogin.optJSONObject(LOGIN_FAILED_POP_UP);

            // Each dialog stays null when its key is absent, so callers must check before use.
            if (objLoginFailedPopUpConfirmation != null)
                ConfirmationDialog = MessageDialogBehavior.init(context, objLoginFailedPopUpConfirmation);

            if (objLoginFailedpopup != null)
                FailedDialog = MessageDialogBehavior.init(context, objLoginFailedpopup);
        } catch (JSONException je) {
            LogCatManager.printLog(je);
            // Replaces the JSON error with a checked exception that getInstance turns into a
            // RuntimeException.
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    public static DocCheckBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                // The context matters only on this first call; later calls return the cached
                // instance whatever context they pass.
                instance = new DocCheckBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }

        }
        return instance;
    }

    public static void reset() {
        // Makes the next getInstance read the configuration again.
        instance = null;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public boolean isEnable() {
        return Enable;
    }

    public void setEnable(boolean enable) {
        Enable = enable;
    }

    public MessageDialog getFailedDialog() {
        return FailedDialog;
    }

    public void setFailedDialog(MessageDialog failedDialog) {
        FailedDialog = failedDialog;
    }

    public MessageDialog getConfirmationDialog() {
        return ConfirmationDialog;
    }

    public void setConfirmationDialog(MessageDialog confirmationDialog) {
        ConfirmationDialog = confirmationDialog;
    }


    public boolean isStarkLoginEnable() {
        return isStarkLoginEnable;
    }

    public void setStarkLoginEnable(boolean starkLoginEnable) {
        isStarkLoginEnable = starkLoginEnable;
    }

    public String getStarkViewMessage() {
        return starkViewMessage;
    }

    public void setStarkViewMessage(String starkViewMessage) {
        this.starkViewMessage = starkViewMessage;
    }

    public JSONObject getObjVarifyButton() {
        return objVarifyButton;
    }

    public void setObjVarifyButton(JSONObject objVarifyButton) {
        this.objVarifyButton = objVarifyButton;
    }

    public ButtonBehavior getBtnVarifyBehaviour() {
        return btnVarifyBehaviour;
    }

    public void setBtnVarifyBehaviour(ButtonBehavior btnVarifyBehaviour) {
        this.btnVarifyBehaviour = btnVarifyBehaviour;
    }

}
