package com.lorvetix.extra_modules.member;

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

/** The why-to-become-member page opens from the package, and its mail link starts a mail to the address. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void opensMemberPageAndMailsFromItsLink() throws Exception {
        MainActivity activity = ExtraModuleHost.start("WhyToBecomeMemberInfo", new JSONObject().put("htmlPageName", "member"));
        MemberBehavior.reset();

        Member member = ExtraModuleHost.open(activity, Constants.VIEWID_MEMBER);
        WebView page = member.getView().findViewById(R.id.webViewImprint);
        assertEquals(Constants.getMemberHtmlFilePath(activity) + "member.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:office@society.de");
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"office@society.de"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
