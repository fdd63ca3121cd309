/*
 * Migrates stored notes and bookmarks to new HTML page identifiers, and does all the work
 * synchronously from the constructor through initialiseData. It first loads a static map from old
 * pages to new pages. When the setting allows, it then moves content-interactive entries (item
 * type 1 in these calls) onto the tool whose page they map to (item type 2). Next it applies
 * guideline-ID rewrites for three specific app packages, and finally it rewrites the page of every
 * content and old tool note and bookmark through the map. The map is replaced on each construction
 * and shared through getPrevPagesAndnewPagesMap, and NB_SHIFTING_DONE is stored only after every
 * step returns.
 */
package com.lorvetix.supporting_modules.DataBase.oldDatabaseBackupAndRestore;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.bookmarks.BookmarkItem;
import com.lorvetix.bb_modules.infoview.settings.SettingBehaviour;
import com.lorvetix.bb_modules.notes.NoteItem;
import com.lorvetix.bb_modules.toc.main_toc.JsonTocParser;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.DataBase.notesBookmarks.NotesBookmarksDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;

import java.util.ArrayList;
import java.util.HashMap;

public class NewDBMappingAndMergingManager {

    ArrayList toolsNotesArrayList = new ArrayList();
    ArrayList toolsBookmarksArrayList = new ArrayList();

    private final AppCompatActivity activity;
    private final TemporaryDataManager temporaryDataManager;
    private ArrayList<NoteItem> contentNotesArrayList = new ArrayList<NoteItem>();
    private ArrayList<BookmarkItem> contentBookmarksArrayList = new ArrayList<BookmarkItem>();
    /**
     * Old tool bookmarks followed by content bookmarks; getAllBookmarks fills it and
     * newDBBookMarksMapping walks it.
     */
    private ArrayList<BookmarkItem> bookmarksArrayList = new ArrayList<>();
    /**
     * Content notes followed by old tool notes; getAllNotes fills it and newDBNotesMapping walks
     * it.
     */
    private ArrayList<NoteItem> notesArrayList = new ArrayList<>();
    /**
     * Maps each old page to its new page. It is static, so it outlives this instance, and each
     * construction overwrites it. It can be null, and every reader checks for that before a
     * lookup.
     */
    private static HashMap<String, String> prevPagesAndnewPagesMap = new HashMap<>();
    /**
     * Key under which TemporaryDataManager records that the migration has run.
     */
    public static final String NB_SHIFTING_DONE = "nb_shifted_done";

    /**
     * Because of the cast, the caller must pass an AppCompatActivity or construction throws a
     * ClassCastException. Constructing the object runs the whole migration.
     */
    public NewDBMappingAndMergingManager(Activity activity) {
        this.activity = (AppCompatActivity) activity;
        temporaryDataManager = new TemporaryDataManager(activity);
        initialiseData();
    }


    public static HashMap<String, String>getPrevPagesAndnewPagesMap(){
        return prevPagesAndnewPagesMap;
    }

    private void initialiseData() {
        HomeScreenDatabaseHandler.getInstance(activity);
        //get JSon file parsing from JsontocParser.
        // based on content interactive shifting
        //read the prev page and new page From the JSon File
        getPrevPagesAndnewPageMapping();
        // contentinteractiveNotes and BookMarks mapping -->To ToolsNotesBookMarks(newDB)
        if(SettingBehaviour.getInstance(activity).isContentInteractiveNBShiftedToTool()) {
            //get all content related Bookmarks.
            getAllContentInteractiveBookmarks();

            //get all content related notes.
            getAllContentInteractiveNotes();

            // Uses the two content lists that were just loaded, so those loads have to come first.
            mergeContentInteractiveToolNotesBookmarksWithTools();
        }


        // At most one of the three package-specific rewrites runs. STIKO needs an exact package
        // match, while DGVS only needs the package name to contain the given text. EHRA and DGVS
        // also need a modular build update number of at most 600 and a previous version code from
        // 1 to 14 (EHRA) or 1 to 17 (DGVS), so a previous code of 0 skips them. All three run
        // before getAllBookmarks and getAllNotes read the table.
        if(activity.getPackageName().equals("com.boerm.bruckmeier.robert_koch_institut_stiko")){
            updateNBGLIDForSTIKO();
        }else if(activity.getPackageName().equals("com.bbi.european_heart_rhythm_association_keymessages") &&
                AppInfoManager.getInstance(activity).getModularBuildUpdateNumber() <=600 &&
                AppInfoManager.getInstance(activity).getPreviousAppVesionCode()>0 &&
                AppInfoManager.getInstance(activity).getPreviousAppVesionCode()<=14){
            updateNBGLIDForEHRA();
        }else if(activity.getPackageName().contains("com.bbi.deutschen_gesellschaft_verdauungs_stoffwechselkrankheiten") &&
                AppInfoManager.getInstance(activity).getModularBuildUpdateNumber() <=600 &&
                AppInfoManager.getInstance(activity).getPreviousAppVesionCode()>0 &&
                AppInfoManager.getInstance(activity).getPreviousAppVesionCode()<=17){
            updateNBGLIDForDGVS();
        }

        //get all bookmarks(old Content and old toolBookmarks).
        getAllBookmarks();

        //get all notes(oldQ Content and oldToolNotes).
        getAllNotes();

        //Retrieve all the current Bookmarks and add with new PageHtml page.
        newDBBookMarksMapping();

        //Retrieve all the current Notes and add with new Pagehtml page
        newDBNotesMapping();

        // set the shifted done.
        temporaryDataManager.connectDB();
        // Set only after every step above has returned; an exception along the way leaves the flag
        // unset.
        temporaryDataManager.setBoolean(NB_SHIFTING_DONE, true);
        temporaryDataManager.closeDB();
    }

