package com.lorvetix.bb_modules.content.new_content_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.ImpfcheckModuleBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Info tile Impfcheck (5011): the tool's single page in the new content view (iland view); its
 * algorithms come from the stand-in web service into Interactives/array.js, and its send button
 * asks the page for the result, which the PDF dialog mails as text or as a PDF, or prints. Offline the tool
 * says so and offers no send button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class ImpfcheckToolTest {

    @Test
    public void toolFetchesAlgorithmsMailsAndPrintsResult() throws Exception {
        Activity host = AppStart.launch();
        ConnectivityManager connectivity = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        InfoTiles.tap(host, Constants.VIEWID_CONTENT_TOOL_VIEW_WITH_WEBSERVICE);
        // offline the algorithms are not asked for (push and the banner start services of their own)
        for (Intent started; (started = shadowOf(host.getApplication()).getNextStartedService()) != null; ) {
            assertNotEquals(WebserviceConsumerService.class.getName(), started.getComponent().getClassName());
        }
        assertEquals("No internet connection", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText());
        assertEquals(0, ((ViewGroup) host.findViewById(R.id.viewpagerWebview)).getChildCount());
        ShadowDialog.getLatestDialog().dismiss();

        DownloadDevice.online(host);
        InfoTiles.tap(host, Constants.VIEWID_CONTENT_TOOL_VIEW_WITH_WEBSERVICE);
        InfoTiles.serve(host, WebserviceConsumerService.class);
        idle();
        String algorithms = new String(Files.readAllBytes(new File(host.getFilesDir(), "EN/Html/Interactives/array.js").toPath()),
                StandardCharsets.UTF_8);
        assertTrue(algorithms, algorithms.startsWith("var text = [") && algorithms.contains("Hepatitis B"));
        WebView page = (WebView) ((ViewGroup) host.findViewById(R.id.viewpagerWebview)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Html/Interactives/impfcheck.html"));
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:loadDataFile('','')", shadowOf(page).getLastLoadedUrl());

        ((ViewGroup) ((ViewGroup) host.findViewById(R.id.layoutNavRight)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals("javascript:sendVaccinationResult()", shadowOf(page).getLastLoadedUrl());
        // what the page answers
        String result = "[{\"vaccineId\":\"1\",\"vaccination\":\"Tetanus\",\"result\":\"vaccination due\"},"
                + "{\"vaccineId\":\"2\",\"vaccination\":\"Hepatitis B\",\"result\":\"protected\"}]";
        Object android = shadowOf(page).getJavascriptInterface("Android");
        android.getClass().getMethod("saveVaccinationResult", String.class).invoke(android, result);
        Intent mail = send(host, 2, "Booster booked");
        String text = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Tetanus") && text.contains("vaccination due") && text.contains("Booster booked"));

        android.getClass().getMethod("saveVaccinationResult", String.class).invoke(android, result);
        mail = send(host, 1, "");
        assertEquals("Vaccination check result", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String stream = mail.getParcelableExtra(Intent.EXTRA_STREAM).toString();
        assertTrue(stream.endsWith("/temp/vaccination_check.pdf"));
        File mailed = new File(Uri.parse(stream).getPath());
        assertPdfOfResult(mailed);

        // Print hands the PDF to the print manager: the print service (and the activity Android gives it) are the test's
        // own, and the adapter writes to a file
        Object[] printed = new Object[1];
        Class<?> printService = Class.forName("android.print.IPrintManager");
        Object printManager = host.getSystemService(Context.PRINT_SERVICE);
        ReflectionHelpers.setField(printManager, "mContext", host);
        ReflectionHelpers.setField(printManager, "mService", Proxy.newProxyInstance(printService.getClassLoader(),
                new Class<?>[]{printService}, (proxy, method, args) -> {
                    printed[0] = "print".equals(method.getName()) ? args[1] : printed[0];
                    return null;
                }));
        android.getClass().getMethod("saveVaccinationResult", String.class).invoke(android, result);
        tap(3, "");
        InfoTiles.settleUntil(() -> printed[0] != null);
        File printFile = new File(host.getCacheDir(), "print.pdf");
        PrintDocumentAdapter adapter = ReflectionHelpers.getField(printed[0], "mDocumentAdapter");
        adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, ParcelFileDescriptor.open(printFile, ParcelFileDescriptor.MODE_CREATE
                | ParcelFileDescriptor.MODE_READ_WRITE), new CancellationSignal(), new PrintDocumentAdapter.WriteResultCallback() { });
        // the same PDF as the mailed one: the client icon above the text
        assertEquals(new String(Files.readAllBytes(mailed.toPath()), StandardCharsets.ISO_8859_1),
                new String(Files.readAllBytes(printFile.toPath()), StandardCharsets.ISO_8859_1));

        // a package whose Impfcheck block lacks its PDF title: the tool names the missing key
        File settings = new File(host.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json");
        JSONObject behaviour = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        behaviour.getJSONObject("appModules").getJSONObject("Extra").getJSONObject("Impfcheck").remove("pdfTitle");
        Files.write(settings.toPath(), behaviour.toString().getBytes(StandardCharsets.UTF_8));
        ImpfcheckModuleBehavior.clear();
        Activity again = AppStart.launch();
        RuntimeException missing = assertThrows(RuntimeException.class,
                () -> InfoTiles.tap(again, Constants.VIEWID_CONTENT_TOOL_VIEW_WITH_WEBSERVICE));
        assertEquals("No value for pdfTitle", missing.getMessage());
    }

    private static void assertPdfOfResult(File pdf) throws Exception {
        String written = new String(Files.readAllBytes(pdf.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written, written.startsWith("%PDF") && written.contains("(Tetanus)") && written.contains("(vaccination due)"));
    }

    /** Taps the PDF dialog's button of that tag (with the note) and returns the mail handed on. */
    private static Intent send(Activity host, int button, String note) throws InterruptedException {
        tap(button, note);
        InfoTiles.settleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Types the note into the PDF dialog and taps its button of that tag. */
    private static void tap(int button, String note) {
        idle();
        View tapped = ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag(button);
        // the dialog's view: message, note, space, two rows of buttons
        ((EditText) ((ViewGroup) tapped.getParent().getParent()).getChildAt(1)).setText(note);
        tapped.performClick();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
