package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.HomeFolderGridTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.search.SearchBehavior;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A row of the search's index list opens its page; the full-text tab lists each page whose text
 * holds the term, a hit opens its page and marks the term there, and a term found nowhere is told;
 * the history keeps the search once, as it was left by a hit or a tab (back from the page shows its
 * hits, the next back the home); offered alone, the full-text search runs without a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivitySearchTest {

    private MainActivity host;

    @Test
    public void fullTextHitsOpenTheirPageWithTheTerm() throws Exception {
        host = (MainActivity) AppStart.launch();
        // the index list, loaded at once: a row tapped as soon as it shows opens its page
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        InfoTiles.settle();
        // A RecyclerView has no child views until it is laid out.
        InfoTiles.layout(host);
        ((RecyclerView) host.findViewById(R.id.search_list)).getChildAt(0).performClick();
        assertEquals("gl1_overview", InfoTiles.shown(host).getArguments().getString("HtmlPage"));
        ShadowPausedAsyncTask.reset();

        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        assertEquals("SearchViewFragment 122 100 103 *123", screen(host));
        RecyclerView hits = search("range");
        assertEquals(2, hits.getAdapter().getItemCount());
        // Measure and layout create the hit rows; a 2000-pixel height is room enough for both.
        hits.measure(0, 0);
        hits.layout(0, 0, 1000, 2000);
        assertEquals("Follow-up", ((TextView) hits.getChildAt(1).findViewById(R.id.search_list_item_text_header)).getText().toString());

        hits.getChildAt(1).performClick();
        Fragment page = InfoTiles.shown(host);
        // The hit's page carries the anchor fullsearch_ plus the term.
        assertEquals("gl2_followup#fullsearch_range", page.getArguments().getString("HtmlPage"));
        assertEquals("2", page.getArguments().getString("Guideline"));
        // a search request: the view calls letSearch with the term, which the loaded page's script defines
        assertEquals(ContentView.SEARCH_TOC, page.getArguments().getInt(ContentView.REQUEST_FROM));
        InfoTiles.settle();
        WebView web = page.getView().findViewById(R.id.webviewContentContentView);
        String url = shadowOf(web).getLastLoadedUrl();
        // The loaded URL points to a file; its path is the page on disk.
        File shown = new File(Uri.parse(url).getPath());
        assertEquals("HighlightSearch.js", Jsoup.parse(shown, "UTF-8").select("script[src]").attr("src"));
        assertTrue(new String(Files.readAllBytes(new File(shown.getParentFile(), "HighlightSearch.js").toPath())).contains("function letSearch(term)"));
        List<String> called = new ArrayList<>();
        // This WebView only records loadUrl calls, so the script calls the client makes after the
        // page loads can be checked.
        shadowOf(web).getWebViewClient().onPageFinished(new WebView(host) {
            @Override
            public void loadUrl(String js) {
                called.add(js);
            }
        }, url);
        // The term is passed in single quotes.
        assertTrue(called.toString(), called.contains("javascript:letSearch('range')"));

        // one entry for the search, as it was left (full text, 104): back shows its hits, the next back the home
        assertEquals("ContentView 122 100 104 124 *123", screen(host));
        host.onBackPressed();
        InfoTiles.settle();
        assertEquals("SearchViewFragment 122 100 *104 124 123", screen(host));
        assertEquals(2, ((RecyclerView) host.findViewById(R.id.search_list)).getAdapter().getItemCount());
        host.onBackPressed();
        assertEquals("GuidelineGridViewPagerFragment 122 *100 104 124 123", screen(host));

        // a search left by a tab is kept as it was left too: back from the home shows its hits, and another opens with the term
        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        search("range");
        // Leaving by the home tab keeps the search as it was, hits and all.
        host.findViewById(Constants.VIEWID_HOME).performClick();
        assertEquals("GuidelineGridViewPagerFragment 122 124 104 100 *123", screen(host));
        host.onBackPressed();
        InfoTiles.settle();
        assertEquals("SearchViewFragment 122 124 *104 100 123", screen(host));
        hits = InfoTiles.shown(host).getView().findViewById(R.id.search_list);
        hits.measure(0, 0);
        hits.layout(0, 0, 1000, 2000);
        hits.getChildAt(0).performClick();
        assertEquals("gl1_values#fullsearch_range", InfoTiles.shown(host).getArguments().getString("HtmlPage"));

        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        search("xyz");
        DialogFragment none = (DialogFragment) host.getFragmentManager().findFragmentByTag("wordNotFoundDialog");
        assertNotNull(none);
        assertEquals(CommonStringBehavior.getInstance().getWordNotFoundMsg(),
                ((TextView) none.getDialog().findViewById(android.R.id.message)).getText().toString());
        // Dismissed, so the dialog does not cover the next search.
        none.dismiss();

        // a package that offers the full-text search alone searches the full text at once
        Constants.BehaviouralAppModuleObject.getJSONObject("Search").put("searchType", new JSONObject().put("isFullText", true));
        SearchBehavior.reset();
        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        assertEquals(2, search("range").getAdapter().getItemCount());
    }

    /** Searches the full text for the term, as the keyboard's search key does, and returns the list. */
    private RecyclerView search(String term) throws Exception {
        Fragment search = InfoTiles.shown(host);
        // Only the combined index search has the full-text button; the full-text search alone has
        // no tab to press.
        if (SearchBehavior.getInstance(host).getType() == SearchBehavior.TYPE_INDEX_GLOBAL) {
            search.getView().findViewById(R.id.btnFTSearch).performClick();
        }
        EditText field = search.getView().findViewById(R.id.search_bar_edit_text);
        field.setText(term);
        // IME_ACTION_SEARCH is the action the keyboard's search key sends.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        InfoTiles.settle();
        return search.getView().findViewById(R.id.search_list);
    }
}
