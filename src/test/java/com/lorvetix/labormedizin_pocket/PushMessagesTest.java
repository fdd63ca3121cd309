/*
 * Walks push messaging through its services by hand. After a login, the next start queues
 * GCMService, whose registration completes when GCMIntentService receives a registration id.
 * deliver creates each service through Robolectric and hands it the intent directly, calling
 * onHandleIntent on IntentService subclasses and onStartCommand otherwise, then drains the main
 * looper. RegisterService.DEVICES records what the server received, and the NotificationManager
 * shadow keeps the posted notifications that are checked.
 */
package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.RegisterService;

/**
 * Push, as the shipped settings switch it on: the GCM registration is posted to the app server with
 * the login's e-mail, a GCM message reaches MainActivity's receiver and shows a notification, and each
 * tapped FCM notification opens its own link in the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Test
    public void registersShowsMessagesAndOpensTappedLink() throws Exception {
        // logged in by the login tile, the user starts the app again: the start registers with the login's e-mail
        MainActivity host = (MainActivity) AppStart.launch();
        // The login tile must be open before InfoTiles.login can fill in its fields.
        InfoTiles.tap(host, Constants.VIEWID_LOGIN);
        InfoTiles.login(host, "doc@example.org", "secret");
        // The second start reads the stored login and queues the registration service.
        host = (MainActivity) AppStart.launch();
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent started = null;
        // Drains every started service and keeps the last GCMService intent; other services are
        // skipped, and started stays null if none matches.
        for (Intent next; (next = shadowOf(host.getApplication()).getNextStartedService()) != null; ) {
            started = next.getComponent().getClassName().equals(GCMService.class.getName()) ? next : started;
        }
        // The registration service is kept so it can be checked later to have stopped itself.
        android.app.Service registration = deliver(host, GCMService.class, started);

        // The registration id arrives as a c2dm REGISTRATION intent; handling it posts the id to
        // the app server with the login's e-mail.
        deliver(host, GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "device-1"));
        // The post completes after delivery returns, so the looper is pumped until the
        // registration service has stopped itself.
        InfoTiles.settleUntil(() -> shadowOf(registration).isStoppedBySelf());
        // DEVICES maps each received device id to the e-mail sent with it.
        assertEquals("doc@example.org", RegisterService.DEVICES.get("device-1"));
        assertTrue(shadowOf(registration).isStoppedBySelf());
        // The shared preference records that the confirmation was asked, so it is set once
        // registration succeeds.
        assertTrue(host.getSharedPreferences("ddg_guidelines_app", Context.MODE_PRIVATE).getBoolean("isGCMConfirmationAsked", false));

        deliver(host, GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "200").putExtra("notification", "New reference values"));
        // The message text becomes the content text of the notification posted under id 100001.
        assertEquals("New reference values", shadowOf(shadowOf(notifications).getNotification(100001)).getContentText());
        // the message is broadcast on the action that MainActivity's receiver listens to
        List<Intent> sent = shadowOf(host.getApplication()).getBroadcastIntents();
        // The last broadcast carries the message text in its "message" extra.
        assertEquals("New reference values", sent.get(sent.size() - 1).getStringExtra("message"));
        // A receiver registered in the app matches that broadcast, so MainActivity hears the
        // message.
        assertTrue(shadowOf(host.getApplication()).hasReceiverForIntent(sent.get(sent.size() - 1)));

        // two FCM notifications: each opens its own link
        String[] links = {"http://127.0.0.1:8765/news", "http://127.0.0.1:8765/calendar"};
        android.app.Notification[] shown = new android.app.Notification[2];
        // Each FCM notification is posted under id 0, so the second replaces the first; reading it
        // right after each delivery keeps both.
        for (int i = 0; i < 2; i++) {
            deliver(host, FCMService.class, new Intent().putExtra("gcm.notification.title", "News")
                    .putExtra("gcm.notification.body", "Read more").putExtra("bb_deep_link", links[i]));
            shown[i] = shadowOf(notifications).getNotification(0);
        }
        for (int i = 0; i < 2; i++) {
            // Handing the contentIntent's saved intent to onNewIntent acts as a tap that reaches
            // the already running activity.
            host.onNewIntent(shadowOf(shown[i].contentIntent).getSavedIntent());
            Intent opened = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            // Each tap opens its own link, so the second notification did not overwrite the first
            // one's link.
            assertEquals(links[i], opened.getDataString());
        }
        // from Android 8 the GCM message shows only on a channel that exists
        String channel = shadowOf(notifications).getNotification(100001).getChannelId();
        assertNotNull(channel);
        // The channel named by the notification must exist in the manager.
        assertNotNull(notifications.getNotificationChannel(channel));
    }

    /** Hands the intent to the service as Android does. */
    private static android.app.Service deliver(MainActivity host, Class<? extends android.app.Service> type, Intent intent) {
        // setupService creates and attaches the service and runs onCreate.
        android.app.Service service = Robolectric.setupService(type);
        if (service instanceof android.app.IntentService) {
            // onHandleIntent is protected, so reflection calls it directly on the test thread
            // rather than on an IntentService worker.
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } else {
            // Flags 0 and startId 1 stand for a first, plain start.
            service.onStartCommand(intent, 0, 1);
        }
        // Runs whatever the service posted to the main thread before the caller checks results.
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }
}
