/*
 * Loads license-check settings from the license behavioural JSON file. These are a public key plus
 * the dialog texts for the language named by Constants.LANGUAGE_NAME, packed into a
 * LicenseDialogBehavior. getInstance builds one cached instance, and reset discards it so that the
 * next call reads the file again with the language current at that time.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class LicenseBehavior {
    private static final String DIALOG_TITLE = "unlicensed_dialog_title";
    private static final String DIALOG_BODY = "unlicensed_dialog_body";

    private static final String LICENSE_PUBLIC_KEY = "licensePublicKey";
    private static final String AVAILABLE_LAGUAGE = "availableLanuage";
    private static final String LICENSE_DIALOG = "licenseDialogues";


    private static final String CHECKING_LICENSE = "checking_license";
    private static final String SORRY = "sorry";
    private static final String DONT_ALLOW = "dont_allow";
    private static final String ALLOW = "allow";
    private static final String APPLICATION_ERROR = "application_error";
    private static final String CHECK_LICENSE = "check_license";
    private static final String DIALOG_READY_BODY = "unlicensed_dialog_retry_body";
    private static final String BUY = "buy_button";
    private static final String RETRY = "retry_button";
    private static final String QUIT = "quit_button";
    public static final String LANGUAGE_CODE = "languageCode";


    private String PublicKey;
    private LicenseDialogBehavior DialogBehavior;
    private static LicenseBehavior instance;

    /**
     * Path: availableLanuage, then the object keyed by the current language name, then
     * licenseDialogues. Every one of those keys and all twelve strings are required.
     */
    private LicenseBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        try {
            JSONObject BehaviorObject = JSONReader.readJsonFileToObject(Constants.getLicenseBehaviouralFilePath(context));
            PublicKey = BehaviorObject.getString(LICENSE_PUBLIC_KEY);
            JSONObject LanguageObject = BehaviorObject.getJSONObject(AVAILABLE_LAGUAGE);
            JSONObject LicenseDialogObject = LanguageObject.getJSONObject(Constants.LANGUAGE_NAME);
            JSONObject Dialog = LicenseDialogObject.getJSONObject(LICENSE_DIALOG);
                    // Arguments are positional and must follow the LicenseDialogBehavior
                    // constructor order: check, checking, sorry, don't allow, allow, error, title,
                    // body, retry body, buy, retry, quit.
                    DialogBehavior = new LicenseDialogBehavior(Dialog.getString(CHECK_LICENSE),
                            Dialog.getString(CHECKING_LICENSE ),
                            Dialog.getString(SORRY ),
                            Dialog.getString(DONT_ALLOW ),
                            Dialog.getString(ALLOW ),
                            Dialog.getString(APPLICATION_ERROR),
                            Dialog.getString(DIALOG_TITLE ),
                            Dialog.getString(DIALOG_BODY ),
                            Dialog.getString(DIALOG_READY_BODY ),
                            Dialog.getString(BUY ),
                            Dialog.getString(RETRY ),
                            Dialog.getString(QUIT ));

        } catch (IOException | JSONException e) {
            // IO and parse failures both become the same checked exception, which carries only the
            // message.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Lazy creation: the context is used only when no instance is cached. A load failure is
     * rethrown unchecked and leaves instance null, so the next call tries again.
     */
    public static LicenseBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new LicenseBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    public static void reset() {
        instance = null;
    }

    public String getPublicKey() {
        return PublicKey;
    }

    public LicenseDialogBehavior getDialogBehavior() {
        return DialogBehavior;
    }

}
