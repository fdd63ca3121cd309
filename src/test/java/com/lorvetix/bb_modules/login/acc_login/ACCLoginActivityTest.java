package com.lorvetix.bb_modules.login.acc_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The ACC login before a content update: the login screen reads the manifest from the content server,
 * shows its login page, opens its forgotten-password link in the browser once agreed, stays on a wrong password and finishes with RESULT_OK and the stored
 * login once the page reaches the manifest's response URL.
 */
@RunWith(RobolectricTestRunner.class)
public class ACCLoginActivityTest {

    @Test
    public void loginPageReachingTheResponseUrlFinishesWithTheLogin() throws Exception {
        Activity host = AppStart.launch();
        // what CheckForUpdate.showLogin starts (with showLoginBeforeContentUpdateDownloading on)
        // when an update is to be downloaded
        host.startActivityForResult(new Intent(host, ACCLoginActivity.class), 6666);
        // Robolectric only records the start, and the recorded intent is what the activity is then
        // built from.
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        // setup runs create, start, resume and visible, so the login screen begins reading the
        // manifest here.
        ActivityController<ACCLoginActivity> controller = Robolectric.buildActivity(ACCLoginActivity.class, started).setup();
        WebView page = controller.get().findViewById(R.id.webviewlogin);
        // The manifest is read off the main thread. The loop polls at most 100 times with 50 ms
        // sleeps, about five seconds, and idles the main looper each time so the page load can be
        // posted to the WebView.
        for (int i = 0; i < 100 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("http://127.0.0.1:8765/acc/login", shadowOf(page).getLastLoadedUrl());
        // This is the client the activity installed; the calls below go straight to it, as the
        // WebView would make them.
        WebViewClient client = shadowOf(page).getWebViewClient();

        // the manifest's forgotten-password link (no "www." in it) opens in the browser once agreed
        client.shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/acc/forgot-password");
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The browser is started by the login activity and not by host, so the login activity's
        // shadow is asked.
        Intent browser = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:8765/acc/forgot-password", browser.getDataString());

        // the page as a browser posts it: a wrong password shows the form again
        String url = shadowOf(page).getLastLoadedUrl();
        // A wrong password lands on a URL other than the response URL, so the activity keeps
        // running.
        client.onPageFinished(page, submit(url, "doc@example.org", "guess"));
        assertFalse(controller.get().isFinishing());
        // The right password ends the post on the response URL, which finishes the activity.
        client.onPageFinished(page, submit(url, "doc@example.org", "secret"));
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        TemporaryDataManager stored = new TemporaryDataManager(host);
        // connectDB opens the store before any read.
        stored.connectDB();
        assertTrue(stored.getBoolean(ACCLoginActivity.LOGIN_STATUS_KEY));
    }

    /** Posts the login form and returns the URL the browser ends on. */
    private static String submit(String url, String user, String password) throws Exception {
        // HttpURLConnection follows redirects by default, so after the response the connection's
        // URL is the one the redirect chain ended on.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Output on makes this a POST of the form body.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("username=" + user + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        }
        // Reading the response sends the request and follows any redirect; the body is not needed,
        // so it is closed at once.
        connection.getInputStream().close();
        return connection.getURL().toString();
    }
}
