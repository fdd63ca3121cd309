/*
 * Loads the texts for a resource-not-found dialog (title, message, two button labels and a
 * technical team contact) from the appCommonStrings section of the behavioral file. Unlike the
 * singleton behaviors, each construction reads and parses the file again through JSONReader. The
 * values then sit in plain fields with getters and setters.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class ResourceNotFoundDialogBehavior {
    private static final String APP_COMMON_STRINGS = "appCommonStrings";
    private static final String TITLE = "resourceNotFoundTitle";
    private static final String MESSAGE = "resourceNotFoundMsg";
    private static final String POSITIVE_BUTTON_TEXT = "OkButtonTitle";
    private static final String NEGATIVE_BUTTIN_TEXT = "cancelButtonText";
    private static final String TECHNICAL_TEAM_CONTACT = "technicalTeamContact";

    private String Title;
    private String Message;
    private String PositiveButtonText;
    private String NegativeButtonText;
    private String TechnicalTeamContact;

    /**
     * The context must be an AppCompatActivity. The cast runs before the read, and
     * ClassCastException is not among the caught types, so it escapes unwrapped.
     */
    public ResourceNotFoundDialogBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject rndBehavior = JSONReader.readJsonFileToObject(Constants.getBehavioralFilePath((AppCompatActivity) context));

            // All five keys are required; the first one that is missing stops the load.
            JSONObject appCommonStrings = rndBehavior.getJSONObject(APP_COMMON_STRINGS);
            Title = appCommonStrings.getString(TITLE);
            Message = appCommonStrings.getString(MESSAGE);
            PositiveButtonText = appCommonStrings.getString(POSITIVE_BUTTON_TEXT);
            NegativeButtonText = appCommonStrings.getString(NEGATIVE_BUTTIN_TEXT);
            TechnicalTeamContact = appCommonStrings.getString(TECHNICAL_TEAM_CONTACT);
        } catch (IOException | JSONException e) {
            // A failed read and a missing key are handled the same way: the exception is logged,
            // then rethrown with e.toString(), so the text carries the exception class name as
            // well as its message.
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.toString());
        }
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public String getPositiveButtonText() {
        return PositiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        PositiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return NegativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        NegativeButtonText = negativeButtonText;
    }

    public String getTechnicalTeamContact() {
        return TechnicalTeamContact;
    }

    public void setTechnicalTeamContact(String technicalTeamContact) {
        TechnicalTeamContact = technicalTeamContact;
    }
}
