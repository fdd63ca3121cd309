/*
 * Runs the debug tile's content testing over the Liver Values folder after adding three folder
 * entries. It waits for the report PDF, taps the email button and reads the PDF text from the
 * started intent. The assertions show that only faulty entries are reported: a tool whose page is
 * missing, and an extra whose view id opens the TOC. The shipped tool and the external link extra
 * are left out.
 */
package com.lorvetix.extra_modules.HealthDebug;

import static com.lorvetix.extra_modules.HealthDebug.DebugFragmentTest.pdfText;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

/** The debug tile's content testing checks the pages and folders of the guidelines and mails its report as a PDF. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class ContentTestingReportFragmentTest {

    @Test
    public void contentTestingChecksTheFoldersAndMailsItsReport() throws Exception {
        // The test expects the report file under Constants.getBackupPath(), so external storage is
        // marked mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();
        // A folder entry of Liver Values whose tool page is not there, beside the shipped tool's.
        HomeScreenDatabaseHandler.getInstance(host).addGuidelineFolderConfig("Tool_interactive_dose", "2", "Dose", "", "Tool", 2, true, -1, null, "", 0);
        // An extra entry that opens its link outside and one whose view id opens the TOC instead.
        HomeScreenDatabaseHandler.getInstance(host).addGuidelineFolderConfig("Extra_web", "2", "Web", "", "Extra", 3, true, Constants.UTIL_EXTERNAL_LINK, "http://127.0.0.1:8765/", "", 0);
        // Both extras carry the same link and differ only in view id, so reporting one and not the
        // other ties the check to the view id.
        HomeScreenDatabaseHandler.getInstance(host).addGuidelineFolderConfig("Extra_toc", "2", "Toc", "", "Extra", 4, true, Constants.VIEWID_TOC, "http://127.0.0.1:8765/", "", 0);
        DebugFragment debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        debug.getView().findViewById(R.id.contentTesting).performClick();
        // The email button needs the finished report, so the test waits for both the mistake
        // holders and the PDF file.
        InfoTiles.settleUntil(() -> ContentTestingReportFragment.mistakeHolders != null && new File(Constants.getBackupPath(), ContentTestingReportFragment.PDF_NAME).exists());

        host.getFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(R.id.emailButton).performClick();
        String report = pdfText(shadowOf(host).getNextStartedActivity());
        // The text ends in ") Tj", the PDF text-showing operator, so the report is matched against
        // its raw content stream.
        assertTrue(report, report.contains("(~Dose Tools icon on folder mistake, html page is wrong entered interactive_dose ) Tj"));
        // interactive_ratio is a shipped tool, so its folder entry must not appear as a mistake.
        assertTrue(report, !report.contains("entered interactive_ratio"));
        assertTrue(report, report.contains("is wrong, viewID " + Constants.VIEWID_TOC + ")"));
        assertTrue(report, !report.contains("is wrong, viewID " + Constants.UTIL_EXTERNAL_LINK));
    }
}
