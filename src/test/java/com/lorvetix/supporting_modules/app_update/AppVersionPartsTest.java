/*
 * Checks that the start-up version check offers an update when the installed version name has
 * three parts. The package manager's record for the app is set to 1.0.1 before launch, and the
 * test then waits for the update dialog's message.
 */
package com.lorvetix.supporting_modules.app_update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app version check at start with an installed version of three parts (1.0.1): the server's
 * 1.1 is newer and offered. Its own class, as the app starts once per JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionPartsTest {

    @Test
    public void offersTheNewerVersionOverAThreePartOne() throws Exception {
        // The version name is changed on the shadow's mutable PackageInfo before AppStart.launch
        // runs. That way the package manager already reports 1.0.1 when the start-up check asks
        // for it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionName = "1.0.1";
        AppStart.launch();
        String offer = "A new version of the app is available.";
        // A ProgressDialog is also an AlertDialog, so it is excluded here. Matching the exact
        // message also skips any other dialog that happens to be the latest.
        InfoTiles.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && offer.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals(offer, String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }
}
