package com.lorvetix.bb_modules.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.lorvetix.bb_modules.bookmarks.BookmarksViewFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A note and a bookmark saved on a page of the first made guideline are listed, under the page's
 * name, when the host opens the notes and the bookmarks view.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesBookmarksTest {

    @Test
    public void savedNoteAndBookmarkAreListedWithThePageName() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // gl1_values is the page "Reading the values" of guideline 1, saved as a contents page
        assertTrue(host.addNote("gl1_values", "Reading the values", "check ALT", "1", "1", Constants.LANGUAGE_NAME));
        assertTrue(host.addBookmark("gl1_values", "Reading the values", "1", "1", Constants.LANGUAGE_NAME));

        host.onLoadFragment(Constants.VIEWID_NOTE, 1);
        assertEquals("Reading the values", firstPageName(host, NotesViewFragment.class));
        host.onLoadFragment(Constants.VIEWID_BOOKMARK, 1);
        assertEquals("Reading the values", firstPageName(host, BookmarksViewFragment.class));
    }

    /** The name of the first page under the first guideline of the shown list. */
    private static String firstPageName(MainActivity host, Class<? extends Fragment> type) throws Exception {
        host.getFragmentManager().executePendingTransactions();
        Fragment shown = host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
        assertTrue(type.isInstance(shown));
        ExpandableListView list = shown.getView().findViewById(R.id.listNBListView);
        // the list is loaded by an AsyncTask
        for (int i = 0; i < 100 && (list.getExpandableListAdapter() == null
                || list.getExpandableListAdapter().getGroupCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        return String.valueOf(adapter.getChild(0, 0));
    }
}
