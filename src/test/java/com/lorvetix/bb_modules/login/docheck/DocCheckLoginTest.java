package com.lorvetix.bb_modules.login.docheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.user_account.ProfileViewerFragment;
import com.lorvetix.supporting_modules.user_account.RegistrationTest;
import com.lorvetix.supporting_modules.user_account.SponsorInfoFragment;
import com.lorvetix.supporting_modules.user_account.UserAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The DocCheck switch of the user account settings: after the confirmation it starts the DocCheck
 * login with the shipped login id; a return page of another app ends it as cancelled, and the switch
 * goes off again; a successful one turns the account's DocCheck on, as the profile viewer shows.
 * (A token of this app is checked at an address the code fixes: no test sends it.)
 */
@RunWith(RobolectricTestRunner.class)
public class DocCheckLoginTest {

    @Test
    public void docCheckSwitchStartsTheLoginAndTakesBackItsResult() throws Exception {
        UserAccountActivity account = RegistrationTest.openUserAccount(AppStart.launch());
        account.findViewById(R.id.btnLogin).performClick();
        InfoTiles.settle();
        RegistrationTest.login(account, "doc@example.org", "secret");
        InfoTiles.settleUntil(() -> account.findViewById(R.id.btnProfileLogout) != null);
        RegistrationTest.navigationButton(account, "Settings").performClick();
        InfoTiles.settle();
        ((Switch) account.findViewById(R.id.switchSponsorContent)).setChecked(true);
        Switch docCheck = account.findViewById(R.id.switchDocCheckLogin);
        docCheck.setChecked(true);
        InfoTiles.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        InfoTiles.settle();

        Intent started = shadowOf(account).getNextStartedActivityForResult().intent;
        assertEquals(DocCheckLogin.class.getName(), started.getComponent().getClassName());
        assertEquals("2000000012345", started.getStringExtra("loginId"));
        ActivityController<DocCheckLogin> login = Robolectric.buildActivity(DocCheckLogin.class, started).setup();
        WebView page = login.get().findViewById(R.id.webview);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "doccheck://login?appid=other.app&dc_token=abc");
        assertTrue(login.get().isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login.get()).getResultCode());
        assertFalse(shadowOf(login.get()).getResultIntent().getBooleanExtra("LOGIN_RESULT", true));
        Fragment sponsor = account.getFragmentManager().findFragmentById(R.id.linearSponsorContainer);
        assertTrue(sponsor instanceof SponsorInfoFragment);
        sponsor.onActivityResult(11001, Activity.RESULT_CANCELED, new Intent());
        assertFalse(docCheck.isChecked());

        // a successful DocCheck login turns the account's DocCheck on: the profile viewer says so
        docCheck.setChecked(true);
        sponsor.onActivityResult(11001, Activity.RESULT_OK, new Intent().putExtra("LOGIN_RESULT", true));
        RegistrationTest.navigationButton(account, "Profile").performClick();
        InfoTiles.settleUntil(() -> RegistrationTest.shown(account) instanceof ProfileViewerFragment
                && ((TextView) account.findViewById(R.id.textDocCheckStatus)).getText().toString().endsWith(" active"));
        assertEquals("DocCheck: active", ((TextView) account.findViewById(R.id.textDocCheckStatus)).getText().toString());
    }
}
