/*
 * Receives Firebase messages and turns any message with a notification payload into a local
 * notification. The title falls back to the app name, and the deep link comes from "bb_deep_link".
 * Tapping it opens TabletViewActivity or MainActivity with that link as the "url" extra. On
 * Android O and later it uses channel "10", created on first use with high importance. Data-only
 * messages are only logged. The remaining callbacks delegate to the superclass, and onNewToken
 * only logs the token.
 */
package com.lorvetix.labormedizin_pocket;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorvetix.tablet_view.AppViewType;
import com.lorvetix.tablet_view.TabletViewActivity;

public class FCMService extends FirebaseMessagingService {
    /**
     * Fetched on the first notification and reused afterwards.
     */
    private NotificationManager notifManager;
    private NotificationChannel mChannel;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.d(CommonUtilities.TAG, "From: " + message.getFrom());

        // A data payload alone produces no notification; it is only logged.
        if (message.getData().size() > 0) {
            Log.d(CommonUtilities.TAG, "Message data payload: "
                    + message.getData());
        }
        if (message.getNotification() != null) {
            Log.d(CommonUtilities.TAG, "Message Notification Body: "
                    + message.getNotification().getBody());
            if (message.getNotification().getTitle() != null) {
                // toIntent exposes the data keys as extras, so the link is null when
                // "bb_deep_link" is absent.
                displayCustomNotificationForOrders(message.getNotification().getTitle(), message.getNotification().getBody(),message.toIntent().getStringExtra("bb_deep_link"));
            } else {
                displayCustomNotificationForOrders(getApplicationContext().getString(R.string.app_name), message.getNotification().getBody(),message.toIntent().getStringExtra("bb_deep_link"));
            }
        }
    }

    private void displayCustomNotificationForOrders(String title, String message,String notificationURL) {

        if(notifManager == null) {
            notifManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        NotificationCompat.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelId = "10";
            // The channel is created only when the lookup returns null. The first message's title
            // and body therefore become the channel's name and description, and later messages
            // reuse that channel.
            mChannel = notifManager.getNotificationChannel(channelId);
            if (mChannel == null) {
                mChannel = new NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(message);
                mChannel.enableVibration(true);
                notifManager.createNotificationChannel(mChannel);
            }
            builder = new NotificationCompat.Builder(getApplicationContext(), channelId);
            Intent intent;
            if (AppViewType.getInstance(getApplicationContext()).isTabletModeActivated()) {
                intent = new Intent(this, TabletViewActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target instead of
            // stacking a new one above it.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", notificationURL);
            // One request code a link, so a new notification's pending intent carries its own link;
            // FLAG_ONE_SHOT: a pending intent works for a single tap only.
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), String.valueOf(notificationURL).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title).setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
        } else {
            // Before O the channel id passed here has no effect. Only this branch adds
            // BigTextStyle, so a long body can expand.
            builder = new NotificationCompat.Builder(getApplicationContext(),
                    "10");

            Intent intent;
            if (AppViewType.getInstance(getApplicationContext()).isTabletModeActivated()) {
                intent = new Intent(this, TabletViewActivity.class);
            } else {
                intent = new Intent(this, MainActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("url", notificationURL);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), String.valueOf(notificationURL).hashCode(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
            builder.setContentTitle(title).setSmallIcon(R.drawable.ic_launcher)
                    .setContentText(message)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setAutoCancel(true).setContentIntent(pendingIntent)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setBigContentTitle(title).bigText(message));
        }

        Notification notification = builder.build();
        // The fixed id 0 makes each new notification replace the one already shown, so only the
        // latest stays visible.
        notifManager.notify(0, notification);
    }


    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

    @Override
    public void onNewToken(String s) {
        // The token is only logged; nothing in this class passes it on.
        super.onNewToken(s);
        Log.d("NEW_TOKEN",s);
    }
}
