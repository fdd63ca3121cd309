/*
 * Restores notes and bookmarks from an older backup file on external storage, and does it as soon
 * as an instance is constructed. The file is read into one string, three tagged sections are cut
 * out and split on "//", and note ids are paired with note texts by position. Old page ids are
 * then mapped to new ones through a lookup JSON file and written to the notes and bookmarks
 * database handler. A "xmlBackupRestored" flag in the temporary data manager makes later
 * constructions skip the restore, and the file and its folder are deleted afterwards.
 */
package com.lorvetix.supporting_modules.xmlBackupRestore;

import android.content.Context;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.toc.main_toc.JsonTocParser;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

public class XMLNBBackup {
	private final Context mainCtx;
    /**
     * Passed as the language for every restored bookmark and note.
     */
    private final String RECENT_APP_LANGUAGE = "DE";
    private final NotesBookmarksDatabaseHandler dbnbHandler;
    private final TemporaryDataManager tempdataManager;

    public XMLNBBackup(Context ctx, TemporaryDataManager tempMangr, NotesBookmarksDatabaseHandler dbnbhndler) {
        mainCtx = ctx;
        tempdataManager = tempMangr;
        dbnbHandler = dbnbhndler;
        // Gets the settings singleton with this context before the restore reads the backup folder
        // and file names from it.
        SettingBehaviour.getInstance(mainCtx);
        // The restore runs synchronously here, so constructing this object does file reads and
        // database writes.
        reStoreXmlBackup();
    }

    private void reStoreXmlBackup() {
        // The path is the external storage root, then the old backup folder name, then the old
        // backup file name.
        String BackupFileLocation  = Environment.getExternalStorageDirectory() + File.separator
                + SettingBehaviour.getInstance(mainCtx).getOldBackUpFolderName()+ File.separator  + SettingBehaviour.getInstance(mainCtx).getOldBackUpFileName();
        File xmlfile = new File(BackupFileLocation);
        if(xmlfile.exists() && xmlfile.isFile()) {
            // The database is opened only when the file exists; it is closed at the early return
            // on a failed read and again after the flag check.
            tempdataManager.connectDB();
            boolean xmlBackupRestored = tempdataManager.getBoolean("xmlBackupRestored");
            if(!xmlBackupRestored){
                String xml = readXMLBackupFile(BackupFileLocation);
                if(xml == null){
                    tempdataManager.closeDB();
                    return;
                }
                // Each section runs from its opening tag up to its closing tag, and then the
                // opening tag is removed; for example "<chapter_notes>a//b</chapter_notes>" gives
                // "a//b", which splits into ["a", "b"].
                int chapternotesStart = xml.indexOf("<chapter_notes>");
                int chapternotesEnd = xml.indexOf("</chapter_notes>");
                String chapterNotesPages = xml.substring(chapternotesStart, chapternotesEnd).replace("<chapter_notes>", "");
                String[] cmsIDs_notes = chapterNotesPages.split("//");
                int nbcmsIDs_notes = cmsIDs_notes.length;

                int chapternotextStart = xml.indexOf("<chapter_notes_text>");
                int chapternotextEnd = xml.indexOf("</chapter_notes_text>");
                String chapterNotesText = xml.substring(chapternotextStart, chapternotextEnd).replace("<chapter_notes_text>", "");
                String[] notes = chapterNotesText.split("//");
                HashMap<String, String> noteshashmap = new HashMap<String, String>();
                // The i-th note id gets the i-th note text, so the text section needs at least as
                // many entries as the id section; a repeated id keeps the last text.
                for(int i = 0; i<nbcmsIDs_notes; i++){
                    noteshashmap.put(cmsIDs_notes[i], notes[i]);
                }
                int chapterbookmarksStart = xml.indexOf("<chapter_bookmarks>");
                int chapterbookmarksEnd = xml.indexOf("</chapter_bookmarks>");
                String chapterBookmarks = xml.substring(chapterbookmarksStart, chapterbookmarksEnd).replace("<chapter_bookmarks>", "");
                String[] bookmarkspages = chapterBookmarks.split("//");
                getNBMappingDataModel(bookmarkspages, noteshashmap);
                // The flag is set only after the bookmarks and notes are written, so a later
                // construction skips the whole block.
                tempdataManager.setBoolean("xmlBackupRestored", true);
                // the backup is removed once it has been restored
                xmlfile.delete();
                // Removes the backup folder as well; File.delete does not remove a directory that
                // still holds files.
                xmlfile.getParentFile().delete();
            }
            tempdataManager.closeDB();
        }
    }

