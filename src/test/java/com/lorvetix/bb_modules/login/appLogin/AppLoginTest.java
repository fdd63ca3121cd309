package com.lorvetix.bb_modules.login.appLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app-start login screen (AppLogin, shown at start where the settings ask for it): it refuses
 * empty fields and a wrong password, and stores the login that the stand-in login service accepts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLoginTest {

    private MainActivity host;

    @Test
    public void appLoginChecksThePasswordAgainstTheServer() throws Exception {
        host = (MainActivity) AppStart.launch();
        // the start shows it in the top container before the home screen
        host.getFragmentManager().beginTransaction().replace(R.id.frameTopContainer, new AppLogin()).commitNow();

        // An empty password alone is enough for the prompt.
        assertEquals("Please enter your e-mail address and password.", InfoTiles.login(host, "doc@example.org", ""));
        assertEquals("Wrong e-mail address or password.", InfoTiles.login(host, "doc@example.org", "guess"));
        assertFalse(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        // For the accepted login the helper returns null.
        assertEquals(null, InfoTiles.login(host, "doc@example.org", "secret"));
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
    }
}
