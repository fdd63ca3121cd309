/*
 * Launches the app, opens the library tile and checks the row count of each tab: two on the first,
 * one on the second (whose row's tree name is checked), and two again after switching back. It
 * then clicks the second row and checks that the extra web view fragment loaded the sampling rules
 * page. awaitRows polls the main looper between checks, because the list is filled off the main
 * thread.
 */
package com.lorvetix.supporting_modules.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Info tile library: the professionals' and the patients' documents, a document opens in the extra HTML view. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    @Test
    public void libraryTabsListDocumentsThatOpen() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_LIBRARY);
        ListView list = host.findViewById(R.id.listLibraryToc);
        // awaitRows asserts the count itself, so a wrong count fails here instead of at a later
        // getItem call.
        awaitRows(list, 2);
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(1).performClick();
        awaitRows(list, 1);
        assertEquals("Before your blood test", ((TocDataItemNode) list.getAdapter().getItem(0)).getTocNameTree());
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
        // Switching back must bring back both rows, because the click below uses row index 1,
        // which the one-row tab lacks.
        awaitRows(list, 2);

        // A freshly built view of row 1 stands for the clicked view; position and id are both
        // passed as 1.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Idling runs the fragment transaction the click posted, so the fragment and its view
        // exist before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        String page = shadowOf((WebView) host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.UTIL_EXTRA_WEB_VIEW))
                .getView().findViewById(R.id.webviewContentContentView)).getLastLoadedUrl();
        assertTrue(page, page.endsWith("/Html/Extra/Library/sampling_rules.html"));
    }

    /** The library reads its list on a thread of its own: waits for the list of that many rows. */
    private static void awaitRows(ListView list, int rows) throws InterruptedException {
        // Gives up after at most 100 rounds of 20 ms, about two seconds; a null adapter counts as
        // not ready yet.
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() != rows); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(rows, list.getAdapter().getCount());
    }
}
