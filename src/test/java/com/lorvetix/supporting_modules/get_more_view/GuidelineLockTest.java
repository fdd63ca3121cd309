/*
 * Turns on showGuidelineLogin by rewriting BehavioralFile.json after a first launch. It then
 * clears LoginBehaviour's static instance by reflection, so the next launch does not reuse the one
 * built before the edit. Get more with guideline 3 selected opens LoginFragment. A wrong password
 * keeps that screen and downloads nothing. The right one logs in, the download manager becomes the
 * content fragment, and the service run by DownloadDevice installs 3 but not 4.
 */
package com.lorvetix.supporting_modules.get_more_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.lorvetix.bb_modules.login.LoginBehaviour;
import com.lorvetix.bb_modules.login.LoginFragment;
import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The guideline lock, switched on in BehavioralFile.json (showGuidelineLogin, as another content
 * package would): get more sends the selected guidelines to the login screen; a wrong password is
 * refused and nothing is downloaded; after the login against the stand-in login service the
 * selected guideline downloads.
 */
@RunWith(RobolectricTestRunner.class)
public class GuidelineLockTest {

    private Activity host;

    @Test
    public void lockedGuidelineDownloadsOnlyAfterLogin() throws Exception {
        Activity first = AppStart.launch();
        File settings = new File(first.getFilesDir(), "EN/BehavioralFile/BehavioralFile.json");
        JSONObject behaviour = new JSONObject(new String(Files.readAllBytes(settings.toPath()), StandardCharsets.UTF_8));
        // Only this flag changes; the rest of the parsed file is written back, though org.json may
        // reorder its keys.
        behaviour.getJSONObject("appModules").getJSONObject("Login").getJSONObject("appAndGuidelineLogin").put("showGuidelineLogin", true);
        Files.write(settings.toPath(), behaviour.toString().getBytes(StandardCharsets.UTF_8));
        ReflectionHelpers.setStaticField(LoginBehaviour.class, "instance", null);
        host = AppStart.launch();
        DownloadDevice.online(host);
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(host);

        host.findViewById(R.id.llGetMoreGL).performClick();
        InfoTiles.settleUntil(() -> host.findViewById(R.id.availableGLGrid) != null
                && ((GridView) host.findViewById(R.id.availableGLGrid)).getAdapter() != null);
        GridView grid = host.findViewById(R.id.availableGLGrid);
        // Item 0 is selected, and item 1 is selected and then deselected by its second tap, so one
        // guideline goes to the login.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 1, 1);
        grid.performItemClick(null, 1, 1);
        host.findViewById(R.id.btnDownload).performClick();
        assertTrue(InfoTiles.shown(host) instanceof LoginFragment);

        // The text login returns must be the refusal message, and the login screen must still be
        // on top.
        assertEquals("Wrong e-mail address or password.", InfoTiles.login(host, "doc@example.org", "guess"));
        assertTrue(InfoTiles.shown(host) instanceof LoginFragment);
        assertFalse(db.isGuidelineDownloaded("3"));

        InfoTiles.login(host, "doc@example.org", "secret");
        assertTrue(LoginPrefrencesHandler.getInstance(host).isLoggedIn());
        // The wait needs the download manager both present and resumed before its started service
        // is run.
        InfoTiles.settleUntil(() -> host.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager
                && host.getFragmentManager().findFragmentById(android.R.id.content).isResumed());
        // The content fragment disappearing marks the end of the download, before the database is
        // checked.
        DownloadDevice.runStartedDownload(host, () -> host.getFragmentManager().findFragmentById(android.R.id.content) == null);
        assertTrue(db.isGuidelineDownloaded("3"));
        assertFalse(db.isGuidelineDownloaded("4"));
    }
}
