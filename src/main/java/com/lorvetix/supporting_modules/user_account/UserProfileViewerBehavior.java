/*
 * Builds and caches the styling and status texts for a read-only user profile screen. The private
 * constructor reads the "userProfileViewerView" entry of the shared user-account behavioral file
 * and builds label and button behaviors from sub-objects of the inherited secondryView. When the
 * secondary view is disabled, every label takes the common text view style, both buttons take the
 * common button style, and the background color is taken from the common UI. getInstance creates
 * the single object on first use, and reset drops it so the next call rebuilds it.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton whose members are almost all read-only after construction.
 */
public class UserProfileViewerBehavior extends UserAccountBaseBehavior{
	/**
	 * Stays null if construction throws, so a later getInstance tries again.
	 */
	private static UserProfileViewerBehavior instance = null;
	
	/**
	 * Passed to the base constructor and used again to read the two status messages from this
	 * entry's top level.
	 */
	private static final String USER_PROFILE_VIEWER_VIEW = "userProfileViewerView" ;

	private static final String  NAME_LABEL= "nameLabel" ;
	private static final String USER_NAME_LABEL = "usernameLabel" ;
	private static final String SUBJECT_AREA_LABEL= "subjectAreaLabel" ;
	private static final String SPONSOR_CONTENT_LABEL = "sponsorContentLabel" ;
	
	//Current Work Address
	private static final String WORK_PLACE_LABEL = "workPlaceLabel" ;
	private static final String WORK_PLACE_CLINIC_LABEL = "workPlaceClinicLabel" ;
	private static final String WORK_PLACE_DEPARTMENT_LABEL = "departmentLabel" ;
	private static final String WORK_PLACE_STREET_LABEL = "workPlaceStreetLabel";
	private static final String WORK_PLACE_CITY_POSTAL_CODE_LABEL = "workPlaceCityPostalCodeLabel";
	
	//Home Address
	private static final String HOME_PLACE_LABEL = "homePlaceLabel" ;
	private static final String HOME_PLACE_STREET_LABEL = "homePlaceStreetLabel" ;
	private static final String HOME_PLACE_CITY_POSTAL_CODE_LABEL = "homePlaceCityPostalCodeLabel" ;
		
	//Telephone Labels
	private static final String TELEPHONE_LABEL = "telephoneLabel" ;
	private static final String TELEPHONE_LABEL1 = "telephoneLabel1" ;
	private static final String TELEPHONE_LABEL2 = "telephoneLabel2" ;		
	
	/**
	 * Keys for the two status labels and the two buttons; each must be present under secondryView
	 * or construction fails.
	 */
	private static final String SPONSOR_CONTENT_STATUS_LABEL = "sponsorContentStatusLabel" ;	
	private static final String DOC_CHECK_LOGIN_STATUS_LABEL = "docCheckLoginStatusLabel" ;	
	private static final String DONE_BUTTON = "doneButton";	
	private static final String LOGOUT_BUTTON = "logoutButton";	

	/**
	 * Top-level message keys; the constructor stores their texts in activeMsg and notActiveMsg.
	 */
	private static final String NOT_ACTIVE_MSG = "notActiveMsg" ;	
	private static final String ACTIVE_MSG = "activeMsg" ;	
	

	private TextViewBehavior usernameLabel;
	private TextViewBehavior nameLabel;
	private TextViewBehavior subjectAreaLabel;		
	private TextViewBehavior sponsorContentLabel;
	
	//Current Work Address	
	private TextViewBehavior workPlaceLabel;
	private TextViewBehavior workPlaceClinicLabel;
	private TextViewBehavior workPlaceDepartmentLabel;
	private TextViewBehavior workPlaceStreetLabel;
	private TextViewBehavior workPlaceCityPostalCodeLabel;
		
	//Home Address
	private TextViewBehavior homePlaceLabel;
	private TextViewBehavior homePlaceStreetLabel;
	private TextViewBehavior homePlaceCityPostalCodeLabel;
	
	//Telephone Labels
	private TextViewBehavior telephoneLabel;
	private TextViewBehavior telephoneLabel1;
	private TextViewBehavior telephoneLabel2;
	
