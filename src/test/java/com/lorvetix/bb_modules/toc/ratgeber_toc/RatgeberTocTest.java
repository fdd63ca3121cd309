package com.lorvetix.bb_modules.toc.ratgeber_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Info tile Ratgeber: the guidebooks from the Ratgeber web service (stand-in), a guidebook's page, its PDF downloaded and opened. */
@RunWith(RobolectricTestRunner.class)
public class RatgeberTocTest {

    @Test
    public void guidebookPageDownloadsAndOpensItsPdf() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_RATGEBER_TOC);
        serve(host, WebserviceConsumerService.class);
        ListView list = host.findViewById(R.id.listRatgeber);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Your liver values", label(list, 1));

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        idle();
        ViewGroup pager = host.findViewById(R.id.viewpagerWebview);
        WebView page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (shadowOf((WebView) pager.getChildAt(i)).getLastLoadedUrl().endsWith("/Html/GL4/4_201.html")) {
                page = (WebView) pager.getChildAt(i);
            }
        }
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "file:///android_asset/open_pdf");
        idle();
        serve(host, FileDownloaderService.class);
        Intent viewer = shadowOf(host).getNextStartedActivity();
        assertEquals("application/pdf", viewer.getType());
        File pdf = new File(viewer.getData().getPath());
        assertTrue(pdf.getPath(), pdf.getPath().endsWith("/PDF/Ratgeber/201.pdf") && pdf.length() > 0);
    }

    private static String label(ListView list, int row) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
    }

    /** Runs the service the screen started against the stand-in server. */
    private static void serve(Activity host, Class<? extends Service> type) throws Exception {
        Intent call = shadowOf(host.getApplication()).getNextStartedService();
        assertEquals(type.getName(), call.getComponent().getClassName());
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(type), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, call));
        idle();
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
