package com.lorvetix.extra_modules.video_detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.extra_modules.video_list.VideoManagerTest;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video link on a details page plays the downloaded video of that page in the player. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsViewTest {

    @Test
    public void videoLinkPlaysDownloadedVideo() throws Exception {
        MainActivity activity = VideoManagerTest.startWithStoredVideos();
        VideoDetailsView details = ExtraModuleHost.open(activity, Constants.VIEWID_VIDEO_DETAILS_VIEW, 1,
                VideoManagerTest.GUIDELINE);
        WebView page = details.getView().findViewById(R.id.webviewVideoDetails);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://videos.example/dosing.mp4");
        ExtraModuleHost.settle();
        VideoPlayerFragment player = (VideoPlayerFragment) activity.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL));
        assertEquals(Constants.getVideoManagerViewVideoPath(activity) + "/dosing.mp4",
                player.getArguments().getString(VideoPlayerFragment.VIDEO_PATH));
    }
}