    private void updateNBGLIDForEHRA() {
        // Counting down shifts 9 to 10, then 8 to 9, then 7 to 8, so rows that were just moved up
        // are not matched again. Counting up would carry the rows of 7 on to 8, then 9, then 10.
        for(int  i =9;i>=7;i--){
            NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTable(String.valueOf(i),String.valueOf(i+1));
        }
    }

    private void updateNBGLIDForDGVS() {
        // Entries matched by these two CMS ID values get guideline IDs 13 and 15.
        NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTableByCMSID("DEAS5182_","13");
        NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTableByCMSID("DEAS5199_","15");
    }

    private void getPrevPagesAndnewPageMapping() {
        // Replaces the shared static map. The result may be null, and each lookup below guards
        // against that.
        prevPagesAndnewPagesMap = JsonTocParser.getMappingPrevPageAndNewPageFromJSonFileOfDatabaseBackup(activity);
    }


    private void mergeContentInteractiveToolNotesBookmarksWithTools() {
        mergeContentInteractiveToolNotesWithTools();
        mergeContentInteractiveToolBookmarksWithTools();
    }


    //method to merge Content related Tool notes with Tools
    private void mergeContentInteractiveToolNotesWithTools() {
        // For every page of every content note, it maps the page, finds the tool on the mapped
        // page, and gives that tool the note text when the tool has a non-empty guideline ID.
        if (contentNotesArrayList != null && contentNotesArrayList.size()> 0) {
            for (int i = 0; i < contentNotesArrayList.size(); i++) {
                for (int pageIndex = 0; pageIndex < contentNotesArrayList.get(i).getNoteChapterHtmlPageNumber().size(); pageIndex++) {
                    String Curenthtmlpage = contentNotesArrayList.get(i).getNoteChapterHtmlPageNumber().get(pageIndex);
                    // noteTextList runs in step with the page list, so entry pageIndex holds that
                    // page's text.
                    String Curentnohtml = contentNotesArrayList.get(i).noteTextList.get(pageIndex);

                    //first convert the page No using mapping
                    if(prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey(Curenthtmlpage) ){
                        Curenthtmlpage = prevPagesAndnewPagesMap.get(Curenthtmlpage);
                    }

                    String GLID = null;
                    // The lookup uses the mapped page, so a content note on a page that moved is
                    // matched against its new page.
                    if(ToolsHandler.getInstance(activity).getToolFromHtmlPage(Curenthtmlpage)!=null){
                        GLID = ToolsHandler.getInstance(activity).getToolFromHtmlPage(Curenthtmlpage).getGuidelineID();
                    }
                    //add notes if the tool have Guideline ID
                    if (GLID != null && GLID.length() > 0 ) {

                        // If the tool page already has a note for this guideline, the text is
                        // appended to it instead of adding a second note. A new note gets an empty
                        // note ID.
                        if (NotesBookmarksDatabaseHandler.getInstance(activity).isNoted(Curenthtmlpage, GLID, String.valueOf(2), Constants.LANGUAGE_NAME)) {
                            appendToolNoteText(Curenthtmlpage, Curentnohtml, GLID, String.valueOf(2));
                        } else {
                            addToolNote(Curenthtmlpage, "", Curentnohtml, GLID, String.valueOf(2));
                        }
                    }
                    // Runs whether or not a tool was found, and removes the content entry (type 1,
                    // with the note's own guideline ID) at the mapped page.
                    NotesBookmarksDatabaseHandler.getInstance(activity).deleteNote(Curenthtmlpage, contentNotesArrayList.get(i).getGuidelineID(), String.valueOf(1), Constants.LANGUAGE_NAME);
                }
            }
        }
    }

