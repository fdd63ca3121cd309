/*
 * Creates a version 11 notes database under the file name the behaviour JSON gives. The test then
 * launches the app and uses the Updates tile's read-all button. The first news item being marked
 * visited in DataBaseHandler shows that the old file was opened and upgraded.
 */
package com.lorvetix.supporting_modules.notes_bookmarks;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lorvetix.bb_modules.newstool.NewsToolProfile;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.labormedizin_pocket.AppStart;
import com.lorvetix.labormedizin_pocket.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * An earlier version's notes and bookmarks database (version 11, with its calendar visited table)
 * is upgraded when the Updates tile's read all marks the news read.
 */
@RunWith(RobolectricTestRunner.class)
public class NotesDatabaseUpgradeTest {

    @Test
    public void anEarlierDatabaseIsUpgradedWhenTheNewsAreMarkedRead() throws Exception {
        // The database file name is read from the source behaviour file, so the test uses the name
        // the app is configured with.
        String name = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/content/EN/BehavioralFile/BehavioralFile.json"))))
                .getJSONObject("appModules").getJSONObject("Settings").getJSONObject("backupView").getString("android_newBackupFileName");
        File file = RuntimeEnvironment.getApplication().getDatabasePath(name);
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // Only the calendar visited table exists and the version is set to 11. Any newer schema
        // therefore has to come from the upgrade path.
        db.execSQL("create table calendar_visited_table (_id integer primary key autoincrement, _cid text null)");
        db.setVersion(11);
        db.close();

        Activity host = AppStart.launch();
        InfoTiles.tap(host, Constants.VIEWID_NEWSTOOL);
        InfoTiles.runServices(host);
        InfoTiles.tap(host, Constants.VIEWID_BB_UPDATE_VIEW);
        ListView news = host.findViewById(R.id.listviewNewsTools);
        // The read-all control is the first child of the first child of this right navigation
        // layout.
        ViewGroup readAll = InfoTiles.shown(host).getView().findViewById(R.id.layoutNavRight);
        ((ViewGroup) readAll.getChildAt(0)).getChildAt(0).performClick();
        NewsToolProfile first = (NewsToolProfile) news.getAdapter().getItem(0);
        assertTrue(DataBaseHandler.getInstance(host).isNewsToolVisited(first.getId()));
    }
}
