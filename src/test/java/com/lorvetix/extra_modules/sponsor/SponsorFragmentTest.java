/*
 * Taps the sponsor tile and checks that its WebView loads sponsor.html, with the file name
 * appended to the sponsor HTML path without a slash. It then passes a mailto link with a query to
 * the page's WebViewClient and checks the mail fields it fills.
 */
package com.lorvetix.extra_modules.sponsor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sponsor tile opens the sponsor page, and its mail link with cc and subject fills the mail. */
@RunWith(RobolectricTestRunner.class)
public class SponsorFragmentTest {

    @Test
    public void opensSponsorPageAndMailsWithCcAndSubject() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        SponsorFragment sponsor = InfoTiles.tap(host, Constants.VIEWID_SPONSOR);
        WebView page = sponsor.getView().findViewById(R.id.webViewSponsor);
        assertEquals(Constants.getSponsorHtmlFilePath(host) + "sponsor.html", shadowOf(page).getLastLoadedUrl());

        // the page's link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "mailto:info@pharma.example?cc=med@pharma.example&subject=Sample%20request");
        // Only the part before "?" becomes the EXTRA_EMAIL entry. The cc parameter becomes the
        // only EXTRA_CC entry. The subject is percent-decoded, so "Sample%20request" arrives as
        // "Sample request".
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertArrayEquals(new String[]{"info@pharma.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"med@pharma.example"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Sample request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
