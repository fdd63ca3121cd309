/*
 * Walks the app from the home grid through the search list to a guideline page and opens its note,
 * so the history records home, search and page in that order. Back is pressed twice from there,
 * and the history tabs then retrace the same entries. The WebView and the list are driven by hand
 * because Robolectric neither loads pages nor lays out views itself.
 */
package com.lorvetix.bb_modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.bb_modules.search.SearchViewFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each screen shown is kept in the history: back (and the bottom bar's history-back tab) goes from a
 * page to the search and home again, the history-forward tab the same way on and stops at the last
 * screen; an open note is closed by back first.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryNavigationTest {

    private MainActivity host;

    @Test
    public void backAndForwardFollowTheScreensShown() throws Exception {
        host = (MainActivity) AppStart.launch();
        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        RecyclerView index = InfoTiles.shown(host).getView().findViewById(R.id.search_list);
        // Measuring and laying out the RecyclerView by hand creates its child rows; without this,
        // getChildAt(3) would return null.
        index.measure(0, 0);
        index.layout(0, 0, 1000, 2000);
        // "Reference range", a page of the first guideline
        index.getChildAt(3).performClick();
        ContentView page = (ContentView) InfoTiles.shown(host);
        View save = page.getView().findViewById(R.id.llNoteFrameContentView).findViewById(R.id.btnSaveNote);
        // The note frame's save button getting a listener is taken as the sign that the page is
        // ready before the note is opened.
        InfoTiles.settleUntil(() -> save.hasOnClickListeners());
        WebView web = page.getView().findViewById(R.id.webviewContentContentView);
        // Robolectric's WebView loads nothing, so onPageFinished is called with the last loaded
        // URL to finish the page as a device would.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        ViewGroup navBar = page.getNavBar();
        // The notes icon sits in the last child of the page's nav bar.
        navBar.getChildAt(navBar.getChildCount() - 1).findViewById(R.id.imgNotes).performClick();

        // The first back press only closes the note frame, and the same page fragment stays on
        // screen.
        host.onBackPressed();
        assertEquals(View.GONE, page.getView().findViewById(R.id.llNoteFrameContentView).getVisibility());
        assertTrue(InfoTiles.shown(host) == page);
        host.onBackPressed();
        assertTrue(InfoTiles.shown(host) instanceof SearchViewFragment);
        // From the search, the history-back tab goes to the home grid, the entry recorded before
        // the search.
        host.findViewById(Constants.HISTORY_PREV_CLICK).performClick();
        assertTrue(InfoTiles.shown(host) instanceof GuidelineGridViewPagerFragment);

        host.findViewById(Constants.HISTORY_NEXT_CLICK).performClick();
        assertTrue(InfoTiles.shown(host) instanceof SearchViewFragment);
        host.findViewById(Constants.HISTORY_NEXT_CLICK).performClick();
        assertEquals("gl1_values", InfoTiles.shown(host).getArguments().getString("HtmlPage"));
        Fragment last = InfoTiles.shown(host);
        // At the newest entry, forward has nowhere to go, so the very same fragment instance stays
        // shown.
        host.findViewById(Constants.HISTORY_NEXT_CLICK).performClick();
        assertTrue(InfoTiles.shown(host) == last);
    }
}
