package com.lorvetix.bb_modules.infoview.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.ExtraModuleHost;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.ReadNBDataBaseSchema;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The manual backup of the settings screen copies the notes database into the backup folder that
 * the settings name, and the settings then show the date of that backup.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingBackupTest {

    @Test
    public void backupHoldsNotesAndRecordsItsDate() throws Exception {
        JSONObject behaviour = ExtraModuleHost.settings();
        behaviour.getJSONObject("appModules").getJSONObject("Settings").getJSONObject("backupView")
                .put("android_backupFolderName", "LabBackup");
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        SettingBehaviour.reset();
        AppCommonUI.reset();
        NotesBookmarksDatabaseHandler.reset();
        ReadNBDataBaseSchema.reset();
        Context activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        JSONArray fields = new JSONArray();
        for (String column : new String[]{"chapterNumber", "guidelineID", "chapterName", "noteText", "itemType",
                "position", "timeStamp", "googleAnalyticsName", "language"}) {
            fields.put(new JSONObject().put("Col_Name", column).put("Col_Type", "TEXT").put("Col_constraints", ""));
        }
        Files.write(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json").toPath(), new JSONArray()
                .put(new JSONObject().put("Table_Name", "Notes").put("Fields", fields)).toString()
                .getBytes(StandardCharsets.UTF_8));
        assertTrue(NotesBookmarksDatabaseHandler.getInstance(activity).addNote("p1", "Page 1", "check TSH", "7", "1", Constants.LANGUAGE_NAME));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Environment.getExternalStorageDirectory().mkdirs();
        SettingBackup settingBackup = new SettingBackup(activity);
        settingBackup.exportData(1);
        File backup = new File(Environment.getExternalStorageDirectory(), ".LabBackup/NotesBookmarks.sqlite");
        for (int i = 0; i < 100 && settingBackup.dbAckUpDatetime == null; i++) {
            Thread.sleep(50);
        }

        SQLiteDatabase db = SQLiteDatabase.openDatabase(backup.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("select noteText from Notes where chapterNumber = ?", new String[]{"p1"})) {
            assertTrue(cursor.moveToFirst());
            assertEquals("check TSH", cursor.getString(0));
        }
        db.close();
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), settingBackup.getDbDateTimeStamp());
    }
}
