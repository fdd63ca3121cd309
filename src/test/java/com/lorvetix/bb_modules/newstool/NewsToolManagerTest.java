/*
 * Checks the news storage path without any screen. A news XML file is parsed by DOMParserManager,
 * the profiles are saved through NewsToolManager for section 0 and read back. The read and deleted
 * marks that the parser and the unread count use come from NotesBookmarksDatabaseHandler. setUp
 * writes the table schema that handler reads, resets it, then writes the news file that both tests
 * parse.
 */
package com.lorvetix.bb_modules.newstool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NewsToolManagerTest {

    private AppCompatActivity activity;
    private File newsFile;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // the read and deleted marks live in the notes and bookmarks database, whose tables the
        // content package describes
        FileWriter schema = new FileWriter(new File(activity.getFilesDir(), "NotesBookmarkDBStructure.json"));
        // Two tables, each with a single TEXT column nid: one holds the ids of visited news, the
        // other the ids of deleted news.
        schema.write("[{\"Table_Name\":\"newsToolsVisited\",\"Fields\":[{\"Col_Name\":\"nid\",\"Col_Type\":\"TEXT\",\"Col_constraints\":\"\"}]},"
                + "{\"Table_Name\":\"newsToolsDeleted\",\"Fields\":[{\"Col_Name\":\"nid\",\"Col_Type\":\"TEXT\",\"Col_constraints\":\"\"}]}]");
        schema.close();
        // The reset follows the schema file, so the handler fetched by getInstance in the tests is
        // built from the tables just described.
        NotesBookmarksDatabaseHandler.reset();
        newsFile = new File(activity.getFilesDir(), "news.xml");
        FileWriter writer = new FileWriter(newsFile);
        // Two Newsdemo entries, ids 11 and 12; the tests check them only by id, title and read
        // state.
        writer.write("<news>"
                + "<Newsdemo><news_id>11</news_id><upload_date>2026-03-01</upload_date>"
                + "<news_title>First</news_title><news_content>One</news_content></Newsdemo>"
                + "<Newsdemo><news_id>12</news_id><upload_date>2026-03-05</upload_date>"
                + "<news_title>Second</news_title><news_content>Two</news_content></Newsdemo>"
                + "</news>");
        writer.close();
    }

    @Test
    public void newsFromFileAreSavedAndListedFromDatabase() {
        NotesBookmarksDatabaseHandler notes = NotesBookmarksDatabaseHandler.getInstance(activity);
        // News 12 is marked visited before parsing, so the parsed profile for 12 comes out visited
        // and 11 does not.
        notes.addNewsToolVisited("12");
        NewsToolManager manager = new NewsToolManager(activity);

        ArrayList<NewsToolProfile> parsed = new DOMParserManager(newsFile.getPath(), notes, false).getNewsProfileList();
        manager.save(parsed, 0);
        ArrayList<NewsToolProfile> listed = manager.getAllNews(0);

        assertEquals(2, listed.size());
        // The listed order is not relied on, so the two profiles are picked out by id.
        NewsToolProfile first = listed.get(0).getId().equals("11") ? listed.get(0) : listed.get(1);
        NewsToolProfile second = first == listed.get(0) ? listed.get(1) : listed.get(0);
        assertEquals("First", first.getTitle());
        assertEquals("2026-03-01", first.getDate());
        assertFalse(first.isIsvisited());
        assertTrue(second.isIsvisited());
        // One unread item: 11, because 12 was marked visited. setNewsRead(0) then returns 2,
        // matching the two saved news of section 0, and none are left unread.
        assertEquals(1, new NewsDataBaseHandler(activity).getAllNewsUnReadCount());
        // all news of the section marked read
        assertEquals(2, new NewsDataBaseHandler(activity).setNewsRead(0));
        assertEquals(0, new NewsDataBaseHandler(activity).getAllNewsUnReadCount());
    }

    @Test
    public void deletedNewsAreLeftOutOfTheFile() {
        NotesBookmarksDatabaseHandler notes = NotesBookmarksDatabaseHandler.getInstance(activity);
        // News 11 is marked deleted, so the parser skips it: only 12 comes back, although the file
        // still holds both entries.
        notes.deleteNewsToolNews("11");

        ArrayList<NewsToolProfile> parsed = new DOMParserManager(newsFile.getPath(), notes, false).getNewsProfileList();

        assertEquals(1, parsed.size());
        assertEquals("12", parsed.get(0).getId());
    }
}
