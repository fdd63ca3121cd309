package com.lorvetix.bb_modules.infoview.how_to_use;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.VideoViewBehaviour;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.extra_modules.video_list.VideoListView;
import com.lorvetix.extra_modules.video_list.VideoListViewTest;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** How to use shows a cell for each guide of the user guide settings; a tapped cell opens that guide. */
@RunWith(RobolectricTestRunner.class)
public class HowToUseFragmentTest {

    @Test
    public void showsGuidesAndOpensTappedOne() throws Exception {
        JSONObject settings = ExtraModuleHost.settings();
        JSONObject modules = settings.getJSONObject("appModules");
        modules.put("UserGuide", VideoListViewTest.userGuide());
        modules.getJSONObject("Extra").put("VideoTutorialsView", VideoListViewTest.videoTutorials());
        MainActivity activity = ExtraModuleHost.start(settings);
        HowToUseBehaviour.reset();
        VideoViewBehaviour.reset();

        HowToUseFragment howToUse = ExtraModuleHost.open(activity, Constants.VIEWID_HOW_TO_USE);
        GridView guides = howToUse.getView().findViewById(R.id.howToUseGrid);
        assertEquals(2, guides.getAdapter().getCount());

        guides.performItemClick(guides.getAdapter().getView(0, null, guides), 0, 0);
        ExtraModuleHost.settle();
        assertTrue(activity.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_LIST_TUTORIAL))
                instanceof VideoListView);
    }
}
