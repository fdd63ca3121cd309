package com.lorvetix.supporting_modules.guideline_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;

import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.get_more_view.GuidelineDownloadManager;
import com.lorvetix.supporting_modules.get_more_view.LoopbackDownloads;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The content update check as MainActivity starts it: content_update_status.json from the server
 * that ServerDownloading.android_basePath names, a popup, and on yes the update packages through
 * the download screen into the files dir.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckForUpdateTest {

    private HttpServer server;
    private final Map<String, byte[]> files = new HashMap<>();

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void findsTheUpdateAndDownloadsItOnYes() throws Exception {
        files.put("/content/EN/content_update_status.json", new JSONArray().put(new JSONObject()
                .put("updateID", "update1").put("updateType", "content").put("updateText", "Update 1")
                .put("updateDescription", "New chapter").put("updateDate", "01/01/2024").put("updateTime", "")
                .put("allowedModulesBuildVersions", new JSONObject().put("android", new JSONArray().put("6.50")))
                .put("updateAvailable", new JSONObject().put("singleItemHeader", "<update-count>update available")
                        .put("minimumItem", new JSONObject().put("enable", false))))
                .toString().getBytes(StandardCharsets.UTF_8));
        files.put("/content/EN/update1.zip", LoopbackDownloads.zip("EN/Html/GL12/p2.html", "<html>Page 2</html>"));
        MainActivity activity = start();

        check(activity);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(popup).getMessage()), String.valueOf(shadowOf(popup).getMessage()).contains("New chapter"));
        assertEquals(1, HomeScreenDatabaseHandler.getInstance(activity).getUndownloadedUpdates().size());

        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoopbackDownloads.settleUntil(() -> activity.getFragmentManager().findFragmentById(android.R.id.content) instanceof GuidelineDownloadManager);
        LoopbackDownloads.runStartedDownload(activity, () -> activity.getFragmentManager().findFragmentById(android.R.id.content) == null);

        assertEquals("update1", HomeScreenDatabaseHandler.getInstance(activity).getDownloadedUpdates().get(0).updateID);
        assertTrue(new File(Constants.getHtmlFilePhysicalPath(activity) + "/GL12/p2.html").exists());
    }

    @Test
    public void saysNoUpdateOrNoConnection() throws Exception {
        files.put("/content/EN/content_update_status.json", "[]".getBytes(StandardCharsets.UTF_8));
        MainActivity activity = start();

        check(activity);
        assertEquals(CommonStringBehavior.getInstance().getNoUpdateAvailabale(), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

        ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
        connectivity.setActiveNetworkInfo(null);
        connectivity.setDefaultNetworkActive(false);
        ShadowAlertDialog.reset();
        check(activity);
        assertEquals(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    private MainActivity start() throws Exception {
        server = LoopbackDownloads.serve(files);
        return LoopbackDownloads.startHost(LoopbackDownloads.baseUrl(server));
    }

    /** A manual check, as MainActivity runs it; returns once its popup shows (after the wait dialog). */
    private static void check(MainActivity activity) throws InterruptedException {
        ShadowAlertDialog.reset();
        new CheckForUpdate(activity, activity, new TemporaryDataManager(activity), new NetworkManager(activity),
                Constants.SERVER_CONTENT_URL, true, activity);
        LoopbackDownloads.settleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    }
}
