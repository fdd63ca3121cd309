package com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra;

import static com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineGridViewFragmentTest.touch;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.ListView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.bb_modules.history.HistoryBase;
import com.lorvetix.bb_modules.history.HistoryManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.drag_drop_pager_home_screen.DragDropGrid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * The shipped Liver Values folder after the start: closing it where the history reopened it (the back
 * key, a tap beside or on it) is a step back (to the home under it), and the history keeps its order,
 * back and forward up to the folder; its tool icon opens the tool's page, and the history back tab the
 * folder over the home again; an icon held and moved onto another swaps with it, and the order is kept
 * once editing ends; one dropped on the delete zone is deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFolderGridTest {

    @Test
    public void folderIconsOpenMoveAndAreDeleted() throws Exception {
        Activity host = AppStart.launch();
        host.findViewById(Constants.VIEWID_INFOVIEW).performClick();
        InfoTiles.shown(host);
        host.findViewById(Constants.VIEWID_HOME).performClick();
        InfoTiles.shown(host);
        DragDropGrid icons = open(host);
        touch(icons, MotionEvent.ACTION_DOWN, icons.findViewWithTag("Guideline#2"));
        touch(icons, MotionEvent.ACTION_UP, icons.findViewWithTag("Guideline#2"));
        ListView toc = InfoTiles.shown(host).getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getAdapter() != null && toc.getCount() > 0);
        toc.performItemClick(null, 0, 0);
        InfoTiles.shown(host);
        WebView overview = host.findViewById(R.id.webviewContentContentView);
        shadowOf(overview).getWebViewClient().onPageFinished(overview, shadowOf(overview).getLastLoadedUrl());
        host.findViewById(Constants.VIEWID_SEARCH).performClick();
        // the entries between head (122) and tail (123): info 109, home 100, folder 142, TOC 101, page 124,
        // search 103; * where the history stands
        assertEquals("SearchViewFragment 122 109 100 142 101 124 103 *123", screen(host));
        String[] back = {"ContentView 122 109 100 142 101 *124 103 123", "TocFragment 122 109 100 142 *101 124 103 123",
                "GuidelineGridViewPagerFragment+folder 122 109 100 *142 101 124 103 123"};
        for (String expected : back) {
            host.onBackPressed();
            assertEquals(expected, screen(host));
        }
        // the back key closes the folder: the home under it, a step back
        ((HomeScreenDialogFolder) host.getFragmentManager().findFragmentByTag("folder")).getDialog().onBackPressed();
        assertEquals("GuidelineGridViewPagerFragment 122 109 *100 142 101 124 103 123", screen(host));
        host.onBackPressed();
        assertEquals("InfoViewFragment 122 *109 100 142 101 124 103 123", screen(host));
        // forward up to the folder: a finger on a tab then meets the folder's window, and a tap beside it closes it, a step back
        String[] forward = {"GuidelineGridViewPagerFragment 122 109 *100 142 101 124 103 123", back[2]};
        for (String expected : forward) {
            host.findViewById(Constants.HISTORY_NEXT_CLICK).performClick();
            assertEquals(expected, screen(host));
        }
        View window = ((HomeScreenDialogFolder) host.getFragmentManager().findFragmentByTag("folder")).getDialog().getWindow().getDecorView();
        touch(window, MotionEvent.ACTION_DOWN, window.getWidth() / 2f, window.getHeight() + 50);
        touch(window, MotionEvent.ACTION_UP, window.getWidth() / 2f, window.getHeight() + 50);
        assertEquals(forward[0], screen(host));

        icons = open(host);
        touch(icons, MotionEvent.ACTION_DOWN, icons.findViewWithTag("Tool#interactive_ratio"));
        touch(icons, MotionEvent.ACTION_UP, icons.findViewWithTag("Tool#interactive_ratio"));
        ContentView tool = (ContentView) InfoTiles.shown(host);
        assertEquals("interactive_ratio", tool.getArguments().getString("HtmlPage"));
        assertEquals(ContentView.TOOL_TOC, tool.getArguments().getInt("WhichToc"));

        // the page shown (kept in the history), the history back tab: the folder over the home again
        WebView page = host.findViewById(R.id.webviewContentContentView);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        assertEquals("ContentView 122 109 101 124 103 100 142 125 *123", screen(host));
        host.findViewById(Constants.HISTORY_PREV_CLICK).performClick();
        assertEquals("GuidelineGridViewPagerFragment+folder 122 109 101 124 103 100 *142 125 123", screen(host));
        icons = folder(host);
        View guideline = icons.findViewWithTag("Guideline#2");
        hold(icons, guideline);
        touch(icons, MotionEvent.ACTION_MOVE, icons.findViewWithTag("Tool#interactive_ratio"));
        touch(icons, MotionEvent.ACTION_UP, guideline);
        // a tap on the folder's background ends editing, which keeps the order shown, and closes it: a step back
        host.getFragmentManager().findFragmentByTag("folder").getView().findViewById(R.id.llHomeFolder).performClick();
        assertEquals("GuidelineGridViewPagerFragment 122 109 101 124 103 *100 142 125 123", screen(host));
        assertEquals("Tool_interactive_ratio", HomeScreenDatabaseHandler.getInstance(host).getGuidelineFolderItemList("2").get(0).getItemID());

        icons = open(host);
        View pdf = icons.findViewWithTag("PDF_ITEM#2_GuidelinePDF");
        hold(icons, pdf);
        touch(icons, MotionEvent.ACTION_MOVE, pdf.getLeft(), icons.getHeight() - 1);
        touch(icons, MotionEvent.ACTION_UP, pdf.getLeft(), icons.getHeight() - 1);
        InfoTiles.settle();
        assertEquals(2, HomeScreenDatabaseHandler.getInstance(host).getGuidelineFolderItemList("2").size());

        // a full page of 12 icons and a tool not downloaded after them: one page
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(host);
        String icon = db.getGuidelineFolderItemList("2").get(0).iconName;
        for (int i = 0; i < 11; i++) {
            db.addGuidelineFolderConfig("Tool_more" + i, "2", "More " + i, icon, "Tool", 10 + i, i < 10, -1, null, null, 0);
        }
        host.getFragmentManager().findFragmentByTag("folder").getView().findViewById(R.id.llHomeFolder).performClick();
        open(host);
        assertEquals(1, ((HomeScreenDialogFolder) host.getFragmentManager().findFragmentByTag("folder")).homeviewIconsAdapter.pageCount());
    }

    /** The screen shown (+folder with a folder over it) and the history's entries. */
    public static String screen(Activity host) throws Exception {
        StringBuilder shown = new StringBuilder(InfoTiles.shown(host).getClass().getSimpleName());
        shown.append(host.getFragmentManager().findFragmentByTag("folder") != null ? "+folder" : "");
        Field pointer = HistoryManager.class.getDeclaredField("Pointer");
        pointer.setAccessible(true);
        HistoryBase at = (HistoryBase) pointer.get(HistoryManager.getInstance(host));
        HistoryBase entry = at;
        while (entry.Previous != null) {
            entry = entry.Previous;
        }
        for (; entry != null; entry = entry.Next) {
            shown.append(entry == at ? " *" : " ").append(entry.getType());
        }
        return shown.toString();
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
