/*
 * Holds the styling behaviors for the login screen, read once from the user-account behavioral
 * JSON under the loginView key. The private constructor turns each named JSON object into a text
 * box, check box, button, link or dialog behavior. getInstance keeps one shared instance until
 * reset clears it. When the secondary view is disabled, the main controls take their look from
 * UserAccountCommonUI instead of their own entries. Callers such as LoginFragment fetch the
 * instance and apply each behavior to a matching Android view.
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

import org.json.JSONException;
import org.json.JSONObject;

public class LoginBehavior extends UserAccountBaseBehavior {
    /**
     * JSON keys. The login controls, the forgot link and the change-password text box are looked
     * up in secondryView from the base class. The two dialog keys are read from the loginView
     * object itself. The old, new and re-enter label and text box keys are read inside the
     * change-password dialog object.
     */
    private static final String LOGIN_VIEW = "loginView";
    private static final String EMAIL_ADDRESS_TEXT_BOX = "emailAddressTextBox";
    private static final String PASSWORD_TEXT_BOX = "passwordTextBox";
    private static final String REMEMBER_ME_CHECK_BOX = "rememberMeCheckBox";
    private static final String LOGIN_BUTTON = "loginButton";
    private static final String INVALID_CREDENTIAL_DIALOG = "invalidCredentialDialog";
    private static final String FORGOT_PASSWORD = "forgotPasswordLink";
    private static final String CHANGE_PASSWORD_DIALOG = "changePasswordDialog";
    private static final String CHANGE_PASSWORK_TEXT_BOX = "changePasswordTextBox";
    private static final String OLD_PASSWORD_LABEL = "oldPasswordLabel";
    private static final String OLD_PASSWORD_TEXT_BOX = "oldPasswordTextBox";
    private static final String NEW_PASSWORD_LABEL = "newPasswordLabel";
    private static final String NEW_PASSWORD_TEXT_BOX = "newPasswordTextBox";
    private static final String REENTER_NEW_PASSWORD_LABEL = "reEnterNewPasswordLabel";
    private static final String REENTER_NEW_PASSWORD_TEXT_BOX = "reEnterNewPasswordTextBox";

    /**
     * Set once by the constructor. The setters replace them on the shared instance, so every later
     * getInstance caller sees the replacement.
     */
    private EditTextBehavior emailAddressTextBox;
    private EditTextBehavior passwordTextBox;
    private CheckBoxBehavior rememberMeCheckBox;
    private ButtonBehavior loginButton;
    private MessageDialog invalidCredentialDialog;
    private TextViewBehavior forgotPassworkLink;
    private EditTextBehavior changePassworkTextBox;
    private MessageDialog changePasswordDialog;
    private TextViewBehavior oldPasswordLabel;
    private EditTextBehavior oldPasswordTextBox;
    private TextViewBehavior newPasswordLabel;
    private EditTextBehavior newPasswordTextBox;
    private TextViewBehavior reNewPasswordLabel;
    private EditTextBehavior reNewPasswordTextBox;

    /**
     * Shared instance; null until the first getInstance call, and null again after reset.
     */
    private static LoginBehavior instance = null;

    /**
     * Builds every behavior in one pass. Any missing key or wrong JSON type throws JSONException,
     * which is rethrown as ResourceNotFoundOrCorruptException carrying only its message, so no
     * partly built instance is returned.
     */
    private LoginBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        super(context, UserAccountBehavioralFile.getInstance(context), LOGIN_VIEW);
        try {
            // Fetches the loginView object again (the same one passed by name to the base
            // constructor) to reach the dialog definitions that sit beside the secondary view.
            JSONObject alertDialogJsonObj = UserAccountBehavioralFile.getInstance(context).getJSONObject(LOGIN_VIEW);
            emailAddressTextBox = new EditTextBehavior(context, secondryView.getJSONObject(EMAIL_ADDRESS_TEXT_BOX));
            passwordTextBox = new EditTextBehavior(context, secondryView.getJSONObject(PASSWORD_TEXT_BOX));
            rememberMeCheckBox = new CheckBoxBehavior(context, secondryView.getJSONObject(REMEMBER_ME_CHECK_BOX));
            loginButton = new ButtonBehavior(context, secondryView.getJSONObject(LOGIN_BUTTON));
            forgotPassworkLink = new TextViewBehavior(context, secondryView.getJSONObject(FORGOT_PASSWORD));
            changePassworkTextBox = new EditTextBehavior(context, secondryView.getJSONObject(CHANGE_PASSWORK_TEXT_BOX));
            invalidCredentialDialog = MessageDialogBehavior.init(context, alertDialogJsonObj.getJSONObject(INVALID_CREDENTIAL_DIALOG));
            // Kept in a local because the dialog and its six labels and text boxes are all read
            // from this one object.
            JSONObject changePassJson = alertDialogJsonObj.getJSONObject(CHANGE_PASSWORD_DIALOG);
            changePasswordDialog = MessageDialogBehavior.init(context, changePassJson);
            oldPasswordLabel = new TextViewBehavior(context, changePassJson.getJSONObject(OLD_PASSWORD_LABEL));
            oldPasswordTextBox = new EditTextBehavior(context, changePassJson.getJSONObject(OLD_PASSWORD_TEXT_BOX));
            newPasswordLabel = new TextViewBehavior(context, changePassJson.getJSONObject(NEW_PASSWORD_LABEL));
            newPasswordTextBox = new EditTextBehavior(context, changePassJson.getJSONObject(NEW_PASSWORD_TEXT_BOX));
            reNewPasswordLabel = new TextViewBehavior(context, changePassJson.getJSONObject(REENTER_NEW_PASSWORD_LABEL));
            reNewPasswordTextBox = new EditTextBehavior(context, changePassJson.getJSONObject(REENTER_NEW_PASSWORD_TEXT_BOX));

            // Only when the secondary view is disabled do the background color and the email,
            // password, remember-me and login controls copy the common styles. The other controls
            // keep their own JSON styling in both cases.
            if(!isSecondryViewEnable()) {
                UserAccountCommonUI commanUI = UserAccountCommonUI.getInstance(context);
                backgroundColor = commanUI.getBackgroundColor();
                emailAddressTextBox.copyStyle(commanUI.getEditText());
                passwordTextBox.copyStyle(commanUI.getEditText());
                rememberMeCheckBox.copyStyle(commanUI.getCheckBox());
                loginButton.copyStyle(commanUI.getButton());
            }
        } catch (JSONException e) {
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Lazily creates the instance with the first caller's context; later contexts are ignored
     * until reset. A load failure becomes an unchecked RuntimeException built from the exception's
     * toString, so callers need no try block, but a corrupt file fails at the first call.
     */
    public static LoginBehavior getInstance(Context context) {
        if (instance == null) {
            try {
                instance = new LoginBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e.toString());
            }
        }
        return instance;
    }

    /**
     * Drops the cached instance so the next getInstance rereads the JSON and rebuilds every
     * behavior.
     */
    public static void reset() {
        instance = null;
    }

    public EditTextBehavior getEmailAddressTextBox() {
        return emailAddressTextBox;
    }

    public void setEmailAddressTextBox(EditTextBehavior emailAddressTextBox) {
        this.emailAddressTextBox = emailAddressTextBox;
    }

    public EditTextBehavior getPasswordTextBox() {
        return passwordTextBox;
    }

    public void setPasswordTextBox(EditTextBehavior passwordTextBox) {
        this.passwordTextBox = passwordTextBox;
    }

    public CheckBoxBehavior getRememberMeCheckBox() {
        return rememberMeCheckBox;
    }

    public void setRememberMeCheckBox(CheckBoxBehavior rememberMeCheckBox) {
        this.rememberMeCheckBox = rememberMeCheckBox;
    }

    public ButtonBehavior getLoginButton() {
        return loginButton;
    }

    public void setLoginButton(ButtonBehavior loginButton) {
        this.loginButton = loginButton;
    }

    /**
     * The two dialogs come from MessageDialogBehavior.init rather than a constructor, so their
     * type is MessageDialog.
     */
    public MessageDialog getInvalidCredentialDialog() {
        return invalidCredentialDialog;
    }

    public void setInvalidCredentialDialog(MessageDialog invalidCredentialDialog) {
        this.invalidCredentialDialog = invalidCredentialDialog;
    }

    public TextViewBehavior getForgotPassworkLink() {
        return forgotPassworkLink;
    }

    public void setForgotPassworkLink(TextViewBehavior forgotPassworkLink) {
        this.forgotPassworkLink = forgotPassworkLink;
    }

    public EditTextBehavior getChangePassworkTextBox() {
        return changePassworkTextBox;
    }

    public void setChangePassworkTextBox(EditTextBehavior changePassworkTextBox) {
        this.changePassworkTextBox = changePassworkTextBox;
    }

    /**
     * Returns the dialog built from the same JSON object as the old, new and re-enter password
     * labels and text boxes below.
     */
    public MessageDialog getChangePasswordDialog() {
        return changePasswordDialog;
    }

    public void setChangePasswordDialog(MessageDialog changePasswordDialog) {
        this.changePasswordDialog = changePasswordDialog;
    }

    public TextViewBehavior getOldPasswordLabel() {
        return oldPasswordLabel;
    }

    public void setOldPasswordLabel(TextViewBehavior oldPasswordLabel) {
        this.oldPasswordLabel = oldPasswordLabel;
    }

    public EditTextBehavior getOldPasswordTextBox() {
        return oldPasswordTextBox;
    }

    public void setOldPasswordTextBox(EditTextBehavior oldPasswordTextBox) {
        this.oldPasswordTextBox = oldPasswordTextBox;
    }

    public TextViewBehavior getNewPasswordLabel() {
        return newPasswordLabel;
    }

    public void setNewPasswordLabel(TextViewBehavior newPasswordLabel) {
        this.newPasswordLabel = newPasswordLabel;
    }

    public EditTextBehavior getNewPasswordTextBox() {
        return newPasswordTextBox;
    }

    public void setNewPasswordTextBox(EditTextBehavior newPasswordTextBox) {
        this.newPasswordTextBox = newPasswordTextBox;
    }

    public TextViewBehavior getReNewPasswordLabel() {
        return reNewPasswordLabel;
    }

    public void setReNewPasswordLabel(TextViewBehavior reNewPasswordLabel) {
        this.reNewPasswordLabel = reNewPasswordLabel;
    }

    public EditTextBehavior getReNewPasswordTextBox() {
        return reNewPasswordTextBox;
    }

    public void setReNewPasswordTextBox(EditTextBehavior reNewPasswordTextBox) {
        this.reNewPasswordTextBox = reNewPasswordTextBox;
    }
}
