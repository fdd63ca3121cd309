/*
 * Drives the Fachinfo tile from app launch to a product's PDF. The tile's screen starts the web
 * service, and each serve call runs that request so the list fills. A tab click then starts a new
 * request that fills the list with that tab's rows, and switching back reloads the products. A row
 * tap opens the product page, and openPdf follows that page's PDF link through to the downloaded
 * file.
 */
package com.lorvetix.bb_modules.toc.fach_info_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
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

/** Info tile Fachinfo: lists from the Fachinfo web service (stand-in), a product's page, its PDF downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class FachInfoTocTest {

    @Test
    public void productPageDownloadsAndOpensItsPdf() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_FACH_INFO_TOC);
        // serve skips other started services, such as push ones from launch, runs this service's
        // onHandleIntent and settles the main looper; the list is read only after that.
        InfoTiles.serve(host, WebserviceConsumerService.class);
        ListView list = host.findViewById(R.id.listFachInfo);
        assertEquals("Hepacalm 20 mg", InfoTiles.label(list, 0));
        assertEquals("Ferrosan 100 mg", InfoTiles.label(list, 1));
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(1).performClick();
        // Lets the work the tab click posted run, so the new request has been started before serve
        // takes it.
        InfoTiles.settle();
        InfoTiles.serve(host, WebserviceConsumerService.class);
        assertEquals("Staphylococci", InfoTiles.label(list, 0));
        ((ViewGroup) host.findViewById(R.id.layout_tab_container)).getChildAt(0).performClick();
        InfoTiles.settle();
        // The products are served again so that row 1 below is a product row.
        InfoTiles.serve(host, WebserviceConsumerService.class);

        // The row view is built from the adapter, because the list's own children are not bound
        // without a layout pass.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        InfoTiles.settle();
        File pdf = InfoTiles.openPdf(host, "/Html/GL2/2_102.html");
        // The path is the failure message; a length above zero shows the download wrote bytes.
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/PDF/FachInfo/102.pdf") && pdf.length() > 0);
    }
}
