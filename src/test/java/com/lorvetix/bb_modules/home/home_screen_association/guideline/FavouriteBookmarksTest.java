package com.lorvetix.bb_modules.home.home_screen_association.guideline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.bb_modules.content.content_view.ContentView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The favourites button of the home (GuidelineHome.favouriteBookmarks): without bookmarks it says
 * so; with one it lists it, and the row opens the bookmarked page.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouriteBookmarksTest {

    @Test
    public void favouritesListTheLatestBookmarkAndOpenIt() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        // With no bookmarks the button shows a dialog instead of the list.
        host.findViewById(R.id.btnMyFavouriteBookmarks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog none = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("You have not bookmarked content yet", ((TextView) none.findViewById(android.R.id.message)).getText().toString());
        none.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // a page bookmarked as the content view's bookmark button hands it to the host
        assertTrue(host.addBookmark("gl1_values", "Reading the values", "1", "1", Constants.LANGUAGE_NAME));
        // the button toggles: this press closes the list the first one opened, the next fills it
        host.findViewById(R.id.btnMyFavouriteBookmarks).performClick();
        host.findViewById(R.id.btnMyFavouriteBookmarks).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView favourites = host.findViewById(R.id.myLatestBookmarksList);
        assertEquals(View.VISIBLE, favourites.getVisibility());
        // Row 0 is built through the adapter, so no layout of the list is needed.
        View row = favourites.getAdapter().getView(0, null, favourites);
        assertEquals("Reading the values", ((TextView) row.findViewById(R.id.txtMainlabel)).getText().toString());

        // The row opens a ContentView whose "HtmlPage" argument is the bookmarked page id.
        favourites.performItemClick(row, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment top = host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
        assertTrue(top instanceof ContentView);
        assertEquals("gl1_values", top.getArguments().getString("HtmlPage"));
    }
}
