package com.lorvetix.bb_modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login tile of the info view: the login screen refuses empty fields and a wrong password with
 * the shipped texts, and stores the login that the stand-in login service accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineLoginTest {

    private MainActivity host;

    @Test
    public void loginTileChecksThePasswordAgainstTheServer() throws Exception {
        host = (MainActivity) AppStart.launch();
        assertTrue(InfoTiles.tap(host, Constants.VIEWID_LOGIN) instanceof LoginFragment);

        assertEquals("Please enter your e-mail address and password.", login("", ""));
        assertEquals("Wrong e-mail address or password.", login("doc@example.org", "guess"));
        assertFalse(LoginPrefrencesHandler.getInstance(host).isLoggedIn());

        login("doc@example.org", "secret");
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        assertFalse(InfoTiles.shown(host) instanceof LoginFragment);
    }

    /** Types the fields, taps login and returns the message of the alert shown, if any. */
    private String login(String user, String password) throws Exception {
        ShadowDialog.reset();
        View screen = InfoTiles.shown(host).getView();
        ((EditText) screen.findViewById(R.id.userNameET)).setText(user);
        ((EditText) screen.findViewById(R.id.passwordET)).setText(password);
        screen.findViewById(R.id.btnLogin).performClick();
        // the progress dialog shows while the login task runs; the alert follows
        return InfoTiles.alertAfterWait();
    }
}
