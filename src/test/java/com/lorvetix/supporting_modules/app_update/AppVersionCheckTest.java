/*
 * Checks the update dialog shown after launch. With no active network, its yes button brings the
 * connection message and starts no activity. Once DownloadDevice.online reports Wi-Fi, yes starts
 * an activity with the market details link for this package.
 */
package com.lorvetix.supporting_modules.app_update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app version check at start: the content server's app_update_status.json names a newer
 * version, the dialog offers it, and yes leads to the store (offline: the connection message).
 */
@RunWith(RobolectricTestRunner.class)
public class AppVersionCheckTest {

    @Test
    public void offersTheNewerVersion() throws Exception {
        Activity host = AppStart.launch();
        AlertDialog dialog = shown("A new version of the app is available.");
        // Null network info makes the first yes click find the device offline.
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shown("No internet connection");
        assertEquals(null, shadowOf(host.getApplication()).getNextStartedActivity());

        // The first dialog is kept and tapped again, so the store link comes from the same dialog
        // after the offline message.
        DownloadDevice.online(host);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("market://details?id=" + host.getPackageName(),
                shadowOf(host.getApplication()).getNextStartedActivity().getDataString());
    }

    /** The dialog showing the message, once it shows. */
    private static AlertDialog shown(String message) throws InterruptedException {
        // ProgressDialog is excluded because it is also an AlertDialog, so a progress dialog shown
        // meanwhile is not taken for the message. String.valueOf turns a missing message into the
        // text null.
        InfoTiles.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // If the wait ended without the message, this assertion fails and shows both texts.
        assertEquals(message, String.valueOf(shadowOf(dialog).getMessage()));
        return dialog;
    }
}
