/*
 * Holds the title, message and two button labels of a download dialog, read from the
 * "appCommonStrings" object of Constants.BehavioralFileObject when the lazily built singleton is
 * first requested. getInstance builds the instance on its first call and turns a missing or
 * malformed key into an unchecked RuntimeException. reset drops the cached instance so the next
 * getInstance reads the JSON again. The setters change only the cached values, never the JSON.
 */
package com.lorvetix.behavior.appbehavior;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadNewPackageDialogBehavior {

	private static final String MESSAGE = "downloadPackageMsg";
	private static final String TITLE = "downloadPackageTitle";
	private static final String POSITIVE_BUTTON_TEXT = "downloadButtonText";
	private static final String NEGATIVE_BUTTIN_TEXT= "cancelButtonText";
	private static final String APP_COMMON_STRINGS = "appCommonStrings";
	private static DownloadNewPackageDialogBehavior instance;

	private String Title;
	
	private String Message;
	
	private String PositiveButtonText;
	
	
	private String NegativeButtonText;

	
	
	
	

	/**
	 * A missing "appCommonStrings" object or any missing string key makes getJSONObject or
	 * getString throw JSONException. That exception is logged and rethrown with its text, so no
	 * half-filled instance is ever kept.
	 */
	private DownloadNewPackageDialogBehavior() throws ResourceNotFoundOrCorruptException{
		try {
			JSONObject objAppCommon = Constants.BehavioralFileObject.getJSONObject(APP_COMMON_STRINGS);
			
			
			Title = objAppCommon.getString(TITLE);
			
			Message = objAppCommon.getString(MESSAGE);
			
			PositiveButtonText = objAppCommon.getString(POSITIVE_BUTTON_TEXT);

			NegativeButtonText= objAppCommon.getString(NEGATIVE_BUTTIN_TEXT);
		} catch (JSONException e) {
			LogCatManager.printLog(e);
			throw new ResourceNotFoundOrCorruptException(e.toString());
		}
	}


	public static DownloadNewPackageDialogBehavior getInstance() {
		// Not synchronized: two threads arriving together can each build an instance, and the last
		// assignment wins.
		if (instance == null)
			try {
				instance = new DownloadNewPackageDialogBehavior();
			} catch (ResourceNotFoundOrCorruptException e) {
				throw new RuntimeException(e.getMessage());
			}
		return instance;
	}

	/**
	 * After this, the next getInstance rereads Constants.BehavioralFileObject and picks up
	 * whatever it holds at that time.
	 */
	public static void reset() {
		instance = null;
	}
	
	


	public String getTitle() {
		return Title;
	}


	public void setTitle(String title) {
		Title = title;
	}


	public String getMessage() {
		return Message;
	}


	public void setMessage(String message) {
		Message = message;
	}


	public String getPositiveButtonText() {
		return PositiveButtonText;
	}


	public void setPositiveButtonText(String positiveButtonText) {
		PositiveButtonText = positiveButtonText;
	}


	public String getNegativeButtonText() {
		return NegativeButtonText;
	}


	public void setNegativeButtonText(String negativeButtonText) {
		NegativeButtonText = negativeButtonText;
	}

}
