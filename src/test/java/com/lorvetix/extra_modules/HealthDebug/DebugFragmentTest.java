/*
 * Runs the debug tile's screen on the launched app: first a debug run with its report, mail and
 * PDF, then the test web service, modular version and base path dialogs. The PDF is produced under
 * the PdfDocumentStandIn shadow. The dialog helpers reset ShadowAlertDialog before each tap, so
 * the latest dialog is the one that tap showed, and press idles the main looper so the button's
 * handlers run. The later dialogs change values that the update check reads, so
 * InfoTiles.updateNow shows their effect. The order matters: the version is set and reset before
 * the base path is changed and the update is downloaded.
 */
package com.lorvetix.extra_modules.HealthDebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;
import com.lorvetix.supporting_modules.get_more_view.GuidelineDownloadManager;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The debug tile's debug run checks the shipped package, writes its report to AppTestData and as a PDF, shows it and
 * mails it; its dialogs store the test web service parameter and the modular version that the update check reads, and
 * switch the download base path to the local one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class DebugFragmentTest {

    @Test
    public void debugRunAndDialogs() throws Exception {
        // The report is written under the external storage directory, which needs a mounted state.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();
        DebugFragment debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        // The run finishes asynchronously by putting ShowDebugReportFragment in the content, which
        // the wait looks for.
        debug.getView().findViewById(R.id.debugButton).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof ShowDebugReportFragment);

        Fragment report = host.getFragmentManager().findFragmentById(android.R.id.content);
        // On failure, the message shows which fragment was there instead.
        assertTrue(String.valueOf(report), report instanceof ShowDebugReportFragment);
        File written = new File(Environment.getExternalStorageDirectory(), "AppTestData/debugReport.txt");
        // The text file holds the report; it must name the shipped guideline and report both
        // search file checks as fine.
        String text = new String(Files.readAllBytes(written.toPath()), "UTF-8");
        assertTrue(text, text.contains("Guideline ( Blood Count)") && text.contains("All Fine With Search Files")
                && text.contains("All fine with search file links to html"));

        // The mail carries the subject and attaches the PDF first, which is what pdfText reads.
        report.getView().findViewById(R.id.emailButton).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Labormedizin Pocket Debug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(pdfText(mail).contains("(Labormedizin Pocket Debug Report)"));
        report.getView().findViewById(R.id.cancelButton).performClick();

        // Test web service: the dialog shows the stored parameter; after Reset its hint again
        debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        // The positive button stores the parameter, and opening the dialog again shows it.
        type(debug, R.id.testWebService, "STAGE=MSTest", DialogInterface.BUTTON_POSITIVE);
        AlertDialog dialog = dialog(debug, R.id.testWebService);
        assertEquals("STAGE=MSTest", ((EditText) shadowOf(dialog).getView()).getText().toString());
        // The negative button is Reset: the next dialog is empty and shows only its hint.
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        EditText input = (EditText) shadowOf(dialog(debug, R.id.testWebService)).getView();
        assertEquals("", input.getText().toString());
        assertEquals("example: STAGE=MSTest", input.getHint());

        // a modular version that is no number asks again
        type(debug, R.id.changeModularVersion, "7,0", DialogInterface.BUTTON_POSITIVE);
        // A value that is no number brings up a new dialog with an empty field instead of being
        // stored.
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(again.isShowing() && ((EditText) shadowOf(again).getView()).getText().length() == 0);
        again.dismiss();

        // Change modular version: the stand-in's updates are for 6.50, which Reset gives back
        DownloadDevice.online(host);
        // 7.0 is above 6.50, so the update check finds nothing.
        type(debug, R.id.changeModularVersion, "7.0", DialogInterface.BUTTON_POSITIVE);
        assertEquals("No updates available", InfoTiles.updateNow(host));
        // The tile is tapped again before the Reset below, which with an empty field gives back
        // 6.50.
        debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        type(debug, R.id.changeModularVersion, "", DialogInterface.BUTTON_NEGATIVE);

        // Change base path: the local path shows, and the update check and its download after it take it
        debug.getView().findViewById(R.id.basePathChange).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The snackbar shows the base path now in use.
        assertEquals("http://localhost:8765/content/", ((TextView) host.findViewById(R.id.snackbar_text)).getText().toString());
        // With the local base path and version 6.50, the update check finds the content update.
        assertEquals("Blood Count: overview revised", InfoTiles.updateNow(host));
        // Agreeing starts the download; the wait ends once GuidelineDownloadManager is the resumed
        // content fragment.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager
                && host.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        // The update's zip path is built from the new base path plus the language folder EN.
        String zip = HomeScreenDatabaseHandler.getInstance(host).getUndownloadedUpdates().get(0).getZipPath();
        assertTrue(zip, zip.startsWith("http://localhost:8765/content/EN/"));
        // Runs the started download until the content fragment is gone; the unpacked page then
        // holds the updated text.
        DownloadDevice.runStartedDownload(host, () -> host.getFragmentManager().findFragmentById(android.R.id.content) == null);
        File page = new File(Constants.getHtmlFilePhysicalPath((AppCompatActivity) host), "GL1/gl1_overview.html");
        assertTrue(new String(Files.readAllBytes(page.toPath())).contains("content update"));
    }

    /** Taps the debug screen's button and returns the dialog it shows. */
    private static AlertDialog dialog(DebugFragment debug, int button) {
        // Clears the recorded dialogs so that getLatestAlertDialog can only return the one this
        // tap shows.
        ShadowAlertDialog.reset();
        debug.getView().findViewById(button).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Types the text into the button's dialog and presses the dialog's button. */
    private static void type(DebugFragment debug, int button, String text, int which) {
        AlertDialog dialog = dialog(debug, button);
        ((EditText) shadowOf(dialog).getView()).setText(text);
        // The text is set on the dialog's own EditText before the button reads it.
        press(dialog, which);
    }

    private static void press(AlertDialog dialog, int which) {
        // idle runs what the click posted, so the dialog's effect can be seen once press returns.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the PDF that a report mail attaches first. */
    static String pdfText(Intent mail) throws Exception {
        // Reads the file behind the first attached URI. ISO_8859_1 maps every byte to one char, so
        // binary PDF content passes through unchanged and its text can be searched.
        ArrayList<android.net.Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        String pdf = new String(Files.readAllBytes(new File(attached.get(0).getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF"));
        return pdf;
    }
}
