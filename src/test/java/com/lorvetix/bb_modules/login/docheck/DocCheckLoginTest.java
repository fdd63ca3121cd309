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
import android.widget.EditText;
import android.widget.Switch;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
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
 * goes off again. (A token of this app is checked at an address the code fixes: no test sends it.)
 */
@RunWith(RobolectricTestRunner.class)
public class DocCheckLoginTest {

    @Test
    public void docCheckSwitchStartsTheLoginAndTakesBackItsResult() throws Exception {
        UserAccountActivity account = RegistrationTest.openUserAccount(AppStart.launch());
        account.findViewById(R.id.btnLogin).performClick();
        InfoTiles.settle();
        ((EditText) account.findViewById(R.id.editUsername)).setText("doc@example.org");
        ((EditText) account.findViewById(R.id.editPassword)).setText("secret");
        account.findViewById(R.id.btnLogin).performClick();
        InfoTiles.settleUntil(() -> account.findViewById(R.id.btnProfileLogout) != null);
        // the profile viewer's settings button
        java.util.ArrayList<android.view.View> settings = new java.util.ArrayList<>();
        account.findViewById(R.id.layoutNavigationBar).findViewsWithText(settings, "Settings", android.view.View.FIND_VIEWS_WITH_TEXT);
        settings.get(0).performClick();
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
    }
}
