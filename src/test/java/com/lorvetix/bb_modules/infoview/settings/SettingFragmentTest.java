package com.lorvetix.bb_modules.infoview.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Switch;

import com.lorvetix.bb_modules.google_analytics.FirebaseAnalyticsTracker;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

/**
 * The settings screen opened through MainActivity backs up the notes database by its button and
 * switches analytics by its switch, showing only the sections that subViewsList names, in its order.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    private MainActivity activity;

    private SettingFragment open(String... subViews) throws Exception {
        JSONObject behaviour = ExtraModuleHost.settings();
        JSONObject settings = behaviour.getJSONObject("appModules").getJSONObject("Settings");
        settings.put("subViewsList", new JSONArray(subViews));
        settings.getJSONObject("backupView").put("android_backupFolderName", "LabBackup");
        // the switch shows the opposite of this flag: off until the user turns analytics on
        settings.getJSONObject("analyticsView").getJSONObject("activationSwitch").put("byDefaultOn", true);
        activity = ExtraModuleHost.start(behaviour);
        SettingBehaviour.reset();
        return ExtraModuleHost.open(activity, Constants.VIEWID_SETTING);
    }

    @Test
    public void manualBackupWritesFileAndSwitchTurnsAnalyticsOn() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        SettingFragment setting = open("backupView", "analyticsView");
        File notes = activity.getDatabasePath("NotesBookmarks");
        notes.getParentFile().mkdirs();
        Files.write(notes.toPath(), "notes db".getBytes());

        setting.getView().findViewById(R.id.settingManualBackup).performClick();
        File backup = new File(Environment.getExternalStorageDirectory(), ".LabBackup/NotesBookmarks.sqlite");
        for (int i = 0; i < 100 && !(backup.exists() && backup.length() == notes.length()); i++) {
            Thread.sleep(50);
        }
        assertArrayEquals("notes db".getBytes(), Files.readAllBytes(backup.toPath()));

        Switch analytics = setting.getView().findViewById(R.id.settingAnalyticsSwitch);
        assertFalse(analytics.isChecked());
        analytics.performClick();
        assertTrue(new FirebaseAnalyticsTracker(activity).isOn());
    }

    @Test
    public void showsListedSectionsInListOrder() throws Exception {
        LinearLayout container = open("fontView", "backupView").getView().findViewById(R.id.settingContainer);

        assertEquals("fontView", container.getChildAt(container.getChildCount() - 2).getTag());
        assertEquals("backupView", container.getChildAt(container.getChildCount() - 1).getTag());
        int shown = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            shown += container.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);
    }
}
