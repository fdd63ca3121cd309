package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Guideline PDFs, with the PDF manager switched on in newRequirement.json (as another content
 * package would): the list of the downloaded guidelines' PDFs is fetched at start, the PDF list
 * (5013) shows it, and a guideline whose HTML content is inactive offers its PDF, which the viewer
 * (5012) downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelinePdfTest {

    @Test
    public void fetchesListsAndDownloadsThePdfs() throws Exception {
        Activity first = AppStart.launch();
        File settings = new File(first.getFilesDir(), "EN/BehavioralFile/newRequirement.json");
        JSONObject modules = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        modules.getJSONObject("GuidelinesPDFManager").put("enable", true);
        Files.write(settings.toPath(), modules.toString().getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(GuidelinesPDFManagerBehaviour.class, "instance", null);
        MainActivity host = (MainActivity) DownloadDevice.relaunchThenRunStartTasks();
        DownloadDevice.online(host);
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(host);
        assertEquals("liver_values", db.getPDFDetailsByID("2").getPdfName());

        // the PDFs of the two downloaded guidelines (guideline 3's PDF is not asked for)
        host.onLoadFragment(Constants.VIEWID_GUIDELINES_PDF_TOC);
        shadowOf(Looper.getMainLooper()).idle();
        ListView pdfs = host.findViewById(R.id.guidelinesListPDFList);
        assertEquals(2, pdfs.getAdapter().getCount());
        // Liver Values' PDF opens in the viewer, which downloads it
        pdfs.getAdapter().getView(1, null, pdfs).performClick();
        File pdf = new File(Constants.getGuidelinePDFFilePath((AppCompatActivity) host) + "GL2", "liver_values.pdf");
        InfoTiles.settleUntil(pdf::exists);
        assertTrue(host.getFragmentManager().findFragmentById(R.id.frameTopContainer) instanceof com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.pdf_viewer.PDFViewer);
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1).contains("Liver Values (PDF)"));
    }
}
