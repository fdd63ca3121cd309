/*
 * Taps the videos tile and checks that the list shows two shipped videos, the second labelled
 * "Bookmarks". It clicks that row and waits for VideoPlayerFragment under the
 * VIEWID_VIDEO_TUTORIAL tag. It then checks that the fragment is given the bare file name as its
 * VIDEO_PATH.
 */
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
        // The adapter builds a fresh row view for position 1, so its label can be read without the
        // ListView laying out its rows.
        TextView second = videos.getAdapter().getView(1, null, videos).findViewById(R.id.txtMainlabel);
        assertEquals("Bookmarks", second.getText().toString());

        // The click passes that fresh row view with position 1 and id 1.
        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        InfoTiles.settleUntil(() -> host.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL)) != null);
        Fragment player = host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_TUTORIAL));
        // VIDEO_PATH here is only "bookmarks.mp4", with no folder in front.
        assertEquals("bookmarks.mp4", player.getArguments().getString(VideoPlayerFragment.VIDEO_PATH));
    }
}
