package com.lorvetix.extra_modules.glossar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The glossary tile opens the page from the package, and a letter of the index scrolls the page to it. */
@RunWith(RobolectricTestRunner.class)
public class GlossarFragmentTest {

    @Test
    public void opensGlossaryAndScrollsToTappedLetter() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        GlossarFragment glossar = InfoTiles.tap(host, Constants.VIEWID_GLOSSOR);
        WebView page = glossar.getView().findViewById(R.id.webViewImprint);
        // Joined without "/", so the path from Constants must end in one.
        assertEquals(Constants.getGlossarHtmlFilePath(host) + "glossary.html", shadowOf(page).getLastLoadedUrl());

        ListView letters = glossar.getView().findViewById(R.id.listSelectGlosser);
        assertEquals(View.VISIBLE, letters.getVisibility());
        // The view may be null; row 1 is the letter B, row 0 would be A.
        letters.performItemClick(null, 1, 1);
        // Scrolling goes through loadUrl with a javascript: address, so it shows up as the last
        // loaded URL.
        assertEquals("javascript:scrollTop('B')", shadowOf(page).getLastLoadedUrl());
    }
}
