package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.content.Intent;

/**
 * Helper constants and methods for the GCM module.
 */
final class CommonUtilities {

	/**
	 * Notify UI via Intent, contains information the server sent
	 */
	// Intent filtering
	private final static String DISPLAY_MESSAGE_ACTION = "com.bbi.main_app_package.DISPLAY_MESSAGE";
	// Intent Extra content
	final static String EXTRA_MESSAGE = "message";
	/**
	 * Extra keys shared by the broadcast sender and any receiver of DISPLAY_MESSAGE_ACTION; both
	 * sides must use the same names.
	 */
	final static String EXTRA_MESSAGE_TYPE = "type";
	// Log tag
	final static String TAG = "GCM_MODULE";
	// App server registration address
	final static String SERVER_URL = GCMConstants.NOTIFICATION_REGISTRATION_WEBSERVICE;
	// GCM sender id (project number)
	final static String SENDER_ID = GCMConstants.NOTIFICATION_GCM_SENDER_ID;

	/**
	 * Send information of intents to UI
	 * 
	 * @param context
	 *            Application Context
	 * @param message
	 *            Message to send
	 * @param type
	 *            Message type
	 */
	public static void displayMessage(Context context, String message, String type) {
		// Broadcast is implicit, so any registered receiver for this action gets the message and
		// its type.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_MESSAGE_TYPE, type);
		context.sendBroadcast(intent);
	}
}
