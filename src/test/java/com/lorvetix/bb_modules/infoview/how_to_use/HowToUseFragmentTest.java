/*
 * Drives the how to use tile end to end on the launched app. It taps the tile, checks the grid of
 * guides, opens each cell and checks which fragment InfoTiles.shown reports. It then switches a
 * user guide setting, launches again and checks the opened guide's header. Each opened guide
 * replaces the how to use screen, so the tile is tapped anew before every further cell is used and
 * the grid is looked up again in the new fragment's view.
 */
package com.lorvetix.bb_modules.infoview.how_to_use;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideFragment;
import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.StarkLoginTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The how to use tile shows a cell for each guide of the shipped user guide settings; a tapped cell opens that guide. */
@RunWith(RobolectricTestRunner.class)
public class HowToUseFragmentTest {

    @Test
    public void showsGuidesAndOpensTappedOne() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        HowToUseFragment howToUse = InfoTiles.tap(host, Constants.VIEWID_HOW_TO_USE);
        GridView guides = howToUse.getView().findViewById(R.id.howToUseGrid);
        // Two cells: position 0 leads to a UserGuideFragment and position 1 to a
        // VideoPlayerFragment, as the assertions below check.
        assertEquals(2, guides.getAdapter().getCount());

        // The cell view comes from the adapter itself, with no convert view, so the click carries
        // the same view, position and id that a real tap on cell 0 would.
        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        assertTrue(InfoTiles.shown(host) instanceof UserGuideFragment);
        // The guide now fills the screen, so the old grid is stale; tapping the tile builds a new
        // how to use fragment, and its grid is used.
        guides = InfoTiles.tap(host, Constants.VIEWID_HOW_TO_USE).getView().findViewById(R.id.howToUseGrid);
        guides.performItemClick(guides.getAdapter().getView(1, null, guides), 1, 1);
        assertTrue(InfoTiles.shown(host) instanceof VideoPlayerFragment);

        // the guide shown at first (switched on, as another content package would) opens without its navigation bar
        StarkLoginTest.switchSetting(host, true, "appModules", "UserGuide", "guideView", "slideTutorial",
                "MultiImageUserGuide", "showUserGuideAtFirstTime", "enable");
        // Launched anew after the switch, so the tile and the guide below are built with the
        // setting on.
        host = (MainActivity) AppStart.launch();
        guides = InfoTiles.tap(host, Constants.VIEWID_HOW_TO_USE).getView().findViewById(R.id.howToUseGrid);
        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        ViewGroup header = InfoTiles.shown(host).getView().findViewById(R.id.userguideHeader);
        // The header's first child is the navigation bar; GONE means it is hidden and also takes
        // no space.
        assertEquals(View.GONE, header.getChildAt(0).getVisibility());
    }
}
