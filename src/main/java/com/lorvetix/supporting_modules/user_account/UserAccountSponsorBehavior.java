/*
 * Builds, once until reset, the behaviors for the sponsor-info view. Three labels, two switches
 * and a next button come from the base class's secondary view JSON, and a message dialog comes
 * from the "sponsorInfoView" object of the behavioral file. When the secondary view is disabled,
 * the labels and the sponsor-content switch take the common user-account styles. Callers fetch the
 * shared object through getInstance and read or replace its widgets through the getters and
 * setters.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.SwitchBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountSponsorBehavior extends UserAccountBaseBehavior{

	private static final String SPONSOR_INFO_VIEW = "sponsorInfoView";

	private static final String USER_NAME_LABEL = "usernameLabel";
	private static final String SPONSOR_CONTENT_SUB_HEADING = "sponsorContentSubHeading";
	private static final String SPONSOR_TEXT_LABEL = "sponsorTextLabel";
	private static final String SPONSOR_CONTENT_SWITCH = "sponsorContentSwitch";
	private static final String DOC_CHECK_LOGIN_SWITCH = "docCheckLoginSwitch";
	private static final String NEXT_BUTTON = "nextButton";
	private static final String DOC_CHECK_LOGIN_DIALOG = "docCheckLoginDialog";
	private TextViewBehavior  usernameLabel;
	private TextViewBehavior  sponsorContentSubHeading;
	private TextViewBehavior  sponsorTextLabel;
	private SwitchBehavior  docCheckLoginSwitch;
	private SwitchBehavior  sponsroContentSwitch;
	private ButtonBehavior nextButton;
	private MessageDialog docCheckDialog;
	
	
	private static UserAccountSponsorBehavior instance;
	
	/**
	 * A missing or mistyped key makes getJSONObject throw JSONException, which is rethrown as
	 * ResourceNotFoundOrCorruptException. The constructor then never completes, so getInstance
	 * never caches a half-built object.
	 */
	private UserAccountSponsorBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, UserAccountBehavioralFile.getInstance(context),
				SPONSOR_INFO_VIEW);
		try {
			// This object is fetched separately because the dialog key lives under this view's own
			// object, while every other key is looked up in secondryView.
			JSONObject jsonObject = UserAccountBehavioralFile.getInstance(context).getJSONObject(SPONSOR_INFO_VIEW);
		
			usernameLabel = new TextViewBehavior(context, secondryView.getJSONObject(USER_NAME_LABEL));
			sponsorContentSubHeading = new TextViewBehavior(context, secondryView.getJSONObject(SPONSOR_CONTENT_SUB_HEADING));
			sponsorTextLabel = new TextViewBehavior(context, secondryView.getJSONObject(SPONSOR_TEXT_LABEL));
			docCheckLoginSwitch = new SwitchBehavior(context, secondryView.getJSONObject(DOC_CHECK_LOGIN_SWITCH));
			sponsroContentSwitch = new SwitchBehavior(context, secondryView.getJSONObject(SPONSOR_CONTENT_SWITCH));
			nextButton = new ButtonBehavior(context, secondryView.getJSONObject(NEXT_BUTTON));
			docCheckDialog = MessageDialogBehavior.init(context, jsonObject.getJSONObject(DOC_CHECK_LOGIN_DIALOG));

		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
		/**
		 * If the secondary view is disabled, copy the common user account text and switch styles
		 */
		if(!isSecondryViewEnable()){
			// This runs after every widget is built, so the common styles are applied on top of
			// the JSON-built widgets. docCheckLoginSwitch and nextButton are not touched here and
			// keep what they read from JSON.
			UserAccountCommonUI uiCommon= UserAccountCommonUI.getInstance(context);
			usernameLabel.copyStyle(uiCommon.getTextView());
			sponsorContentSubHeading.copyStyle(uiCommon.getTextView());
			sponsorTextLabel.copyStyle(uiCommon.getTextView());
			sponsroContentSwitch.copyStyle(uiCommon.getSwitchView());
		}
	}

	/**
	 * The first caller's Context builds the instance. Later Context arguments are ignored until
	 * reset is called.
	 */
	public static UserAccountSponsorBehavior getInstance(Context context){
		if(instance==null){
			try {
				instance = new UserAccountSponsorBehavior(context);
			} catch (ResourceNotFoundOrCorruptException e) {
				// The failure surfaces as an unchecked exception whose message is the original
				// exception's toString. The cause itself is not chained, and instance stays null.
				throw new RuntimeException(e.toString());
			}
		}
		return instance;
	}

	/**
	 * Drops the cached instance so the next getInstance rebuilds every widget and the dialog from
	 * the behavioral file. References already handed out keep pointing at the old objects.
	 */
	public static void reset(){
		instance=null;
	}

	public TextViewBehavior getUsernameLabel() {
		return usernameLabel;
	}

	/**
	 * Setters replace a widget on the shared instance, so every caller that gets the instance
	 * afterward sees the replacement until reset.
	 */
	public void setUsernameLabel(TextViewBehavior usernameLabel) {
		this.usernameLabel = usernameLabel;
	}

	public TextViewBehavior getSponsorContentSubHeading() {
		return sponsorContentSubHeading;
	}

	public void setSponsorContentSubHeading(
			TextViewBehavior sponsorContentSubHeading) {
		this.sponsorContentSubHeading = sponsorContentSubHeading;
	}

	public TextViewBehavior getSponsorTextLabel() {
		return sponsorTextLabel;
	}

	public void setSponsorTextLabel(TextViewBehavior sponsorTextLabel) {
		this.sponsorTextLabel = sponsorTextLabel;
	}

	public SwitchBehavior getSponsroContentSwitch() {
		return sponsroContentSwitch;
	}

	public void setSponsroContentSwitch(SwitchBehavior sponsroContentSwitch) {
		this.sponsroContentSwitch = sponsroContentSwitch;
	}

	public SwitchBehavior getDocCheckLoginSwitch() {
		return docCheckLoginSwitch;
	}

	public void setDocCheckLoginSwitch(SwitchBehavior docCheckLoginSwitch) {
		this.docCheckLoginSwitch = docCheckLoginSwitch;
	}

	public ButtonBehavior getNextButton() {
		return nextButton;
	}

	public void setNextButton(ButtonBehavior nextButton) {
		this.nextButton = nextButton;
	}

	public MessageDialog getDocCheckDialog() {
		return docCheckDialog;
	}

	public void setDocCheckDialog(MessageDialog docCheckDialog) {
		this.docCheckDialog = docCheckDialog;
	}
}
