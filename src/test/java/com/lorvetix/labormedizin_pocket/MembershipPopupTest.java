package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The membership popup on the home (membershipAlertPopup.enable switched on): "Become a member"
 * opens the membership info and is kept; "Don't ask again" shows its alert and is kept; either way
 * the home asks no more.
 */
@RunWith(RobolectricTestRunner.class)
public class MembershipPopupTest {

    @Test
    public void membershipPopupIsShownUntilAnsweredAndLeadsToTheMembershipInfo() throws Exception {
        // The first start unpacks the behaviour file that switchSetting edits; only the second
        // start reads the switched value.
        switchSetting(AppStart.launch(), true, "membershipAlertPopup", "enable");
        Activity host = AppStart.launch();
        AlertDialog popup = popup();
        assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        // The positive button is "Become a member"; its answer is kept, so the home asks no more
        // afterwards.
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(host);
        assertEquals("19", StarkLoginTest.top(host).getTag());
        // home() taps the home tab again, and null means the kept answer keeps the popup away.
        assertTrue(home(host) == null);

        // the agreement taken back (test input): asked again on the home, "Don't ask again" is kept
        host.getSharedPreferences("AppInfo", 0).edit().remove("membershipAgree").commit();
        // With membershipAgree removed the popup must show again; if home() returned null here,
        // the test would fail with a NullPointerException rather than an assertion.
        home(host).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(host);
        assertEquals("You will not be asked again.", InfoTiles.dialogMessage());
        assertTrue(home(host) == null);
    }

    /** Opens the home by its tab; returns the membership popup, where one shows. */
    static AlertDialog home(Activity host) throws Exception {
        // Clearing the shown dialogs first keeps popup() from returning a dialog from before this
        // tap.
        ShadowDialog.reset();
        host.findViewById(Constants.VIEWID_HOME).performClick();
        idle(host);
        return popup();
    }

    /** The membership popup, where one shows. */
    static AlertDialog popup() {
        // Matched by its message rather than taken as the latest dialog, since other dialogs may
        // be shown too; dismissed ones are skipped by isShowing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (dialog.isShowing() && message != null
                    && message.getText().toString().equals("Become a member to get all guidelines.")) {
                return (AlertDialog) dialog;
            }
        }
        // null is the expected answer once the popup has been answered.
        return null;
    }
}
