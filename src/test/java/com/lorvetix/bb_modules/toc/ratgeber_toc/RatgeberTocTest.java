package com.lorvetix.bb_modules.toc.ratgeber_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Info tile Ratgeber: the guidebooks from the Ratgeber web service (stand-in), a guidebook's page, its words to recall link, its PDF downloaded and opened; a list arriving after the screen was left is dropped. */
@RunWith(RobolectricTestRunner.class)
public class RatgeberTocTest {

    @Test
    public void guidebookPageDownloadsAndOpensItsPdf() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_RATGEBER_TOC);
        InfoTiles.serve(host, WebserviceConsumerService.class);
        ListView list = host.findViewById(R.id.listRatgeber);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Your liver values", InfoTiles.label(list, 1));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        InfoTiles.settle();
        // the page's memory check link opens the words to recall (not the call dialog of "call_" links)
        WebView page = (WebView) ((ViewGroup) host.findViewById(R.id.viewpagerWebview)).getChildAt(0);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/Html/GL4/4_201.html"));
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/wordToRecall_");
        InfoTiles.settle();
        DialogFragment words = (DialogFragment) host.getFragmentManager().findFragmentByTag("Word to recall");
        assertTrue(words.getDialog().isShowing());
        words.dismiss();
        File pdf = InfoTiles.openPdf(host, "/Html/GL4/4_201.html");
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/PDF/Ratgeber/201.pdf") && pdf.length() > 0);

        // back on the Info screen before the guidebooks arrive: they are not shown, and nothing fails
        InfoTiles.tap(host, Constants.VIEWID_RATGEBER_TOC);
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        InfoTiles.serve(host, WebserviceConsumerService.class);
        assertTrue(host.findViewById(R.id.GridViewInfoView).isShown());
    }
}
