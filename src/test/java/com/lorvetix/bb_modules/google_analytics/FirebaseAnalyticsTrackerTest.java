package com.lorvetix.bb_modules.google_analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Events reach Firebase only while tracking is switched on; the switch is kept for every tracker
 * of the app, and an event without a name is never sent.
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseAnalyticsTrackerTest {

    @Test
    public void sendsEventsOnlyWhileTrackingIsOn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        new FirebaseAnalyticsTracker(activity).catchOnClickEvent("menu", "My Notes", "notes");
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").isEmpty());

        new FirebaseAnalyticsTracker(activity).On();
        FirebaseAnalyticsTracker tracker = new FirebaseAnalyticsTracker(activity);
        tracker.catchOnClickEvent("menu", "My Notes", "notes");
        tracker.catchOnClickEvent("menu", "My Notes", "null");
        assertEquals(1, ShadowLog.getLogsForTag("FirebaseAnalytics").size());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("menu=my_notes"));
    }
}
