package com.lorvetix.bb_modules.toc.fach_info_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Info tile Fachinfo: lists from the Fachinfo web service (stand-in), a product's page, its PDF downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class FachInfoTocTest {

    @Test
    public void productPageDownloadsAndOpensItsPdf() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_FACH_INFO_TOC);
        InfoTiles.serve(host, WebserviceConsumerService.class);
        ListView list = host.findViewById(R.id.listFachInfo);
        assertEquals("Hepacalm 20 mg", label(list, 0));
        assertEquals("Ferrosan 100 mg", label(list, 1));
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(1).performClick();
        InfoTiles.settle();
        InfoTiles.serve(host, WebserviceConsumerService.class);
        assertEquals("Staphylococci", label(list, 0));
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
        InfoTiles.settle();
        InfoTiles.serve(host, WebserviceConsumerService.class);

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        InfoTiles.settle();
        ViewGroup pager = host.findViewById(R.id.viewpagerWebview);
        WebView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl().endsWith("/Html/GL2/2_102.html")) {
                page = (WebView) pager.getChildAt(i);
            }
        }
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/open_pdf");
        InfoTiles.settle();
        InfoTiles.serve(host, FileDownloaderService.class);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        File pdf = new File(viewer.getData().getPath());
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/PDF/FachInfo/102.pdf") && pdf.length() > 0);
    }

    private static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
    }
}
