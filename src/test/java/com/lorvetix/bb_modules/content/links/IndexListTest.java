/*
 * Drives guideline pages through the running app. PageLinksTest.openPage opens guideline 1 at TOC
 * row 0, where the index panel must be hidden. The next button then moves to the following page,
 * where the panel must show. For two rows of the letter list, the test checks that a click loads a
 * javascript:scrollTop call with that row's letter into one of the flipper's web views.
 * finishLoading follows each navigation so the page counts as loaded before the panel is checked.
 */
package com.lorvetix.bb_modules.content.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The A-Z index of the page the settings name: shown on that page only, a letter scrolls the page to it. */
@RunWith(RobolectricTestRunner.class)
public class IndexListTest {

    @Test
    public void indexPageScrollsToTappedLetter() throws Exception {
        MainActivity host = PageLinksTest.openPage(1, 0);
        finishLoading(host);
        View index = host.findViewById(R.id.layoutIndexListContentView);
        assertEquals(View.GONE, index.getVisibility());

        host.findViewById(R.id.btnNextNavigationBar).performClick();
        // Runs the click's posted work before finishLoading reads which web view the flipper now
        // shows.
        shadowOf(Looper.getMainLooper()).idle();
        finishLoading(host);
        ViewFlipper pages = host.findViewById(R.id.animatorWebviewContentView);
        assertEquals(View.VISIBLE, index.getVisibility());
        ListView letters = host.findViewById(R.id.listViewIndexListContentView);
        // These are zero-based rows of an A-Z list: row 7 is H and row 12 is M, as the assertion
        // checks.
        for (int row : new int[]{7, 12}) {
            View letter = letters.getAdapter().getView(row, null, letters);
            letters.performItemClick(letter, row, row);
            String expected = "javascript:scrollTop('" + ((TextView) letter.getTag()).getText() + "')";
            // Both web views are read because the scroll call may land in either flipper child.
            String loaded = shadowOf((WebView) pages.getChildAt(0)).getLastLoadedUrl() + " " + shadowOf((WebView) pages.getChildAt(1)).getLastLoadedUrl();
            assertTrue(loaded, loaded.contains(expected) && (row == 7 ? "H" : "M").equals(((TextView) letter.getTag()).getText().toString()));
        }
    }

    /** The page's web view reports its page loaded, as a device's does. */
    private static void finishLoading(MainActivity host) {
        ViewFlipper flipper = host.findViewById(R.id.animatorWebviewContentView);
        WebView page = (WebView) flipper.getCurrentView();
        // The shadow WebView never reports a finished page by itself, so this plays that callback
        // for the last loaded URL.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
