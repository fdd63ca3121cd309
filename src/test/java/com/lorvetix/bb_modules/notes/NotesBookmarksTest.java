package com.lorvetix.bb_modules.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A page opened from the TOC is bookmarked and noted (an empty note is asked about); the Notes and
 * Bookmarks tabs list it and open it again, the note shown, and a bookmark deleted in the list's
 * edit mode leaves list and database.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesBookmarksTest {

    /**
     * Set only by openValuesPage, which every other helper relies on, so that helper must run
     * first.
     */
    private MainActivity host;

    @Test
    public void notedAndBookmarkedPageReopensFromItsLists() throws Exception {
        ContentView page = openValuesPage();
        // The bookmark goes on before the note, so both lists later hold this page.
        tapNoteBar(page, R.id.imgBookmark);
        tapNoteBar(page, R.id.imgNotes);
        View noteFrame = page.getView().findViewById(R.id.llNoteFrameContentView);
        ((EditText) noteFrame.findViewById(R.id.edittextNotes)).setText(" ");
        // A note of a single space counts as empty: saving it asks the empty-note question instead
        // of storing it.
        noteFrame.findViewById(R.id.btnSaveNote).performClick();
        InfoTiles.settle();
        AlertDialog emptyNote = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(CommonStringBehavior.getInstance().getEmpytNoteMsg(),
                ((TextView) emptyNote.findViewById(android.R.id.message)).getText().toString());
        // The negative button leaves the note frame open, so the same EditText takes the real note
        // next.
        emptyNote.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        InfoTiles.settle();
        ((EditText) noteFrame.findViewById(R.id.edittextNotes)).setText("check ALT");
        noteFrame.findViewById(R.id.btnSaveNote).performClick();

        // The Notes list holds only this page, so its first page row reopens it with the note
        // frame shown and filled.
        ContentView reopened = (ContentView) openFirstPage(openTab(Constants.VIEWID_NOTE));
        View reopenedFrame = reopened.getView().findViewById(R.id.llNoteFrameContentView);
        assertEquals(View.VISIBLE, reopenedFrame.getVisibility());
        assertEquals("check ALT", ((EditText) reopenedFrame.findViewById(R.id.edittextNotes)).getText().toString());
        // The Bookmarks tab reopens the same page, which is recognised by its HtmlPage argument.
        assertEquals("gl1_values", openFirstPage(openTab(Constants.VIEWID_BOOKMARK)).getArguments().getString("HtmlPage"));

        // the bookmark deleted in the list's edit mode leaves list and database
        ExpandableListView list = openTab(Constants.VIEWID_BOOKMARK);
        ViewGroup rightBar = InfoTiles.shown(host).getView().findViewById(R.id.layoutNavRight);
        // The Edit button is the first child of the first child of the right bar, so a change to
        // that bar's layout breaks this lookup.
        Button edit = (Button) ((ViewGroup) rightBar.getChildAt(0)).getChildAt(0);
        assertEquals(CommonStringBehavior.getInstance().getEditButtonTitle(), edit.getText().toString());
        edit.performClick();
        InfoTiles.settle();
        assertEquals(CommonStringBehavior.getInstance().getDoneButtonTitle(), edit.getText().toString());
        // Child 1 is the first page row under the guideline group. Its delete icon is tapped first
        // and its navigator icon confirms the delete.
        list.getChildAt(1).findViewById(R.id.imgCDelete).performClick();
        InfoTiles.settle();
        list.getChildAt(1).findViewById(R.id.imgNavigator).performClick();
        // the row slides out before the list is loaded again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        InfoTiles.settle();
        // The only bookmark is gone, so not even the guideline group is left.
        assertEquals(0, list.getExpandableListAdapter().getGroupCount());
        // The database must agree with the list, not just the adapter.
        assertFalse(NotesBookmarksDatabaseHandler.getInstance(host).isBookMark("gl1_values", "1", "1", Constants.LANGUAGE_NAME));
    }

    /** Starts the app and opens "Reading the values" from the TOC of the first guideline. */
    private ContentView openValuesPage() throws Exception {
        host = (MainActivity) AppStart.launch();
        host.onHomeItemClick("Guideline", "Guideline_1");
        ListView toc = InfoTiles.shown(host).getView().findViewById(R.id.listInformationToc);
        InfoTiles.settleUntil(() -> toc.getCount() > 0);
        // Position 1 with id 1 is "Reading the values"; the view can be null because the click
        // handler does not read it.
        toc.performItemClick(null, 1, 1);
        return page();
    }

    /** The page shown, once its content is loaded and its web view reports the page finished. */
    private ContentView page() throws Exception {
        ContentView page = (ContentView) InfoTiles.shown(host);
        View save = page.getView().findViewById(R.id.llNoteFrameContentView).findViewById(R.id.btnSaveNote);
        // The save button gets its listener only once the page content is loaded; until then, taps
        // on the note bar would do nothing.
        InfoTiles.settleUntil(() -> save.hasOnClickListeners());
        WebView web = page.getView().findViewById(R.id.webviewContentContentView);
        // Robolectric never finishes a load, so the client is told by hand, with the URL it last
        // loaded.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        InfoTiles.settle();
        return page;
    }

    private static void tapNoteBar(ContentView page, int id) {
        ViewGroup navBar = page.getNavBar();
        // The bookmark and note icons are in the last child of the nav bar.
        navBar.getChildAt(navBar.getChildCount() - 1).findViewById(id).performClick();
    }

    /** Taps a tab of the bottom bar and waits for its list, under the tab's title. */
    private ExpandableListView openTab(int tabId) throws Exception {
        host.findViewById(tabId).performClick();
        ExpandableListView list = InfoTiles.shown(host).getView().findViewById(R.id.listNBListView);
        assertEquals(tabId == Constants.VIEWID_NOTE ? "Notes" : "Bookmarks",
                ((TextView) InfoTiles.shown(host).getView().findViewById(R.id.textHeader)).getText().toString());
        // Waits until an adapter with at least one group exists; the assert after it fails plainly
        // if the list never fills.
        InfoTiles.settleUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(list.getExpandableListAdapter().getGroupCount() > 0);
        return list;
    }

    /** Taps the first page row under the first guideline of the list. */
    private Fragment openFirstPage(ExpandableListView list) throws Exception {
        // Child 1 at position 1 is the first page row; child 0 is the guideline group above it.
        list.performItemClick(list.getChildAt(1), 1, 0);
        return page();
    }
}
