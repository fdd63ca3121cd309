package com.lorvetix.extra_modules.glossar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.content.content_view.NavigationBar;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The glossary tile opens the page from the package, and a letter of the index scrolls the page to it. A
 * guideline page whose TOC entry has a button to the glossary shows it on its bar, also after a double tap
 * has toggled full screen on and off, and it opens the glossary; a page without one shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class GlossarFragmentTest {

    @Test
    public void opensGlossaryAndScrollsToTappedLetter() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // Blood Count's values page gets a sub-page with the glossary button
        File tocFile = new File(host.getFilesDir(), "EN/TOCJson/GL1/TocTree_1.json");
        JSONArray tocPages = new JSONArray(new String(Files.readAllBytes(tocFile.toPath()), StandardCharsets.UTF_8));
        tocPages.put(new JSONObject().put("id", 3).put("numtree", "2.1.0.0").put("htmlpage", "gl1_detail").put("nametree", "Detail")
                .put("tocnametree", "Detail").put("button", new JSONObject().put("image", "glossary.png").put("target", Constants.VIEWID_GLOSSOR).put("extra", "")));
        Files.write(tocFile.toPath(), tocPages.toString().getBytes(StandardCharsets.UTF_8));
        GlossarFragment glossar = InfoTiles.tap(host, Constants.VIEWID_GLOSSOR);
        WebView page = glossar.getView().findViewById(R.id.webViewImprint);
        assertEquals(Constants.getGlossarHtmlFilePath(host) + "glossary.html", shadowOf(page).getLastLoadedUrl());

        ListView letters = glossar.getView().findViewById(R.id.listSelectGlosser);
        assertEquals(View.VISIBLE, letters.getVisibility());
        letters.performItemClick(null, 1, 1);
        assertEquals("javascript:scrollTop('B')", shadowOf(page).getLastLoadedUrl());

        host.findViewById(Constants.VIEWID_HOME).performClick();
        InfoTiles.shown(host);
        ListView toc = InfoTiles.guideline(host, "Blood Count").getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        toc.performItemClick(null, 0, 0);
        ContentView contentView = (ContentView) InfoTiles.shown(host);
        assertNull(glossarButton(contentView));
        NavigationBar navBar = contentView.getNavBar();
        navBar.getChildAt(navBar.getChildCount() - 1).findViewById(R.id.btnNextNavigationBar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        for (boolean fullScreen : new boolean[]{false, true, false}) {
            assertEquals(fullScreen, navBar.isFullScreen());
            assertNotNull(glossarButton(contentView));
            doubleTap(contentView.getView().findViewById(R.id.webviewContentContentView));
        }
        glossarButton(contentView).performClick();
        assertTrue(InfoTiles.shown(host) instanceof GlossarFragment);
    }

    /** The glossary button that a bar of the navigation bar shows, or null. */
    private static View glossarButton(ContentView contentView) {
        NavigationBar navBar = contentView.getNavBar();
        for (int i = 0; i < navBar.getChildCount(); i++) {
            View button = navBar.getChildAt(i).findViewById(R.id.btnGlossarNavigationBar);
            if (button.getVisibility() == View.VISIBLE) {
                return button;
            }
        }
        return null;
    }

    /** Two taps on the page within the double-tap time. */
    private static void doubleTap(View page) {
        long start = SystemClock.uptimeMillis();
        for (long at : new long[]{0, 50, 150, 200}) {
            int action = at % 100 == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            page.dispatchTouchEvent(MotionEvent.obtain(start + at / 100 * 100, start + at, action, 10, 10, 0));
        }
    }
}
