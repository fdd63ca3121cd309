/*
 * Reads the GetMoreSection object of Constants.BehaviouralAppModuleObject and turns it into what
 * the available-guidelines screen needs: button behaviours for download and select-all, the
 * deselect label and the no-selection message. The superclass is built from the same section
 * first. Any JSONException while reading the nested objects becomes
 * ResourceNotFoundOrCorruptException, which the screen catches in onCreateView.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.content.Context;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.ButtonBehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class AvailableGuidelineViewBehaviour extends HeaderBehavior {

	private static final String DOWNLOAD_VIEW_CONTROLLER = "GetMoreSection";

	private static final String SELECT_ALL_BUTTON = "selectAllButton";

	private static final String DE_SELECT_TEXT = "deSelectText";

	public static final String TEXT_COLOR = "textColor";

	public static final String TEXT = "text";

	public static final String FONT_FAMILY = "fontFamily";

	private static final String OBJ_DOWNLOAD_BTN = "downloadButton";

	/****
	 * Behaviour for the select all button.
	 */
	private ButtonBehavior selectAllButtonBehavior;

	/***
	 * Behaviour for the download button.
	 */
	private ButtonBehavior downloadButtonBehavior;

	/***
	 * Text of de select button.
	 */
	private String deSelectAllBtnText;

	/***
	 * Message which will be shown when guideline is not selected for download.
	 */
	private String noGLSelectedMsg;

	/***
	 * Constructor.
	 * @param context
	 * @throws com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException 
	 */
	public AvailableGuidelineViewBehaviour(Context context) throws ResourceNotFoundOrCorruptException {
		super(context, Constants.BehaviouralAppModuleObject, DOWNLOAD_VIEW_CONTROLLER);

		try {
			// getJSONObject and getString throw JSONException when downloadButton, selectAllButton
			// or deSelectText is missing.
			final JSONObject jsonControllerObject = Constants.BehaviouralAppModuleObject.getJSONObject(DOWNLOAD_VIEW_CONTROLLER);
			JSONObject jsonObject = jsonControllerObject.getJSONObject(OBJ_DOWNLOAD_BTN);
			downloadButtonBehavior = new ButtonBehavior(context, jsonObject);
			
			JSONObject selectObject = jsonControllerObject.getJSONObject(SELECT_ALL_BUTTON);
			selectAllButtonBehavior = new ButtonBehavior(context, selectObject);
			// deSelectText sits inside the selectAllButton object, not at section level.
			deSelectAllBtnText = selectObject.getString(DE_SELECT_TEXT);
			CommonStringBehavior appCommonString = CommonStringBehavior.getInstance();
			// This message comes from CommonStringBehavior, not from the JSON section.
			noGLSelectedMsg = appCommonString.getNoGLSelectedMsg();
			
		} catch (JSONException e) {
			throw new ResourceNotFoundOrCorruptException(e.getMessage());
		}
	}
	
	public String getDeSelectAllBtnText() {
		return deSelectAllBtnText;
	}

	public ButtonBehavior getSelectAllButtonBehavior() {
		return selectAllButtonBehavior;
	}

	public ButtonBehavior getDownloadButtonBehavior() {
		return downloadButtonBehavior;
	}
	
	public String getNoGLSelectedMsg() {
		return noGLSelectedMsg;
	}

}
