/*
 * Loads the title, message and yes/no button labels for a confirmation dialog about deleting
 * language data from the "appCommonStrings" object of Constants.BehavioralFileObject. These values
 * are handed out through one lazily created shared instance. getInstance builds that instance on
 * its first call and returns the same one afterwards, while reset drops it so the next getInstance
 * reads the JSON again.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLangDataDialogBehavior {

    private String Title;
    private String Message;
    private String PositiveButtonText;
    private String NegativeButtonText;

    private static DeleteLangDataDialogBehavior instance = null;

    private static final String APP_COMMON_STRINGS = "appCommonStrings";
    private static final String TITLE = "deletePackageTitle";
    private static final String MESSAGE = "deletePackageMsg";
    private static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
    /**
     * The yes/no label keys are the same ones DeleteNoteBehavior reads, so both dialogs show
     * identical button text.
     */
    private static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";

    /**
     * All four reads sit in one try block, so a missing "appCommonStrings" object or missing key
     * stops at the first failing read. The failure is logged and rethrown as
     * ResourceNotFoundOrCorruptException, so no half-filled object is returned.
     */
    private DeleteLangDataDialogBehavior() throws ResourceNotFoundOrCorruptException {
       
        try {
            JSONObject jsonObject = Constants.BehavioralFileObject.
                    getJSONObject(APP_COMMON_STRINGS);
            this.Title = jsonObject.getString(TITLE);
            this.Message = jsonObject.getString(MESSAGE);
            this.PositiveButtonText = jsonObject.getString(POSITIVE_BUTTON_TEXT);
            this.NegativeButtonText = jsonObject.getString(NEGATIVE_BUTTIN_TEXT);
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException(e.toString());
        }
    }

    /**
     * The constructor runs only while the static field is null. If loading fails, the field stays
     * null, so a later call tries again, and the checked exception becomes a RuntimeException that
     * carries just its message.
     */
    public static DeleteLangDataDialogBehavior getInstance() {
        if (DeleteLangDataDialogBehavior.instance == null) {
            try {
                DeleteLangDataDialogBehavior.instance = new DeleteLangDataDialogBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return DeleteLangDataDialogBehavior.instance;
    }

    /**
     * The next getInstance rebuilds from the JSON, and values set through the setters on the old
     * instance are not carried over.
     */
    public static void reset() {
        DeleteLangDataDialogBehavior.instance = null;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * Setters change only the shared in-memory instance, so every holder of getInstance sees the
     * new value until reset; the JSON is left untouched.
     */
    public void setTitle(String title) {
        this.Title = title;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        this.Message = message;
    }

    public String getPositiveButtonText() {
        return PositiveButtonText;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.PositiveButtonText = positiveButtonText;
    }

    public String getNegativeButtonText() {
        return NegativeButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.NegativeButtonText = negativeButtonText;
    }
}
