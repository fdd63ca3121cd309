package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.switchSetting;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;

import com.lorvetix.app_start_modules.AppJumpingPopup.AppJumpingPopupBehaviour;
import com.lorvetix.supporting_modules.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app-jumping popup (Extra.AppJumpingPopup on, the disclaimer off), honouring repeat. */
@RunWith(RobolectricTestRunner.class)
public class AppJumpingPopupTest {

    @Test
    public void appJumpingPopupLeadsToTheOtherAppAndRepeatsOnlyWhenSet() throws Exception {
        Activity host = AppStart.launch();
        switchSetting(host, false, "appModules", "Extra", "Disclaimer", "enable");
        switchSetting(host, true, "appModules", "Extra", "AppJumpingPopup", "enable");
        switchSetting(host, true, "appModules", "Extra", "AppJumpingPopup", "repeat");
        ShadowDialog.reset();
        host = AppStart.launch();
        // the start accepts the popup it shows: its "Open" leads to the other app's store page
        idle(host);
        assertEquals("Open", popup().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        Intent jump = shadowOf(host).getNextStartedActivity();
        assertEquals("market://details?id=com.lorvetix.other_pocket", jump.getDataString());

        ShadowDialog.reset();
        switchSetting(host, false, "appModules", "Extra", "AppJumpingPopup", "repeat");
        AppJumpingPopupBehaviour.reset();
        host = AppStart.launch();
        assertNull(popup());
        assertNotNull(StarkLoginTest.top(host));
    }

    private static CustomDialog popup() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof CustomDialog) {
                return (CustomDialog) dialog;
            }
        }
        return null;
    }
}
