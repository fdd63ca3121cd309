package com.lorvetix.labormedizin_pocket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives pushed messages and turns certain message types into notifications.
 */
public class CloudMsgReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {


		// Takes the message
		String text = intent.getExtras().getString("message");
		// Takes the message type
		String type = intent.getExtras().getString("type");
		// Make sure the device stays awake while handling the message
		WakeLocker.acquire(context.getApplicationContext());

		// Check the message type
		int msgType = Integer.parseInt(type);

		// Only types 200, 300 and 500 raise a notification; any other number is ignored. A
		// non-numeric type throws before the wake lock is released.
		switch (msgType) {
		// Notification only
		case 200:
		case 300:
		case 500:
			GCMIntentService.generateNotification(context, text);
			break;

		default:
			break;
		}

		// Releasing wake lock
		WakeLocker.release();
	}
}
