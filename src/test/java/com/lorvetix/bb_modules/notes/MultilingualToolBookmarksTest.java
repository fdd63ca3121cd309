/*
 * Launches the app and switches Constants.isMultilingual on. It then adds two tool bookmarks in
 * the current language and opens the bookmark screen, expecting both of them as two groups of its
 * expandable list.
 */
package com.lorvetix.bb_modules.notes;

import static org.junit.Assert.assertEquals;

import android.widget.ExpandableListView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * In multilingual mode the tools tab of the bookmarks lists every tool bookmark of the language.
 */
@RunWith(RobolectricTestRunner.class)
public class MultilingualToolBookmarksTest {

    @Test
    public void multilingualToolBookmarksAreAllListed() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // The static flag is set after launch, so it only affects the bookmark screen loaded
        // below.
        Constants.isMultilingual = true;
        NotesBookmarksDatabaseHandler db = NotesBookmarksDatabaseHandler.getInstance(host);
        db.addBookmark("tool_dose", "Dose", "Tool_dose", "2", Constants.LANGUAGE_NAME);
        db.addBookmark("tool_units", "Units", "Tool_units", "2", Constants.LANGUAGE_NAME);
        host.onLoadFragment(Constants.VIEWID_BOOKMARK, 2);
        ExpandableListView list = InfoTiles.shown(host).getView().findViewById(R.id.listNBListView);
        // The adapter is set asynchronously, so the test waits for it before counting groups.
        InfoTiles.settleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
    }
}