    private void mergeContentInteractiveToolBookmarksWithTools() {
        if (contentBookmarksArrayList != null && contentBookmarksArrayList.size()> 0) {
            for (int i = 0; i < contentBookmarksArrayList.size(); i++) {
                // GLID is declared outside the page loop and reset for each page, so a page with
                // no tool gets no tool bookmark.
                String GLID = null;
                for (int pageIndex = 0; pageIndex < contentBookmarksArrayList.get(i).getBookmarkChapterHtmlPageNumber().size(); pageIndex++) {
                    GLID = null;
                    String Curenthtmlpage = contentBookmarksArrayList.get(i).getBookmarkChapterHtmlPageNumber().get(pageIndex);

                    //first convert the page No using mapping
                    if(prevPagesAndnewPagesMap != null && prevPagesAndnewPagesMap.containsKey(Curenthtmlpage) ){
                        Curenthtmlpage = prevPagesAndnewPagesMap.get(Curenthtmlpage);
                    }
                    if(ToolsHandler.getInstance(activity).getToolFromHtmlPage(Curenthtmlpage)!=null){
                        GLID = ToolsHandler.getInstance(activity).getToolFromHtmlPage(Curenthtmlpage).getGuidelineID();
                    }
                    if (GLID != null && GLID.length() > 0) {
                        // addToolBookmark skips pages that already have a tool bookmark for this
                        // guideline, so several content bookmarks on one page give a single tool
                        // bookmark.
                        addToolBookmark(Curenthtmlpage, GLID);
                    }
                    // Like the notes merge, this deletes the content bookmark at the mapped page
                    // whether or not a tool matched.
                    NotesBookmarksDatabaseHandler.getInstance(activity).deleteContentToolBookmark(Curenthtmlpage, contentBookmarksArrayList.get(i).getGuidelineID(), String.valueOf(1), Constants.LANGUAGE_NAME);
                }
            }
        }
    }

    /**
     * Stores the result in contentBookmarksArrayList for the merge step; the return value is
     * always null and the caller ignores it.
     */
    private ArrayList<BookmarkItem> getAllContentInteractiveBookmarks() {
        contentBookmarksArrayList = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllBookmarksInteractiveBookmarksFromContent(String.valueOf(1));
        return null;
    }
    /**
     * Same pattern as the bookmarks loader: the field carries the result and the return value is
     * always null.
     */
    private ArrayList<NoteItem> getAllContentInteractiveNotes() {
        contentNotesArrayList = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllNotesInteractiveNotesFromContent(String.valueOf(1));
        return null;
    }


    private void getAllBookmarks() {
        // Old tool bookmarks (type 2) come first and content bookmarks (type 1) are appended, both
        // for the current language.
        bookmarksArrayList = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllOldToolBookmarks(String.valueOf(2), Constants.LANGUAGE_NAME);
        ArrayList<BookmarkItem> oldContentBookmarks = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllContentBookmarks(String.valueOf(1), Constants.LANGUAGE_NAME);
        bookmarksArrayList.addAll(oldContentBookmarks);
    }

    /**
     * For each bookmark and each of its pages, it looks the page up in the map. When the page is
     * found, it updates that row from the old page to the new one, passing the chapter name at the
     * same index and the bookmark's own item type. Example: with the map {p1→p7}, a bookmark on
     * pages p1 and p3 updates only p1 to p7, and p3 stays as stored.
     */
    private void newDBBookMarksMapping() {
        if (bookmarksArrayList != null && bookmarksArrayList.size() > 0) {
            for (int Bookmarks = 0; Bookmarks < bookmarksArrayList.size(); Bookmarks++) {

                    // finding the current page according to the old page from old Content bookmarks and oldTool Bookmarks and updating NewHTML Page in newDB Bookmarks
                    for (int bookmarksPageNo = 0; bookmarksPageNo < bookmarksArrayList.get(Bookmarks).getBookmarkChapterHtmlPageNumber().size(); bookmarksPageNo++) {
                        String currentPagePreviousContent = bookmarksArrayList.get(Bookmarks).getBookmarkChapterHtmlPageNumber().get(bookmarksPageNo);
                        String newHtmlPage= null;
                        if(prevPagesAndnewPagesMap !=null && prevPagesAndnewPagesMap.containsKey(currentPagePreviousContent) ){
                         newHtmlPage = prevPagesAndnewPagesMap.get(currentPagePreviousContent);
                        }

                        if(newHtmlPage !=null ) {
                            NotesBookmarksDatabaseHandler.getInstance(activity).updateBookmarks(newHtmlPage, currentPagePreviousContent, bookmarksArrayList.get(Bookmarks).getBookmarkChapterNameList().get(bookmarksPageNo), bookmarksArrayList.get(Bookmarks).getGuidelineID(), String.valueOf(bookmarksArrayList.get(Bookmarks).getItemType()), Constants.LANGUAGE_NAME);
                        }
                    }
            }
        }
    }

