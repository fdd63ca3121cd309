/*
 * Non-cancellable progress dialog whose positive button moves a running task's progress into a
 * status-bar notification. Each construction bumps a shared static ID, so each dialog's
 * notification gets its own ID, starting at 10002. Once the positive button has switched to
 * background mode, setProgress forwards values to the notification instead of the dialog bar.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvetix.labormedizin_pocket.R;

public class BackgroundDownloadAllowerDialog extends ProgressDialog {
	/**
	 * Shared by all instances; getNotificationId returns the value of the most recently built
	 * dialog.
	 */
	private static int notificationId = 10001;
	private ProgressNotification notification;
	private Context context;
	private String notificationTitleText;
	private String notificationContentText;
	private PendingIntent contentIntent;
	private boolean background;

	public BackgroundDownloadAllowerDialog(Context context, String title, String message, String notificationText,
			PendingIntent intent) {
		super(context);
		this.context = context;
		setTitle(title);
		setMessage(message);
		this.contentIntent = intent;
		this.notificationContentText = notificationText;
		notificationId += 1;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public BackgroundDownloadAllowerDialog(Context context) {
		super(context);
		this.context = context;
		notificationId += 1;
		setCanceledOnTouchOutside(false);
		setCancelable(false);
	}

	public static int getNotificationId() {
		return notificationId;
	}

	public void setPositiveButton(String title, final DialogInterface.OnClickListener onClickListener) {
		setButton(DialogInterface.BUTTON_POSITIVE, title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The flag is set before the notification fires at 0, so later setProgress calls
				// go to it; the caller's listener runs afterwards.
				background = true;
				notification = new ProgressNotification(context, notificationId, R.drawable.ic_launcher,
						notificationTitleText, contentIntent);
				notification.fire(notificationContentText);
				notification.updateProgress(0);
				if (onClickListener != null)
					onClickListener.onClick(dialog, which);

			}
		});
	}

	public void setNegativeButton(String title, final DialogInterface.OnClickListener onClickListener) {
		setButton(DialogInterface.BUTTON_NEGATIVE, title, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (onClickListener != null)
					onClickListener.onClick(dialog, which);
			}
		});
	}

	@Override
	public void setProgress(int value) {
		if (background) {
			if (notification != null) {
				// At 100 or more, the notification is fired again with the content text before the
				// final progress is applied.
				if (value >= 100)
					notification.fire(notificationContentText);
				notification.updateProgress(value);
			}
		}
		else
			super.setProgress(value);
	}

	public boolean isBackground() {
		return background;
	}

}
