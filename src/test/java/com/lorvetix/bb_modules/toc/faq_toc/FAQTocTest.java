/*
 * Drives the FAQ info tile on the launched app through its two lists, an answer page, a bookmark
 * and a reopening offline. The screen does not fetch its lists itself; it starts
 * WebserviceConsumerService. serveRest finds that start among the app's recorded service starts
 * and runs the service's onHandleIntent by hand, then idles the main looper so the result reaches
 * the list. Every tab click that needs data starts a new call and must be followed by serveRest.
 * The first visit also leaves behind the stored list that the offline visit shows.
 */
package com.lorvetix.bb_modules.toc.faq_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Info tile FAQ: the lists come from the FAQ web service (stand-in), a question opens its answer in the new content view. */
@RunWith(RobolectricTestRunner.class)
public class FAQTocTest {

    @Test
    public void faqListsFromServiceAndAnswerPage() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_FAQ_TOC);
        // The tile's screen has started its call, and running that call fills the list.
        serveRest(host);
        ListView list = host.findViewById(R.id.listFAQ);
        assertEquals("Sampling", label(list, 0));
        assertEquals("Reference ranges", label(list, 1));

        ViewGroup tabs = host.findViewById(R.id.layout_tab_container);
        // the tab already shown asks nothing
        tabs.getChildAt(1).performClick();
        // idle after each click runs what the click posted before anything is checked.
        idle();
        // No service was started, so no REST call was made.
        assertNull(shadowOf(host.getApplication()).getNextStartedService());
        // The other tab does start a call; once served, it lists a single entry.
        tabs.getChildAt(0).performClick();
        idle();
        serveRest(host);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Bacteria", label(list, 0));
        // Going back to the first tab asks again, so the call is served again.
        tabs.getChildAt(1).performClick();
        idle();
        serveRest(host);

        // Row 0 is clicked, then row 1 of the list as it stands after that click; together they
        // open the answer pages.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        idle();
        ViewGroup pager = host.findViewById(R.id.viewpagerWebview);
        // The answer can be on any page of the pager, so the HTML of every WebView is joined and
        // searched.
        String pages = "";
        for (int i = 0; i < pager.getChildCount(); i++) {
            pages += shadowOf((WebView) pager.getChildAt(i)).getLastLoadDataWithBaseURL().data;
        }
        assertTrue(pages, pages.contains("The EDTA tube (purple cap)"));
        // The bookmark button stores the shown answer, which is then looked up by its ids and the
        // current language.
        host.findViewById(R.id.imgBookmark).performClick();
        idle();
        assertTrue(NotesBookmarksDatabaseHandler.getInstance(host).isBookMark("3_11", "3", "1", Constants.LANGUAGE_NAME));

        // opened again offline, the screen shows the list stored by the visit above
        for (NetworkInfo network : ((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        // No serveRest here: the labels below are read straight after the tap.
        InfoTiles.tap(host, Constants.VIEWID_FAQ_TOC);
        ListView offline = host.findViewById(R.id.listFAQ);
        assertEquals("Sampling", label(offline, 0));
        assertEquals("Reference ranges", label(offline, 1));
    }

    /**
     * Builds the row's view afresh from the adapter and reads its label text.
     */
    private static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
    }

    /**
     * Runs the REST call the screen started (WebserviceConsumerService) against the stand-in server;
     * the services started before it (push registration at the start, banner downloads) are passed over.
     */
    private static void serveRest(Activity host) {
        Intent call;
        // Skips every recorded start that is not WebserviceConsumerService. If the recorded starts
        // run out first, call is null and the test fails with a NullPointerException.
        do {
            call = shadowOf(host.getApplication()).getNextStartedService();
        } while (!WebserviceConsumerService.class.getName().equals(call.getComponent().getClassName()));
        // onHandleIntent is protected, so reflection calls it on a service Robolectric created. It
        // runs on the test thread, and idle then delivers its result to the screen.
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(WebserviceConsumerService.class), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, call));
        idle();
    }

    /**
     * Runs every task waiting on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
