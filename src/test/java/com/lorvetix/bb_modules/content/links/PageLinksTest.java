/*
 * Exercises the link kinds a guideline page handles by handing URLs straight to the shown
 * WebView's client, which is how a real WebView passes on a tapped link. Each step asserts on what
 * appears next: the latest dialog, a fragment found by tag, the next started activity, or the URLs
 * last loaded in the flipper's two web views. The private openPage overload reuses a running host,
 * so later steps keep its state. The last part rewrites the guideline list on disk before
 * relaunching, so the relaunch reads the edited list.
 */
package com.lorvetix.bb_modules.content.links;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.dialog.CustomDialog;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The links of a guideline page: word popup, words to recall, jump into another guideline, vision test; a page jump of the new content view. */
@RunWith(RobolectricTestRunner.class)
public class PageLinksTest {

    @Test
    public void pageLinksOpenTheirTargets() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity host = openPage(1, 0);

        tap(host, "popup_Hb");
        CustomDialog popup = (CustomDialog) ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        // The popup's WebView is found by type, with find walking the dialog window's view tree.
        assertTrue(shadowOf((WebView) find(popup.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().endsWith("/Html/Extra/DialogWebView/Hb.html"));
        popup.dismiss();

        tap(host, "WordToRecall");
        Dialog words = ((DialogFragment) host.getFragmentManager().findFragmentByTag("Word to recall")).getDialog();
        words.findViewById(R.id.btnMailContentView).performClick();
        Intent mail = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertTrue(String.valueOf(mail.getExtras().get(Intent.EXTRA_STREAM)).endsWith("words_to_recall.png"));
        words.dismiss();

        tap(host, "guideline_gl2_followup.html");
        // Keeps both web views' URLs so the next check can compare them whole.
        String pages = loadedPages(host);
        assertTrue(pages, pages.contains("/Html/GL2/gl2_followup.html"));
        // a jump to a page the guideline doesn't have leaves the pages as they are
        tap(host, "guideline_gl2_missing.html");
        // Equal strings mean neither web view loaded a new URL.
        assertEquals(pages, loadedPages(host));

        // the vision test page of the settings asks first, then opens its test
        host = openPage(2, 1, host);
        AlertDialog ask = (AlertDialog) ((DialogFragment) host.getFragmentManager().findFragmentByTag("Vision Popup")).getDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles so the confirmed test fragment is attached before it is looked up in
        // android.R.id.content.
        InfoTiles.settle();
        Fragment test = host.getFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(shadowOf((WebView) test.getView().findViewById(R.id.webviewTocZoom)).getLastLoadedUrl()
                .endsWith("/Html/Interactives/gl2_followup.html"));

        // with one guideline listed (a package's next import deletes the others), a <cms>_<page> link of the
        // new content view (Fachinfo's page) opens the guideline's page
        JSONArray guidelines = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/content/EN/TOCJson/guidelinesTOC.json"))));
        // Only the entry at index 1 stays listed: with three entries, isDeleted becomes true,
        // false, true.
        for (int i = 0; i < guidelines.length(); i++) {
            guidelines.getJSONObject(i).put("isDeleted", i != 1);
        }
        // The list is read from the source tree, not from the app's copy, so earlier writes never
        // feed into this edit.
        Files.write(Paths.get(Constants.getBaseResoursePath(host), "EN/TOCJson/guidelinesTOC.json"), guidelines.toString().getBytes());
        // Relaunches so the app reads the edited list.
        host = (MainActivity) AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_FACH_INFO_TOC);
        InfoTiles.serve(host, WebserviceConsumerService.class);
        ListView products = host.findViewById(R.id.listFachInfo);
        products.performItemClick(products.getAdapter().getView(0, null, products), 0, 0);
        InfoTiles.settle();
        WebView product = (WebView) ((ViewGroup) host.findViewById(R.id.viewpagerWebview)).getChildAt(0);
        Fragment fachinfo = InfoTiles.shown(host);
        // A link to a page the remaining guideline lacks keeps the Fachinfo fragment shown.
        shadowOf(product).getWebViewClient().shouldOverrideUrlLoading(product, "file:///android_asset/gl2_missing.html");
        assertEquals(fachinfo, InfoTiles.shown(host));
        shadowOf(product).getWebViewClient().shouldOverrideUrlLoading(product, "file:///android_asset/gl2_followup.html");
        // The existing page opens instead, shown by the Follow-up title in the navigation bar.
        assertEquals("Follow-up", ((TextView) InfoTiles.shown(host).getView().findViewById(R.id.textViewTitleNavigationBar)).getText().toString());
    }

    /** Starts the app and opens the row of the guideline's TOC. */
    public static MainActivity openPage(int guideline, int row) throws Exception {
        // Makes AsyncTask work run synchronously on the thread that starts it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        return openPage(guideline, row, (MainActivity) AppStart.launch());
    }

    private static MainActivity openPage(int guideline, int row, MainActivity host) throws Exception {
        // The item name is built from the number, e.g. guideline 2 sends "Guideline_2".
        host.onHomeItemClick("Guideline", "Guideline_" + guideline);
        InfoTiles.settle();
        ListView toc = host.findViewById(R.id.listInformationToc);
        // The TOC fills asynchronously, so the test waits for a non-empty adapter before clicking.
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        // The row view comes from the adapter, so the click carries a real row view.
        toc.performItemClick(toc.getAdapter().getView(row, null, toc), row, row);
        InfoTiles.settle();
        return host;
    }

    /** A tap on a link of the shown page, as its WebView hands it to the page's client. */
    public static void tap(MainActivity host, String link) throws Exception {
        WebView page = (WebView) ((ViewFlipper) host.findViewById(R.id.animatorWebviewContentView)).getCurrentView();
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/" + link);
        InfoTiles.settle();
    }

    /** The pages loaded in the two web views that the content view flips between. */
    private static String loadedPages(MainActivity host) {
        ViewFlipper flipper = host.findViewById(R.id.animatorWebviewContentView);
        // Joins child 0 then child 1 with a space. A web view that loaded nothing contributes
        // "null".
        return shadowOf((WebView) flipper.getChildAt(0)).getLastLoadedUrl() + " " + shadowOf((WebView) flipper.getChildAt(1)).getLastLoadedUrl();
    }

    /**
     * Depth-first search: it checks the view itself first, then each child in order, and returns
     * the first view of that type or null.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        // The instanceof test makes a view that is not a group skip the loop.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
