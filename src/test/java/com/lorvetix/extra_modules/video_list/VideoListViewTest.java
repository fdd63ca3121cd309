package com.lorvetix.extra_modules.video_list;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseBehaviour;
import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.VideoViewBehaviour;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The video tutorials list shows the videos of its settings; a tapped video opens in the player
 * (which reads the user guide settings).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListViewTest {

    @Test
    public void listsVideosAndPlaysTappedOne() throws Exception {
        JSONObject settings = ExtraModuleHost.settings();
        settings.getJSONObject("appModules").getJSONObject("Extra").put("VideoTutorialsView", videoTutorials());
        settings.getJSONObject("appModules").put("UserGuide", userGuide());
        MainActivity activity = ExtraModuleHost.start(settings);
        VideoViewBehaviour.reset();
        UserGuideBehaviour.reset();
        HowToUseBehaviour.reset();

        VideoListView videoList = ExtraModuleHost.open(activity, Constants.VIEWID_VIDEO_LIST_TUTORIAL);
        ListView videos = videoList.getView().findViewById(R.id.listVideo);
        assertEquals(2, videos.getAdapter().getCount());
        TextView second = videos.getAdapter().getView(1, null, videos).findViewById(R.id.txtMainlabel);
        assertEquals("Bookmarks", second.getText().toString());

        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        ExtraModuleHost.settle();
        Fragment player = activity.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL));
        assertEquals("bookmarks.mp4", player.getArguments().getString(VideoPlayerFragment.VIDEO_PATH));
    }

    /** Two videos in the common list style. */
    public static JSONObject videoTutorials() throws Exception {
        JSONArray white = new JSONArray().put("#FFFFFF");
        return new JSONObject().put("isListItemStyleSame", true).put("listViewBgColor", white)
                .put("listDividerColor", new JSONArray().put("#CCCCCC"))
                .put("commonListItemStyle", new JSONObject().put("bgColor", white)
                        .put("textColor", new JSONArray().put("#000000")).put("fontSize", 16))
                .put("videoItemList", new JSONArray()
                        .put(new JSONObject().put("name", "Search").put("videoFileName", "search.mp4"))
                        .put(new JSONObject().put("name", "Bookmarks").put("videoFileName", "bookmarks.mp4")));
    }

    /** The user guide settings: the how to use cells (videos, guide) and the guide view the player reads. */
    public static JSONObject userGuide() throws Exception {
        return new JSONObject()
                .put("selectView", new JSONObject().put("howToUseProfile", new JSONArray()
                        .put(new JSONObject().put("id", Constants.VIEWID_VIDEO_LIST_TUTORIAL).put("image", "videos"))
                        .put(new JSONObject().put("id", Constants.VIEWID_USERGUIDE).put("image", "guide"))))
                .put("guideView", new JSONObject()
                        .put("slideTutorial", new JSONObject().put("singleImageUserGuideName", "guide")
                                .put("MultiImageUserGuide", new JSONObject().put("enable", false)
                                        .put("showUserGuideAtFirstTime", new JSONObject().put("enable", false)
                                                .put("showUserGuideAtFirstTimeViewBgColor", new JSONArray().put("#FFFFFF"))
                                                .put("showHowToUseVideoBtn", false)
                                                .put("skip", new JSONObject()).put("next", new JSONObject()))))
                        .put("videoTutorial", new JSONObject()));
    }
}
