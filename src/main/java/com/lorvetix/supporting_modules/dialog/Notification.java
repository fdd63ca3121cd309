/*
 * Posts a notification with a fixed title, launcher icons, and a tap action that opens an
 * activity. The constructor prepares one builder and makes sure the channel exists. Each fire
 * method sets the text and tap intent on that shared builder, then posts it under the id given at
 * construction, so repeated calls replace the earlier notification rather than adding another.
 * ProgressNotification reuses the channel id and createChannel.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.lorvetix.labormedizin_pocket.R;

public class Notification {
	/**
	 * Channel id shared with ProgressNotification; createChannel creates the channel itself.
	 */
	static final String CHANNEL_ID = "default";
	private final NotificationManager notificationManager;
	private final NotificationCompat.Builder notificationBuilder;
	private final Context context;
	/**
	 * Every post uses this id, and each fire method returns it so callers can refer to the posted
	 * notification.
	 */
	private final int id;

	public Notification(Context context, int ID, int icon, String title) {
		this.context = context;
		notificationBuilder = new NotificationCompat.Builder(context, CHANNEL_ID);
		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
		notificationBuilder.setContentTitle(title);
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		createChannel(context, notificationManager);
		this.id = ID;
	}

	/**
	 * From Android 8 a notification is shown only on a channel that exists; the app's one is
	 * named after the app.
	 */
	static void createChannel(Context context, NotificationManager notificationManager) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/**
	 * Builds a back stack from the parent chain of parentClass followed by specificClass, so Back
	 * from the opened activity walks up through its parents. Request code 0 with
	 * FLAG_UPDATE_CURRENT makes later calls update a matching pending intent. From Android 12 one
	 * of the mutability flags is required.
	 */
	public int fireRegularNotification(String content, Class specificClass, Class parentClass) {
		notificationBuilder.setContentText(content);
		TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
		stackBuilder.addParentStack(parentClass);

		Intent notificationIntent = new Intent(context, specificClass);

		stackBuilder.addNextIntent(notificationIntent);

		PendingIntent notificationPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(notificationPendingIntent);

		notificationManager.notify(id, notificationBuilder.build());
		return id;
	}

	/**
	 * Opens specificClass directly, with no parent stack.
	 */
	public int fireSpecificNotification(String content, Class specificClass) {
		notificationBuilder.setContentText(content);
		Intent notificationIntent = new Intent(context, specificClass);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(id, notificationBuilder.build());
		return id;
	}

	/**
	 * Uses the caller's intent unchanged as the tap action.
	 */
	public int fireNotification(String content, Intent notificationIntent) {
		notificationBuilder.setContentText(content);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		notificationBuilder.setContentIntent(pendingIntent);
		notificationManager.notify(id, notificationBuilder.build());
		return id;
	}
}
