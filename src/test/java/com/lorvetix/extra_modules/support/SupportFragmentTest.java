package com.lorvetix.extra_modules.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support page opens from the package; its mail link starts a feedback mail, its phone link the dialer. */
@RunWith(RobolectricTestRunner.class)
public class SupportFragmentTest {

    private MainActivity activity;
    private WebView page;

    @Before
    public void openSupport() throws Exception {
        activity = ExtraModuleHost.start("SupportViewController", new JSONObject().put("htmlPageName", "support"));
        Constants.BehavioralFileObject.getJSONObject("appTexts").put("supportSubject", "App feedback");
        SupportBehaviour.reset();
        CommonStringBehavior.reset();

        SupportFragment support = ExtraModuleHost.open(activity, Constants.VIEWID_SUPPORT);
        page = support.getView().findViewById(R.id.supportview);
    }

    @Test
    public void opensSupportPageAndMailsFeedback() {
        assertEquals(Constants.getExtraHtmlFilePath(activity) + "/Support/support.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:help@publisher.de");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"help@publisher.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("App feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void phoneLinkFillsDialerWithNumber() {
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "tel:0301234");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0301234", dial.getDataString());
    }
}
