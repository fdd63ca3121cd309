/*
 * Opens the debug tile through InfoTiles.tap, which returns the shown DebugFragment, and taps its
 * app status button. It then reads the report list from the fragment in android.R.id.content. The
 * report must hold five rows, with guideline names at rows 1 and 2, their status texts, and the
 * updates header at row 4.
 */
package com.lorvetix.extra_modules.HealthDebug;

import static org.junit.Assert.assertEquals;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app status button of the debug tile reports the guidelines of the home database with their
 * status, installed ones first, then the content updates' header (no update is installed at start).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusReportTest {

    @Test
    public void reportsGuidelinesWithTheirStatusThenTheUpdates() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        DebugFragment debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        debug.getView().findViewById(R.id.appStatus).performClick();
        InfoTiles.settle();

        // The report is looked up in android.R.id.content, not in frameTopContainer where tap
        // found the debug screen.
        ListView list = host.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(R.id.guidelinesList);
        ListAdapter report = list.getAdapter();
        assertEquals(5, report.getCount());
        // getItem gives the name directly, while the status comes from the bound row view.
        assertEquals("Liver Values", report.getItem(1));
        // Row 1 installed before row 2 not installed matches installed guidelines being listed
        // first.
        assertEquals("Status : Installed", status(list, 1));
        assertEquals("Kidney Values", report.getItem(2));
        assertEquals("Status : Not Installed", status(list, 2));
        assertEquals("Content Updates Header Line", report.getItem(4));
    }

    /**
     * Builds a fresh row view through the adapter, so its text can be read without the list being
     * laid out.
     */
    private static String status(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.guidelineStatus)).getText().toString();
    }
}
