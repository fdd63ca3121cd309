package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.lorvetix.bb_modules.content.content_view.ContentView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A search hit opens its page in the guideline that the TOC index of the start import names.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {

    @Test
    public void searchHitOpensItsPageInTheGuidelineOfTheIndex() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // gl2_followup is a page of the second made guideline, id "2"
        host.onSearchItemClick("gl2_followup", "ALT", true, "");
        host.getFragmentManager().executePendingTransactions();
        Fragment content = host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
        assertTrue(content instanceof ContentView);
        assertEquals("2", content.getArguments().getString("Guideline"));
        assertEquals("gl2_followup#fullsearch_ALT", content.getArguments().getString("HtmlPage"));
    }
}
