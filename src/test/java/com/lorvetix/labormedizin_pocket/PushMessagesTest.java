package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.RegisterService;

/**
 * Push, as the shipped settings switch it on: the GCM registration is posted to the app server,
 * a GCM message reaches MainActivity's receiver and shows a notification, and a tapped FCM
 * notification opens its link in the running app.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    @Test
    public void registersShowsMessagesAndOpensTappedLink() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        NotificationManager notifications = (NotificationManager) host.getSystemService(Context.NOTIFICATION_SERVICE);

        deliver(host, GCMIntentService.class, new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .putExtra("registration_id", "device-1"));
        assertTrue(RegisterService.DEVICES.containsKey("device-1"));

        deliver(host, GCMIntentService.class, new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("type", "200").putExtra("notification", "New reference values"));
        assertEquals("New reference values", shadowOf(shadowOf(notifications).getNotification(100001)).getContentText());
        // the message is broadcast on the action that MainActivity's receiver listens to
        List<Intent> sent = shadowOf(host.getApplication()).getBroadcastIntents();
        assertEquals("New reference values", sent.get(sent.size() - 1).getStringExtra("message"));
        assertTrue(shadowOf(host.getApplication()).hasReceiverForIntent(sent.get(sent.size() - 1)));

        deliver(host, FCMService.class, new Intent().putExtra("gcm.notification.title", "News")
                .putExtra("gcm.notification.body", "Read more").putExtra("bb_deep_link", "http://127.0.0.1:8765/news"));
        android.app.Notification fcm = shadowOf(notifications).getNotification(0);
        Intent tapped = shadowOf(fcm.contentIntent).getSavedIntent();
        host.onNewIntent(tapped);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://127.0.0.1:8765/news", opened.getDataString());
    }

    /** Hands the intent to the service as Android does. */
    private static void deliver(MainActivity host, Class<? extends android.app.Service> type, Intent intent) {
        android.app.Service service = Robolectric.setupService(type);
        if (service instanceof android.app.IntentService) {
            ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        } else {
            service.onStartCommand(intent, 0, 1);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
