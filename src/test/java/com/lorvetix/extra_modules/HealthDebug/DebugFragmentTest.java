package com.lorvetix.extra_modules.HealthDebug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Environment;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

/**
 * The debug tile's debug run checks the shipped package, writes its report to AppTestData and as a PDF, shows it and
 * mails it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class DebugFragmentTest {

    @Test
    public void debugRunWritesAndShowsReport() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = (MainActivity) AppStart.launch();
        DebugFragment debug = InfoTiles.tap(host, Constants.VIEWID_HEALTH_CHECKUP);
        debug.getView().findViewById(R.id.debugButton).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof ShowDebugReportFragment);

        Fragment report = host.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(String.valueOf(report), report instanceof ShowDebugReportFragment);
        File written = new File(Environment.getExternalStorageDirectory(), "AppTestData/debugReport.txt");
        String text = new String(Files.readAllBytes(written.toPath()), "UTF-8");
        assertTrue(text, text.contains("Guideline ( Blood Count)"));

        report.getView().findViewById(R.id.emailButton).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertEquals("Labormedizin Pocket Debug Report", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(pdfText(mail).contains("(Labormedizin Pocket Debug Report)"));
    }

    /** The text of the PDF that a report mail attaches first. */
    static String pdfText(Intent mail) throws Exception {
        ArrayList<android.net.Uri> attached = mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        String pdf = new String(Files.readAllBytes(new File(attached.get(0).getPath()).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.startsWith("%PDF"));
        return pdf;
    }
}
