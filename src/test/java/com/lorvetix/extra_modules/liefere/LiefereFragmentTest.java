/*
 * Launches the app, taps the delivery tile and checks that its WebView loads liefere.html from the
 * extra HTML folder. It then passes links straight to the page's WebViewClient, as a tap in the
 * page would. It reads each started activity from the host's shadow. The mail link and the phone
 * link are each checked against the intent they start, and the phone link is tried first without a
 * SIM and then with one.
 */
package com.lorvetix.extra_modules.liefere;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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

/** The delivery tile opens its page; its mail link fills address, subject and text, its phone link dials only with a SIM. */
@RunWith(RobolectricTestRunner.class)
public class LiefereFragmentTest {

    @Test
    public void deliveryPageMailsAndCalls() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        LiefereFragment liefere = InfoTiles.tap(host, Constants.VIEWID_LIEFERE);
        WebView page = liefere.getView().findViewById(R.id.supportview);
        assertEquals(Constants.getExtraHtmlFilePath(host) + "/Liefere/liefere.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:order@publisher.de##Order##Please send it.");
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertArrayEquals(new String[]{"order@publisher.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Order", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please send it.", mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString());

        // without a SIM the phone link only says so
        TelephonyManager telephony = (TelephonyManager) host.getSystemService(Context.TELEPHONY_SERVICE);
        // Robolectric's TelephonyManager shadow sets the SIM state, so the test can choose the
        // no-SIM branch.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0301234567");
        assertNull(shadowOf(host).getNextStartedActivity());
        // With the SIM ready, the same link must start ACTION_DIAL with the tel: URI unchanged.
        // ACTION_DIAL only opens the dialer and does not place the call.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0301234567");
        Intent dial = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0301234567", dial.getDataString());
    }
}
