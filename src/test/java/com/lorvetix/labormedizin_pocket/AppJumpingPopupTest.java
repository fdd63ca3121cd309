/*
 * Uses a first launch only to switch settings, turning the disclaimer off and AppJumpingPopup on.
 * It then clears the recorded dialogs and starts again. The second start must show a CustomDialog
 * whose positive button reads "Open". It must also start an activity for the other app's market
 * details page.
 */
package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.lorvetix.supporting_modules.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app-jumping popup (Extra.AppJumpingPopup on, the disclaimer off). */
@RunWith(RobolectricTestRunner.class)
public class AppJumpingPopupTest {

    @Test
    public void appJumpingPopupLeadsToTheOtherApp() throws Exception {
        Activity host = AppStart.launch();
        switchSetting(host, false, "appModules", "Extra", "Disclaimer", "enable");
        switchSetting(host, true, "appModules", "Extra", "AppJumpingPopup", "enable");
        // Resetting drops the first launch's dialogs, so popup() finds only a dialog from the
        // relaunch.
        ShadowDialog.reset();
        // The switched settings are used only by this second launch.
        host = AppStart.launch();
        // the start accepts the popup it shows: its "Open" leads to the other app's store page
        idle(host);
        assertEquals("Open", popup().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Intent jump = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=com.lorvetix.other_pocket", jump.getDataString());
    }

    /**
     * Returns the first shown CustomDialog, or null when none was shown; a null result makes the
     * button check throw instead of failing an assertion.
     */
    private static CustomDialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomDialog) {
                return (CustomDialog) dialog;
            }
        }
        return null;
    }
}
