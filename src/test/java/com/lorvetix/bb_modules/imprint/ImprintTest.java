package com.lorvetix.bb_modules.imprint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorvetix.bb_modules.imprint.common_behaviour.ImprintBehaviour;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Info tile imprint: the single page of the shipped settings, or (multiPages on) a list of imprint pages, paged by next and back, and their mandatory information. */
@RunWith(RobolectricTestRunner.class)
public class ImprintTest {

    @Test
    public void imprintShowsItsPages() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_IMPRINT);
        String url = shadowOf((WebView) host.findViewById(R.id.webViewImprint)).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/Html/Extra/Imprint/Imprint.html"));
        // a mail link on a device without a mail app opens nothing
        shadowOf(host.getApplication()).checkActivities(true);
        WebView imprintPage = host.findViewById(R.id.webViewImprint);
        assertTrue(shadowOf(imprintPage).getWebViewClient().shouldOverrideUrlLoading(imprintPage, "mailto:office@example.org"));

        // another content package: the imprint of several pages
        JSONObject multiPages = Constants.BehaviouralAppModuleObject.getJSONObject("Imprint").getJSONObject("multiPages").put("enable", true);
        // the editors' row in a text colour of its own, which a row recycled for it takes too
        multiPages.getJSONArray("multiPageTOCTree").getJSONObject(1).put("cellTextColor", new JSONArray("['#FF0000']"));
        ImprintBehaviour.reset();
        InfoTiles.tap(host, Constants.VIEWID_IMPRINT);
        ListView pages = host.findViewById(R.id.listToc);
        assertEquals(2, pages.getAdapter().getCount());
        View editors = pages.getAdapter().getView(1, pages.getAdapter().getView(0, null, pages), pages);
        assertEquals(0xFFFF0000, ((TextView) editors.findViewById(R.id.txtChapter)).getCurrentTextColor());
        for (int row = 0; row < 2; row++) {
            pages.performItemClick(pages.getAdapter().getView(row, null, pages), row, row);
            shadowOf(Looper.getMainLooper()).idle();
            ViewFlipper flipper = host.findViewById(R.id.animatorWebviewContentView);
            String shown = shadowOf((WebView) flipper.getChildAt(0)).getLastLoadedUrl() + " " + shadowOf((WebView) flipper.getChildAt(1)).getLastLoadedUrl();
            assertTrue(shown, shown.contains(row == 0 ? "/Imprint/imprint_publisher.html" : "/Imprint/imprint_editors.html"));
            if (row == 0) {
                WebView shownPage = (WebView) flipper.getChildAt(0);
                assertTrue(shadowOf(shownPage).getWebViewClient().shouldOverrideUrlLoading(shownPage, "mailto:office@example.org"));
                // the page bar's next leads to the editors' page with its Pflicht button, back to the publisher again
                host.findViewById(R.id.btnNextNavigationBar).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Editors", ((TextView) host.findViewById(R.id.textViewTitleNavigationBar)).getText().toString());
                assertEquals(View.VISIBLE, host.findViewById(R.id.btnPfLitchNavigationBar).getVisibility());
                host.findViewById(R.id.btnBackNavigationBar).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Publisher", ((TextView) host.findViewById(R.id.textViewTitleNavigationBar)).getText().toString());
            }
            if (row == 1) {
                // the editors' page has its mandatory information behind the Pflicht button (27)
                host.findViewById(R.id.btnPfLitchNavigationBar).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                String page = shadowOf((WebView) host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.UTIL_EXTRA_WEB_VIEW))
                        .getView().findViewById(R.id.webviewContentContentView)).getLastLoadedUrl();
                assertTrue(page, page.endsWith("/Html/Extra/Imprint/mandatory.html"));
            }
            InfoTiles.tap(host, Constants.VIEWID_IMPRINT);
            pages = host.findViewById(R.id.listToc);
        }
    }
}
