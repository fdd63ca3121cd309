/*
 * Shows the progress of a long task in a notification, reposting it under one id on each update.
 * fire prepares the text and an empty bar without posting anything. updateProgress posts the bar
 * and attaches the tap intent once progress reaches 100. dismiss replaces the bar with a final
 * message, and makeIndeterminate switches to an unmeasured bar. The channel comes from
 * Notification.createChannel.
 */
package com.lorvetix.supporting_modules.dialog;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

class ProgressNotification {
    /**
     * Counter behind generateId, whose first call returns 1001. The constructor's ID parameter
     * shadows it, so only generateId changes the counter.
     */
    private static int ID = 1000;

    /**
     * Held back until progress reaches 100, so no tap action is attached while the task runs.
     */
    private final PendingIntent contentIntent;
    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder notificationBuilder;
    private final int id;

    public static final int PROGRESS_MAX = 100;
    private final static int PROGRESS_MIN = 0;

    public ProgressNotification(Context context, int ID, int icon, String title, PendingIntent contentIntent) {
        notificationBuilder = new NotificationCompat.Builder(context, Notification.CHANNEL_ID);
        notificationBuilder.setSmallIcon(icon);

        this.contentIntent = contentIntent;

        notificationBuilder.setContentTitle(title);
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.createChannel(context, notificationManager);
        this.id = ID;
        // Priority only matters on Android 7.1 and below; later versions use the channel's
        // importance.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        // Not ongoing, so the user can swipe it away even mid-task.
        notificationBuilder.setOngoing(false);
        // Each progress step reposts the notification; only the first one alerts.
        notificationBuilder.setOnlyAlertOnce(true);
    }

    public static int generateId() {
        return ++ID;
    }

    public void fire(String content) {
        notificationBuilder.setContentText(content);
        // Nothing is posted here; the notification first appears at the next update, dismiss or
        // makeIndeterminate call.
        notificationBuilder.setProgress(PROGRESS_MAX, PROGRESS_MIN, false);
    }

    public void updateProgress(int progress) {
        // From 100 on, tapping opens contentIntent, and the builder keeps it for all later posts.
        if (progress >= 100) {
            notificationBuilder.setContentIntent(contentIntent);
        }

        notificationBuilder.setProgress(PROGRESS_MAX, progress, false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void updateProgress(int progress, String content) {
        if (progress >= 100) {
            notificationBuilder.setContentIntent(contentIntent);
        }
        notificationBuilder.setContentText(content);
        notificationBuilder.setProgress(PROGRESS_MAX, progress, false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public int generateProgerss(long val, long max) {
        // Computes the percentage in long arithmetic before the cast: val 512 and max 2048 give
        // 51200 / 2048 = 25. A max of 0 throws ArithmeticException.
        return (int) ((100 * val) / max);
    }

    public void dismiss(String content) {
        notificationBuilder.setContentText(content);
        // Max 0 removes the bar and leaves a plain message, and the notification itself stays
        // posted.
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void dismiss(String title, String content) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setProgress(0, 0, false);
        notificationBuilder.setOngoing(false);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void makeIndeterminate() {
        // Indeterminate mode ignores max and progress; a later updateProgress turns it back into a
        // measured bar.
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void makeIndeterminate(String content) {
        notificationBuilder.setContentText(content);
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(id, notificationBuilder.build());
    }

    public void makeIndeterminate(String title, String content) {
        notificationBuilder.setContentTitle(title);
        notificationBuilder.setContentText(content);
        notificationBuilder.setProgress(0, 0, true);
        notificationManager.notify(id, notificationBuilder.build());
    }
}
