package com.lorvetix.supporting_modules.user_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.AccountService;

/**
 * The user account tile of the info view: registration refuses empty fields, differing passwords
 * and a registered address, registers a new one and opens its activation (again from the
 * registration while it is inactive), which refuses a wrong key and takes the one the registration
 * made; the new account's profile form is empty (another account was logged out of before), its
 * profile is saved and shown for it; its password change refuses a wrong old password and takes
 * the right one, after which the old one is refused at login; the profile viewer's Done closes the
 * account screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private UserAccountActivity account;

    @Test
    public void registerActivateEditTheProfileAndChangeThePassword() throws Exception {
        Activity host = AppStart.launch();
        account = openUserAccount(host);
        // another account's profile is shown, then logged out of
        account.findViewById(R.id.btnLogin).performClick();
        assertTrue(shown(account) instanceof LoginFragment);
        login(account, "doc@example.org", "secret");
        waitFor(() -> shown(account) instanceof ProfileViewerFragment && text(R.id.textUsername).length() > 0);
        account.findViewById(R.id.btnProfileLogout).performClick();
        waitFor(() -> shown(account) instanceof WelcomeScreenFragment);
        account.findViewById(R.id.btnRegister).performClick();
        assertTrue(shown(account) instanceof RegistrationFragment);
        TextView error = account.findViewById(R.id.textErrorMessage);
        register("", "", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        register("new@example.org", "password1", "password2");
        assertEquals(View.VISIBLE, error.getVisibility());
        register("doc@example.org", "password1", "password1");
        waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("An account with this e-mail address exists already.", InfoTiles.dialogMessage());
        register("new@example.org", "password1", "password1");
        waitFor(() -> shown(account) instanceof AccountActivationFragment);

        // not activated yet: registering the address again leads to its activation
        account = openUserAccount(host);
        account.findViewById(R.id.btnRegister).performClick();
        assertTrue(shown(account) instanceof RegistrationFragment);
        register("new@example.org", "password1", "password1");
        waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("This account is not activated yet.", InfoTiles.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(account) instanceof AccountActivationFragment);
        EditText key = account.findViewById(R.id.editActivationCode);
        key.setText("wrong");
        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("The activation key is not valid.", InfoTiles.dialogMessage());
        key.setText(AccountService.activationKey("new@example.org"));
        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> shown(account) instanceof SponsorInfoFragment);

        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> shown(account) instanceof UserProfileFragment);
        InfoTiles.settle();
        // the new account's form holds nothing of the other account
        assertEquals("", text(R.id.editFirstName));
        assertEquals("", text(R.id.editTelefon1));
        String[][] profile = {{"editFirstName", "Nina"}, {"editName", "Kern"}, {"editDepartment", "Haematology"},
                {"editWorkPlacePostalCode", "10115"}, {"editWorkPlacePosition", "Berlin"}, {"editHomePlacePostalCode", "10117"},
                {"editHomePlacePosition", "Berlin"}, {"editTelefon1", "030111"}, {"editTelefon2", "030222"}};
        for (String[] field : profile) {
            ((EditText) account.findViewById(account.getResources().getIdentifier(field[0], "id", account.getPackageName()))).setText(field[1]);
        }
        ((Spinner) account.findViewById(R.id.spinnerTitle)).setSelection(2);
        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> shown(account) instanceof ProfileViewerFragment && text(R.id.textUsername).length() > 0);
        assertEquals("new@example.org", text(R.id.textUsername));
        assertEquals("Mrs Nina Kern", text(R.id.textFulltName));
        assertEquals("Telephone 1: 030111", text(R.id.textTelephone1));
        assertEquals("DocCheck: not active", text(R.id.textDocCheckStatus));

        navigationButton(account, "Settings").performClick();
        waitFor(() -> shown(account) instanceof UserAccountSetting);
        changePassword("wrongpass1");
        assertEquals("Something went wrong", InfoTiles.dialogMessage());
        changePassword("password1");
        assertEquals("Password Changed", InfoTiles.dialogMessage());

        account = openUserAccount(host);
        account.findViewById(R.id.btnLogin).performClick();
        assertTrue(shown(account) instanceof LoginFragment);
        login(account, "new@example.org", "password1");
        waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("Sie haben ein ung\u00fcltiges Passwort eingegeben.", InfoTiles.dialogMessage());
        login(account, "new@example.org", "password2");
        waitFor(() -> shown(account) instanceof ProfileViewerFragment);
        account.findViewById(R.id.btnProfileViewerNext).performClick();
        assertTrue(account.isFinishing());
    }

    /** Taps the info view's user account tile and starts the activity it asks for. */
    public static UserAccountActivity openUserAccount(Activity host) throws Exception {
        InfoTiles.tap(host, Constants.VIEWID_UA_WELCOME_PAGE);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountActivity.class, started).setup().get();
    }

    private void register(String email, String password, String repeated) throws Exception {
        ShadowDialog.reset();
        ((EditText) account.findViewById(R.id.editEmailAddress)).setText(email);
        ((EditText) account.findViewById(R.id.editPassword)).setText(password);
        ((EditText) account.findViewById(R.id.editRePassword)).setText(repeated);
        ((CheckBox) account.findViewById(R.id.checkAgreement)).setChecked(true);
        account.findViewById(R.id.btnRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the settings' password change and sends the old password and password2 as the new one. */
    private void changePassword(String oldPassword) throws Exception {
        ShadowDialog.reset();
        account.findViewById(R.id.imgChangePassword).performClick();
        InfoTiles.settle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editOldPassword)).setText(oldPassword);
        ((EditText) dialog.findViewById(R.id.editNewPassword)).setText("password2");
        ((EditText) dialog.findViewById(R.id.editNewRePassword)).setText("password2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> InfoTiles.dialogMessage() != null);
    }

    private String text(int id) {
        return ((TextView) account.findViewById(id)).getText().toString();
    }

    /** Types e-mail address and password into the login screen shown and taps login. */
    public static void login(UserAccountActivity account, String email, String password) {
        ShadowDialog.reset();
        ((EditText) account.findViewById(R.id.editUsername)).setText(email);
        ((EditText) account.findViewById(R.id.editPassword)).setText(password);
        account.findViewById(R.id.btnLogin).performClick();
    }

    /** The button of that text in the shown screen's navigation bar. */
    public static Button navigationButton(UserAccountActivity account, String text) {
        ViewGroup bar = shown(account).getView().findViewById(R.id.layoutNavigationBar);
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        bar.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (Button) found.get(0);
    }

    public static Fragment shown(UserAccountActivity account) {
        account.getFragmentManager().executePendingTransactions();
        return account.getFragmentManager().findFragmentById(R.id.UserAccountContainer);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        InfoTiles.settleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }
}
