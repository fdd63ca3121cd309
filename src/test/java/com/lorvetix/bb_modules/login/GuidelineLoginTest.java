package com.lorvetix.bb_modules.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

        // The helper returns the message the login screen shows. Empty fields give the shipped
        // prompt.
        assertEquals("Please enter your e-mail address and password.", InfoTiles.login(host, "", ""));
        assertEquals("Wrong e-mail address or password.", InfoTiles.login(host, "doc@example.org", "guess"));
        // A refused login stores nothing.
        assertFalse(LoginPrefrencesHandler.getInstance(host).isLoggedIn());

        InfoTiles.login(host, "doc@example.org", "secret");
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        // After an accepted login the login screen is left.
        assertFalse(InfoTiles.shown(host) instanceof LoginFragment);
    }
}
