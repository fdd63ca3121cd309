package com.lorvetix.bb_modules.content.content_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.io.pdf.PdfDocumentStandIn;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * The TOC of the shipped guideline Blood Count, tapped on the home grid, lists the chapters of its
 * TOC tree file; a chapter's page shows from the local HTML package, and next/back move through the
 * guideline's pages. A tool page whose mail is sent without the alert dialog mails the PDF of the result
 * that its page hands back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PdfDocumentStandIn.class)
public class ContentViewTest {

    private final Map<Integer, String> seen = new HashMap<>();
    private final Map<Integer, String> pages = new HashMap<>();

    @Test
    public void opensLocalPageAndPagesThroughGuideline() throws Exception {
        Activity host = AppStart.launch();
        File emailContent = new File(host.getFilesDir(), "EN/TOCJson/Tools/EmailContent_Tools.json");
        JSONArray emails = new JSONArray(new String(Files.readAllBytes(emailContent.toPath()), StandardCharsets.UTF_8));
        emails.getJSONObject(0).put("showAlertFirst", false);
        Files.write(emailContent.toPath(), emails.toString().getBytes(StandardCharsets.UTF_8));
        ListView toc = InfoTiles.guideline(host, "Blood Count").getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        assertEquals(2, toc.getCount());
        assertEquals("Overview", ((TocDataItemNode) toc.getItemAtPosition(0)).getTocNameTree());
        assertEquals("Reading the values", ((TocDataItemNode) toc.getItemAtPosition(1)).getTocNameTree());
        toc.performItemClick(null, 0, 0);
        ContentView contentView = (ContentView) InfoTiles.shown(host);
        assertPage(contentView, "gl1_overview");

        click(contentView, R.id.btnNextNavigationBar);
        assertPage(contentView, "gl1_values");

        click(contentView, R.id.btnBackNavigationBar);
        assertPage(contentView, "gl1_overview");

        // the tool's mail: the page's getAndroidToolResult() hands its result to the bridge a while after the tap
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        InfoTiles.tap(host, Constants.VIEWID_TOC_ALL_TOOL);
        ((ListView) host.findViewById(R.id.listInformationToc)).performItemClick(null, 0, 0);
        View tool = InfoTiles.shown(host).getView();
        tool.findViewById(R.id.btnEmailNavigationBar).performClick();
        InfoTiles.settle();
        ((ContentView.InteractiveHistoryInterface) shadowOf((WebView) tool.findViewById(R.id.webviewContentContentView))
                .getJavascriptInterface("Android")).getToolResultData("{\"input\": [\"AST: 80 U/L\", \"ALT: 40 U/L\"], \"output\": [\"AST/ALT = 2.00\"]}");
        InfoTiles.settleUntil(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent mail = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("/pdfs/de_ritis_ratio.pdf"));
        String pdf = new String(Files.readAllBytes(new File(Constants.getBackupPath() + "/pdfs/de_ritis_ratio.pdf").toPath()),
                StandardCharsets.ISO_8859_1);
        assertTrue(pdf, pdf.contains("(AST/ALT = 2.00)"));
    }

    /** Runs what the content view posts to the main thread. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses a button on the bar of the page itself (the last bar of the navigation bar). */
    private static void click(ContentView contentView, int buttonId) {
        NavigationBar navBar = contentView.getNavBar();
        View pageBar = navBar.getChildAt(navBar.getChildCount() - 1);
        pageBar.findViewById(buttonId).performClick();
        settle();
    }

    private void assertPage(ContentView contentView, String page) {
        String url = loadedUrl(contentView);
        assertTrue(url, url.endsWith("/GL1/" + page + ".html"));
    }

    /**
     * The page shown: a web view given a new page reports it finished, as a real one does (the
     * content view then runs its scripts on it and flips to it), and the flipper's web view is read.
     */
    private String loadedUrl(ContentView contentView) {
        for (int id : new int[]{R.id.webviewContentContentView, R.id.flipOutPageContentView}) {
            WebView webView = contentView.getView().findViewById(id);
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(seen.get(id)) && !url.startsWith("javascript:")) {
                pages.put(id, url);
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
                settle();
            }
            seen.put(id, shadowOf(webView).getLastLoadedUrl());
        }
        ViewFlipper flipper = contentView.getView().findViewById(R.id.animatorWebviewContentView);
        return String.valueOf(pages.get(flipper.getCurrentView().getId()));
    }
}
