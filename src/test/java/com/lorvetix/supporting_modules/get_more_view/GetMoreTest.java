package com.lorvetix.supporting_modules.get_more_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.GridView;

import com.lorvetix.bb_modules.toc.main_toc.TocFragment;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import standin.StandInServer;

/**
 * Get more from the home button: the guidelines left on the content server are listed, the
 * selected ones are downloaded (a partial package resumes with a Range request), unpacked, and
 * shown as tiles with their TOC.
 */
@RunWith(RobolectricTestRunner.class)
public class GetMoreTest {

    @Test
    public void downloadsTheSelectedGuidelines() throws Exception {
        Activity host = AppStart.launch();
        DownloadDevice.online(host);
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(host);
        // half of guideline 3's package is already on the device from a broken-off download
        byte[] package3;
        try (InputStream in = new URL(StandInServer.url("/content/EN/3.zip")).openStream()) {
            package3 = in.readAllBytes();
        }
        Files.write(new File(host.getExternalFilesDir(""), "3.obb").toPath(), Arrays.copyOf(package3, package3.length / 2));

        host.findViewById(R.id.llGetMoreGL).performClick();
        InfoTiles.settleUntil(() -> host.findViewById(R.id.availableGLGrid) != null
                && ((GridView) host.findViewById(R.id.availableGLGrid)).getAdapter() != null);
        GridView grid = host.findViewById(R.id.availableGLGrid);
        assertEquals(2, grid.getAdapter().getCount());
        // Download with nothing selected: the alert
        host.findViewById(R.id.btnDownload).performClick();
        InfoTiles.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Select a guideline to download.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("Select a guideline to download.", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        // select both, then deselect guideline 4: only 3 is downloaded
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 1, 1);
        host.findViewById(R.id.btnDownload).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager
                && host.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        DownloadDevice.runStartedDownload(host, () -> host.getFragmentManager().findFragmentById(android.R.id.content) == null);

        assertTrue(db.isGuidelineDownloaded("3"));
        assertFalse(db.isGuidelineDownloaded("4"));
        assertTrue(new File(Constants.getHtmlFilePhysicalPath((androidx.appcompat.app.AppCompatActivity) host) + "/GL3/gl3_overview.html").exists());
        String screen = AppStart.describe(host.getWindow().getDecorView(), "");
        assertTrue(screen, screen.contains("[Kidney Values]") && !screen.contains("[Thyroid Values]"));
        // its TOC, as the home opens a guideline (its tile opens a home folder)
        ((MainActivity) host).onLoadFragment(Constants.VIEWID_TOC, "3", TocFragment.TOC_TYPE_CONTENT);
        InfoTiles.settleUntil(() -> host.findViewById(R.id.listInformationToc) != null
                && ((ListView) host.findViewById(R.id.listInformationToc)).getCount() > 0);
        assertEquals(1, ((ListView) host.findViewById(R.id.listInformationToc)).getCount());

        // get more again: Select all tapped before the list has loaded does nothing
        ((MainActivity) host).onLoadFragment(Constants.VIEWID_HOME);
        InfoTiles.settle();
        PausedExecutorService loader = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loader);
        host.findViewById(R.id.llGetMoreGL).performClick();
        InfoTiles.settleUntil(() -> host.findViewById(R.id.btnSelectAll) != null);
        host.findViewById(R.id.btnSelectAll).performClick();
        ShadowPausedAsyncTask.overrideExecutor(null);
        loader.runAll();
        InfoTiles.settleUntil(() -> ((GridView) host.findViewById(R.id.availableGLGrid)).getAdapter() != null);
        // guideline 4's part on the device lost its bytes (zeros, as after a power cut): the
        // resumed package does not unpack whole, so 4 is not installed and an error shows
        byte[] package4;
        try (InputStream in = new URL(StandInServer.url("/content/EN/4.zip")).openStream()) {
            package4 = in.readAllBytes();
        }
        Files.write(new File(host.getExternalFilesDir(""), "4.obb").toPath(), new byte[package4.length / 2]);
        host.findViewById(R.id.btnSelectAll).performClick();
        host.findViewById(R.id.btnDownload).performClick();
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager
                && host.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        ShadowDialog.reset();
        DownloadDevice.runStartedDownload(host, () -> InfoTiles.dialogMessage() != null
                || host.getFragmentManager().findFragmentById(android.R.id.content) == null);
        assertFalse(db.isGuidelineDownloaded("4"));
        assertNotNull(InfoTiles.dialogMessage());

        // a download button with four background colours and no press colour: the last two are its
        // press colour, shown once a guideline is selected
        File settings = new File(host.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json");
        JSONObject behaviour = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        JSONObject button = behaviour.getJSONObject("appModules").getJSONObject("GetMoreSection").getJSONObject("downloadButton");
        button.remove("onPressColor");
        button.put("bgColor", new JSONArray(Arrays.asList("#9E9E9E", "#9E9E9E", "#1565C0", "#1565C0")));
        Files.write(settings.toPath(), behaviour.toString().getBytes(StandardCharsets.UTF_8));
        Activity again = AppStart.launch();
        again.findViewById(R.id.llGetMoreGL).performClick();
        InfoTiles.settleUntil(() -> again.findViewById(R.id.availableGLGrid) != null
                && ((GridView) again.findViewById(R.id.availableGLGrid)).getAdapter() != null);
        ((GridView) again.findViewById(R.id.availableGLGrid)).performItemClick(null, 0, 0);
        assertEquals(Color.parseColor("#1565C0"), ((ColorDrawable) again.findViewById(R.id.btnDownload).getBackground()).getColor());
    }
}
