/*
 * Opens the Settings tile and checks, in this order: which section views are visible, the backup
 * with and without mounted storage, the language button's intent, and the manual update's dialog.
 * The backup copy is not yet complete when the click returns, so the test polls the file size
 * instead of settling.
 */
package com.lorvetix.bb_modules.infoview.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetix.extra_modules.InfoTiles;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/**
 * Info tab, Settings tile: the screen shows the sections that the settings list, backs the notes
 * up on mounted storage, opens the device's language settings and asks the server for updates.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void settingsBackUpOfferLanguageAndAskForUpdates() throws Exception {
        Activity host = InfoTiles.open(Constants.VIEWID_SETTING);
        assertEquals("Settings", ((TextView) host.findViewById(R.id.textHeader)).getText().toString());
        LinearLayout sections = host.findViewById(R.id.settingContainer);
        ArrayList<Object> shown = new ArrayList<>();
        // Only visible children are collected, by their tags, so hidden sections drop out and the
        // layout order is kept.
        for (int i = 0; i < sections.getChildCount(); i++) {
            if (sections.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(sections.getChildAt(i).getTag());
            }
        }
        // Five sections are expected to be visible; any other child of the container is hidden.
        assertEquals("[contentUpdateView, backupView, fontView, analyticsView, languageView]", shown.toString());

        // no storage: nothing to back up to
        host.findViewById(R.id.settingManualBackup).performClick();
        // Before the storage state is set to mounted, a backup click only shows a toast.
        assertEquals("No SD card", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host.findViewById(R.id.settingManualBackup).performClick();
        // The backup is expected as a copy of the NotesBookmarks database in a hidden folder on
        // external storage.
        File backup = new File(Environment.getExternalStorageDirectory(), ".LabormedizinBackup/NotesBookmarks.sqlite");
        // Waits at most 100 rounds of 50 ms, about five seconds, and stops early once the copy is
        // at least as long as the database.
        for (int i = 0; i < 100 && backup.length() < host.getDatabasePath("NotesBookmarks").length(); i++) {
            Thread.sleep(50);
        }
        // An equal and non-zero length shows that the whole database file was written.
        assertEquals(host.getDatabasePath("NotesBookmarks").length(), backup.length());
        assertTrue(backup.length() > 0);

        host.findViewById(R.id.settingLanguageButton).performClick();
        // The language button hands over to the system locale settings rather than choosing a
        // language inside the app.
        assertEquals(Settings.ACTION_LOCALE_SETTINGS, shadowOf(host).getNextStartedActivity().getAction());

        host.findViewById(R.id.settingManualUpdate).performClick();
        // The update check answers through a dialog, which is read after settling; trim drops the
        // whitespace around the listed text.
        InfoTiles.settle();
        // the content server offers an update (content_update_status.json): its list shows
        assertEquals("Blood Count: overview revised", InfoTiles.dialogMessage().trim());
    }
}
