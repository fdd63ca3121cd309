/*
 * Launches the app, taps the member tile and checks that its WebView loads member.html. The file
 * name is appended to the member HTML path with no slash added. A mailto link passed to the page's
 * WebViewClient must then start ACTION_SEND with that address as the only EXTRA_EMAIL entry.
 */
package com.lorvetix.extra_modules.member;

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

/** The member tile opens the why-to-become-member page, and its mail link starts a mail to the address. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {

    @Test
    public void opensMemberPageAndMailsFromItsLink() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        Member member = InfoTiles.tap(host, Constants.VIEWID_MEMBER);
        // The member page's WebView is looked up by the id webViewImprint.
        WebView page = member.getView().findViewById(R.id.webViewImprint);
        assertEquals(Constants.getMemberHtmlFilePath(host) + "member.html", shadowOf(page).getLastLoadedUrl());

        // the page's link
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mailto:office@society.example");
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"office@society.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }
}
