package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The all-tools list (1018), a tile of the info view: it lists the made tool of the shipped
 * tools.json, whose page opens as a tool page.
 */
@RunWith(RobolectricTestRunner.class)
public class AllToolsTest {

    @Test
    public void theToolsTileListsTheMadeToolAndOpensItsPage() throws Exception {
        Activity host = AppStart.launch();
        assertTrue(InfoTiles.tap(host, Constants.VIEWID_TOC_ALL_TOOL) instanceof TocFragment);
        idle(host);
        ListView tools = host.findViewById(R.id.listInformationToc);
        assertEquals(1, tools.getCount());
        assertEquals("De Ritis ratio", ((TextView) tools.getChildAt(0).findViewById(R.id.textLabel)).getText().toString());

        tools.performItemClick(null, 0, 0);
        idle(host);
        assertTrue(top(host) instanceof ContentView);
        WebView page = host.findViewById(R.id.webviewContentContentView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/EN/Html/Interactives/interactive_ratio.html"));
    }

    /** Taps the last tile of a grid, as the user's finger hands the tile's view on. */
    static void tapLastTile(Activity host, int gridId) throws Exception {
        GridView grid = host.findViewById(gridId);
        int last = grid.getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(last, null, grid), last, last);
        idle(host);
    }
}