	private TextViewBehavior sponsorContentStatusLabel;	
	private TextViewBehavior docCheckLoginStatusLabel;
	private ButtonBehavior doneButton;
	private ButtonBehavior logoutButton;
	
	/**
	 * Status texts stored as plain strings for callers to pick from.
	 */
	private String activeMsg;
	private String notActiveMsg;
		
	/**
	 * Private so that getInstance is the only entry point; JSON lookups that fail are rethrown as
	 * ResourceNotFoundOrCorruptException.
	 */
	private UserProfileViewerBehavior(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, UserAccountBehavioralFile.getInstance(context), USER_PROFILE_VIEWER_VIEW);
		
		try{
			// Fetched only for the two message strings read after the widgets are built.
			JSONObject userProfileViewObjJson = UserAccountBehavioralFile.getInstance(context).getJSONObject(USER_PROFILE_VIEWER_VIEW);
		
			// The first missing key throws JSONException and stops construction, leaving later
			// fields unset.
			usernameLabel = new TextViewBehavior(context, secondryView.getJSONObject(USER_NAME_LABEL));
			nameLabel = new TextViewBehavior(context, secondryView.getJSONObject(NAME_LABEL));
			subjectAreaLabel = new TextViewBehavior(context, secondryView.getJSONObject(SUBJECT_AREA_LABEL));
			sponsorContentLabel = new TextViewBehavior(context, secondryView.getJSONObject(SPONSOR_CONTENT_LABEL));
					
			workPlaceLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_LABEL));
			workPlaceClinicLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_CLINIC_LABEL));
			workPlaceDepartmentLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_DEPARTMENT_LABEL));
			workPlaceStreetLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_STREET_LABEL));
			workPlaceCityPostalCodeLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_CITY_POSTAL_CODE_LABEL));
		
			homePlaceLabel = new TextViewBehavior(context, secondryView.getJSONObject(HOME_PLACE_LABEL));
			homePlaceStreetLabel = new TextViewBehavior(context, secondryView.getJSONObject(HOME_PLACE_STREET_LABEL));
			homePlaceCityPostalCodeLabel = new TextViewBehavior(context, secondryView.getJSONObject(HOME_PLACE_CITY_POSTAL_CODE_LABEL));
		
			telephoneLabel = new TextViewBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL));
			telephoneLabel1 = new TextViewBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL1));
			telephoneLabel2 = new TextViewBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL2));
			
			sponsorContentStatusLabel = new TextViewBehavior(context, secondryView.getJSONObject(SPONSOR_CONTENT_STATUS_LABEL));
			docCheckLoginStatusLabel = new TextViewBehavior(context, secondryView.getJSONObject(DOC_CHECK_LOGIN_STATUS_LABEL));
			doneButton = new ButtonBehavior(context, secondryView.getJSONObject(DONE_BUTTON));
			logoutButton = new ButtonBehavior(context, secondryView.getJSONObject(LOGOUT_BUTTON));
		
			// Read before the fallback styling, so a missing message key also skips the restyling.
			activeMsg = userProfileViewObjJson.getString(ACTIVE_MSG);
			notActiveMsg = userProfileViewObjJson.getString(NOT_ACTIVE_MSG);
				
			// Unlike the edit form, this branch restyles every widget and also replaces the
			// inherited background color.
			if(!isSecondryViewEnable()){
					// Fall back to the common UI styles when the secondary view is disabled
					UserAccountCommonUI userAccountCommonUIInstance = UserAccountCommonUI.getInstance(context);
					// Overwrites the inherited backgroundColor field with the common UI value.
					backgroundColor = userAccountCommonUIInstance.getBackgroundColor();
					usernameLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					nameLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					subjectAreaLabel.copyStyle(userAccountCommonUIInstance.getTextView());
		
					sponsorContentLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					workPlaceLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					workPlaceClinicLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					workPlaceDepartmentLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					workPlaceStreetLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					workPlaceCityPostalCodeLabel.copyStyle(userAccountCommonUIInstance.getTextView());
		
					homePlaceLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					homePlaceStreetLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					homePlaceCityPostalCodeLabel.copyStyle(userAccountCommonUIInstance.getTextView());
		
					telephoneLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					telephoneLabel1.copyStyle(userAccountCommonUIInstance.getTextView());
					telephoneLabel2.copyStyle(userAccountCommonUIInstance.getTextView());
		
					sponsorContentStatusLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					docCheckLoginStatusLabel.copyStyle(userAccountCommonUIInstance.getTextView());
					// Buttons take the common button style, while every label above takes the
					// common text view style.
					doneButton.copyStyle(userAccountCommonUIInstance.getButton());
					logoutButton.copyStyle(userAccountCommonUIInstance.getButton());
				}
			}catch(JSONException e){
			// Only the message of the JSON error is kept in the new exception.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	/**
	 * Only the first successful call uses its context; later calls get the cached instance.
	 */
	public static UserProfileViewerBehavior getInstance(Context context) {
		if(instance==null){
			try {
				instance = new UserProfileViewerBehavior(context); 
			} catch (ResourceNotFoundOrCorruptException e) {
				// Wraps the checked exception as the cause of an unchecked one, so callers need
				// not declare it.
				throw new RuntimeException(e);
			}
		}
		return instance;
	}
		
	/**
	 * Clears the cached instance so the next getInstance reads the behavioral file again.
	 */
	public static void reset(){
		instance = null;
	}
	/**
	 * Getters only, so the behaviors built in the constructor cannot be swapped out, except
	 * through setTelephoneLabel1.
	 */
	public TextViewBehavior getNameLabel() {
		return nameLabel;
	}
	public TextViewBehavior getUsernameLabel() {
		return usernameLabel;
	}
	
	public TextViewBehavior getSubjectAreaLabel() {
		return subjectAreaLabel;
	}
	public TextViewBehavior getSponsorContentLabel() {
		return sponsorContentLabel;
	}
	public TextViewBehavior getWorkPlaceLabel() {
		return workPlaceLabel;
	}
	
	public TextViewBehavior getWorkPlaceClinicLabel() {
		return workPlaceClinicLabel;
	}
	
	public TextViewBehavior getWorkPlaceDepartmentLabel() {
		return workPlaceDepartmentLabel;
	}
	
	public TextViewBehavior getWorkPlaceStreetLabel() {
		return workPlaceStreetLabel;
	}
	
	public TextViewBehavior getWorkPlaceCityPostalCodeLabel() {
		return workPlaceCityPostalCodeLabel;
	}
	
	public TextViewBehavior getHomePlaceLabel() {
		return homePlaceLabel;
	}
	public TextViewBehavior getHomePlaceStreetLabel() {
		return homePlaceStreetLabel;
	}
	public TextViewBehavior getHomePlaceCityPostalCodeLabel() {
		return homePlaceCityPostalCodeLabel;
	}
	public TextViewBehavior getTelephoneLabel() {
		return telephoneLabel;
	}
	public TextViewBehavior getTelephoneLabel1() {
		return telephoneLabel1;
	}
	/**
	 * The only setter in this class; it swaps the first telephone label's behavior on the shared
	 * instance.
	 */
	public void setTelephoneLabel1(TextViewBehavior telephoneLabel1) {
		this.telephoneLabel1 = telephoneLabel1;
	}
	public TextViewBehavior getTelephoneLabel2() {
		return telephoneLabel2;
	}
	
	public TextViewBehavior getSponsorContentStatusLabel() {
		return sponsorContentStatusLabel;
	}
	
	public TextViewBehavior getDocCheckLoginStatusLabel() {
		return docCheckLoginStatusLabel;
	}
	
	public ButtonBehavior getDoneButton() {
		return doneButton;
	}
	
	public ButtonBehavior getLogoutButton() {
		return logoutButton;
	}
	/**
	 * Returns the text read from "notActiveMsg"; getActiveMsg returns the matching "activeMsg"
	 * text.
	 */
	public String getNotActiveMsg() {
		return notActiveMsg;
	}
	public String getActiveMsg() {
		return activeMsg;
	}
}
