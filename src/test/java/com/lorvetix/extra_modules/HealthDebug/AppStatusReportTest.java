package com.lorvetix.extra_modules.HealthDebug;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.home.ReadHomeDataBaseSchema;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The app status button of the debug screen reports the guidelines of the home database,
 * installed ones first, then the content updates that were installed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStatusReportTest {

    @Test
    public void reportsInstalledGuidelinesFirstThenInstalledUpdates() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).create(new Bundle()).get();
        JSONObject behaviour = new JSONObject(read("/com/lorvetix/bb_modules/content/content_view/behaviour.json"));
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        JSONArray structure = new JSONArray(read("/com/lorvetix/bb_modules/home/HomeDBStructure.json"));
        JSONArray fields = new JSONArray();
        for (String column : new String[]{"updateID", "updateText", "updateType", "updateDescription",
                "updateReleaseDate", "isDownloaded", "downloadDate", "zipPath"}) {
            fields.put(new JSONObject().put("Col_Name", column).put("Col_Type", "TEXT").put("Col_constraints", ""));
        }
        structure.put(new JSONObject().put("Table_Name", "UpdateInfo").put("Fields", fields));
        Files.write(new File(activity.getFilesDir(), "HomeDBStructure.json").toPath(),
                structure.toString().getBytes(StandardCharsets.UTF_8));
        HomeScreenDatabaseHandler.reset();
        ReadHomeDataBaseSchema.reset();
        HomeScreenDatabaseHandler db = HomeScreenDatabaseHandler.getInstance(activity);
        db.addGuideline("1", "Anaemia", "Anaemia", "AN", 1, 1, "", false, true, false, false, false, true, false,
                false, "cms1", 0, "", "", Constants.LANGUAGE_NAME, "Anaemia", "", "");
        db.addGuideline("2", "Thyroid", "Thyroid", "TH", 2, 2, "", true, true, false, false, false, true, false,
                false, "cms2", 0, "", "", Constants.LANGUAGE_NAME, "Thyroid", "", "");
        db.addUpdate("u1", "Reference ranges 2024", "content", "", "2024-01-01", "2024-02-01", "", true);
        db.addUpdate("u2", "Reference ranges 2025", "content", "", "2025-01-01", "", "", false);

        DebugFragment debug = new DebugFragment();
        debug.getInstance(activity);
        Bundle arguments = new Bundle();
        arguments.putInt("reportType", 0);
        debug.setArguments(arguments);
        activity.getFragmentManager().beginTransaction().add(R.id.frameTopContainer, debug).commitNow();
        debug.getView().findViewById(R.id.appStatus).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ListView list = activity.getFragmentManager().findFragmentById(android.R.id.content).getView()
                .findViewById(R.id.guidelinesList);
        ListAdapter report = list.getAdapter();
        assertEquals(4, report.getCount());
        assertEquals("Thyroid", report.getItem(0));
        assertEquals("Anaemia", report.getItem(1));
        assertEquals("Content Updates Header Line", report.getItem(2));
        assertEquals("Reference ranges 2024", report.getItem(3));
    }

    private static String read(String resource) throws Exception {
        try (InputStream in = AppStatusReportTest.class.getResourceAsStream(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
