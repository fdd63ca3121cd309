/*
 * Reads the registration screen's styling from the "RegistrationView" section of the user-account
 * behavior JSON and caches it in a lazily created singleton. The constructor builds three
 * edit-text styles, a checkbox, a button and an error label from secondryView, which is inherited
 * from the base class, and two message dialogs from the section itself. When the secondary view is
 * disabled, those styles and the background color are replaced with the shared UserAccountCommonUI
 * ones. reset drops the cached instance, and the setters replace single behaviors on the shared
 * instance.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.CheckBoxBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationBehavior extends UserAccountBaseBehavior {

    private static final String REGISTRATION = "RegistrationView";
    private static final String USER_NAME_ALREADY_EXISTS_DIALOG = "usernameAlreadyExistDialog";
    private static final String INACTIVE_ACCOUNT_DIALOG = "inactiveAccountDialog";
    private static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
    private static final String PASSWORD_TEXT_BOX = "passwordTextBox";
    private static final String RE_PASSWORD_TEXT_BOX = "RePasswordTextBox";
    private static final String LICENSE_AGREEMENT_CHECK_BOX = "licenseAgreementCheckBox";
    private static final String REGISTRATION_BUTTON = "registrationButton";
    private static final String ERROR_MESSAGE_LABEL = "errorMessageLabel";
    public static final String VIEW_SECONDRY_COLOR = "viewSecondryColor";

    private static RegistrationBehavior instance;

    private EditTextBehavior emailAddressEditText,
            passwordEditText,
            rePasswordEditText;

    private CheckBoxBehavior agreementCheckbox;
    private ButtonBehavior registerButton;
    private TextViewBehavior errorMessageTextView;
    private MessageDialog emailAlreadyExistDialog;
    private MessageDialog inactiveAccountDialog;

    private RegistrationBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // The base class receives the same section key, and secondryView, read below, is inherited
        // from it.
        super(context, UserAccountBehavioralFile.getInstance(context), REGISTRATION);

        try {
            // The dialogs are read from the whole section, while the widget styles come from
            // secondryView.
            JSONObject dialogObject = UserAccountBehavioralFile.getInstance(context).getJSONObject(REGISTRATION);
            emailAddressEditText = new EditTextBehavior(context, secondryView.getJSONObject(EMAIL_ADDRESS_TEXT_BOX));
            passwordEditText = new EditTextBehavior(context, secondryView.getJSONObject(PASSWORD_TEXT_BOX));
            rePasswordEditText = new EditTextBehavior(context, secondryView.getJSONObject(RE_PASSWORD_TEXT_BOX));
            agreementCheckbox = new CheckBoxBehavior(context, secondryView.getJSONObject(LICENSE_AGREEMENT_CHECK_BOX));
            registerButton = new ButtonBehavior(context, secondryView.getJSONObject(REGISTRATION_BUTTON));
            errorMessageTextView = new TextViewBehavior(context, secondryView.getJSONObject(ERROR_MESSAGE_LABEL));

            emailAlreadyExistDialog = MessageDialogBehavior.init(context, dialogObject.getJSONObject(USER_NAME_ALREADY_EXISTS_DIALOG));
            inactiveAccountDialog = MessageDialogBehavior.init(context, dialogObject.getJSONObject(INACTIVE_ACCOUNT_DIALOG));

            // copyStyle runs after each behavior is built from JSON, so the common style overrides
            // what the section defined. backgroundColor is the inherited field that callers read
            // through getBackgroundColor.
            if (!isSecondryViewEnable()){
                UserAccountCommonUI userAccountCommonUI = UserAccountCommonUI.getInstance(context);
                backgroundColor = userAccountCommonUI.getBackgroundColor();
                emailAddressEditText.copyStyle(userAccountCommonUI.getEditText());
                passwordEditText.copyStyle(userAccountCommonUI.getEditText());
                rePasswordEditText.copyStyle(userAccountCommonUI.getEditText());
                agreementCheckbox.copyStyle(userAccountCommonUI.getCheckBox());
                registerButton.copyStyle(userAccountCommonUI.getButton());
                errorMessageTextView.copyStyle(userAccountCommonUI.getTextView());
            }
        } catch (JSONException e) {
            LogCatManager.printLog(e);
            throw new ResourceNotFoundOrCorruptException();
        }
    }

    /**
     * Only the context from the first successful call is used; later calls return the cached
     * instance and ignore their argument. On failure the exception becomes a RuntimeException with
     * no message, and instance stays null, so the next call tries to build it again.
     */
    public static RegistrationBehavior getInstance(Context context){
        if (instance == null){
            try {
                instance = new RegistrationBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException();
            }
        }
        return instance;
    }

    /**
     * Clears the cache so the next getInstance rebuilds everything from the behavior file.
     */
    public static void reset(){
        instance = null;
    }

    public EditTextBehavior getEmailAddressEditText() {
        return emailAddressEditText;
    }

    /**
     * Setters change the shared singleton, so every later getInstance caller sees the replaced
     * behavior until reset is called.
     */
    public void setEmailAddressEditText(EditTextBehavior emailAddressEditText) {
        this.emailAddressEditText = emailAddressEditText;
    }

    public EditTextBehavior getPasswordEditText() {
        return passwordEditText;
    }

    public void setPasswordEditText(EditTextBehavior passwordEditText) {
        this.passwordEditText = passwordEditText;
    }

    public EditTextBehavior getRePasswordEditText() {
        return rePasswordEditText;
    }

    public void setRePasswordEditText(EditTextBehavior rePasswordEditText) {
        this.rePasswordEditText = rePasswordEditText;
    }

    public CheckBoxBehavior getAgreementCheckbox() {
        return agreementCheckbox;
    }

    public void setAgreementCheckbox(CheckBoxBehavior agreementCheckbox) {
        this.agreementCheckbox = agreementCheckbox;
    }

    public ButtonBehavior getRegisterButton() {
        return registerButton;
    }

    public void setRegisterButton(ButtonBehavior registerButton) {
        this.registerButton = registerButton;
    }

    public TextViewBehavior getErrorMessageTextView() {
        return errorMessageTextView;
    }

    public void setErrorMessageTextView(TextViewBehavior errorMessageTextView) {
        this.errorMessageTextView = errorMessageTextView;
    }

    /**
     * Dialog built from the usernameAlreadyExistDialog entry of the section.
     */
    public MessageDialog getEmailAlreadyExistDialog() {
        return emailAlreadyExistDialog;
    }

    public void setEmailAlreadyExistDialog(MessageDialog emailAlreadyExistDialog) {
        this.emailAlreadyExistDialog = emailAlreadyExistDialog;
    }

    /**
     * Dialog built from the inactiveAccountDialog entry of the section.
     */
    public MessageDialog getInactiveAccountDialog() {
        return inactiveAccountDialog;
    }

    public void setInactiveAccountDialog(MessageDialog inactiveAccountDialog) {
        this.inactiveAccountDialog = inactiveAccountDialog;
    }
}
