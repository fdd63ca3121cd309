package com.lorvetix.extra_modules.video_list;

import static org.junit.Assert.assertEquals;

import android.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The videos tile lists the shipped tutorial videos; a tapped video plays in the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoListViewTest {

    @Test
    public void listsVideosAndPlaysTappedOne() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        VideoListView videoList = InfoTiles.tap(host, Constants.VIEWID_VIDEO_LIST_TUTORIAL);
        ListView videos = videoList.getView().findViewById(R.id.listVideo);
        assertEquals(2, videos.getAdapter().getCount());
        TextView second = videos.getAdapter().getView(1, null, videos).findViewById(R.id.txtMainlabel);
        assertEquals("Bookmarks", second.getText().toString());

        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        InfoTiles.settleUntil(() -> host.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL)) != null);
        Fragment player = host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL));
        assertEquals("bookmarks.mp4", player.getArguments().getString(VideoPlayerFragment.VIDEO_PATH));
    }

    // the settings that HowToUseFragmentTest starts its host with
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
