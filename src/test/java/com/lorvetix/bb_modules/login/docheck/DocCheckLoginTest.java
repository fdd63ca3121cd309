/*
 * Runs the DocCheck switch of the user account settings through three cases after logging in and
 * opening the settings page: an offline attempt, an invalid token and a valid token. Every https
 * connection goes through a URL stream handler factory installed at the start of the test. It
 * answers the token check with XML built from the token and refuses every other host. Each attempt
 * starts from the switch and its confirmation, and the DocCheckLogin the account starts is built
 * from its recorded intent and driven. Its result is handed back with receiveResult, and then the
 * switch state is checked, and at the end the profile viewer's status text. setNetwork flips every
 * network's state, so the offline part must come before the online parts.
 */
package com.lorvetix.bb_modules.login.docheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.user_account.ProfileViewerFragment;
import com.lorvetix.supporting_modules.user_account.RegistrationTest;
import com.lorvetix.supporting_modules.user_account.UserAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;

/**
 * The DocCheck switch of the user account settings: after the confirmation it starts the DocCheck
 * login with the shipped login id (offline it only says so, and back cancels it); the return page's token is checked, an invalid one ends it as
 * cancelled and the switch goes off again, a valid one turns the account's DocCheck on, as the
 * profile viewer shows. The token check's address is fixed in DocCheckLogin: here its answer comes
 * from this test (valid for the token it holds), and no other https address is reached; the
 * handler lives in this test class's JVM only (surefire reuses no fork).
 */
@RunWith(RobolectricTestRunner.class)
public class DocCheckLoginTest {

    /**
     * The only token the handler below answers as valid; any other token gets boolValid 0.
     */
    private static final String VALID_TOKEN = "a1b2c3";

    @Test
    public void docCheckSwitchStartsTheLoginAndTakesBackItsResult() throws Exception {
        // The factory can be set only once per JVM, and a second call throws an Error. Returning
        // null for other protocols keeps their built-in handlers.
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                // Any https host other than the token check fails, so no other address is reached.
                if (!url.getHost().equals("login.doccheck.com")) {
                    throw new IOException("not reached from a test: " + url);
                }
                // Valid only when the query ends with strToken= followed by the token: a query
                // ending in strToken=a1b2c3 gives 1, and one ending in strToken=wrong gives 0.
                String valid = url.getQuery().endsWith("strToken=" + VALID_TOKEN) ? "1" : "0";
                String answer = "<?xml version=\"1.0\"?><checkToken xmlns=\"urn:token\"><boolValid>" + valid
                        + "</boolValid><intSeconds>3600</intSeconds></checkToken>";
                // connect and disconnect do nothing, and getInputStream hands out the built XML,
                // so no bytes go over the network.
                return new HttpURLConnection(url) {
                    @Override
                    public InputStream getInputStream() {
                        return new ByteArrayInputStream(answer.getBytes(StandardCharsets.UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
        UserAccountActivity account = RegistrationTest.openUserAccount(AppStart.launch());
        account.findViewById(R.id.btnLogin).performClick();
        InfoTiles.settle();
        // The account login answers asynchronously; the wait below ends once the logout button
        // exists, which marks a logged-in profile.
        RegistrationTest.login(account, "doc@example.org", "secret");
        InfoTiles.settleUntil(() -> account.findViewById(R.id.btnProfileLogout) != null);
        // The DocCheck switch is on the Settings page of the account.
        RegistrationTest.navigationButton(account, "Settings").performClick();
        InfoTiles.settle();
        ((Switch) account.findViewById(R.id.switchSponsorContent)).setChecked(true);
        Switch docCheck = account.findViewById(R.id.switchDocCheckLogin);

        // offline the login only says so; its notice dismissed, the back key cancels it
        setNetwork(account, NetworkInfo.State.DISCONNECTED);
        // Switching on asks for confirmation first; the positive button agrees and starts the
        // login.
        docCheck.setChecked(true);
        InfoTiles.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InfoTiles.settle();
        // The recorded intent is built into a DocCheckLogin by hand, because Robolectric only
        // records starts.
        Intent offlineStart = shadowOf(account).getNextStartedActivityForResult().intent;
        DocCheckLogin offline = Robolectric.buildActivity(DocCheckLogin.class, offlineStart).setup().get();
        // The offline notice is dismissed before the back key is sent.
        ShadowDialog.getLatestDialog().cancel();
        offline.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(offline.isFinishing());
        assertEquals("CANCEL", shadowOf(offline).getResultIntent().getStringExtra("RESPONSE"));
        // Handing the result back to the account turns the switch off again.
        shadowOf(account).receiveResult(offlineStart, shadowOf(offline).getResultCode(), shadowOf(offline).getResultIntent());
        InfoTiles.settle();
        assertFalse(docCheck.isChecked());
        // The token attempts below need the network.
        setNetwork(account, NetworkInfo.State.CONNECTED);

        // With "wrong" the handler answers 0, so the login ends cancelled and the switch is turned
        // off.
        DocCheckLogin login = startLogin(account, docCheck, "wrong");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertFalse(docCheck.isChecked());

        // With the valid token the handler answers 1, which ends the login with RESULT_OK.
        login = startLogin(account, docCheck, VALID_TOKEN);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        RegistrationTest.navigationButton(account, "Profile").performClick();
        // The status text is set after the profile viewer appears, so the wait runs until the text
        // ends with " active".
        InfoTiles.settleUntil(() -> RegistrationTest.shown(account) instanceof ProfileViewerFragment
                && ((TextView) account.findViewById(R.id.textDocCheckStatus)).getText().toString().endsWith(" active"));
        assertEquals("DocCheck: active", ((TextView) account.findViewById(R.id.textDocCheckStatus)).getText().toString());
    }

    /**
     * Sets the state of every NetworkInfo the connectivity service lists, so whichever one the app
     * asks reports that state.
     */
    private static void setNetwork(Activity activity, NetworkInfo.State state) {
        for (NetworkInfo network : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
            shadowOf(network).setConnectionStatus(state);
        }
    }

    /**
     * Turns the DocCheck switch on, agrees, opens the DocCheck login that starts, lets it take a
     * return page of this app with the token, and hands its result back to the account.
     */
    private static DocCheckLogin startLogin(UserAccountActivity account, Switch docCheck, String token) throws Exception {
        docCheck.setChecked(true);
        InfoTiles.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InfoTiles.settle();
        Intent started = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(DocCheckLogin.class.getName(), started.getComponent().getClassName());
        // The login id shipped with the app reaches the login as the loginId extra.
        assertEquals("2000000012345", started.getStringExtra("loginId"));
        DocCheckLogin login = Robolectric.buildActivity(DocCheckLogin.class, started).setup().get();
        WebView page = login.findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "doccheck://login?appid=" + account.getPackageName() + "&dc_token=" + token);
        // the token is checked in the background; its result finishes the login
        InfoTiles.settleUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        // The result goes back to the account as its activity result, which sets the switch.
        shadowOf(account).receiveResult(started, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
        InfoTiles.settle();
        return login;
    }
}
