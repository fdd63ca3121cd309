/*
 * Taps the support tile and checks that its WebView loads support.html from the extra HTML folder.
 * It reads that file from disk to confirm that the page holds the mail and phone links. It then
 * passes the same two links to the page's WebViewClient and checks the mail intent and the dialer
 * intent they start.
 */
package com.lorvetix.extra_modules.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The support tile opens the made page; its mail link starts a feedback mail, its phone link the dialer. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    @Test
    public void supportPageMailsAndCalls() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        SupportFragment support = InfoTiles.tap(host, Constants.VIEWID_SUPPORT);
        WebView page = support.getView().findViewById(R.id.supportview);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(Constants.getExtraHtmlFilePath(host) + "/Support/support.html", url);
        String html = new String(Files.readAllBytes(new File(url.substring("file://".length())).toPath()), "UTF-8");
        assertTrue(html.contains("href=\"mailto:help@publisher.de\"") && html.contains("href=\"tel:0301234\""));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@publisher.de");
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@publisher.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The link carries no subject, yet the mail gets "App feedback". The subject therefore
        // comes from the app, not from the link.
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The SIM is set to ready so that the tel link takes the dialing branch.
        shadowOf((TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0301234");
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0301234", dial.getDataString());
    }
}
