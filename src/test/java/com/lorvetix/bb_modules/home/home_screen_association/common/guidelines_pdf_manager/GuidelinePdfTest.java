package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_viewer.PDFViewer;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Guideline PDFs from the start: the list of the downloaded guidelines' PDFs is fetched at start,
 * the PDF list (5013, an Info tile) shows it and opens a PDF in the viewer (5012), which downloads it,
 * and opens it again; a guideline whose HTML content is inactive (Blood Count on the stand-in server)
 * opens no content from the guideline list (an Info tile) but offers its PDF ("Visit PDF").
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelinePdfTest {

    @Test
    public void fetchesListsAndDownloadsThePdfs() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        DownloadDevice.online(host);

        // the PDFs of the two downloaded guidelines (guideline 3's PDF is not asked for), from their Info tile
        File pdf = new File(Constants.getGuidelinePDFFilePath((AppCompatActivity) host) + "GL2", "liver_values.pdf");
        // The first pass downloads the PDF and the second opens the existing file; both must end
        // in the viewer.
        for (int time = 0; time < 2; time++) {
            InfoTiles.tap(host, Constants.VIEWID_GUIDELINES_PDF_TOC);
            ListView pdfs = host.findViewById(R.id.guidelinesListPDFList);
            // There are only two rows, for the two downloaded guidelines.
            assertEquals(2, pdfs.getAdapter().getCount());
            // Liver Values' PDF opens in the viewer (downloaded the first time), also a second time
            pdfs.getAdapter().getView(1, null, pdfs).performClick();
            // The download runs off the tap, so the test waits for the file.
            InfoTiles.settleUntil(pdf::exists);
            assertTrue(InfoTiles.shown(host) instanceof PDFViewer);
        }
        // ISO-8859-1 keeps the PDF's bytes one to one, so its text can be searched for.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("Liver Values (PDF)"));

        // Blood Count in the guideline list (the Info tile of the TOC): its content is inactive, the popup's Visit PDF downloads its PDF
        InfoTiles.tap(host, Constants.VIEWID_TOC);
        ListView toc = host.findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        // Row 0 is Blood Count; its content is inactive, so the tap raises the PDF popup instead
        // of the page.
        toc.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This guideline is available as PDF.", shadowOf(popup).getMessage().toString());
        // The positive button is "Visit PDF".
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File bloodCount = new File(Constants.getGuidelinePDFFilePath((AppCompatActivity) host) + "GL1", "blood_count.pdf");
        InfoTiles.settleUntil(bloodCount::exists);
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof PDFViewer);
        assertTrue(bloodCount.exists());
    }
}
