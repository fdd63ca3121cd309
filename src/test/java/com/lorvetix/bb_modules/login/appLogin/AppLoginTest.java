package com.lorvetix.bb_modules.login.appLogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        assertEquals("Please enter your e-mail address and password.", login("doc@example.org", ""));
        assertEquals("Wrong e-mail address or password.", login("doc@example.org", "guess"));
        assertFalse(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        assertEquals(null, login("doc@example.org", "secret"));
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
    }

    /** Types the fields, taps login and returns the message of the alert shown, if any. */
    private String login(String user, String password) throws Exception {
        ShadowDialog.reset();
        ((EditText) host.findViewById(R.id.userNameET)).setText(user);
        ((EditText) host.findViewById(R.id.passwordET)).setText(password);
        host.findViewById(R.id.btnLogin).performClick();
        return InfoTiles.alertAfterWait();
    }
}
