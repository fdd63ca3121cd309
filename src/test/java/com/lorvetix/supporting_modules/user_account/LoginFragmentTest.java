package com.lorvetix.supporting_modules.user_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;


/**
 * The user account login from the info view tile, against the stand-in account service: a wrong
 * password is refused, the right one opens the profile viewer; the settings save an edited
 * profile, keeping its title, and refuse a later edit while the service is unreachable; the viewer
 * shows the saved one, and log out returns to the welcome screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginFragmentTest {

    private UserAccountActivity account;

    @Test
    public void logInEditTheProfileAndLogOut() throws Exception {
        account = RegistrationTest.openUserAccount(AppStart.launch());
        account.findViewById(R.id.btnLogin).performClick();
        assertTrue(shown() instanceof LoginFragment);

        login("doc@example.org", "guess");
        RegistrationTest.waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("Sie haben ein ung\u00fcltiges Passwort eingegeben.", InfoTiles.dialogMessage());
        assertFalse(new UserAccountInfoManager(account).isLoggedIn());
        login("doc@example.org", "secret");
        RegistrationTest.waitFor(() -> shown() instanceof ProfileViewerFragment);
        assertTrue(new UserAccountInfoManager(account).isLoggedIn());

        navigationButton("Settings").performClick();
        RegistrationTest.waitFor(() -> shown() instanceof UserAccountSetting);
        EditText firstName = account.findViewById(R.id.editFirstName);
        RegistrationTest.waitFor(() -> firstName.isEnabled());
        firstName.setText("Anna1");
        navigationButton("Save").performClick();
        RegistrationTest.waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("First name: please use letters only.", InfoTiles.dialogMessage());
        firstName.setText("Anna");
        navigationButton("Save").performClick();
        RegistrationTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // a later edit that cannot be sent is refused and not kept as the saved profile
        JSONObject settings = UserAccountBehavioralFile.getInstance(account);
        String address = settings.getString("webServiceUrl");
        try (ServerSocket closed = new ServerSocket(0)) {
            settings.put("webServiceUrl", "http://127.0.0.1:" + closed.getLocalPort() + "/userAccount");
        }
        firstName.setText("Berta");
        navigationButton("Save").performClick();
        RegistrationTest.waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("Invalid input.", InfoTiles.dialogMessage());
        assertEquals("Anna", new UserAccountInfoManager(account).getProfileDataFromDevice().getVorName());
        settings.put("webServiceUrl", address);
        navigationButton("Profile").performClick();
        // the held title is kept
        RegistrationTest.waitFor(() -> shown() instanceof ProfileViewerFragment
                && ((TextView) account.findViewById(R.id.textFulltName)).getText().toString().equals("Ms Anna Berg"));

        account.findViewById(R.id.btnProfileLogout).performClick();
        RegistrationTest.waitFor(() -> shown() instanceof WelcomeScreenFragment);
        assertFalse(new UserAccountInfoManager(account).isLoggedIn());
    }

    private void login(String email, String password) {
        RegistrationTest.login(account, email, password);
    }

    private Button navigationButton(String text) {
        return RegistrationTest.navigationButton(account, text);
    }

    private Fragment shown() {
        return RegistrationTest.shown(account);
    }
}
