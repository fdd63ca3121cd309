package com.lorvetix.extra_modules.sponsor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sponsor page opens from the package, and its mail link with cc and subject fills the mail. */
@RunWith(RobolectricTestRunner.class)
public class SponsorFragmentTest {

    @Test
    public void opensSponsorPageAndMailsWithCcAndSubject() throws Exception {
        MainActivity activity = ExtraModuleHost.start("SponsorView", new JSONObject().put("htmlPageName", "sponsor"));
        SponsorBehavior.reset();

        SponsorFragment sponsor = ExtraModuleHost.open(activity, Constants.VIEWID_SPONSOR);
        WebView page = sponsor.getView().findViewById(R.id.webViewSponsor);
        assertEquals(Constants.getSponsorHtmlFilePath(activity) + "sponsor.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "mailto:info@pharma.de?cc=med@pharma.de&subject=Sample%20request");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertArrayEquals(new String[]{"info@pharma.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertArrayEquals(new String[]{"med@pharma.de"}, mail.getStringArrayExtra(Intent.EXTRA_CC));
        assertEquals("Sample request", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
