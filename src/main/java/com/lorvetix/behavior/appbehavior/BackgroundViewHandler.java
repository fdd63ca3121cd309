package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundViewHandler
{

	// CUSTOM VIEW KEYS
	private static final String	EXTRA		= "extra";
	private static final String	ICON_ENABLE	= "enable";
	private static final String	TARGET		= "target";
	private static final String	BACKGROUND_IMAGE		= "backgroundImg";
	private static final String	IMAGE		= "image";

	// METHODS TO DEVELOP KEY-VALUE PAIRS IN ORDER TO OBTAIN CUSTOM VIEW OBJECT

	/** Provides the CustomViewBehavior described by the background image object, or null if there is none */
	public static CustomViewBehavior init(JSONObject mBehaviorObject) throws JSONException
	{
		// A missing "backgroundImg" object is not an error; the caller gets null.
		JSONObject backgroundObject = mBehaviorObject.optJSONObject(BACKGROUND_IMAGE);
		if(backgroundObject != null)
		{
			// An empty or absent "image" falls back to the shared logo image; "enable", "target"
			// and "extra" are required, so a missing one throws JSONException.
			return new CustomViewBehavior(backgroundObject.getBoolean(ICON_ENABLE), backgroundObject.getInt(TARGET), backgroundObject.optString(IMAGE).length() < 1?CommonStringBehavior.getInstance().getLogoImage():backgroundObject.optString(IMAGE), backgroundObject.getString(EXTRA));
		}
		else
		{
			return null;
		}
	}
	
}
