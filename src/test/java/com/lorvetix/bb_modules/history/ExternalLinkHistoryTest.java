/*
 * Opens an external link page from the Valdoxan page's web view, moves to the info view, then
 * presses back and checks that the link page returns with the same URL and header.
 */
package com.lorvetix.bb_modules.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvetix.bb_modules.infoview.extra.ValdoxanExternalLinkView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Back to an external link page opened from the Valdoxan page shows it again, with its link and
 * header.
 */
@RunWith(RobolectricTestRunner.class)
public class ExternalLinkHistoryTest {

    @Test
    public void backReopensTheExternalLinkWithItsHeader() throws Exception {
        Activity host = InfoTiles.open(Constants.VIEWID_VALDOXAN);
        WebView valdoxan = host.findViewById(R.id.valdoxanview);
        // This percent-encoded link contains both the header text and the target URL that the last
        // two asserts expect.
        shadowOf(valdoxan).getWebViewClient().shouldOverrideUrlLoading(valdoxan,
                "file:///PresentView--%3E%3CProduct%20information%3E--%3E%3Chttp://127.0.0.1:8765/valdoxan/info.html%3E");
        assertTrue(InfoTiles.shown(host) instanceof ValdoxanExternalLinkView);
        // Leaving for the info view puts the link page into the history, which back then has to
        // restore.
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        InfoTiles.shown(host);
        host.onBackPressed();
        assertTrue(InfoTiles.shown(host) instanceof ValdoxanExternalLinkView);
        // The web view is looked up again after back, and its last loaded URL must be the link's
        // target.
        assertEquals("http://127.0.0.1:8765/valdoxan/info.html", shadowOf((WebView) host.findViewById(R.id.valdoxanview)).getLastLoadedUrl());
        assertEquals("Product information", ((TextView) host.findViewById(R.id.textHeader)).getText().toString());
    }
}
