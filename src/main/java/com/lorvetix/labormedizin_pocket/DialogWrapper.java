package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.os.Build;
import android.view.ContextThemeWrapper;

/**
 * Chooses a platform dialog theme by API level.
 */
public class DialogWrapper {

	/**
	 * Get android device SDK version
	 * 
	 * @return {@link Integer} value
	 */
	private static int getAndroidSDKVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Get theme according to the app for default dialog
	 * 
	 * @param context
	 *            Application Context
	 * @return Theme in {@link ContextThemeWrapper}
	 */
	public static ContextThemeWrapper getThemeForDefaultDialog(Context context) {
		// API 8 to 10 gets Theme_Light, 11 to 13 Theme_Holo, and everything else, including below
		// 8, Theme_Holo_Light.
		int nSdkVersion = getAndroidSDKVersion();
		// On Android 2.2 to 2.3.x, it'll setup dialog Theme_Light theme
		if (DialogWrapper.isBetween(nSdkVersion, 8, 10)) {
			return new ContextThemeWrapper(context,
					android.R.style.Theme_Light);
		}
		// On Android 3.0 - 3.2.x, it'll setup dialog Theme_Holo theme
		else if (DialogWrapper.isBetween(nSdkVersion, 11, 13)) {
			return new ContextThemeWrapper(context,
					android.R.style.Theme_Holo);
		}
		// On Android 4.0 or later, it'll setup dialog
		// Theme_Holo_Light theme
		else {
			return new ContextThemeWrapper(context,
					android.R.style.Theme_Holo_Light);
		}
	}

	/**
	 * Simplifier to allow us to evaluate a value lies between min and max values
	 * 
	 * @param value
	 *            {@link Integer}
	 * @param min
	 *            {@link Integer}
	 * @param max
	 *            {@link Integer}
	 * @return {@link Boolean}
	 */
	private static boolean isBetween(int value, int min, int max) {
		// Both bounds are inclusive, e.g. isBetween(10, 8, 10) is true.
		return (min <= value && value <= max);
	}

}
