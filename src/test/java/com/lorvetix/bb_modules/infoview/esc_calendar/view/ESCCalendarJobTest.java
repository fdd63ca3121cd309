/*
 * Drives the ESC calendar tile through its feed, its filter screen and its agenda popup, reading
 * the titles of the event rows after each step. The filter is applied twice in a row, and the
 * second pass is expected to combine the chosen country with the earlier category choice, leaving
 * no rows.
 */
package com.lorvetix.bb_modules.infoview.esc_calendar.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Info tab, ESC calendar tile: the feed from the stand-in server listed, then filtered by category and country; the agenda opened. */
@RunWith(RobolectricTestRunner.class)
public class ESCCalendarJobTest {

    /**
     * Lays the activity out first so the RecyclerView binds its rows. Only rows attached as
     * children are read, each title followed by a semicolon, so the string is empty when no rows
     * are bound.
     */
    private static String titles(Activity host) {
        InfoTiles.layout(host);
        RecyclerView list = host.findViewById(R.id.listviewCalendarEvent);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText()).append(';');
        }
        return titles.toString();
    }

    @Test
    public void feedListsEventsAndFiltersNarrowThem() throws Exception {
        Activity host = InfoTiles.open(Constants.VIEWID_ESC_CALENDAR);
        InfoTiles.settle();
        // Three feed events, in the order the list shows them.
        assertEquals("Heart Failure Congress;ECG Course;Prevention Congress;", titles(host));

        host.findViewById(R.id.btnFilter).performClick();
        InfoTiles.layout(host);
        RecyclerView categories = host.findViewById(R.id.recyclerCategory);
        // Clicking the first category's check box and then Apply leaves only the two congresses,
        // so the course drops out.
        categories.getChildAt(0).findViewById(R.id.checkBoxCategory).performClick();
        host.findViewById(R.id.btnApply).performClick();
        InfoTiles.settle();
        assertEquals("Heart Failure Congress;Prevention Congress;", titles(host));

        // congresses in France: there are none
        host.findViewById(R.id.btnFilter).performClick();
        MultiSelectionSpinner countries = host.findViewById(R.id.spinner);
        // Calls the choice callback directly with index 1 and checked true, without showing a
        // dialog, which selects the second country.
        countries.onClick(null, 1, true);
        assertEquals("[France]", countries.getSelectedStrings().toString());
        host.findViewById(R.id.btnApply).performClick();
        InfoTiles.settle();
        // An empty result shows a message dialog and leaves the list with no rows.
        assertEquals("No events match", InfoTiles.dialogMessage());
        assertEquals("", titles(host));

        // the agenda: its popup, and Open starts the agenda address
        host.findViewById(R.id.btnGoToESCWeb).performClick();
        // The agenda button opens a custom dialog, taken here as the latest dialog shown.
        Dialog agenda = ShadowDialog.getLatestDialog();
        assertEquals("Open the agenda on the web?", ((TextView) agenda.findViewById(R.id.messageText)).getText().toString());
        agenda.findViewById(R.id.button_go_to_web).performClick();
        // Open starts a view intent whose data is the agenda address.
        assertEquals("http://127.0.0.1:8765/esc/agenda.html", shadowOf(host).getNextStartedActivity().getDataString());
    }
}
