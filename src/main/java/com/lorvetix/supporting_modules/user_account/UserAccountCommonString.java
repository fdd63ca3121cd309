/*
 * Loads four user-facing messages from the "appCommonString" object of the user-account behavioral
 * file: password mismatch, password length, invalid e-mail and license agreement. They are kept in
 * a lazily created singleton. All four keys are required; if any is missing, construction fails
 * and nothing is cached.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountCommonString extends Behavior {

    private static final String UA_APP_COMMON_STRING = "appCommonString";

    private static final String PASSWORD_MISSMATCH_MESSAGE = "passwordMismatchMsg";
    private static final String PASSWORD_LENGTH_MESSAGE = "passwordLengthMsg";
    private static final String INVALID_EMAIL_MESSAGE = "invalidEmailMsg";
    private static final String LICENSE_AGREEMENT_MESSAGE = "licenseAgreementMsg";

    private String passwordMisMatchMessage;
    private String passwordLengthMessage;
    private String invalidEmailMessage;
    private String licenseAgreementMessage;

    private static UserAccountCommonString instance;

    private UserAccountCommonString(Context activity) throws ResourceNotFoundOrCorruptException {

        // On the first load of that file the context must be an AppCompatActivity, since
        // UserAccountBehavioralFile casts it; later calls reuse the cached JSON.
        JSONObject behavioralFilePointer = UserAccountBehavioralFile.getInstance(activity);
        try {
            JSONObject jsonObject = behavioralFilePointer.getJSONObject(UA_APP_COMMON_STRING);
            passwordMisMatchMessage = jsonObject.getString(PASSWORD_MISSMATCH_MESSAGE);
            passwordLengthMessage = jsonObject.getString(PASSWORD_LENGTH_MESSAGE);
            invalidEmailMessage = jsonObject.getString(INVALID_EMAIL_MESSAGE);
            licenseAgreementMessage = jsonObject.getString(LICENSE_AGREEMENT_MESSAGE);
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * The context matters only on the first call; later calls return the cached instance whatever
     * they pass. Failures surface as a RuntimeException carrying only the message, not the
     * original exception.
     */
    public static UserAccountCommonString getInstance(Context activity) {
        if (instance == null) {
            try {
                instance = new UserAccountCommonString(activity);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        return instance;
    }

    /**
     * Clears only these strings; the parsed behavioral file stays cached, so a new instance reads
     * the same JSON until that file is reset too.
     */
    public static void reset() {
        instance = null;
    }

    public String getPasswordMisMatchMessage() {
        return passwordMisMatchMessage;
    }

    /**
     * The setters change the shared instance, so every caller sees the new text until reset.
     */
    public void setPasswordMisMatchMessage(String passwordMisMatchMessage) {
        this.passwordMisMatchMessage = passwordMisMatchMessage;
    }

    public String getPasswordLengthMessage() {
        return passwordLengthMessage;
    }

    public void setPasswordLengthMessage(String passwordLengthMessage) {
        this.passwordLengthMessage = passwordLengthMessage;
    }

    public String getInvalidEmailMessage() {
        return invalidEmailMessage;
    }

    public void setInvalidEmailMessage(String invalidEmailMessage) {
        this.invalidEmailMessage = invalidEmailMessage;
    }

    public String getLicenseAgreementMessage() {
        return licenseAgreementMessage;
    }

    public void setLicenseAgreementMessage(String licenseAgreementMessage) {
        this.licenseAgreementMessage = licenseAgreementMessage;
    }
}
