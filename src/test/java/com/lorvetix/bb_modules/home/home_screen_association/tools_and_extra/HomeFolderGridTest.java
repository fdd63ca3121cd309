package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import static com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewFragmentTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewPagerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The shipped Liver Values folder after the start: its tool icon opens the tool's page, and the
 * history back tab the folder over the home again; an icon held and moved onto another swaps with
 * it, and the order is kept once editing ends; one dropped on the delete zone is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderGridTest {

    @Test
    public void folderIconsOpenMoveAndAreDeleted() throws Exception {
        Activity host = AppStart.launch();
        DragDropGrid icons = open(host);
        touch(icons, MotionEvent.ACTION_DOWN, icons.findViewWithTag("Tool#interactive_ratio"));
        touch(icons, MotionEvent.ACTION_UP, icons.findViewWithTag("Tool#interactive_ratio"));
        ContentView tool = (ContentView) InfoTiles.shown(host);
        assertEquals("interactive_ratio", tool.getArguments().getString("HtmlPage"));
        assertEquals(ContentView.TOOL_TOC, tool.getArguments().getInt("WhichToc"));

        // the page shown (kept in the history), the history back tab: the folder over the home again
        WebView page = host.findViewById(R.id.webviewContentContentView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        host.findViewById(Constants.HISTORY_PREV_CLICK).performClick();
        assertTrue(InfoTiles.shown(host) instanceof GuidelineGridViewPagerFragment);
        icons = folder(host);
        View guideline = icons.findViewWithTag("Guideline#2");
        hold(icons, guideline);
        touch(icons, MotionEvent.ACTION_MOVE, icons.findViewWithTag("Tool#interactive_ratio"));
        touch(icons, MotionEvent.ACTION_UP, guideline);
        // a tap on the folder's background ends editing, which keeps the order shown
        host.getFragmentManager().findFragmentByTag("folder").getView().findViewById(R.id.llHomeFolder).performClick();
        assertEquals("Tool_interactive_ratio", HomeScreenDatabaseHandler.getInstance(host).getGuidelineFolderItemList("2").get(0).getItemID());

        icons = open(host);
        View pdf = icons.findViewWithTag("PDF_ITEM#2_GuidelinePDF");
        hold(icons, pdf);
        touch(icons, MotionEvent.ACTION_MOVE, pdf.getLeft(), icons.getHeight() - 1);
        touch(icons, MotionEvent.ACTION_UP, pdf.getLeft(), icons.getHeight() - 1);
        InfoTiles.settle();
        assertEquals(2, HomeScreenDatabaseHandler.getInstance(host).getGuidelineFolderItemList("2").size());
    }

    private static DragDropGrid open(Activity host) throws Exception {
        InfoTiles.guideline(host, "Liver Values");
        return folder(host);
    }

    private static DragDropGrid folder(Activity host) {
        return ((HomeScreenDialogFolder) host.getFragmentManager().findFragmentByTag("folder")).homeIconsGrid.grid;
    }

    private static void hold(DragDropGrid icons, View icon) throws Exception {
        touch(icons, MotionEvent.ACTION_DOWN, icon);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
    }
}
