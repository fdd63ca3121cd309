/*
 * Opens the resource centre tile and checks both rows of its list of shipped PDFs. The list is
 * read right after the tap, with no service run. Each row tap must start a view intent of type
 * application/pdf whose path is an existing file.
 */
package com.lorvetix.bb_modules.toc.resource_center_toc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** Info tile resource centre: its list of shipped PDFs, a row hands its PDF to a viewer. */
@RunWith(RobolectricTestRunner.class)
public class ResourceCenterTocTest {

    @Test
    public void rowOpensItsShippedPdf() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_RESOURCE_CENTER_TOC);

        ListView list = host.findViewById(R.id.listRCenter);
        assertEquals(2, list.getAdapter().getCount());
        for (int row = 0; row < 2; row++) {
            // The label is read from a freshly built row view before the click.
            String name = ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.textLabelIndexList)).getText().toString();
            list.performItemClick(list.getAdapter().getView(row, null, list), row, 0);
            // getNextStartedActivity consumes the intent, so each pass sees only what its own
            // click started; a row that starts nothing gives null and fails at getAction.
            Intent viewer = shadowOf(host).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            String path = viewer.getData().getPath();
            // Row 0 expects sampling_leaflet.pdf and row 1 reference_ranges.pdf; isFile shows the
            // file exists, not just that it is named.
            assertTrue(path, new File(path).isFile() && path.endsWith(row == 0 ? "sampling_leaflet.pdf" : "reference_ranges.pdf"));
            assertEquals(row == 0 ? "Sampling leaflet" : "Reference range card", name);
        }
    }
}
