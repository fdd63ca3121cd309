package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

class CustomViewHandler {

	// CUSTOM VIEW KEYS
	private static final String EXTRA = "extra";
	/**
	 * "enable" is read from "showLogoOnRightSideOfTopBar", and the image always comes from the
	 * shared logo image rather than the JSON.
	 */
	private static final String ICON_ENABLE = "showLogoOnRightSideOfTopBar";
	private static final String TARGET = "target";

	// METHODS TO DEVELOP KEY-VALUE PAIRS IN ORDER TO OBTAIN CUSTOM VIEW OBJECT

	/** Provides the CustomViewBehavior for the logo on the right side of the top bar, or null */
	public static CustomViewBehavior init(JSONObject mBehaviorObject)
			throws JSONException {

		// A null object gives null; otherwise all three keys are required.
		if (mBehaviorObject != null) {
			return new CustomViewBehavior(
					mBehaviorObject.getBoolean(ICON_ENABLE),
					mBehaviorObject.getInt(TARGET),
					CommonStringBehavior.getInstance().getLogoImage(),
					mBehaviorObject.getString(EXTRA));
		} else
			return null;

	}

}
