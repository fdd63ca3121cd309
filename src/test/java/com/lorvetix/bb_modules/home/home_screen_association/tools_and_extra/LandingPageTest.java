package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.HistoryManager;
import com.lorvetix.bb_modules.history.pieces.LandingPageHistoryDataNode;
import com.lorvetix.bb_modules.home.home_screen_association.common.GridItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelinesInfoBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * A guideline on a landing page (3004) in place of its folder, as another content package ships it:
 * Liver Values' TOC entry with isFolderView false and onClick.viewID 3004, started again. Its tile
 * opens the landing page with the guideline's icons; the De Ritis ratio icon opens the tool's page;
 * back from it, and from the guideline's TOC, leads to the landing page again; the history kept in
 * its database gives the landing page back with its guideline and subject area.
 */
@RunWith(RobolectricTestRunner.class)
public class LandingPageTest {

    @Test
    public void theGuidelineTileOpensItsLandingPageWhoseToolIconOpensTheToolsPage() throws Exception {
        Activity host = AppStart.launch();
        JSONArray toc = new JSONArray(new String(Files.readAllBytes(Paths.get("src/main/content/EN/TOCJson/guidelinesTOC.json"))));
        toc.getJSONObject(1).put("isFolderView", false).getJSONObject("onClick").put("viewID", Constants.VIEWID_LANDING_VIEW_PAGE);
        Files.write(new File(Constants.getJsonFilesPath((AppCompatActivity) host), "guidelinesTOC.json").toPath(), toc.toString().getBytes());
        // the TOC list is read once a process (no reset): the new process of another package
        Field instance = GuidelinesInfoBehaviour.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        host = AppStart.launch();

        InfoTiles.guideline(host, "Liver Values");
        assertTrue(InfoTiles.shown(host) instanceof LandingPageGridViewTablet);
        DynamicGridView icons = host.findViewById(R.id.dynamic_grid);
        assertEquals("De Ritis ratio", ((GridItem) icons.getAdapter().getItem(1)).getName());
        icons.performItemClick(icons.getChildAt(1), 1, 1);
        ContentView tool = (ContentView) InfoTiles.shown(host);
        assertEquals(ContentView.TOOL_TOC, tool.getArguments().getInt("WhichToc"));
        WebView page = host.findViewById(R.id.webviewContentContentView);
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/EN/Html/Interactives/interactive_ratio.html"));

        // back (the key, then the history back tab) from the tool's page and from the TOC: the landing page
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        host.onBackPressed();
        assertTrue(InfoTiles.shown(host) instanceof LandingPageGridViewTablet);
        icons = host.findViewById(R.id.dynamic_grid);
        icons.performItemClick(icons.getChildAt(0), 0, 0);
        assertTrue(InfoTiles.shown(host) instanceof TocFragment);
        host.findViewById(Constants.HISTORY_PREV_CLICK).performClick();
        assertTrue(InfoTiles.shown(host) instanceof LandingPageGridViewTablet);

        // kept in the history database and read back: the landing page's guideline and subject area (none: no subject-area home)
        HistoryManager history = HistoryManager.getInstance(host);
        history.saveHistoryInDatabase();
        history.clear();
        history.goToEnd();
        history.loadHistory();
        HistoryBase entry = history.previous();
        while (entry.getType() != HistoryBase.LANDING_PAGE_HOME) {
            entry = history.previous();
        }
        assertEquals("2", ((LandingPageHistoryDataNode) entry.getDataNode()).getGuidelineId());
        assertEquals("", ((LandingPageHistoryDataNode) entry.getDataNode()).getSubjectAreaId());
    }
}
