package com.lorvetix.supporting_modules.guideline_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;

import com.cyrolor.grid_view.DynamicGridView;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.get_more_view.DownloadDevice;
import com.lorvetix.supporting_modules.get_more_view.GuidelineDownloadManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/**
 * The content update check, at start while the settings' auto update is on and on "Update now":
 * content_update_status.json from the content server, the popup (its list cut to minimumItem), the
 * packages unpacked over the content, and "Update downloaded" on the next check; a later start
 * offers a later update and lists a new PDF while its home grid reads the database the checks write.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {

    /** Deleted when the test ends. */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void checksAtStartAndOnUpdateNow() throws Exception {
        // the stand-in serves a copy of its files, to which a later update and PDF are added
        Path files = AppStart.serveCopy(folder.getRoot());
        MainActivity host = (MainActivity) AppStart.launch();
        // the app version check's popup of the first start goes first
        assertEquals("A new version of the app is available.", shown().toString());
        // offline: "Update now" says so
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("No internet connection", InfoTiles.updateNow(host));
        // auto update on: the next start checks
        ((Switch) host.findViewById(R.id.settingAutoUpdateSwitch)).setChecked(true);
        DownloadDevice.online(host);

        ShadowAlertDialog.reset();
        host = (MainActivity) AppStart.launch();
        DownloadDevice.online(host);
        String message = shown().toString();
        // two updates, one listed (minimumItem count 1); not now, but from the settings
        assertEquals(message, 1, message.trim().split("\n").length);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(message.trim(), InfoTiles.updateNow(host));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MainActivity started = host;
        InfoTiles.settleUntil(() -> started.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager
                && started.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        DownloadDevice.runStartedDownload(host, () -> started.getFragmentManager().findFragmentById(android.R.id.content) == null);

        String html = Constants.getHtmlFilePhysicalPath((AppCompatActivity) host);
        assertTrue(new String(Files.readAllBytes(new File(html, "GL1/gl1_overview.html").toPath())).contains("content update"));
        assertTrue(new String(Files.readAllBytes(new File(html, "GL2/gl2_followup.html").toPath())).contains("guideline update"));
        assertEquals("Update downloaded", InfoTiles.updateNow(host));

        // a later update (its popup texts without minimumItem, released at a time now past), and a new PDF of Liver Values (the list holds one a guideline: the one the server names last)
        Path status = files.resolve("content/EN/content_update_status.json");
        JSONArray updates = new JSONArray(new String(Files.readAllBytes(status)));
        JSONObject later = new JSONObject(updates.getJSONObject(0).toString()).put("updateID", "content_2").put("updateDescription", "Blood Count: revised again")
                .put("updateTime", "01/12/2026 10:00");
        later.getJSONObject("updateAvailable").remove("minimumItem");
        updates.put(later);
        Files.write(status, updates.toString().getBytes());
        Files.copy(files.resolve("pdf/GL2/liver_values.pdf"), files.resolve("pdf/GL2/liver_values_v2.pdf"));
        // the next start, on a device set to German, reaches the home (its checks write the home database while the grid reads it), offers the one and lists the other
        Locale.setDefault(Locale.GERMANY);
        ShadowAlertDialog.reset();
        host = (MainActivity) AppStart.launch();
        assertEquals("Blood Count: revised again", shown().toString().trim());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        InfoTiles.tap(host, Constants.VIEWID_GUIDELINES_PDF_TOC);
        String screen = AppStart.describe(host.getWindow().getDecorView(), "");
        assertTrue(screen, screen.contains("\"liver_values_v2\""));

        // the home grid, drawn again and again while the start's checks run once the home shows, reads its tiles throughout
        host.onLoadFragment(Constants.VIEWID_HOME);
        shadowOf(Looper.getMainLooper()).idle();
        DynamicGridView grid = host.findViewById(R.id.dynamic_grid);
        ShadowAlertDialog.reset();
        host.onLoadFragment(Constants.VIEWID_SHOW_INIT_VIEW);
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; ) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                grid.getAdapter().getView(i, null, grid);
            }
        }
        assertEquals("Blood Count: revised again", shown().toString().trim());
    }

    /** The message of the popup that follows the wait dialog, once it shows. */
    private static CharSequence shown() throws InterruptedException {
        InfoTiles.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(popup).getMessage();
    }
}
