/*
 * Builds, once until reset, the behaviors for the account-activation view. A message label, an
 * activation-code text box, and next and resend buttons come from the base class's secondary view
 * JSON. An invalid-code message string comes from the "accountActivationView" object of the
 * behavioral file. When the secondary view is disabled, all four widgets take common user-account
 * styles. getInstance caches the result, and setters change it for every later caller.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActivationBehavior extends UserAccountBaseBehavior{

	private static final String USER_ACCOUNT_ACTIVATION = "accountActivationView";
	private static final String INVALID_ACTIVATION_CODE_MSG = "invalidActivationCodeMsg";
	private static final String MESSAGE_LABEL = "messageLabel";
	private static final String ACTIVATION_CODE_TEXT_BOX = "activationCodeTextBox";
	private static final String NEXT_BUTTON = "nextButton";
	private static final String RESEND_EMAIL_BUTTON = "resendEmailButton";
	
	private TextViewBehavior  messageLabel;
	private EditTextBehavior  activationCodeTextBox;
	private ButtonBehavior nextButton;
	private ButtonBehavior resendButton;
	private String invalidActivationCodeMessage;
	private static UserActivationBehavior instance;
	
	private UserActivationBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, UserAccountBehavioralFile.getInstance(context),
				USER_ACCOUNT_ACTIVATION);
		try {
			// Only the invalid-code message is read from this object; the widgets come from
			// secondryView.
			JSONObject jsonObject = UserAccountBehavioralFile.getInstance(context).getJSONObject(USER_ACCOUNT_ACTIVATION );
		
			messageLabel= new TextViewBehavior(context, secondryView.getJSONObject(MESSAGE_LABEL));
			activationCodeTextBox = new EditTextBehavior(context, secondryView.getJSONObject(ACTIVATION_CODE_TEXT_BOX));
			nextButton = new ButtonBehavior(context, secondryView.getJSONObject(NEXT_BUTTON));
			resendButton = new ButtonBehavior(context, secondryView.getJSONObject(RESEND_EMAIL_BUTTON));
			
			
			/**
			 * If the secondary view is disabled, copy the common user account styles
			 */
			if(!isSecondryViewEnable()){
				// This runs inside the try, after all four widgets exist. Both buttons receive the
				// same common button style.
				UserAccountCommonUI uiCommon= UserAccountCommonUI.getInstance(context);
				messageLabel.copyStyle(uiCommon.getTextView());
				activationCodeTextBox.copyStyle(uiCommon.getEditText());
				nextButton.copyStyle(uiCommon.getButton());
				resendButton.copyStyle(uiCommon.getButton());
			}
			// The message is read last, so a missing key fails construction after styling is done,
			// and the partly built object is discarded.
			invalidActivationCodeMessage = jsonObject.getString(INVALID_ACTIVATION_CODE_MSG);
		} catch (JSONException e) {
			// A JSONException from any lookup becomes the checked resource exception, keeping only
			// its message.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}

	public static UserActivationBehavior getInstance(Context context){
		if(instance==null){
			try {
				instance = new UserActivationBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				// Unlike the sponsor and setting classes, the original exception is chained here
				// as the cause.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	/**
	 * Forces the next getInstance to rebuild from the behavioral file. Objects already returned
	 * are unaffected.
	 */
	public static void reset(){
		instance=null;
	}

	public TextViewBehavior getMessageLabel() {
		return messageLabel;
	}

	public void setMessageLabel(TextViewBehavior messageLabel) {
		this.messageLabel = messageLabel;
	}

	public EditTextBehavior getActivationCodeTextBox() {
		return activationCodeTextBox;
	}

	public void setActivationCodeTextBox(EditTextBehavior activationCodeTextBox) {
		this.activationCodeTextBox = activationCodeTextBox;
	}

	public ButtonBehavior getNextButton() {
		return nextButton;
	}

	public void setNextButton(ButtonBehavior nextButton) {
		this.nextButton = nextButton;
	}

	public ButtonBehavior getResendButton() {
		return resendButton;
	}

	public void setResendButton(ButtonBehavior resendButton) {
		this.resendButton = resendButton;
	}

	/**
	 * This text is fixed at construction from the behavioral file unless it is replaced through
	 * the setter.
	 */
	public String getInvalidActivationCodeMessage() {
		return invalidActivationCodeMessage;
	}

	public void setInvalidActivationCodeMessage(String invalidActivationCodeMessage) {
		this.invalidActivationCodeMessage = invalidActivationCodeMessage;
	}
}
