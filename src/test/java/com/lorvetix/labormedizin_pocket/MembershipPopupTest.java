package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The membership popup on the home (membershipAlertPopup.enable switched on). */
@RunWith(RobolectricTestRunner.class)
public class MembershipPopupTest {

    @Test
    public void membershipPopupIsShownOnTheHomeAndLeadsToTheMembershipInfo() throws Exception {
        switchSetting(AppStart.launch(), true, "membershipAlertPopup", "enable");
        Activity host = AppStart.launch();
        // "Become a member" opens the membership info (19)
        AlertDialog popup = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Become a member to get all guidelines.", ((TextView) popup.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Later", popup.getButton(AlertDialog.BUTTON_NEUTRAL).getText().toString());
        popup.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(host);
        assertEquals("19", StarkLoginTest.top(host).getTag());
    }
}
