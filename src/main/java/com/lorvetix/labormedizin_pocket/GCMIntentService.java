package com.lorvetix.labormedizin_pocket;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.lorvetix.supporting_modules.dialog.Notification;
import com.lorvetix.tablet_view.AppViewType;
import com.lorvetix.tablet_view.TabletViewActivity;

public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";

	public GCMIntentService() {
		// The sender id is read when the service is constructed, so it must be set before then.
		super(GCMConstants.NOTIFICATION_GCM_SENDER_ID);
	}

	/**
	 * Shows a notification with the given message
	 * */
	@SuppressWarnings("deprecation")
	public static void generateNotification(Context context, String message) {
		String title = context
				.getString(R.string.app_name);
		Intent notificationIntent = null;

		// Tapping opens the tablet or phone main screen depending on the current view mode.
		if (AppViewType.getInstance(context).isTabletModeActivated()) {
			notificationIntent = new Intent(context, TabletViewActivity.class);
		} else {
			notificationIntent = new Intent(context, MainActivity.class);
		}
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP 
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		
		// create Notification class object
		Notification mNotification = new Notification(context, 100001,
				R.drawable.ic_launcher, title);
		mNotification.fireNotification(message, notificationIntent);
	}

	/**
	 * Method called on device unregistered
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// The registration id is passed for both identifying arguments.
		ServerUtilities.unregister(context, registrationId, registrationId);
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");

		// Takes the type
		String type = intent.getExtras().getString("type");
		// Takes the notification text
		String notification = intent.getExtras().getString("notification");

		CommonUtilities.displayMessage(context, notification, type);

		generateNotification(context, notification);
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, errorId);
		// notify the UI
		CommonUtilities.displayMessage(context, errorId, "0");
	}

	/**
	 * Method called on a recoverable error
	 * */
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "Received recoverable error: " + errorId);

		// notify the UI
		CommonUtilities.displayMessage(context, errorId, "0");
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Method called on device registered
	 * */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Empty message with type "0" tells listeners registration succeeded.
		CommonUtilities.displayMessage(context, "", "0");
		ServerUtilities.register(context, GCMConstants.NOTIFICATION_USER_EMAIL, GCMConstants.NOTIFICATION_USER_EMAIL, registrationId,
				GCMConstants.NOTIFICATION_REGISTER_MESSAGE);
	}
}