    private void getAllNotes() {
        // Content notes (type 1) come first and old tool notes (type 2) are appended.
        notesArrayList = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllContentNotes(String.valueOf(1), Constants.LANGUAGE_NAME);
        ArrayList<NoteItem> oldtoolNotes = NotesBookmarksDatabaseHandler.getInstance(activity).giveAllOldToolNotes(String.valueOf(2), Constants.LANGUAGE_NAME);
        notesArrayList.addAll(oldtoolNotes);
    }

    /**
     * Same walk as newDBBookMarksMapping, but it also carries the note text at the matching index
     * so updateNotes can write it with the new page.
     */
    private void newDBNotesMapping() {
        if (notesArrayList != null && notesArrayList.size() > 0) {
            for (int oldNotes = 0; oldNotes < notesArrayList.size(); oldNotes++) {

                // finding the current page according to the old page from old Content notes and oldTool notes and updating NewHTML Page in newDB Notes
                for (int notesPageNo = 0; notesPageNo < notesArrayList.get(oldNotes).getNoteChapterHtmlPageNumber().size(); notesPageNo++) {
                    String currentPagePreviousContent = notesArrayList.get(oldNotes).getNoteChapterHtmlPageNumber().get(notesPageNo);
                    String newHtmlPage= null;
                    if(prevPagesAndnewPagesMap !=null && prevPagesAndnewPagesMap.containsKey(currentPagePreviousContent) ){
                        newHtmlPage = prevPagesAndnewPagesMap.get(currentPagePreviousContent);
                    }

                    if(newHtmlPage !=null ) {
                        NotesBookmarksDatabaseHandler.getInstance(activity).updateNotes(newHtmlPage, currentPagePreviousContent, notesArrayList.get(oldNotes).getNoteChapterNameList().get(notesPageNo), notesArrayList.get(oldNotes).getNoteTextList().get(notesPageNo), notesArrayList.get(oldNotes).getGuidelineID(), String.valueOf(notesArrayList.get(oldNotes).getItemType()), Constants.LANGUAGE_NAME);
                    }
                }
            }
        }
    }


    /**
     * Stores the note under the current language; the merge passes an empty note ID.
     */
    private boolean addToolNote(String htmlPageNo, String noteID, String noteText, String guidelineNo, String itemType) {
        return NotesBookmarksDatabaseHandler.getInstance(activity).addNote(htmlPageNo, noteID, noteText, guidelineNo, itemType, Constants.LANGUAGE_NAME);
    }

    /**
     * Unlike addToolNote, this passes no language to the handler.
     */
    private boolean appendToolNoteText(String htmlPageNo, String noteText, String guidelineNo, String itemType) {
        return NotesBookmarksDatabaseHandler.getInstance(activity).updateNoteText(htmlPageNo, noteText, guidelineNo, itemType);
    }

    /**
     * Checks for an existing tool bookmark first, so the merge adds at most one per page and
     * guideline.
     */
    private void addToolBookmark(String htmlPageNo, String guidelineNo) {
        if (!NotesBookmarksDatabaseHandler.getInstance(activity).
                isBookMark(htmlPageNo, guidelineNo, String.valueOf(2), Constants.LANGUAGE_NAME)) {

            NotesBookmarksDatabaseHandler.getInstance(activity).addBookmark(htmlPageNo, null, guidelineNo, String.valueOf(2), Constants.LANGUAGE_NAME);
        }
    }
    private void addContentBookmark(String htmlPageNo, String guidelineNo) {
        NotesBookmarksDatabaseHandler.getInstance(activity).addBookmark(htmlPageNo, "", guidelineNo, String.valueOf(1), null);
    }

    private void updateNBGLIDForSTIKO() {
       // Rewrites guideline IDs stored as the names Faq, FachInfo and Ratgeber to 3, 2 and 4.
       NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTable("Faq","3");
        NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTable("FachInfo","2");
        NotesBookmarksDatabaseHandler.getInstance(activity).updateGuidelineIDINNBTable("Ratgeber","4");
    }
}
