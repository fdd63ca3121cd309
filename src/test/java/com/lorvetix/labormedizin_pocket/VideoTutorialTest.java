package com.lorvetix.labormedizin_pocket;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The videos tile, a video of the tutorial (2001) whose file is missing: it is said to be coming soon. */
@RunWith(RobolectricTestRunner.class)
public class VideoTutorialTest {

    @Test
    public void aMissingVideoIsComingSoon() throws Exception {
        Activity host = AppStart.launch();
        // The result of delete is not checked, so a file already absent gives the same case.
        new File(Constants.getVideoFilePath((AppCompatActivity) host), "bookmarks.mp4").delete();
        ListView videos = InfoTiles.tap(host, Constants.VIEWID_VIDEO_LIST_TUTORIAL).getView().findViewById(R.id.listVideo);
        // Item 1 must be the video backed by bookmarks.mp4; its view comes from the adapter, as
        // the list has not been laid out.
        videos.performItemClick(videos.getAdapter().getView(1, null, videos), 1, 1);
        InfoTiles.settle();
        assertEquals("This video is coming soon.", InfoTiles.dialogMessage());
    }
}
