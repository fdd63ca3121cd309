/*
 * Taps the drug tile, gets the QuickDrugView screen and calls its web view client directly with
 * three link URLs, checking what each one starts. An unknown file URL must start no activity. A
 * mailto URL must start ACTION_SEND with the address in EXTRA_EMAIL. The Settings_View URL must
 * put a SettingFragment into the top container.
 */
package com.lorvetix.extra_modules.drug_view;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvetix.bb_modules.infoview.settings.SettingFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The drug tile opens the shipped drug page; its mail link starts a mail, its settings link the settings. */
@RunWith(RobolectricTestRunner.class)
public class QuickDrugViewTest {

    @Test
    public void drugPageMailsAndOpensSettings() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        QuickDrugView drugView = InfoTiles.tap(host, Constants.VIEWID_QUICK_DRUG_VIEW);
        WebView page = drugView.getView().findViewById(R.id.webViewImprint);
        // The page must be drugs.html under the path from Constants.getQuickDrugViewHtmlFilePath.
        assertEquals(Constants.getQuickDrugViewHtmlFilePath(host) + "/drugs.html", shadowOf(page).getLastLoadedUrl());

        // a link that is neither mail, web nor settings does nothing
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///unknown");
        // getNextStartedActivity consumes queued starts, so null here also means nothing started
        // earlier is still queued.
        assertNull(shadowOf(host).getNextStartedActivity());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:drugs@publisher.de");
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The address is carried as a one-element array extra, not as the intent's data.
        assertArrayEquals(new String[]{"drugs@publisher.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///Settings_View");
        // The settings screen appears through posted work; settleUntil idles the looper in up to
        // 200 rounds of 50 ms and returns as soon as it shows, and the assert below fails if the
        // time runs out.
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SettingFragment);
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof SettingFragment);
    }
}
