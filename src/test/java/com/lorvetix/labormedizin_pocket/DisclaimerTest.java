/*
 * Switches the start disclaimer to repeat with a single Accept button in the unpacked behaviour
 * file, starts the app again, and checks the shown disclaimer and that the home screen follows.
 * The first launch provides the unpacked settings that switchSetting edits, and the second launch
 * reads them.
 */
package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.supporting_modules.dialog.CustomDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The disclaimer at the start (Extra.Disclaimer, shown on each start with repeat). */
@RunWith(RobolectricTestRunner.class)
public class DisclaimerTest {

    @Test
    public void disclaimerWithOneButtonIsAcceptedByIt() throws Exception {
        Activity host = AppStart.launch();
        StarkLoginTest.switchSetting(host, true, "appModules", "Extra", "Disclaimer", "repeat");
        // The buttons array holds one object with its text and one-element colour arrays,
        // replacing whatever buttons the shipped file lists.
        StarkLoginTest.switchSetting(host, new JSONArray().put(new JSONObject().put("text", "Accept")
                        .put("textColor", new JSONArray().put("#FFFFFF")).put("bgColor", new JSONArray().put("#1565C0"))),
                "appModules", "Extra", "Disclaimer", "dialog", "buttons");
        // Clearing the record of shown dialogs leaves only those of the second start in
        // getShownDialogs.
        ShadowDialog.reset();
        // the start accepts the disclaimer by its one button and reaches the home
        host = AppStart.launch();
        Dialog disclaimer = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Keeps the first CustomDialog shown; later CustomDialogs never replace it, and other
            // dialogs are passed over.
            disclaimer = disclaimer == null && dialog instanceof CustomDialog ? dialog : disclaimer;
        }
        // The one configured button appears as the positive button, labelled with its text.
        assertEquals("Accept", ((AlertDialog) disclaimer).getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The home pager in the top container shows that the start went on past the disclaimer.
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof GuidelineGridViewPagerFragment);
    }
}
