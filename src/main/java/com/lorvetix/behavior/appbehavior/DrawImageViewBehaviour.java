/*
 * Reads the "DrawImageView" section of Constants.BehavioralFileObject into settings for a drawing
 * screen: a background color array, a heading TextViewBehavior, five ButtonBehavior objects, an
 * image-saved alert text and optional analytics log titles. The HeaderBehavior superclass is
 * handed the same file object and section name before this constructor parses its own keys. All
 * parsing happens eagerly in the constructor, and a JSONException at any step aborts construction
 * as ResourceNotFoundOrCorruptException. The getters and setters only expose or replace the parsed
 * values.
 */
package com.lorvetix.behavior.appbehavior;

import android.content.Context;

import com.lorvetix.behavior.viewBehavior.ButtonBehavior;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

class DrawImageViewBehaviour extends HeaderBehavior{

	// Start Behavioral Object Strings.
		private static final String OBJ_DRAW_IMAGE_VIEEW = "DrawImageView";
		private static final String OBJ_HEADING = "headingBar";
		private static final String OBJ_SAVE_BUTTON = "saveButton";
		private static final String OBJ_RESET_BUTTON = "resetButton";
		private static final String OBJ_CLOSE_BUTTON = "closeButton";
		private static final String OBJ_DRAW_CLOCK_BUTTON = "clockDrawingButton";
		private static final String OBJ_VISUOSPATIAL_BUTTON = "visuospatialButton";
		/**
		 * The analytics keys "enable" and "viewName" are looked up in the googleAnalyticsEvent
		 * object, while "googleLogTitle" is looked up inside each button's own object.
		 */
		private static final String OBJ_GA_EVENT = "googleAnalyticsEvent";
		private static final String EVENT_NAME = "viewName";
		private static final String ENABLE = "enable";
		private static final String GOOGLE_LOG_TITLE = "googleLogTitle";
		private static final String IMAGE_SAVE_ALERT = "imageSavedMessage";
		// End Behavioral Object Strings.
		
		private static final String BG_COLOR = "bgColor";
		private TextViewBehavior textHeadingBehaviour;

		

		
		/**
		 * Returns the stored array itself, so a caller that changes its elements changes this
		 * object's color as well.
		 */
		public int[] getDrawPortBgColor() {
			return drawPortBgColor;
		}

		public void setDrawPortBgColor(int[] drawPortBgColor) {
			this.drawPortBgColor = drawPortBgColor;
		}


		/**
		 * Filled by the inherited getColors from the required bgColor JSON array.
		 */
		private int[] drawPortBgColor;
		private ButtonBehavior btnSaveBehaviour;
		private ButtonBehavior btnResetBehaviour;
		/**
		 * The close button is kept as raw JSON in addition to its ButtonBehavior; the constructor
		 * reads the close log title from this field.
		 */
		private JSONObject objCloseButton;
		private ButtonBehavior btnCloseBehaviour;
		private ButtonBehavior btnDrawClockBehaviour;
		private ButtonBehavior btnVisuospatialBehaviour;
		private String imageSaveAlertMessage;
		// for log
		private boolean isEnableClockDrawEventTracking;
		private String clockEventName;
		private String saveButtonAnalyticsLog;
		private String resetButtonAnalyticsLog;
		private String closeButtonAnalyticsLog;
		
		
		
		public DrawImageViewBehaviour(Context context)
				throws ResourceNotFoundOrCorruptException {
			super(context, Constants.BehavioralFileObject, OBJ_DRAW_IMAGE_VIEEW);
			try {
				JSONObject objDrawImageView = Constants.BehavioralFileObject
						.getJSONObject(OBJ_DRAW_IMAGE_VIEEW);
				// getJSONArray throws if bgColor is absent or is not an array, which aborts the
				// whole construction.
				drawPortBgColor = getColors(objDrawImageView.getJSONArray(BG_COLOR));
				
				// optJSONObject gives null for a missing heading or button entry, and that null is
				// passed straight to the behavior constructors instead of failing here.
				JSONObject objDrawClockHeading = objDrawImageView
				.optJSONObject(OBJ_HEADING);
				textHeadingBehaviour = new TextViewBehavior(context, objDrawClockHeading);
				 
				JSONObject objDrawClockSaveButton = objDrawImageView
						.optJSONObject(OBJ_SAVE_BUTTON);
				btnSaveBehaviour = new ButtonBehavior(context,objDrawClockSaveButton);
				
				JSONObject objDrawClockResetButton = objDrawImageView
						.optJSONObject(OBJ_RESET_BUTTON);
				btnResetBehaviour = new ButtonBehavior(context, objDrawClockResetButton);
				
				
				 objCloseButton = objDrawImageView
						.optJSONObject(OBJ_CLOSE_BUTTON);
				btnCloseBehaviour = new ButtonBehavior(context, objCloseButton);
				 
				 JSONObject objDrawClockButton = objDrawImageView
							.optJSONObject(OBJ_DRAW_CLOCK_BUTTON);
				 		btnDrawClockBehaviour = new ButtonBehavior(context, objDrawClockButton);
				 		
				 		
				 		JSONObject objVisuospaialDrawButton = objDrawImageView
								.optJSONObject(OBJ_VISUOSPATIAL_BUTTON);
				 		btnVisuospatialBehaviour = new ButtonBehavior(context, objVisuospaialDrawButton);
				 	
				 		
				 		JSONObject objGoogleAnalyticsEvent = objDrawImageView
								.optJSONObject(OBJ_GA_EVENT);
				 		
				 		 // The analytics block is optional: without it, tracking stays false.
				 		 // optBoolean reads a missing enable as false.
				 		 if (objGoogleAnalyticsEvent != null) {
				 			 isEnableClockDrawEventTracking = objGoogleAnalyticsEvent.optBoolean(ENABLE);


				 			if (isEnableClockDrawEventTracking) {
				 				// When tracking is on, the event name and the googleLogTitle of
				 				// the save, reset and close buttons are all required; getString
				 				// throws JSONException for any missing key.
				 				clockEventName = objGoogleAnalyticsEvent.getString(EVENT_NAME);
				 				saveButtonAnalyticsLog = objDrawClockSaveButton.getString(GOOGLE_LOG_TITLE);
				 				resetButtonAnalyticsLog = objDrawClockResetButton.getString(GOOGLE_LOG_TITLE);
				 				closeButtonAnalyticsLog = objCloseButton.getString(GOOGLE_LOG_TITLE);
							}
				 		}
				 		 
				 		  // optString gives an empty string when imageSavedMessage is missing, so
				 		  // this field is not null after construction.
				 		  imageSaveAlertMessage = objDrawImageView.optString(IMAGE_SAVE_ALERT);
							
				
			} catch (JSONException e) {
				LogCatManager.printLog(e);
				// The JSON error text goes only to the log; this exception is built without it.
				throw new ResourceNotFoundOrCorruptException();

			}

		}

