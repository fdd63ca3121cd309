/*
 * Parses an optional "extraViewOnStart" object from the given JSON into an enable flag, a device
 * code and a Target from Target.init. The device strings phone, tablet and both, matched ignoring
 * case, map to 1, 2 and 3; any other string leaves device at 0. When the object is absent, enable
 * stays false, device 0 and target null. When it is present, enable and device are required, and a
 * missing one throws JSONException to the caller.
 */
package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class ExtraViewOnStart {

	private static final String DEVICE = "device";
	private static final String ENABLE = "enable";
	private static final String EXTRA_VIEW_ON_START = "extraViewOnStart";
	private static final int DEVICE_TABLET = 2;
	private static final int DEVICE_PHONE = 1;
	private static final int DEVICE_PHONE_TABLET = 3;
	private boolean enable;
	private int device;
	private Target target;

	public boolean isEnable() {
		return enable;
	}
	public void setEnable(boolean enable) {
		this.enable = enable;
	}
	public Target getTarget() {
		return target;
	}
	public void setTarget(Target target) {
		this.target = target;
	}
	public int getDevice() {
		return device;
	}
	public void setDevice(int device) {
		this.device = device;
	}
	public ExtraViewOnStart(JSONObject mainObject)
			throws JSONException {
		JSONObject extraViewOnStartObject = mainObject
				.optJSONObject(EXTRA_VIEW_ON_START);

		if (extraViewOnStartObject != null) {
			enable = extraViewOnStartObject.getBoolean(ENABLE);
			String deviceStr = extraViewOnStartObject.getString(DEVICE);
			if (deviceStr.equalsIgnoreCase("phone")) {
				device = DEVICE_PHONE;
			} else if (deviceStr.equalsIgnoreCase("tablet")) {
				device = DEVICE_TABLET;
			}  else if( deviceStr.equalsIgnoreCase("both")) {
				device = DEVICE_PHONE_TABLET;
			}

				// The Target is built from the same object whatever the enable value or the device
				// match.
				target = Target.init(extraViewOnStartObject);
		}
	}
}
