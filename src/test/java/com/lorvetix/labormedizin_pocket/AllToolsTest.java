/*
 * Drives the app from its start through the info view's tools tile to a tool page, then exercises
 * the page's mail dialog end to end. It borrows idle and top from StarkLoginTest to pump the main
 * looper and read the top fragment, and uses InfoTiles to tap tiles, wait and read alerts. The
 * order of steps matters. Send PDF is pressed once before any tool result exists. After that, each
 * dialog button is pressed only after the JavaScript bridge has been handed a JSON result, so the
 * text mail, the print and the PDF mail all work from the same data.
 */
package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The all-tools list (1018), a tile of the info view: under its tools tab it lists the made tool of
 * the shipped tools.json, whose page opens as a tool page; its result, with the note typed in the mail
 * dialog, is mailed as text, printed and mailed as a PDF.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class AllToolsTest {

    @Test
    public void theToolsTileListsTheMadeToolWhosePagePrintsAndMailsItsResultAsPdf() throws Exception {
        Activity host = AppStart.launch();
        // InfoTiles.tap returns the fragment the tile opened; idle then pumps the looper so the
        // list's adapter has filled before its rows and tabs are read.
        assertTrue(InfoTiles.tap(host, Constants.VIEWID_TOC_ALL_TOOL) instanceof TocFragment);
        idle(host);
        ListView tools = host.findViewById(R.id.listInformationToc);
        ViewGroup tabs = host.findViewById(R.id.layout_tab_container);
        assertEquals("Tools", ((TextView) tabs.getChildAt(1)).getText().toString());
        // Exactly one row, because the shipped tools.json holds a single tool; adding a tool
        // changes this count and possibly the first label below.
        assertEquals(1, tools.getCount());
        assertEquals("De Ritis ratio", ((TextView) tools.getChildAt(0).findViewById(R.id.textLabel)).getText().toString());

        // A null view with position 0 fires the list's item listener as a tap on the first row
        // would.
        tools.performItemClick(null, 0, 0);
        idle(host);
        assertTrue(top(host) instanceof ContentView);
        WebView page = host.findViewById(R.id.webviewContentContentView);
        // Only the path tail is compared, which leaves the content root out of the assertion.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/EN/Html/Interactives/interactive_ratio.html"));

        // Mail, then Send PDF before the page hands its result: there is no PDF to attach
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With storage reported mounted, the navigation bar's mail button opens the dialog whose
        // buttons are pressed next.
        host.findViewById(R.id.btnEmailNavigationBar).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSendPdfByMail).performClick();
        // alertAfterWait waits for the alert and returns its message text.
        assertEquals("The file could not be found.", InfoTiles.alertAfterWait());

        // Mail, then Send text, Print or Send PDF with a note: the page's getAndroidToolResult() hands its result to the bridge, as its script does.
        ContentView.InteractiveHistoryInterface bridge = (ContentView.InteractiveHistoryInterface) shadowOf(page).getJavascriptInterface("Android");
        // The PDF each print and PDF-mail run must produce; its name follows the result's title,
        // "De Ritis ratio" becoming de_ritis_ratio.pdf.
        File pdf = new File(Constants.getBackupPath() + "/pdfs/de_ritis_ratio.pdf");
        for (int button : new int[]{R.id.btnSendTextByMail, R.id.btnPrint, R.id.btnSendPdfByMail}) {
            // Deleting first makes the later wait on pdf::exists see this run's file, not the one
            // left by the previous button.
            pdf.delete();
            host.findViewById(R.id.btnEmailNavigationBar).performClick();
            // The result is handed in after the dialog opens and before a button is pressed; its
            // title, input and output are the strings the assertions look for.
            bridge.getToolResultData("{\"pdf_title\": \"De Ritis ratio\", \"input\": [\"AST: 80 U/L\", \"ALT: 40 U/L\"], \"output\": [\"AST/ALT = 2.00\"]}");
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.popupEditText)).setText("Recheck in 4 weeks");
            ShadowDialog.getLatestDialog().findViewById(button).performClick();
            if (button == R.id.btnSendTextByMail) {
                // The mail is started wrapped in another intent's EXTRA_INTENT; the wrapped
                // intent's text joins the title, the note and the output with <br> breaks.
                String body = shadowOf(host).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
                assertTrue(body, body.startsWith("De Ritis ratio<br><br>Recheck in 4 weeks<br>") && body.contains("AST/ALT = 2.00"));
                // Text mail writes no PDF, so the file checks are skipped for it.
                continue;
            }
            // settleUntil keeps pumping until the PDF has been written, since writing does not
            // finish within the click.
            InfoTiles.settleUntil(pdf::exists);
            // ISO-8859-1 maps each byte to one char, so the binary file reads without decoding
            // errors and its literal strings can be searched.
            String text = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
            // PDF text strings sit in parentheses, so "(Recheck in 4 weeks)" finds the note drawn
            // as text, not just any occurrence.
            assertTrue(text, text.startsWith("%PDF") && text.contains("(Recheck in 4 weeks)") && text.contains("(AST/ALT = 2.00)"));
        }
        // After the last pass (Send PDF) this lets the mail activity start, so its attachment can
        // be read next.
        InfoTiles.settle();
        // The wrapped intent carries the PDF as EXTRA_STREAM; the earlier passes' started
        // activities were not consumed here, only the text mail's.
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/pdfs/de_ritis_ratio.pdf"));

        // The tool page's left button is a back button: the page, once loaded, leads back to the tools list
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        host.findViewById(R.id.btnHome).performClick();
        idle(host);
        // The back button returns to the tools list fragment in the top container.
        assertTrue(top(host) instanceof TocFragment);
    }
}
