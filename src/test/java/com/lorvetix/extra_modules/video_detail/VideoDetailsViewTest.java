/*
 * Opens the video manager and uses VideoManagerTest's helpers to download the first video and open
 * its details page. It then passes two links to the page's WebViewClient. A .txt link must show an
 * "Unsupported type" toast and add no player fragment. An .mp4 link must add VideoPlayerFragment
 * under the VIEWID_VIDEO_TUTORIAL tag, with its VIDEO_PATH pointing at the downloaded file.
 */
package com.lorvetix.extra_modules.video_detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.extra_modules.video_list.VideoManagerTest;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The video link of a details page plays the downloaded video; a link of another type is refused. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailsViewTest {

    @Test
    public void videoLinkPlaysDownloadedVideo() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        VideoDetailsView details = VideoManagerTest.openDetails(host, VideoManagerTest.openVideoManager(host), 0);
        WebView page = details.getView().findViewById(R.id.webviewVideoDetails);

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/notes.txt");
        // The toast is posted to the main looper, so the looper is idled before the latest toast
        // text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Unsupported type", ShadowToast.getTextOfLatestToast());
        assertNull(host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL)));

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://127.0.0.1:8765/VideoManager/videos/Introduction.mp4");
        // The player fragment is not added at once, so the test polls until the tag lookup finds
        // it.
        InfoTiles.settleUntil(() -> host.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL)) != null);
        VideoPlayerFragment player = (VideoPlayerFragment) host.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL));
        // Only the file name of the URL is kept: ".../VideoManager/videos/Introduction.mp4" plays
        // from getVideoManagerViewVideoPath(host) + "/Introduction.mp4".
        assertEquals(Constants.getVideoManagerViewVideoPath(host) + "/Introduction.mp4",
                player.getArguments().getString(VideoPlayerFragment.VIDEO_PATH));
    }
}
