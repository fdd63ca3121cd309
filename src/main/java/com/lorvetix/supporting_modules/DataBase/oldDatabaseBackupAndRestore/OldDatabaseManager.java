/*
 * Moves notes and bookmarks from an old SQLite backup file on external storage into the current
 * notes and bookmarks database, and does all of this inside the constructor. When the backup
 * exists, the constructor loads four lists (content and tool bookmarks and notes) through
 * OldDataBaseHandler and an old-to-new page name mapping. It then writes bookmarks before notes,
 * deletes the backup and stores the "db_shifted_done" flag as true in TemporaryDataManager. For
 * each record, the page name is remapped if the mapping has it, then split on whether it contains
 * "interactive_" to choose a guideline ID and item type. The write loops share the instance fields
 * notePageNo, bookmarkPageNo, noteText, guideLineID and itemType as per-record scratch values.
 */
package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.JsonTocParser;
import com.lorvetix.bb_modules.toc.main_toc.TocDataNode;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OldDatabaseManager {
    /**
     * Key of the boolean that marks the migration as done; it is set true after a restore and also
     * when no backup file is found.
     */
    private static final String DATA_BASE_BACKUP_RESTORED = "db_shifted_done";
    private final AppCompatActivity context;
    private final NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler;
    private final ArrayList<TocDataNode> tocDataNodeArrayList;
    private final OldDataBaseHandler oldDataBaseHandler;
    private ArrayList<Notes> contentNotesArrayList;
    private ArrayList<Bookmarks> contentBookmarksArrayList;
    private ArrayList<Notes> toolsNotesArrayList;
    private ArrayList<Bookmarks> tollsBookmarksArrayList;
    /**
     * Maps old page names to new ones; it can be null, which is why every loop checks it before
     * the lookup.
     */
    private HashMap<String, String> prevPagesAndnewPagesMap;
    private final TemporaryDataManager temporaryDataManager;

    private String guideLineID;
    private String bookmarkPageNo;
    private String notePageNo;
    private String noteText;
    private int itemType;

    public OldDatabaseManager(Context context, NotesBookmarksDatabaseHandler notesBookmarksDatabaseHandler,
                              ArrayList<TocDataNode> tocDataNodeArrayList) {
        // The cast throws ClassCastException unless the caller passes an AppCompatActivity.
        this.context = (AppCompatActivity) context;
        this.notesBookmarksDatabaseHandler = notesBookmarksDatabaseHandler;
        this.tocDataNodeArrayList = tocDataNodeArrayList;
        oldDataBaseHandler = new OldDataBaseHandler(context);
        new Notes();
        new Bookmarks();
        // These empty lists are replaced by getNotesBookmarksOldBackup when a backup exists;
        // otherwise they stay empty.
        contentNotesArrayList = new ArrayList<>();
        contentBookmarksArrayList = new ArrayList<>();
        toolsNotesArrayList = new ArrayList<>();
        tollsBookmarksArrayList = new ArrayList<>();

        temporaryDataManager=new TemporaryDataManager(context);

        // This check also sets the done flag when the file is missing, so the flag ends up true on
        // both branches unless a step throws.
        if (isOldDataBaseBackupFileExist ())
        {
            getNotesBookmarksOldBackup();

            getPrevPagesAndnewPageMapping ();

            try {
                // Blocks the calling thread for one second before the writes; an interruption only
                // prints the stack trace and the migration goes on.
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Content notes must be written before tool notes, because setOldToolNotes asks
            // isNoted about rows already in the database.
            setOldBookmarks();
            setOldToolBookmarks();

            setOldNotes();
            setOldToolNotes();

            // The backup is removed only after all four write passes; the result of the delete is
            // not checked here.
            deleteOldDataBaseBackupFile();

            temporaryDataManager.connectDB ();
            temporaryDataManager.setBoolean (DATA_BASE_BACKUP_RESTORED,true);
            temporaryDataManager.closeDB ();
        }
    }

    private void getPrevPagesAndnewPageMapping ()
    {
        prevPagesAndnewPagesMap = new HashMap<>();
        // The parser's result, possibly null, is what the write loops read.
        prevPagesAndnewPagesMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(context);
    }

    private void getNotesBookmarksOldBackup ()
    {
        contentBookmarksArrayList = oldDataBaseHandler.giveAllContentBookmarks ();
        contentNotesArrayList = oldDataBaseHandler.giveAllContentNotes ();

        tollsBookmarksArrayList = oldDataBaseHandler.giveAllToolBookmarks ();
        toolsNotesArrayList = oldDataBaseHandler.giveAllToolNotes ();
    }

    synchronized private void setOldNotes ()
    {
        // Example: old page "p1" mapped to "interactive_x" takes the tool's guideline ID and type
        // 2 in an association app, or guideline "1" and type 1 otherwise; any other page takes its
        // guideline from the TOC lookup with type 1.
        for (int i = 0; i < contentNotesArrayList.size (); i++)
        {
            notePageNo = contentNotesArrayList.get (i).getHtmlPageNo ();
            noteText = contentNotesArrayList.get (i).getNoteText ();

            if (prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey (notePageNo))
            {
                notePageNo = prevPagesAndnewPagesMap.get (notePageNo);
            }

            if (notePageNo.contains ("interactive_"))
            {
                if (AppCommonUI.getInstance(context).getGeneralInformation ().isAssociationApp ())
                {
                    // When no tool is found for the page, the guideline id is null.
                    guideLineID = ToolsHandler.getInstance(context).getToolFromHtmlPage (notePageNo) != null
                            ? ToolsHandler.getInstance(context).getToolFromHtmlPage (notePageNo)
                            .getGuidelineID () : null;
                    itemType = 2;
                }
                else
                {
                    guideLineID = "1";
                    itemType = 1;
                }
            }
            else
            {
                guideLineID = getGuideLineNo (notePageNo);
                itemType = 1;
            }
            // addNote wraps guideLineID in String.valueOf, so a null ID is stored as the text
            // "null".
            addNote (notePageNo, guideLineID, noteText, String.valueOf (itemType));
        }
    }

    /**
     * Returns the guidelineID of the first node, in list order, whose identifier appears anywhere
     * in the page name, or null if none does. Example: with identifiers "abc" then "xyz", page
     * "xyz_5" returns the second node's guidelineID.
     */
    private String getGuideLineNo (String htmlPageNumber)
    {
        for (int i = 0; i < tocDataNodeArrayList.size (); i++)
        {
            if (htmlPageNumber.contains (tocDataNodeArrayList.get (i).getGuidelineIndentifier ()))
                return tocDataNodeArrayList.get (i).guidelineID;
        }
        return null;
    }

    /**
     * Uses the same page classification as setOldNotes, but each record becomes a bookmark.
     */
    synchronized private void setOldBookmarks ()
    {
        for (int i = 0; i < contentBookmarksArrayList.size (); i++)
        {
            bookmarkPageNo = contentBookmarksArrayList.get (i).getHtmlPageNo ();

            if (prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey (bookmarkPageNo))
            {
                bookmarkPageNo = prevPagesAndnewPagesMap.get (bookmarkPageNo);
            }

            if (bookmarkPageNo.contains ("interactive_"))
            {
                if (AppCommonUI.getInstance(context).getGeneralInformation ().isAssociationApp ())
                {
                    guideLineID = ToolsHandler.getInstance(context).getToolFromHtmlPage (bookmarkPageNo) != null
                            ? ToolsHandler.getInstance(context).getToolFromHtmlPage (bookmarkPageNo)
                            .getGuidelineID () : null;
                    itemType = 2;
                }
                else
                {
                    guideLineID = "1";
                    itemType = 1;
                }
            }
            else
            {
                guideLineID = getGuideLineNo (bookmarkPageNo);
                itemType = 1;
            }

            addBookmark (bookmarkPageNo, guideLineID, String.valueOf (itemType));
        }
    }

    /**
     * Unlike content notes, interactive tool pages always get type 2, whatever the association-app
     * setting is.
     */
    synchronized private void setOldToolNotes ()
    {
        for (int i = 0; i < toolsNotesArrayList.size (); i++)
        {
            notePageNo = toolsNotesArrayList.get (i).getHtmlPageNo ();
            noteText = toolsNotesArrayList.get (i).getNoteText ();

            if (prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey (notePageNo))
            {
                notePageNo = prevPagesAndnewPagesMap.get (notePageNo);
            }

            if (notePageNo.contains ("interactive_"))
            {
                // If no tool is found, guideLineID is null.
                guideLineID = null;
                if (ToolsHandler.getInstance(context).getToolFromHtmlPage (notePageNo) != null)
                    guideLineID = ToolsHandler.getInstance(context).getToolFromHtmlPage (notePageNo)
                            .getGuidelineID ();

                itemType = 2;
                // If a note already exists for this page, guideline, type and current language,
                // the text goes through updateNoteText instead of adding a second row.
                if (notesBookmarksDatabaseHandler.isNoted (notePageNo, guideLineID, String.valueOf (itemType),
                        Constants.LANGUAGE_NAME))
                    // appending note
                    appendToolNoteText (notePageNo, noteText, guideLineID, String.valueOf (itemType));
                else
                    addToolNote (notePageNo, "", noteText, guideLineID, String.valueOf (itemType));
            }
            else
            {
                guideLineID = getGuideLineNo (notePageNo);
                itemType = 1;
                // addToolNote passes guideLineID unchanged, so a null stays null here, unlike in
                // addNote.
                addToolNote (notePageNo, "", noteText, guideLineID, String.valueOf (itemType));
            }
        }
    }

    /**
     * Unlike tool notes, there is no check for an existing entry; every record is passed to
     * addBookmark.
     */
    synchronized private void setOldToolBookmarks ()
    {
        for (int i = 0; i < tollsBookmarksArrayList.size (); i++)
        {
            bookmarkPageNo = tollsBookmarksArrayList.get (i).getHtmlPageNo ();

            if (prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey (bookmarkPageNo))
            {
                bookmarkPageNo = prevPagesAndnewPagesMap.get (bookmarkPageNo);
            }


            if (bookmarkPageNo.contains ("interactive_"))
            {
                guideLineID = null;
                if (ToolsHandler.getInstance(context).getToolFromHtmlPage (bookmarkPageNo) != null)
                    guideLineID = ToolsHandler.getInstance(context).getToolFromHtmlPage (bookmarkPageNo)
                            .getGuidelineID ();

                itemType = 2;
            }
            else
            {
                guideLineID = getGuideLineNo (bookmarkPageNo);
                itemType = 1;
            }
            addBookmark (bookmarkPageNo, guideLineID, String.valueOf (itemType));
        }
    }

    /**
     * Sets the done flag only when external storage is writable and the backup file is absent; it
     * returns false on every path.
     */
    public boolean copyDatabackupFile ()
    {
        File sd = Environment.getExternalStorageDirectory ();

        if (sd.canWrite ())
        {
            // This is the same path that getOldDataBaseBackupFilePath builds: the folder name plus
            // separator plus ".sqlite" under the external storage root.
            String backupDBPath = SettingBehaviour.getInstance(context).getOldBackUpFolderName() + File.separator + ".sqlite";

            File backupDB = new File (sd, backupDBPath);

            if (backupDB.exists ())
            {
                return false;
            }
            temporaryDataManager.connectDB ();
            temporaryDataManager.setBoolean (DATA_BASE_BACKUP_RESTORED,true);
            temporaryDataManager.closeDB ();
        }
        return false;
    }

    /**
     * Writes through addOldBookmark with an empty index and Constants.LANGUAGE_NAME; a null
     * guideLineID becomes the text "null".
     */
    private boolean addBookmark (String htmlPageNo, String guideLineID, String itemType)
    {
        return notesBookmarksDatabaseHandler.addOldBookmark (htmlPageNo,
                "",
                String.valueOf (guideLineID),
                itemType,Constants.LANGUAGE_NAME);
    }

    private boolean addNote (String htmlPageNo, String guideLineID, String noteText, String itemType)
    {
        return notesBookmarksDatabaseHandler.addNote (htmlPageNo,
                "",
                noteText,
                String.valueOf (guideLineID),
                itemType,Constants.LANGUAGE_NAME);
    }

    /**
     * The only caller in this class passes "" as the index.
     */
    private boolean addToolNote (String htmlPageNumber, String index, String noteText, String guideLineID,
                                 String itemType)
    {
        return notesBookmarksDatabaseHandler.addNote (htmlPageNumber,
                index,
                noteText,
                guideLineID,
                itemType,Constants.LANGUAGE_NAME);
    }

    private boolean appendToolNoteText (String htmlPageNumber, String noteText, String guideLineID,
                                        String itemType)
    {
        // No language is passed here, unlike the add methods; how the text is merged is left to
        // updateNoteText.
        return notesBookmarksDatabaseHandler.updateNoteText (htmlPageNumber,
                noteText,
                guideLineID,
                itemType);
    }

    /**
     * Passes null for every argument except the page.
     */
    public boolean addToolBookmark (String htmlPageNumber)
    {
        return notesBookmarksDatabaseHandler.addBookmark (htmlPageNumber, null, null, null, null);
    }

    private File getOldDataBaseBackupFilePath ()
    {
        String backupDBPath = SettingBehaviour.getInstance(context).getOldBackUpFolderName() + File.separator + ".sqlite";
        return new File (Environment.getExternalStorageDirectory (), backupDBPath);
    }

    /**
     * Besides answering, it sets the done flag when the file is missing.
     */
    private boolean isOldDataBaseBackupFileExist ()
    {
        File backupDB = getOldDataBaseBackupFilePath ();
        if (backupDB.exists ())
        {
            return true;
        }
        else
        {
            temporaryDataManager.connectDB ();
            temporaryDataManager.setBoolean (DATA_BASE_BACKUP_RESTORED,true);
            temporaryDataManager.closeDB ();
            return false;
        }
    }

    /**
     * Returns false both when the file is absent and when the delete fails.
     */
    synchronized private boolean deleteOldDataBaseBackupFile ()
    {
        boolean isDeleted = false;
        File backupDB = getOldDataBaseBackupFilePath ();
        if (backupDB.exists ())
        {
            isDeleted = backupDB.delete ();
        }

        return isDeleted;
    }

}
