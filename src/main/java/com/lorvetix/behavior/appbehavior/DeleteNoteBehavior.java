/*
 * Supplies the title, message and yes/no button labels for a delete-note confirmation dialog, read
 * from the "appCommonStrings" object of Constants.BehavioralFileObject. The first getInstance call
 * parses these four strings into a single cached instance, and later calls reuse it. reset clears
 * the cache so the JSON is parsed again on the next request.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteNoteBehavior {

    private String Title;
    private String Message;
    private String PositiveButtonText;
    private String NegativeButtonText;

    private static DeleteNoteBehavior instance = null;

    private static final String APP_COMMON_STRINGS = "appCommonStrings";
    /**
     * Only the title and message keys differ from DeleteLangDataDialogBehavior; the button label
     * keys are shared.
     */
    private static final String TITLE = "deleteNoteTitle";
    private static final String MESSAGE = "deleteNoteMsg";
    private static final String POSITIVE_BUTTON_TEXT = "YesButtonTitle";
    private static final String NEGATIVE_BUTTIN_TEXT = "NoButtonTitle";

    /**
     * Each getString throws JSONException on a missing key, and the catch logs it and converts it
     * into ResourceNotFoundOrCorruptException. Because construction then fails, callers never
     * receive an instance with some fields unset.
     */
    private DeleteNoteBehavior() throws ResourceNotFoundOrCorruptException {
       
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
     * This is a lazy check on the static field. A failed load leaves instance null so the next
     * call retries, and it surfaces as an unchecked RuntimeException holding only the original
     * message text.
     */
    public static DeleteNoteBehavior getInstance() {
        if (DeleteNoteBehavior.instance == null) {
            try {
                DeleteNoteBehavior.instance = new DeleteNoteBehavior();
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return DeleteNoteBehavior.instance;
    }

    /**
     * Any edits made through the setters are discarded here, since the next instance is rebuilt
     * from the JSON.
     */
    public static void reset() {
        DeleteNoteBehavior.instance = null;
    }

    public String getTitle() {
        return Title;
    }

    /**
     * These assignments mutate the cached instance that all callers share, so an override lasts
     * until reset and never reaches the JSON.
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