    /**
     * Uses only the part of the id before the first "_", so "123_4" looks up the guideline item
     * for "123" and returns its guideline id.
     */
    private String getGuideLineNo(String cmsid){
        HomeScreenDatabaseHandler dbHomeHandler = HomeScreenDatabaseHandler.getInstance(mainCtx);
        String[] cmsids = cmsid.split("_");
        return dbHomeHandler.getGuidelineItemFromCMSID(cmsids[0]).getGuidelineID();
    }

    private void getNBMappingDataModel(String[] pages, HashMap<String, String> notes){
        HashMap<String, String> pagesMapping = new HashMap<String, String>();
        String filePathlookupJSONfile = Constants.getLookupFilePath((AppCompatActivity) mainCtx, "1");
        // Replaces the empty map above with the mapping from old page ids to new page ids loaded
        // from the lookup file.
        pagesMapping= JsonTocParser.getMappingPrevPageAndNewPageFromJSonFile(filePathlookupJSONfile);

        for (int i = 0; i < pages.length; i++) {
            // A page with no entry in the mapping is skipped without notice.
            if(pagesMapping.containsKey(pages[i])){
                String guidelineID = getGuideLineNo(pagesMapping.get(pages[i]));
                // The bookmark is stored under the new page id, with the mark flag "1".
                addBookmark(pagesMapping.get(pages[i]), guidelineID, String.valueOf(1));
            }
        }

        // The keys are copied to an array once, so the loop reads notes by index over that array.
        Object[] notecmsIds = notes.keySet().toArray();
        for(int j = 0; j<notes.size(); j++){
            if(pagesMapping.containsKey(notecmsIds[j].toString())){
                String guidelineID = getGuideLineNo(pagesMapping.get(notecmsIds[j].toString()));
                addNote(pagesMapping.get(notecmsIds[j].toString()), guidelineID, notes.get(notecmsIds[j].toString()), String.valueOf(1));
            }
        }
    }

    private boolean addBookmark(String pageNo, String chaptherNo, String markFlag){
        // The second argument is always an empty string.
        return dbnbHandler.addBookmark(pageNo, "", chaptherNo, markFlag, RECENT_APP_LANGUAGE);
    }

    private boolean addNote(String pageNo, String chaptherNo, String notesText, String markFlag){
        return dbnbHandler.addNote(pageNo, "", notesText, chaptherNo, markFlag, RECENT_APP_LANGUAGE);
    }

    private String readXMLBackupFile(String xmlPath){
        File xmlfile = new File(xmlPath);
        FileInputStream fstream = null;
        DataInputStream in = null;
        BufferedReader br = null;
        try{
            fstream = new FileInputStream(xmlPath);
            in = new DataInputStream(fstream);
            br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            String xmlString = "";
            while ((strLine = br.readLine()) != null) {
                // Lines are joined without separators, so any line breaks in the file are lost;
                // the reader decodes with the platform default charset.
                xmlString = xmlString + strLine;
            }
            return xmlString;
        }catch (Exception e){
            // On any read failure null comes back and nothing is restored.
            e.printStackTrace();
            return null;
        }finally{
            try {
                if (fstream != null) fstream.close();
                if (in != null) in.close();
                if (br != null) br.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
