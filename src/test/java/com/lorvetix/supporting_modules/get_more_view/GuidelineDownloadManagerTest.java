package com.lorvetix.supporting_modules.get_more_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A guideline package chosen for download is fetched from the server by GuidelineDownloaderService,
 * unpacked into the files dir where the app reads guidelines, and marked downloaded in the home
 * database.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineDownloadManagerTest {

    private HttpServer server;

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void downloadsUnpacksAndRecordsTheGuideline() throws Exception {
        server = LoopbackDownloads.serve(Collections.singletonMap("/content/EN/12.zip", LoopbackDownloads.zip(
                "EN/Html/GL12/p1.html", "<html><body>Page 1</body></html>",
                "EN/TOCJson/GL12/TocTree_12.json", "[]")));
        MainActivity activity = LoopbackDownloads.startHost(LoopbackDownloads.baseUrl(server));
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(activity);
        db.addGuideline("12", "Guideline 12", "GL12", "G12", 3, 1, "", false, true, false, false, false, true,
                false, false, "cms12", 0, "", "", Constants.LANGUAGE_NAME, "GL12", "", "");

        // chosen on the list of available guidelines, as AvailableGuidelineScreen hands it on
        ArrayList<GuidelineItem> chosen = new ArrayList<>();
        for (GuidelineItem guideline : db.getUndownloadedGuidelines()) {
            if ("12".equals(guideline.getGuidelineID())) {
                chosen.add(guideline);
            }
        }
        activity.downloadSelectedGuideline(chosen);
        shadowOf(Looper.getMainLooper()).idle();
        GuidelineDownloadManager manager = (GuidelineDownloadManager) activity.getFragmentManager().findFragmentById(android.R.id.content);
        LoopbackDownloads.settleUntil(() -> manager.isResumed());
        assertEquals(1, db.getCountofUnDownloadedTempGuidelines());

        LoopbackDownloads.runStartedDownload(activity, () -> !manager.isAdded());

        File page = new File(Constants.getHtmlFilePhysicalPath(activity) + "/GL12/p1.html");
        assertEquals("<html><body>Page 1</body></html>", new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8));
        assertTrue(new File(Constants.getTOCTreeFilePath(activity, "12")).exists());
        assertTrue(db.isGuidelineDownloaded("12"));
        assertEquals(0, db.getCountofUnDownloadedTempGuidelines());
        assertFalse(new File(activity.getExternalFilesDir(""), "12.zip").exists());
    }
}
