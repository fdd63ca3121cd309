package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to provide behavioral properties of Custom Icon to be viewed on Button.
 * It provides three properties:</br> 1. <tt>enable</tt>: Enable to view custom
 * icon instead of default icon.<br/> 2. <tt>image</tt>: Image to be viewed on
 * custom icon <br/> 3. <tt>extra</tt>: Extra Functionality to perform on button
 * click
 * 
 */
public class CustomButtonIcon {
	/** Tag to set <tt>enable</tt> property */
	public static final String ENABLE = "enable";
	/** Tag to identify <tt>image</tt> property */
	private static final String IMAGE = "image";
	/** Tag to identify <tt>extra</tt> property */
	private static final String EXTRA = "extra";

	private static final String TARGET = "target";

	private static final String LOGO_ICON = "logoIcon";
	private static final String LOGO_IMAGE = "logoimage";
	/** Field to store Initial status i.e. Hidden/visible */
	private boolean enable;
	/** Field to store Image to be viewed as Custom Icon */
	private String image;
	/** Field to store Extra Function! */
	private String extra;

	/** Field to store Target of the custom view/button */
	private int target;

	/**
	 * Default public constructor
	 */
	public CustomButtonIcon() {

	}

	/**
	 * Provides instance of the class for the Json Object as follows<br/>
	 * { 'enable':<b>true</b>,</br> 'image':<b>"gdsgdf9"</b><br/> 'extra':
	 * <b>"Do this?"</b><br/>
	 * } <br/>
	 * Eg {@link #init(JSONObject, "closeButton")}
	 * 
	 * @param mBehaviorObject
	 *            Main JSON Object
	 * @param objectName
	 *            Name of the Object
	 * @return Instance of CustomButtonIcon
	 * @throws JSONException
	 */
	public static CustomButtonIcon init(JSONObject mBehaviorObject,
			String objectName) throws JSONException {
		JSONObject buttonObject = mBehaviorObject.optJSONObject(objectName);
		if (buttonObject != null) {
			// "enable" defaults to true when absent or not a boolean.
			boolean enable = true;
			try{enable = buttonObject.getBoolean(ENABLE);}catch(JSONException e){}
			// "logoimage" wins over "image" when non-empty; "target" and "extra" are required.
			return new CustomButtonIcon(
					enable,
					buttonObject.optString(LOGO_IMAGE).length() < 1 ? buttonObject
							.optString(IMAGE) : buttonObject
							.optString(LOGO_IMAGE),
					buttonObject.getInt(TARGET),
					buttonObject.getString(EXTRA));
		} else
			return null;

	}

	/**
	 * @param enable
	 *            - Enable flag for Custom Icon on Button
	 * @param image
	 *            - Image name to be viewed as custom icon
	 * @param extra
	 *            - Extra Function Name which is to be called on click of
	 *            custom icon
	 */
	private CustomButtonIcon(boolean enable, String image, int target,
			String extra) {
		super();
		this.enable = enable;
		this.image = image;
		this.target = target;
		// An empty or null extra leaves the field null, so getExtra returns null rather than "".
		if (extra != null && !extra.equals("")) {
			this.extra = extra;
		}
	}

	/**
	 * Provides instance of the class for the logo icon Json Object as follows<br/>
	 * { 'enable':<b>true</b>,</br> 'image':<b>"gdsgdf9"</b><br/> 'extra':
	 * <b>"Do this?"</b><br/>
	 * } <br/>
	 * Eg {@link #init(JSONObject, "closeButton")}
	 * 
	 * @param mBehaviorObject
	 * @return
	 * @throws JSONException
	 */
	public static CustomButtonIcon init(JSONObject mBehaviorObject)
			throws JSONException {

		// Reads the "logoIcon" object; unlike the other init, "enable" is required here.
		mBehaviorObject = mBehaviorObject.optJSONObject(LOGO_ICON);
		if (mBehaviorObject != null)
			return new CustomButtonIcon(
					mBehaviorObject.getBoolean(ENABLE),
					mBehaviorObject.optString(mBehaviorObject.optString(LOGO_IMAGE).length() < 1 ? IMAGE
							: LOGO_IMAGE), mBehaviorObject.getInt(TARGET),
					mBehaviorObject.getString(EXTRA));
		else
			return null;
	}

	/** @return the useCustomIcon */
	public boolean isEnable() {
		return enable;
	}

	/** @param useCustomIcon
	 *            the useCustomIcon to set */
	public void setEnable(boolean useCustomIcon) {
		this.enable = useCustomIcon;
	}

	/**
	 * @return name of the image concatenated with extension .png
	 */
	public String getImage() {
		// With no image set, this returns "null.png".
		return image + ".png";
	}

	/**
	 * {@link CustomButtonIcon#image}
	 * 
	 * @param image
	 */
	public void setImage(String image) {
		this.image = image;
	}

	/**
	 * {@link CustomButtonIcon#extra}
	 * 
	 * @return the extra name
	 **/
	public String getExtra() {
		return extra;
	}

	public int getTarget() {
		return target;
	}

	public void setTarget(int target) {
		this.target = target;
	}

	/**
	 * {@link CustomButtonIcon#extra}
	 * 
	 * @param extra
	 *            the name to be set
	 **/
	public void setExtra(String extra) {
		this.extra = extra;
	}
}
