package com.lorvetix.labormedizin_pocket;

import static com.lorvetix.labormedizin_pocket.AllToolsTest.tapLastTile;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.idle;
import static com.lorvetix.labormedizin_pocket.StarkLoginTest.top;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.VideoView;

import com.lorvetix.app_start_modules.video_tutorial.VideoPlayerFragment;
import com.lorvetix.behavior.appbehavior.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The video tutorial (2001), a tile of "How to use": it plays the user guide's video file. */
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
        assertTrue(top(host) instanceof VideoPlayerFragment);
        VideoView video = top(host).getView().findViewById(R.id.video_view);
        assertTrue(shadowOf(video).getVideoURIString(), shadowOf(video).getVideoURIString().endsWith("/EN/Video/tutorial.mp4"));
    }
}
