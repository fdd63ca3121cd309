package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.AllToolsTest.tapLastTile;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.VideoView;

import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * The video tutorial (2001), a tile of "How to use": it plays the user guide's video file; the
 * videos tile plays each listed video, and a video that is missing is said to be coming soon.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoTutorialTest {

    @Test
    public void theVideoTileOfHowToUsePlaysTheTutorial() throws Exception {
        Activity host = AppStart.launch();
        host.findViewById(R.id.frameBottomContainer).findViewById(Constants.VIEWID_INFOVIEW).performClick();
        idle(host);
        GridView tiles = host.findViewById(R.id.GridViewInfoView);
        // the second tile of the shipped info view: "How to use" (12)
        tiles.performItemClick(tiles.getAdapter().getView(1, null, tiles), 1, 1);
        idle(host);
        tapLastTile(host, R.id.howToUseGrid);
        assertTrue(playing(host).endsWith("/EN/Video/tutorial.mp4"));

        tapVideo(host, 0);
        assertTrue(playing(host).endsWith("/EN/Video/search.mp4"));
        new File(Constants.getVideoFilePath((androidx.appcompat.app.AppCompatActivity) host), "bookmarks.mp4").delete();
        tapVideo(host, 1);
        assertEquals("This video is coming soon.", InfoTiles.dialogMessage());
    }

    private static void tapVideo(Activity host, int row) throws Exception {
        ListView videos = InfoTiles.tap(host, Constants.VIEWID_VIDEO_LIST_TUTORIAL).getView().findViewById(R.id.listVideo);
        videos.performItemClick(videos.getAdapter().getView(row, null, videos), row, row);
        idle(host);
    }

    private static String playing(Activity host) {
        VideoView video = ((VideoPlayerFragment) top(host)).getView().findViewById(R.id.video_view);
        return shadowOf(video).getVideoURIString();
    }
}
