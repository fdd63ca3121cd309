package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.TocDataNode;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.ReadNBDataBaseSchema;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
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
import java.util.ArrayList;

/**
 * The notes and bookmarks of an old backup file are restored into the notes database under the
 * guideline whose identifier their page names hold, and the old file is removed.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDatabaseManagerTest {

    @Test
    public void restoresOldBackupIntoNotesAndBookmarks() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).create().get();
        JSONObject behaviour;
        try (InputStream in = getClass().getResourceAsStream("/com/lorvetix/bb_modules/content/content_view/behaviour.json")) {
            behaviour = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        behaviour.getJSONObject("appModules").getJSONObject("Settings").getJSONObject("backupView")
                .put("android_oldBackupFolderName", "OldBackup");
        Constants.BehavioralFileObject = behaviour;
        Constants.BehaviouralAppModuleObject = behaviour.getJSONObject("appModules");
        SettingBehaviour.reset();
        AppCommonUI.reset();
        NotesBookmarksDatabaseHandler.reset();
        ReadNBDataBaseSchema.reset();
        JSONArray structure = new JSONArray();
        for (String table : new String[]{"Notes", "Bookmarks"}) {
            JSONArray fields = new JSONArray();
            for (String column : new String[]{"chapterNumber", "guidelineID", "chapterName", "noteText", "itemType",
                    "position", "timeStamp", "googleAnalyticsName", "language"}) {
                fields.put(new JSONObject().put("Col_Name", column).put("Col_Type", "TEXT").put("Col_constraints", ""));
            }
            structure.put(new JSONObject().put("Table_Name", table).put("Fields", fields));
        }
        Files.write(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json").toPath(),
                structure.toString().getBytes(StandardCharsets.UTF_8));

        File old = new File(Environment.getExternalStorageDirectory(), "OldBackup/.sqlite");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        db.execSQL("create table notes_table (_id integer primary key autoincrement, _guideline_type text, _html_name text, _note_text text)");
        db.execSQL("create table bookmarks_table (_id integer primary key autoincrement, _guideline_type text, _html_name text)");
        db.execSQL("create table tool_notes_table (_id integer primary key autoincrement, _guideline_type text, _html_name text, _note_text text)");
        db.execSQL("create table tool_bookmarks_table (_id integer primary key autoincrement, _guideline_type text, _html_name text)");
        db.execSQL("insert into notes_table (_html_name, _note_text) values ('TH_12', 'check TSH')");
        db.execSQL("insert into bookmarks_table (_html_name) values ('TH_14')");
        db.close();
        TocDataNode thyroid = new TocDataNode();
        thyroid.guidelineID = "2";
        thyroid.setGuidelineIndentifier("TH_");
        ArrayList<TocDataNode> guidelines = new ArrayList<>();
        guidelines.add(thyroid);

        NotesBookmarksDatabaseHandler notes = NotesBookmarksDatabaseHandler.getInstance(activity);
        new OldDatabaseManager(activity, notes, guidelines);

        assertEquals("check TSH", notes.getNoteText("TH_12", "2", "1", Constants.LANGUAGE_NAME));
        assertTrue(notes.isBookMark("TH_14", "2", "1", Constants.LANGUAGE_NAME));
        assertFalse(old.exists());
    }
}
