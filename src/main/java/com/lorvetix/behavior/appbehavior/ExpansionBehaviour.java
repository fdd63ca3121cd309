/*
 * Reads an optional "googleExpansion" object from Constants.BehaviouralAppModuleOtherObject into
 * an enable flag and five download-progress texts: pause and resume headers, pause and resume
 * button labels, and a time-remaining text. All parsing is done by the public constructor, so each
 * new instance rereads the JSON. When the section is absent, every field keeps its default of
 * false or null. When it is present, every key is required, and a missing or mistyped key is
 * logged and rethrown as ResourceNotFoundOrCorruptException.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpansionBehaviour {

	
	private static final String EXPANSION_ENABLE_STATUS = "isExpansionEnable";
	private static final String DOWNLOAD_PAUSE_HEADER_TEXT = "downloadPauseHeaderText";
	private static final String DOWNLOAD_RESUME_HEADER_TEXT = "downloadResumeHeaderText";
	private static final String DOWNLOAD_PAUSE_BUTTON_TEXT = "downloadPauseButtonText";
	private static final String DOWNLOAD_RESUME_BUTTON_TEXT = "downloadResumeButtonText";
	private static final String DOWNLOAD_TIME_REMAINING_TEXT = "downloadTimeRemainingText";
	private static final String EXPANSION_VIEW = "googleExpansion";
	
	
	/**
	 * False when googleExpansion is absent; otherwise taken from isExpansionEnable through
	 * getBoolean, which also accepts the strings "true" or "false".
	 */
	private boolean isexpansionEnable;
	
	private String downloadPauseHeaderText;
	private String downloadResumeHeaderText;
	private String downloadPauseButtonText;
	private String downloadResumeButtonText;
	private String downloadTimeRemainingText;
	
	
	
	
	public boolean isIsexpansionEnable() {
		return isexpansionEnable;
	}


	public void setIsexpansionEnable(boolean isexpansionEnable) {
		this.isexpansionEnable = isexpansionEnable;
	}


	public String getDownloadPauseHeaderText() {
		return downloadPauseHeaderText;
	}


	public void setDownloadPauseHeaderText(String downloadPauseHeaderText) {
		this.downloadPauseHeaderText = downloadPauseHeaderText;
	}


	public String getDownloadResumeHeaderText() {
		return downloadResumeHeaderText;
	}


	public void setDownloadResumeHeaderText(String downloadResumeHeaderText) {
		this.downloadResumeHeaderText = downloadResumeHeaderText;
	}


	public String getDownloadPauseButtonText() {
		return downloadPauseButtonText;
	}


	public void setDownloadPauseButtonText(String downloadPauseButtonText) {
		this.downloadPauseButtonText = downloadPauseButtonText;
	}


	public String getDownloadResumeButtonText() {
		return downloadResumeButtonText;
	}


	public void setDownloadResumeButtonText(String downloadResumeButtonText) {
		this.downloadResumeButtonText = downloadResumeButtonText;
	}


	public String getDownloadTimeRemainingText() {
		return downloadTimeRemainingText;
	}


	public void setDownloadTimeRemainingText(String downloadTimeRemainingText) {
		this.downloadTimeRemainingText = downloadTimeRemainingText;
	}


	public ExpansionBehaviour() throws ResourceNotFoundOrCorruptException {
		try {
			
			// optJSONObject returns null both when the key is missing and when its value is not an
			// object, so either case silently leaves the defaults.
			JSONObject objExpansionEvent = Constants.BehaviouralAppModuleOtherObject
					.optJSONObject(EXPANSION_VIEW);

			if (objExpansionEvent != null) {

				isexpansionEnable = objExpansionEvent
						.getBoolean(EXPANSION_ENABLE_STATUS);

				// The texts are read even when isExpansionEnable is false, so all five keys must
				// be present whenever the section exists.
				downloadPauseHeaderText = objExpansionEvent
						.getString(DOWNLOAD_PAUSE_HEADER_TEXT);
				downloadResumeHeaderText = objExpansionEvent
						.getString(DOWNLOAD_RESUME_HEADER_TEXT);
				downloadPauseButtonText = objExpansionEvent
						.getString(DOWNLOAD_PAUSE_BUTTON_TEXT);
				downloadResumeButtonText = objExpansionEvent
						.getString(DOWNLOAD_RESUME_BUTTON_TEXT);
				downloadTimeRemainingText = objExpansionEvent
						.getString(DOWNLOAD_TIME_REMAINING_TEXT);
			}
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			// The JSON error text reaches only the log; the thrown exception is built without it.
			throw new ResourceNotFoundOrCorruptException();

		}
	}
	
}
