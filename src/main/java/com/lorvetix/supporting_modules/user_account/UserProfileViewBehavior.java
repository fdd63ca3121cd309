/*
 * Builds and caches the styling and message settings for an editable user profile form, with one
 * widget behavior per form field. The private constructor reads the "userProfileView" entry of the
 * shared user-account behavioral file. Each label, text box, spinner and button behavior is built
 * from a sub-object of the inherited secondryView, looked up by one of the key constants below.
 * When the secondary view is disabled, most of those widgets take the common user-account text and
 * edit-text styles instead. Callers reach the single cached object through getInstance, and reset
 * discards it so the next getInstance builds it again from the file.
 */
package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.EditTextBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton; its getters and setters expose the widget behaviors and validation
 * texts built in the constructor.
 */
public class UserProfileViewBehavior extends UserAccountBaseBehavior {
	/**
	 * Null before the first successful getInstance and again after reset; a failed construction
	 * leaves it null, so the next call retries.
	 */
	private static UserProfileViewBehavior instance = null;
	
	/**
	 * Names this view's entry in the behavioral file; the same key goes to the base constructor
	 * and is used again below to read the validation messages.
	 */
	private static final String  USER_PROFILE_VIEW = "userProfileView" ;
	
	//Profile Info Sub Heading
	private static final String  PROFILE_INFO_SUB_HEADING= "profileInfoSubHeading" ;
	
	//Spinners
	private static final String  TITLE_DROP_DOWN= "titleDropDown";
	
	/**
	 * Both dropdown keys are read into TextViewBehavior objects, not into a spinner-specific
	 * behavior.
	 */
	private static final String  SUBJECT_AREA_DROPDOWN= "subjectAreaDropDown" ;

	//Text Boxes
	private static final String FIRST_NAME_TEXTBOX = "firstNameTextBox" ;
	
	private static final String LAST_NAME_TEXTBOX = "lastNameTextBox" ;
	
	//Current Work Address
	private static final String WORK_PLACE_LABEL = "workPlaceLabel" ;
	
	private static final String WORK_PLACE_CLINIC_TEXTBOX = "workPlaceClinicTextBox" ;
	
	private static final String WORK_PLACE_DEPARTMENT_TEXTBOX= "departmentTextBox";
	
	private static final String WORK_PLACE_STREET_TEXTBOX = "workPlaceStreetTextBox" ;
	
	private static final String WORK_PLACE_CITY_TEXTBOX = "workPlaceCityTextBox" ;
	
	private static final String WORK_PLACE_POSTAL_CODE_TEXTBOX = "workPlacePostalCodeTextBox" ;
	
	//Home Address
	private static final String HOME_PLACE_LABEL = "homePlaceLabel" ;
	
	private static final String HOME_PLACE_STREET_TEXTBOX = "homePlaceStreetTextBox" ;
	
	public static final String  HOME_PLACE_CITY_TEXTBOX = "homePlaceCityTextBox" ;
	
	public static final String HOME_PLACE_POSTAL_CODE_TEXTBOX = "homePlacePostalCodeTextBox" ;
	
	//Telephone Label
	private static final String TELEPHONE_LABEL = "telephoneLabel" ;
		
	private static final String TELEPHONE_LABEL1 = "telephoneLabel1" ;
		
	private static final String TELEPHONE_LABEL2 = "telephoneLabel2" ;
	
	//Buttons
	private static final String NEXT_BUTTON= "nextButton" ;
	
	/**
	 * These four keys are read from the view's own JSON object rather than from secondryView, so
	 * they must sit at the top level of the "userProfileView" entry.
	 */
	private static final String ALPHABET_VALIDATION_MSG = "alphabetValidationMsg" ;
	private static final String ALPHA_NUMETIC_VALIDATION_MSG = "alphaNumericValidationMsg" ;
	private static final String NUMERIC_VALIDATION_MSG = "numericValidationMsg" ;
	private static final String INVALID_MSG = "invalidMsg" ;
	
	//Profile Info Sub Heading
	private TextViewBehavior profileInfosubHeadingLabel;
	
	/**
	 * Never restyled in the disabled-secondary-view branch, so it always keeps the style from its
	 * own JSON entry, as do subjectAreaSpinner and nextButton.
	 */
	private TextViewBehavior titleSpinner;
	private EditTextBehavior firstNameTextBox;
	private EditTextBehavior lastNameTextBox;
	
	private TextViewBehavior subjectAreaSpinner;
	
