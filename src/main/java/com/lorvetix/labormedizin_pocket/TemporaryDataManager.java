/*
 * Wraps one private SharedPreferences file. connectDB opens the file and an editor, the setters
 * stage values on that editor, and closeDB commits them in one synchronous write. connectDB must
 * come before any get or set, because prefs and editor stay null until then. Staged values do not
 * show in the getters until closeDB commits.
 */
package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Sets and gets temporary key value pairs
 */
public class TemporaryDataManager {

	public final static String TEST_WEB_SERVICE_PARAMETER = "testWebServiceParameter";
	public final static String BASE_PATH_CHANGED = "basePathChanged";
	public final static String FCM_MOBILE_ID = "fcmMobileID";
	public final static String CONGRESS_MANAGER = "congress_manager";
	public final static String GA_WARNING_POPUP = "gaWarningPopup";
	public final static String APP_JUMPING_POPUP = "app_jumping_popup";

	private static final String MOBILE_DATA = "mobileData";
	private static final String PREFS_NAME = "ddg_guidelines_app";
	public final static String CHANGED_MODULAR_VERSION = "changedModularVersion";
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private final Context context;

	public TemporaryDataManager(Context context) {
		this.context = context;
	}

	/**
	 * shared preference file name is ddg_guidelines_app
	 */
	public void connectDB() {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();

	}

	/**
	 * Commits all values stored to DB
	 */
	public void closeDB() {
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	public void setInt(String key, int value) {
		editor.putInt(key, value);
	}

	public int getInt(String key) {

		// A key that was never stored reads as 0.
		return prefs.getInt(key, 0);

	}

	/**
	 * Sets a boolean value for a key; keys that were never set read as false.
	 */
	public void setBoolean(String key, boolean value) {
		editor.putBoolean(key, value);
	}

	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void setString(String key, String value) {
		editor.putString(key, value);
	}

	public String getString(String key) {

		// A key that was never stored reads as an empty string.
		return prefs.getString(key, "");

	}

	public void setMobileData(boolean dataName) {
		editor.putBoolean(MOBILE_DATA, dataName);
	}

	public boolean isMobileDataChanged() {

		// Reconnecting replaces the editor, so calling this between sets and closeDB drops the
		// values staged earlier.
		connectDB();
		return prefs.getBoolean(MOBILE_DATA, false);

	}

}
