/*
 * Opens the Calendar info tile with a connected Wi-Fi network and a copy of the served files. It
 * checks that the events are downloaded, saved as a backup file and listed. It adds one event to
 * the device calendar and checks that a second add is refused. It then edits the served calendar
 * file twice: a third event is listed after the counter check, and a fourth event's bare link gets
 * the http scheme when opened.
 */
package com.lorvetix.bb_modules.infoview.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Info tab, Calendar tile on Wi-Fi: the counter asked, the events downloaded and listed, one added to the device calendar;
 * an event added on the server raises its counter, and the tile lists it.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobTest {

    /** The stand-in serves a copy of its files, deleted when the test ends. */
    @Rule
    public TemporaryFolder standInFiles = new TemporaryFolder();

    @Test
    public void eventsFromServerListAndOneGoesToDeviceCalendar() throws Exception {
        // The returned path points at the served copy, which the later steps rewrite to change
        // what the server delivers.
        Path files = AppStart.serveCopy(standInFiles.getRoot());
        // Mounted external storage lets the download be written as the backup file checked below.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity host = AppStart.launch();
        // on Wi-Fi: any connected network lets the counter be asked
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        InfoTiles.tap(host, Constants.VIEWID_CALENDAR);
        // settle lets the background download and the main-thread work finish before anything is
        // checked.
        InfoTiles.settle();
        // The list must be laid out before getChildAt returns row views; the adapter count alone
        // works without it.
        InfoTiles.layout(host);
        assertTrue(new File(Environment.getExternalStorageDirectory(), ".LabormedizinBackup/calendar.json").isFile());
        ListView events = host.findViewById(R.id.listviewCalendarEvent);
        assertEquals(2, events.getAdapter().getCount());
        assertEquals("Blood Count Workshop", ((TextView) events.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertEquals("Laboratory Medicine Congress", ((TextView) events.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Both calendar permissions are granted before the add, so the dialog flow reaches the
        // insert.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        events.getChildAt(1).findViewById(R.id.imgCalenderButton).performClick();
        InfoTiles.settle();
        assertEquals("Add this event to your calendar?", InfoTiles.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InfoTiles.settle();
        assertEquals("Event added to your calendar", InfoTiles.dialogMessage());
        // The content resolver records inserts, and the first one is the event from row 1.
        ContentValues added = shadowOf(host.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals("Laboratory Medicine Congress", added.getAsString(CalendarContract.Events.TITLE));
        assertEquals("Berlin", added.getAsString(CalendarContract.Events.EVENT_LOCATION));

        // the same event a second time: it is there already
        InfoTiles.layout(host);
        View addAgain = events.getChildAt(1).findViewById(R.id.imgCalenderButton);
        // The button's tag marks an event already added; a click then shows the "already" message
        // and inserts nothing.
        assertEquals("Event Added", addAgain.getTag());
        addAgain.performClick();
        InfoTiles.settle();
        assertEquals("This event is already in your calendar", InfoTiles.dialogMessage());
        assertEquals(1, shadowOf(host.getContentResolver()).getInsertStatements().size());

        // a third event on the server: the counter check downloads the events again
        Path calendar = files.resolve("calendar/calendar.json");
        // The new event is spliced in before the closing "\n]}". This needs the served file to end
        // with exactly that text, or nothing is replaced.
        Files.write(calendar, new String(Files.readAllBytes(calendar), StandardCharsets.UTF_8).replace("\n]}", ",\n {\"id\": \"3\","
                + " \"start_date\": \"20270601\", \"end_date\": \"20270601\", \"start_time\": \"10:00\", \"end_time\": \"12:00\","
                + " \"title\": \"Liver Values Seminar\", \"place\": \"Munich\", \"content\": \"\", \"website\": \"\"}\n]}").getBytes(StandardCharsets.UTF_8));
        InfoTiles.tap(host, Constants.VIEWID_CALENDAR);
        InfoTiles.settle();
        events = host.findViewById(R.id.listviewCalendarEvent);
        assertEquals(3, events.getAdapter().getCount());
        // The new event is the adapter's first item; the list does not keep the order of the file.
        assertEquals("Liver Values Seminar", ((CalendarListItem) events.getAdapter().getItem(0)).title);

        // an event whose link has neither scheme nor www: confirmed, it opens in the browser
        Files.write(calendar, new String(Files.readAllBytes(calendar), StandardCharsets.UTF_8).replace("\n]}", ",\n {\"id\": \"4\","
                + " \"start_date\": \"20270701\", \"end_date\": \"20270701\", \"start_time\": \"10:00\", \"end_time\": \"12:00\","
                + " \"title\": \"Urine Course\", \"place\": \"Bonn\", \"content\": \"\", \"website\": \"example.org/course\"}\n]}").getBytes(StandardCharsets.UTF_8));
        InfoTiles.tap(host, Constants.VIEWID_CALENDAR);
        InfoTiles.settle();
        InfoTiles.layout(host);
        events = host.findViewById(R.id.listviewCalendarEvent);
        // Clicking a row's title asks for confirmation before the link is opened.
        events.getChildAt(0).findViewById(R.id.title).performClick();
        InfoTiles.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("http://example.org/course", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
