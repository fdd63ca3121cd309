package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.HomeScreenDialogFolder;
import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The guideline tiles of the home grid, tapped from the start: a guideline that is no folder opens
 * the view its TOC entry names (its TOC), a folder guideline opens the folder dialog whose
 * guideline icon leads on to the TOC, and back from its page leads to that TOC; the TOC's header
 * home button leads back.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineGridViewFragmentTest {

    @Test
    public void tilesOpenTheTocOrTheFolderAndTheHeaderHomeLeadsBack() throws Exception {
        Activity host = AppStart.launch();
        InfoTiles.guideline(host, "Blood Count");
        assertTrue(top(host) instanceof TocFragment);
        assertEquals("Overview", ((TextView) host.findViewById(R.id.textLabel)).getText().toString());

        // the header's home button (a left view of the TOC bar, target 1 from the shipped settings)
        View bar = host.findViewById(R.id.main_toolbar);
        // findViewWithTag compares with equals, so the tag must be the Integer 1; the String "1"
        // would find nothing.
        bar.findViewWithTag(1).performClick();
        idle();
        assertTrue(top(host) instanceof GuidelineGridViewPagerFragment);

        InfoTiles.guideline(host, "Liver Values");
        HomeScreenDialogFolder folder = (HomeScreenDialogFolder) host.getFragmentManager().findFragmentByTag("folder");
        assertEquals("Liver Values", ((TextView) folder.getDialog().findViewById(R.id.txtGLFolderName)).getText().toString());
        DragDropGrid icons = folder.homeIconsGrid.grid;
        View icon = icons.findViewWithTag("Guideline#2");
        touch(icons, MotionEvent.ACTION_DOWN, icon);
        touch(icons, MotionEvent.ACTION_UP, icon);
        // Tapping the guideline icon dismisses the folder dialog before the TOC shows.
        assertNull(host.getFragmentManager().findFragmentByTag("folder"));
        assertTrue(top(host) instanceof TocFragment);
        // The TOC's productSubjectId is the number in the icon's tag "Guideline#2".
        assertEquals("2", top(host).getArguments().getString("productSubjectId"));
        // its page, and back: the TOC again (the folder is kept in the history before it)
        ListView rows = top(host).getView().findViewById(R.id.listInformationToc);
        // The TOC rows fill in later, and a click on row 0 of an empty list would hit nothing.
        InfoTiles.settleUntil(() -> rows.getCount() > 0);
        rows.performItemClick(null, 0, 0);
        idle();
        WebView web = top(host).getView().findViewById(R.id.webviewContentContentView);
        // Robolectric's WebView loads nothing and calls no client callback, so onPageFinished is
        // called here with the last URL; the page then counts as shown for back.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        host.onBackPressed();
        assertEquals("2", InfoTiles.shown(host).getArguments().getString("productSubjectId"));
    }

    /**
     * Touches the icon's centre, for example left 0 and right 100 give x 50. getLeft and the
     * others are relative to the icon's parent, so the point is right only when that parent is the
     * grid.
     */
    public static void touch(View grid, int action, View icon) throws Exception {
        touch(grid, action, (icon.getLeft() + icon.getRight()) / 2f, (icon.getTop() + icon.getBottom()) / 2f);
    }

    /**
     * Each call builds one event whose down time is the current time, dispatches it to the view,
     * recycles it, and then runs what the touch posted.
     */
    public static void touch(View grid, int action, float x, float y) throws Exception {
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    private static Fragment top(Activity host) {
        return host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
    }

    /**
     * Twenty rounds, about 400 ms in all: each real sleep lets work on other threads post back,
     * and the next idle runs it on the main looper.
     */
    private static void idle() throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