		public ButtonBehavior getBtnSaveBehaviour() {
			return btnSaveBehaviour;
		}

		public void setBtnSaveBehaviour(ButtonBehavior btnSaveBehaviour) {
			this.btnSaveBehaviour = btnSaveBehaviour;
		}

		public ButtonBehavior getBtnResetBehaviour() {
			return btnResetBehaviour;
		}

		public void setBtnResetBehaviour(ButtonBehavior btnResetBehaviour) {
			this.btnResetBehaviour = btnResetBehaviour;
		}

		public JSONObject getObjCloseButton() {
			return objCloseButton;
		}

		/**
		 * Replacing the raw JSON rebuilds neither btnCloseBehaviour nor the close log title, which
		 * were both derived from the original object during construction.
		 */
		public void setObjCloseButton(JSONObject objCloseButton) {
			this.objCloseButton = objCloseButton;
		}

		public ButtonBehavior getBtnCloseBehaviour() {
			return btnCloseBehaviour;
		}

		public void setBtnCloseBehaviour(ButtonBehavior btnCloseBehaviour) {
			this.btnCloseBehaviour = btnCloseBehaviour;
		}

		public boolean isEnableClockDrawEventTracking() {
			return isEnableClockDrawEventTracking;
		}

		/**
		 * Turning the flag on later does not load the event name or log titles; they keep what
		 * construction parsed, which may be null.
		 */
		public void setEnableClockDrawEventTracking(boolean isEnableClockDrawEventTracking) {
			this.isEnableClockDrawEventTracking = isEnableClockDrawEventTracking;
		}

		public String getClockEventName() {
			return clockEventName;
		}

		public void setClockEventName(String clockEventName) {
			this.clockEventName = clockEventName;
		}

		public String getSaveButtonAnalyticsLog() {
			return saveButtonAnalyticsLog;
		}

		public void setSaveButtonAnalyticsLog(String saveButtonAnalyticsLog) {
			this.saveButtonAnalyticsLog = saveButtonAnalyticsLog;
		}

		public String getResetButtonAnalyticsLog() {
			return resetButtonAnalyticsLog;
		}

		public void setResetButtonAnalyticsLog(String resetButtonAnalyticsLog) {
			this.resetButtonAnalyticsLog = resetButtonAnalyticsLog;
		}

		public String getCloseButtonAnalyticsLog() {
			return closeButtonAnalyticsLog;
		}

		public void setCloseButtonAnalyticsLog(String closeButtonAnalyticsLog) {
			this.closeButtonAnalyticsLog = closeButtonAnalyticsLog;
		}

		public TextViewBehavior getTextHeadingBehaviour() {
			return textHeadingBehaviour;
		}

		public void setTextHeadingBehaviour(TextViewBehavior textHeadingBehaviour) {
			this.textHeadingBehaviour = textHeadingBehaviour;
		}

		public ButtonBehavior getBtnDrawClockBehaviour() {
			return btnDrawClockBehaviour;
		}

		public void setBtnDrawClockBehaviour(ButtonBehavior btnDrawClockBehaviour) {
			this.btnDrawClockBehaviour = btnDrawClockBehaviour;
		}

		public ButtonBehavior getBtnVisuospatialBehaviour() {
			return btnVisuospatialBehaviour;
		}

		public void setBtnVisuospatialBehaviour(
				ButtonBehavior btnVisuospatialBehaviour) {
			this.btnVisuospatialBehaviour = btnVisuospatialBehaviour;
		}

		public String getImageSaveAlertMessage() {
			return imageSaveAlertMessage;
		}

		public void setImageSaveAlertMessage(String imageSaveAlertMessage) {
			this.imageSaveAlertMessage = imageSaveAlertMessage;
		}


}
