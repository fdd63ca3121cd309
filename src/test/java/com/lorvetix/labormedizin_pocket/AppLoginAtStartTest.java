/*
 * Switches showAppLogin on through a first launch, relaunches, and checks that AppLogin is on top.
 * Pressing login with no input must show a dialog and leave AppLogin on top.
 */
package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.lorvetix.bb_modules.login.appLogin.AppLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app login at start (Login.appAndGuidelineLogin.showAppLogin switched on). */
@RunWith(RobolectricTestRunner.class)
public class AppLoginAtStartTest {

    @Test
    public void appLoginIsShownAtStartAndKeepsTheHomeBehindIt() throws Exception {
        // This launch exists only to write the setting; the login shows on the next start.
        switchSetting(AppStart.launch(), true, "appModules", "Login", "appAndGuidelineLogin", "showAppLogin");
        Activity host = AppStart.launch();
        assertTrue(top(host) instanceof AppLogin);
        // no input: the login asks for it and stays
        host.findViewById(R.id.btnLogin).performClick();
        // Idling lets the dialog raised by the click be shown before it is checked.
        idle(host);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(top(host) instanceof AppLogin);
    }

}