	//Current Work Address
	private TextViewBehavior workPlaceLabel;
	private EditTextBehavior workPlaceClinicTextBox;
	private EditTextBehavior workPlaceDepartmentTextBox;
	private EditTextBehavior workPlaceStreetTextBox;
	private EditTextBehavior workPlaceCityTextBox;
	private EditTextBehavior workPlacePostalTextBox;
	
	
	//Home Address
	private TextViewBehavior homePlaceLabel;
	private EditTextBehavior homePlaceStreetTextBox;
	private EditTextBehavior homePlaceCityTextBox;
	private EditTextBehavior homePlacePostalTextBox;
	
	//Telephone Label
	private TextViewBehavior telephoneLabel;
	private EditTextBehavior telephoneLabel1;
	private EditTextBehavior telephoneLabel2;
	
	//Buttons
	private ButtonBehavior nextButton;
	
	/**
	 * Validation texts copied from the behavioral file at construction; the form-checking code
	 * that shows them is elsewhere.
	 */
	private String alphabaticMessage;
	private String alphaNumericMessage;
	private String invalidMessage;
	private String numericMessage;
	
	/**
	 * Private so that getInstance is the only way in; any missing or mistyped key surfaces as
	 * ResourceNotFoundOrCorruptException.
	 */
	private UserProfileViewBehavior(Context context) throws ResourceNotFoundOrCorruptException  {
		// The base constructor must run first because it sets up secondryView and the enable flag
		// that every later step reads.
		super(context,UserAccountBehavioralFile.getInstance(context), USER_PROFILE_VIEW);
		
		try{
			// Fetches the same "userProfileView" object again, this time only to read the message
			// strings at the end.
			JSONObject userProfileViewObjJson = UserAccountBehavioralFile.getInstance(context).getJSONObject(USER_PROFILE_VIEW);
			
			// Every getJSONObject call throws JSONException when its key is absent, which ends
			// construction at the first missing widget entry.
			profileInfosubHeadingLabel = new TextViewBehavior(context, secondryView.getJSONObject(PROFILE_INFO_SUB_HEADING));
			
			titleSpinner = new TextViewBehavior(context, secondryView.getJSONObject(TITLE_DROP_DOWN));
			firstNameTextBox = new EditTextBehavior(context, secondryView.getJSONObject(FIRST_NAME_TEXTBOX));
			lastNameTextBox = new EditTextBehavior(context, secondryView.getJSONObject(LAST_NAME_TEXTBOX));
			subjectAreaSpinner = new TextViewBehavior(context, secondryView.getJSONObject(SUBJECT_AREA_DROPDOWN));
			
			workPlaceLabel = new TextViewBehavior(context, secondryView.getJSONObject(WORK_PLACE_LABEL));
			workPlaceClinicTextBox = new EditTextBehavior(context, secondryView.getJSONObject(WORK_PLACE_CLINIC_TEXTBOX));
			workPlaceDepartmentTextBox = new EditTextBehavior(context, secondryView.getJSONObject(WORK_PLACE_DEPARTMENT_TEXTBOX));
			workPlaceStreetTextBox = new EditTextBehavior(context, secondryView.getJSONObject(WORK_PLACE_STREET_TEXTBOX));
			workPlaceCityTextBox = new EditTextBehavior(context, secondryView.getJSONObject(WORK_PLACE_CITY_TEXTBOX));
			workPlacePostalTextBox = new EditTextBehavior(context, secondryView.getJSONObject(WORK_PLACE_POSTAL_CODE_TEXTBOX));
			
			homePlaceLabel = new TextViewBehavior(context, secondryView.getJSONObject(HOME_PLACE_LABEL));
			homePlaceStreetTextBox = new EditTextBehavior(context, secondryView.getJSONObject(HOME_PLACE_STREET_TEXTBOX));
			homePlaceCityTextBox = new EditTextBehavior(context, secondryView.getJSONObject(HOME_PLACE_CITY_TEXTBOX));
			homePlacePostalTextBox = new EditTextBehavior(context, secondryView.getJSONObject(HOME_PLACE_POSTAL_CODE_TEXTBOX));
			
			telephoneLabel = new TextViewBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL));
			telephoneLabel1 = new EditTextBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL1));
			telephoneLabel2 = new EditTextBehavior(context, secondryView.getJSONObject(TELEPHONE_LABEL2));
			
			nextButton = new ButtonBehavior(context, secondryView.getJSONObject(NEXT_BUTTON));
			
			// The restyling runs only after all widgets exist, because copyStyle is called on the
			// objects built above.
			if(!isSecondryViewEnable()){
				// Fall back to the common UI styles when the secondary view is disabled
				UserAccountCommonUI userAccountCommonUIInstance = UserAccountCommonUI.getInstance(context);
				// Label-type fields take the common text view style, while text boxes take the
				// common edit-text style.
				profileInfosubHeadingLabel.copyStyle(userAccountCommonUIInstance.getTextView());
				
				firstNameTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				lastNameTextBox.copyStyle(userAccountCommonUIInstance.getEditText()) ; 
				
				workPlaceLabel.copyStyle(userAccountCommonUIInstance.getTextView());
				workPlaceClinicTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				workPlaceDepartmentTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				workPlaceStreetTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				workPlaceCityTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				workPlacePostalTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				
				homePlaceLabel.copyStyle(userAccountCommonUIInstance.getTextView());
				homePlaceStreetTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				homePlaceCityTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				homePlacePostalTextBox.copyStyle(userAccountCommonUIInstance.getEditText());  
				
				telephoneLabel.copyStyle(userAccountCommonUIInstance.getTextView());
				telephoneLabel1.copyStyle(userAccountCommonUIInstance.getEditText());  
				telephoneLabel2.copyStyle(userAccountCommonUIInstance.getEditText());  
			}
			
			// Read last, so a missing message key is reported only when every widget entry was
			// found.
			alphabaticMessage = userProfileViewObjJson.getString(ALPHABET_VALIDATION_MSG);
			alphaNumericMessage = userProfileViewObjJson.getString(ALPHA_NUMETIC_VALIDATION_MSG);
			invalidMessage = userProfileViewObjJson.getString(INVALID_MSG);
			numericMessage = userProfileViewObjJson.getString(NUMERIC_VALIDATION_MSG);
		}catch (JSONException e){
			// Keeps only the JSON error text; the original exception is not chained.
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
		
		
	}
	/**
	 * The context is used only on the call that builds the instance; later calls return the cached
	 * object whatever context they pass.
	 */
	public static UserProfileViewBehavior getInstance(Context context){
		if(instance==null){
			try {
				instance = new UserProfileViewBehavior(context); 
			} catch (ResourceNotFoundOrCorruptException e) {
				// Turns the checked failure into an unchecked one carrying just the text of the
				// wrapped exception, so callers need no try block.
				throw new RuntimeException(e.toString());
			}
		}
		return instance;
	}
	
	/**
	 * Lets the next getInstance rebuild everything from the behavioral file; references already
	 * handed out keep pointing at the old object.
	 */
	public static void reset(){
		instance = null;
	}
	public TextViewBehavior getProfileInfosubHeadingLabel() {
		return profileInfosubHeadingLabel;
	}
	public void setProfileInfosubHeadingLabel(
			TextViewBehavior profileInfosubHeadingLabel) {
		this.profileInfosubHeadingLabel = profileInfosubHeadingLabel;
	}
	public EditTextBehavior getFirstNameTextBox() {
		return firstNameTextBox;
	}
	/**
	 * Setters replace a behavior on the shared instance, so the change is seen by every later
	 * getInstance caller until reset.
	 */
	public void setFirstNameTextBox(EditTextBehavior firstNameTextBox) {
		this.firstNameTextBox = firstNameTextBox;
	}
	public EditTextBehavior getLastNameTextBox() {
		return lastNameTextBox;
	}
	public void setLastNameTextBox(EditTextBehavior lastNameTextBox) {
		this.lastNameTextBox = lastNameTextBox;
	}
	public TextViewBehavior getWorkPlaceLabel() {
		return workPlaceLabel;
	}
	public void setWorkPlaceLabel(TextViewBehavior workPlaceLabel) {
		this.workPlaceLabel = workPlaceLabel;
	}
	public EditTextBehavior getWorkPlaceClinicTextBox() {
		return workPlaceClinicTextBox;
	}
	public void setWorkPlaceClinicTextBox(EditTextBehavior workPlaceClinicTextBox) {
		this.workPlaceClinicTextBox = workPlaceClinicTextBox;
	}
	public EditTextBehavior getWorkPlaceDepartmentTextBox() {
		return workPlaceDepartmentTextBox;
	}
	public void setWorkPlaceDepartmentTextBox(
			EditTextBehavior workPlaceDepartmentTextBox) {
		this.workPlaceDepartmentTextBox = workPlaceDepartmentTextBox;
	}
	public EditTextBehavior getWorkPlaceStreetTextBox() {
		return workPlaceStreetTextBox;
	}
	public void setWorkPlaceStreetTextBox(EditTextBehavior workPlaceStreetTextBox) {
		this.workPlaceStreetTextBox = workPlaceStreetTextBox;
	}
	public EditTextBehavior getWorkPlaceCityTextBox() {
		return workPlaceCityTextBox;
	}
	public void setWorkPlaceCityTextBox(EditTextBehavior workPlaceCityTextBox) {
		this.workPlaceCityTextBox = workPlaceCityTextBox;
	}
	public EditTextBehavior getWorkPlacePostalTextBox() {
		return workPlacePostalTextBox;
	}
	public void setWorkPlacePostalTextBox(EditTextBehavior workPlacePostalTextBox) {
		this.workPlacePostalTextBox = workPlacePostalTextBox;
	}
	public TextViewBehavior getHomePlaceLabel() {
		return homePlaceLabel;
	}
	public void setHomePlaceLabel(TextViewBehavior homePlaceLabel) {
		this.homePlaceLabel = homePlaceLabel;
	}
	public EditTextBehavior getHomePlaceStreetTextBox() {
		return homePlaceStreetTextBox;
	}
	public void setHomePlaceStreetTextBox(EditTextBehavior homePlaceStreetTextBox) {
		this.homePlaceStreetTextBox = homePlaceStreetTextBox;
	}
	public EditTextBehavior getHomePlaceCityTextBox() {
		return homePlaceCityTextBox;
	}
	public void setHomePlaceCityTextBox(EditTextBehavior homePlaceCityTextBox) {
		this.homePlaceCityTextBox = homePlaceCityTextBox;
	}
	public EditTextBehavior getHomePlacePostalTextBox() {
		return homePlacePostalTextBox;
	}
	public void setHomePlacePostalTextBox(EditTextBehavior homePlacePostalTextBox) {
		this.homePlacePostalTextBox = homePlacePostalTextBox;
	}
	public TextViewBehavior getTelephoneLabel() {
		return telephoneLabel;
	}
	public void setTelephoneLabel(TextViewBehavior telephoneLabel) {
		this.telephoneLabel = telephoneLabel;
	}
	public EditTextBehavior getTelephoneLabel1() {
		return telephoneLabel1;
	}
	public void setTelephoneLabel1(EditTextBehavior telephoneLabel1) {
		this.telephoneLabel1 = telephoneLabel1;
	}
	public EditTextBehavior getTelephoneLabel2() {
		return telephoneLabel2;
	}
	public void setTelephoneLabel2(EditTextBehavior telephoneLabel2) {
		this.telephoneLabel2 = telephoneLabel2;
	}
	public ButtonBehavior getNextButton() {
		return nextButton;
	}
	public void setNextButton(ButtonBehavior nextButton) {
		this.nextButton = nextButton;
	}
	/**
	 * The two dropdown behaviors are plain text view behaviors, matching how the constructor
	 * builds them.
	 */
	public TextViewBehavior getTitleSpinner() {
		return titleSpinner;
	}
	public void setTitleSpinner(TextViewBehavior titleSpinner) {
		this.titleSpinner = titleSpinner;
	}
	public TextViewBehavior getSubjectAreaSpinner() {
		return subjectAreaSpinner;
	}
	public void setSubjectAreaSpinner(TextViewBehavior subjectAreaSpinner) {
		this.subjectAreaSpinner = subjectAreaSpinner;
	}
	/**
	 * Returns the text read from "alphabetValidationMsg"; the setter overrides it for every user
	 * of the singleton.
	 */
	public String getAlphabaticMessage() {
		return alphabaticMessage;
	}
	public void setAlphabaticMessage(String alphabaticMessage) {
		this.alphabaticMessage = alphabaticMessage;
	}
	public String getAlphaNumericMessage() {
		return alphaNumericMessage;
	}
	public void setAlphaNumericMessage(String alphaNumericMessage) {
		this.alphaNumericMessage = alphaNumericMessage;
	}
	public String getNumericMessage() {
		return numericMessage;
	}
	public void setNumericMessage(String numericMessage) {
		this.numericMessage = numericMessage;
	}
	public String getInvalidMessage() {
		return invalidMessage;
	}
	public void setInvalidMessage(String invalidMessage) {
		this.invalidMessage = invalidMessage;
	}

}
