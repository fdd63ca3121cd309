/*
 * Builds an old-schema SQLite backup and an older XML backup in the folder named by the shipped
 * settings, then starts the app. It checks that their notes and bookmarks appear through
 * NotesBookmarksDatabaseHandler and that both files are removed. The settings are read straight
 * from the source content file, so the folder and file names follow whatever is shipped. External
 * storage is reported mounted first, because the backups live there.
 */
package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * An old-schema backup and an older XML backup placed in the old-backup folder that the shipped
 * settings name are merged into the notes and bookmarks at the start, under the guideline its page
 * names hold, and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class OldDatabaseManagerTest {

    @Test
    public void oldBackupIsMergedAtTheStart() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JSONObject backupView = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/content/EN/BehavioralFile/BehavioralFile.json"))))
                .getJSONObject("appModules").getJSONObject("Settings").getJSONObject("backupView");
        String folder = backupView.getString("android_oldBackupFolderName");
        // The old database file is named ".sqlite" inside that folder.
        File old = new File(Environment.getExternalStorageDirectory(), folder + "/.sqlite");
        old.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(old, null);
        for (String table : new String[]{"notes_table", "tool_notes_table"}) {
            // Notes tables share the old columns; the tool tables are created but left empty.
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, _guideline_type text, _html_name text, _note_text text)");
        }
        for (String table : new String[]{"bookmarks_table", "tool_bookmarks_table"}) {
            db.execSQL("create table " + table + " (_id integer primary key autoincrement, _guideline_type text, _html_name text)");
        }
        // a first note row without a page name is left out; the rows after it are merged
        db.execSQL("insert into notes_table (_note_text) values (?)", new Object[]{"no page"});
        // The guideline is taken from the page name, so gl2_overview lands under guideline type
        // "2" in the assertions.
        db.execSQL("insert into notes_table (_html_name, _note_text) values (?, ?)", new Object[]{"gl2_overview", "check ALT"});
        db.execSQL("insert into bookmarks_table (_html_name) values (?)", new Object[]{"gl2_followup"});
        db.close();
        // the older XML backup beside it: notes and bookmarks by the old page names of the guideline's lookup
        File xml = new File(old.getParentFile(), backupView.getString("android_oldBackupFileName"));
        // The XML keeps "//"-separated lists: notes 101 and 102 pair with the two texts by
        // position, and 101 is also bookmarked; the lookup maps them to gl1_overview and
        // gl1_values.
        Files.write(xml.toPath(), ("<backup><chapter_notes>101//102</chapter_notes><chapter_notes_text>check Hb//ask for ferritin"
                + "</chapter_notes_text><chapter_bookmarks>101</chapter_bookmarks></backup>").getBytes());

        // The merge happens during the launch; the handler is then read for the launched activity.
        NotesBookmarksDatabaseHandler notes = NotesBookmarksDatabaseHandler.getInstance(AppStart.launch());

        // Queried by page name, guideline type, a further key and the language.
        assertEquals("check ALT", notes.getNoteText("gl2_overview", "2", "1", Constants.LANGUAGE_NAME));
        assertTrue(notes.isBookMark("gl2_followup", "2", "1", Constants.LANGUAGE_NAME));
        // The old database file is deleted after its rows are merged.
        assertFalse(old.exists());
        assertEquals("check Hb", notes.getNoteText("gl1_overview", "1", "1", Constants.LANGUAGE_NAME));
        assertEquals("ask for ferritin", notes.getNoteText("gl1_values", "1", "1", Constants.LANGUAGE_NAME));
        assertTrue(notes.isBookMark("gl1_overview", "1", "1", Constants.LANGUAGE_NAME));
        // The XML backup is deleted as well once merged.
        assertFalse(xml.exists());
    }
}
