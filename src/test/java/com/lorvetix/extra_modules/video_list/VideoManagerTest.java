package com.lorvetix.extra_modules.video_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.bb_modules.infoview.how_to_use.HowToUseBehaviour;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.extra_modules.video_detail.VideoDetailsView;
import com.lorvetix.extra_modules.video_detail.VideoDetailsViewBehavior;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The video manager lists the stored videos of a guideline; tapping a downloaded one opens its
 * details page, which is filled with that video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    public static final String GUIDELINE = "cms7000";

    @Test
    public void listsGuidelineVideosAndOpensDetailsOfTappedOne() throws Exception {
        MainActivity activity = startWithStoredVideos();
        VideoManager manager = ExtraModuleHost.open(activity, Constants.VIEWID_VIDEO_MANAGER, false, GUIDELINE);
        ListView videos = manager.getView().findViewById(R.id.listVideo);
        assertEquals(2, videos.getAdapter().getCount());
        View row = videos.getAdapter().getView(1, null, videos);
        assertEquals("Dosing", ((TextView) row.findViewById(R.id.textTitle)).getText().toString());

        row.findViewById(R.id.textTitle).performClick();
        ExtraModuleHost.settle();
        VideoDetailsView details = (VideoDetailsView) activity.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_DETAILS_VIEW));
        WebView page = details.getView().findViewById(R.id.webviewVideoDetails);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(Constants.getExtraHtmlFilePath(activity) + "/VideoManager/details.html", url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith("javascript:initilaizeVideoDescription(\"Dosing\""));
    }

    /**
     * Starts the app with the video manager and player settings (no video web service) and three
     * stored videos, two of them of the guideline, the second downloaded.
     */
    public static MainActivity startWithStoredVideos() throws Exception {
        JSONArray black = new JSONArray().put("#000000");
        JSONObject text = new JSONObject().put("textColor", black).put("textColorDuringDownloadingVideo", black)
                .put("textColorForNotDownloaded", black);
        JSONObject settings = ExtraModuleHost.settings();
        JSONObject extra = settings.getJSONObject("appModules").getJSONObject("Extra");
        extra.put("VideoManager", new JSONObject().put("title", "Videos")
                .put("listItems", new JSONObject().put("bgColor", new JSONArray().put("#FFFFFF")).put("title", text)
                        .put("description", text).put("downloadIcon", "download").put("videoIconDuringDownload", "loading")
                        .put("videoAvailIcon", "video").put("videoNotAvailIcon", "novideo").put("deleteIcon", "delete")
                        .put("circularProgressColor", black))
                .put("deleteVideoDialog", new JSONObject().put("title", "Delete").put("message", "Delete the video?")));
        extra.put("DetailVideoManagerController", new JSONObject().put("htmlPageName", "details.html")
                .put("videoNotAvailDialog", new JSONObject().put("title", "Video").put("message", "Download it?")));
        settings.getJSONObject("appModules").put("UserGuide", VideoListViewTest.userGuide());
        MainActivity activity = ExtraModuleHost.start(settings);
        JSONObject service = new JSONObject().put("soapAction", "").put("getVideosMethodName", "").put("url", "")
                .put("Namespace", "");
        Constants.NewRequirementsBehaviouralAppModules = new JSONObject().put("VideoManager", new JSONObject()
                .put("videoListFromWebservice", new JSONObject().put("enable", false).put("videosUpToDateMessage", "")
                        .put("webServices", new JSONObject().put("counterCheckWebService", service)
                                .put("videosURL", new JSONObject().put("url", "")))));
        VideoManagerBehavior.reset();
        VideoDetailsViewBehavior.reset();
        VideoDetailsView.list = null;
        UserGuideBehaviour.reset();
        HowToUseBehaviour.reset();

        JSONArray stored = new JSONArray()
                .put(video("1", "Introduction", "intro.mp4", GUIDELINE))
                .put(video("2", "Other guideline", "other.mp4", "cms8000"))
                .put(video("3", "Dosing", "dosing.mp4", GUIDELINE));
        write(new File(Constants.getVideoManagerListJsonFilePath(activity)), new JSONObject().put("All_Videos", stored).toString());
        write(new File(Constants.getVideoManagerViewVideoPath(activity), "dosing.mp4"), "video");
        return activity;
    }

    private static JSONObject video(String id, String title, String file, String guideline) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("text", title + " explained")
                .put("video_file_link", "https://videos.example/" + file).put("guideline_unique_id", guideline);
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
