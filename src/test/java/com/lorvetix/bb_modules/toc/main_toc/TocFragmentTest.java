package com.lorvetix.bb_modules.toc.main_toc;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The TOC of the shipped guideline Blood Count, tapped on the home grid, lists the chapters of its
 * TOC tree file, and a tap on a chapter opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class TocFragmentTest {

    @Test
    public void listsChaptersAndOpensClickedPage() throws Exception {
        Activity host = AppStart.launch();
        ListView list = InfoTiles.guideline(host, "Blood Count").getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> list.getAdapter() != null && list.getCount() > 0);
        assertEquals(2, list.getCount());
        assertEquals("Overview", ((TocDataItemNode) list.getItemAtPosition(0)).getTocNameTree());
        assertEquals("Reading the values", ((TocDataItemNode) list.getItemAtPosition(1)).getTocNameTree());

        list.performItemClick(null, 1, 1);
        assertEquals("gl1_values", InfoTiles.shown(host).getArguments().getString("HtmlPage"));
    }
}
