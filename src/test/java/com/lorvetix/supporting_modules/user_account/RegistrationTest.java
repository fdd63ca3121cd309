package com.lorvetix.supporting_modules.user_account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import standin.AccountService;

/**
 * The user account tile of the info view: registration refuses empty fields and differing
 * passwords, registers a new address at the user account service and opens its activation, which
 * refuses a wrong key and takes the one the registration made.
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    private UserAccountActivity account;

    @Test
    public void registerAndActivateANewAccount() throws Exception {
        account = openUserAccount(AppStart.launch());
        assertTrue(shown() instanceof WelcomeScreenFragment);
        account.findViewById(R.id.btnRegister).performClick();
        assertTrue(shown() instanceof RegistrationFragment);

        TextView error = account.findViewById(R.id.textErrorMessage);
        register("", "", "");
        assertEquals(View.VISIBLE, error.getVisibility());
        register("new@example.org", "pass1", "pass2");
        assertEquals(View.VISIBLE, error.getVisibility());
        register("new@example.org", "pass1", "pass1");
        waitFor(() -> shown() instanceof AccountActivationFragment);

        EditText key = account.findViewById(R.id.editActivationCode);
        key.setText("wrong");
        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> InfoTiles.dialogMessage() != null);
        assertEquals("The activation key is not valid.", InfoTiles.dialogMessage());
        key.setText(AccountService.activationKey("new@example.org"));
        account.findViewById(R.id.btnNextNavigationBar).performClick();
        waitFor(() -> shown() instanceof SponsorInfoFragment);
    }

    /** Taps the info view's user account tile and starts the activity it asks for. */
    public static UserAccountActivity openUserAccount(Activity host) throws Exception {
        InfoTiles.tap(host, Constants.VIEWID_UA_WELCOME_PAGE);
        Intent started = shadowOf(host).getNextStartedActivity();
        return Robolectric.buildActivity(UserAccountActivity.class, started).setup().get();
    }

    private void register(String email, String password, String repeated) throws Exception {
        ((EditText) account.findViewById(R.id.editEmailAddress)).setText(email);
        ((EditText) account.findViewById(R.id.editPassword)).setText(password);
        ((EditText) account.findViewById(R.id.editRePassword)).setText(repeated);
        ((CheckBox) account.findViewById(R.id.checkAgreement)).setChecked(true);
        account.findViewById(R.id.btnRegister).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment shown() {
        account.getFragmentManager().executePendingTransactions();
        return account.getFragmentManager().findFragmentById(R.id.UserAccountContainer);
    }

    static void waitFor(BooleanSupplier condition) throws Exception {
        InfoTiles.settleUntil(condition);
        assertTrue(condition.getAsBoolean());
    }
}
