/*
 * Replaces the served subject area list with text that is not JSON, then logs in through the user
 * account screen. It edits the first name in the profile settings and saves. No dialog message
 * afterwards, and the stored profile holding the new name, show that the save went through without
 * the subject areas.
 */
package com.lorvetix.supporting_modules.user_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.user_account.util.UserAccountInfoManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Path;

/**
 * The account service's subject area list does not parse: the settings' profile form (its subject
 * area list empty) still saves the edited profile.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileWithoutSubjectAreasTest {

    @Rule
    public TemporaryFolder standInFiles = new TemporaryFolder();

    @Test
    public void theProfileIsSavedWithoutTheSubjectAreas() throws Exception {
        Path files = AppStart.serveCopy(standInFiles.getRoot());
        // The served files are a copy in the temporary folder, so overwriting subject_areas.json
        // affects only this test.
        Files.write(files.resolve("userAccount/subject_areas.json"), "Service unavailable".getBytes());
        UserAccountActivity account = RegistrationTest.openUserAccount(AppStart.launch());
        account.findViewById(R.id.btnLogin).performClick();
        assertTrue(RegistrationTest.shown(account) instanceof LoginFragment);
        RegistrationTest.login(account, "doc@example.org", "secret");
        RegistrationTest.waitFor(() -> RegistrationTest.shown(account) instanceof ProfileViewerFragment);

        RegistrationTest.navigationButton(account, "Settings").performClick();
        RegistrationTest.waitFor(() -> RegistrationTest.shown(account) instanceof UserAccountSetting);
        EditText firstName = account.findViewById(R.id.editFirstName);
        // Waiting for the field to be enabled keeps the edit from being made before the form is
        // ready.
        RegistrationTest.waitFor(() -> firstName.isEnabled());
        firstName.setText("Anna");
        // The dialogs are reset so that the latest dialog checked below is the one the save opens.
        // dialogMessage then sees only its outcome.
        ShadowDialog.reset();
        RegistrationTest.navigationButton(account, "Save").performClick();
        RegistrationTest.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertNull(InfoTiles.dialogMessage());
        assertEquals("Anna", new UserAccountInfoManager(account).getProfileDataFromDevice().getVorName());
    }
}
