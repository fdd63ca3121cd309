package com.lorvetix.extra_modules.video_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.extra_modules.video_detail.VideoDetailsView;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.VideoDownloaderService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import standin.StandInServer;

/**
 * The video manager tile asks the server for its video counter and lists the server's videos; a
 * video not yet on the device asks to be downloaded first, and once downloaded it opens its
 * details page, filled with that video.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoManagerTest {

    @Test
    public void listsServerVideosDownloadsOneAndOpensItsDetails() throws Exception {
        MainActivity host = (MainActivity) AppStart.launch();
        ListView videos = openVideoManager(host);
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals("Reading the values", ((TextView) videos.getAdapter().getView(1, null, videos)
                .findViewById(R.id.textTitle)).getText().toString());

        WebView page = openDetails(host, videos, 1).getView().findViewById(R.id.webviewVideoDetails);
        assertTrue(new File(Constants.getVideoManagerViewVideoPath(host), "Reading_the_values.mp4").isFile());
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals(Constants.getExtraHtmlFilePath(host) + "/VideoManager/details.html", url);
        shadowOf(page).getWebViewClient().onPageFinished(page, url);
        assertTrue(shadowOf(page).getLastLoadedUrl(),
                shadowOf(page).getLastLoadedUrl().startsWith("javascript:initilaizeVideoDescription(\"Reading the values\""));

        // the counter service fails: the stored list is shown once, not delivered again
        File settings = new File(host.getFilesDir(), "EN/BehavioralFile/newRequirement.json");
        JSONObject requirements = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        requirements.getJSONObject("VideoManager").getJSONObject("videoListFromWebservice").getJSONObject("webServices")
                .getJSONObject("counterCheckWebService").put("url", StandInServer.url("/no/counter"));
        Files.write(settings.toPath(), requirements.toString().getBytes(StandardCharsets.UTF_8));
        VideoManagerBehavior.reset();
        VideoManagerBehavior.anyUpdatesOnserver = false;
        MainActivity again = (MainActivity) AppStart.launch();
        PausedExecutorService fetch = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(fetch);
        VideoManager manager = InfoTiles.tap(again, Constants.VIEWID_VIDEO_MANAGER);
        ListView stored = manager.getView().findViewById(R.id.listVideo);
        Object shown = stored.getAdapter();
        assertEquals(2, stored.getAdapter().getCount());
        InfoTiles.settleUntil(fetch::hasQueuedTasks);
        ShadowPausedAsyncTask.overrideExecutor(null);
        fetch.runAll();
        // the fetch task has ended: a new start knows no counter, so it asks for the list again
        InfoTiles.settleUntil(() -> VideoManagerBehavior.anyUpdatesOnserver);
        assertSame(shown, stored.getAdapter());
    }

    /** Taps the video manager tile and runs the list download it starts; returns the shown list. */
    public static ListView openVideoManager(MainActivity host) throws Exception {
        VideoManager manager = InfoTiles.tap(host, Constants.VIEWID_VIDEO_MANAGER);
        run(host, FileDownloaderService.class, Constants.getVideoManagerListJsonFilePath(host));
        ListView videos = manager.getView().findViewById(R.id.listVideo);
        InfoTiles.settleUntil(() -> videos.getAdapter() != null && videos.getAdapter().getCount() > 0);
        return videos;
    }

    /**
     * Taps the video's title: the video is not on the device, so the app says so and offers the
     * editor; there the download icon downloads it (the download is run), and the title then opens
     * the details page.
     */
    public static VideoDetailsView openDetails(MainActivity host, ListView videos, int position) throws Exception {
        videos.getAdapter().getView(position, null, videos).findViewById(R.id.textTitle).performClick();
        accept(host);
        VideoManager editor = (VideoManager) host.getFragmentManager().findFragmentById(R.id.frameTopContainer);
        ListView editList = editor.getView().findViewById(R.id.listVideo);
        InfoTiles.settleUntil(() -> editList.getAdapter() != null && editList.getAdapter().getCount() > position);
        editList.getAdapter().getView(position, null, editList).findViewById(R.id.imageOpeIcon).performClick();
        accept(host);
        run(host, VideoDownloaderService.class, null);
        editList.getAdapter().getView(position, null, editList).findViewById(R.id.textTitle).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager()
                .findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_DETAILS_VIEW)) != null);
        return (VideoDetailsView) host.getFragmentManager().findFragmentByTag(String.valueOf(Constants.VIEWID_VIDEO_DETAILS_VIEW));
    }

    /** Accepts the shown "Download the video first." dialog. */
    private static void accept(MainActivity host) {
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the next started service of the type (with that target file, if given) as Android would. */
    private static void run(MainActivity host, Class<? extends Service> type, String target) throws Exception {
        Intent intent = null;
        for (int i = 0; i < 200 && intent == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            Intent started = shadowOf(host.getApplication()).getNextStartedService();
            // the Info tab's banner downloads its image too
            if (started != null && started.getComponent().getClassName().equals(type.getName())
                    && (target == null || target.equals(started.getStringExtra("targetFilePath")))) {
                intent = started;
            }
        }
        ReflectionHelpers.callInstanceMethod(Robolectric.setupService(type), "onHandleIntent",
                ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
