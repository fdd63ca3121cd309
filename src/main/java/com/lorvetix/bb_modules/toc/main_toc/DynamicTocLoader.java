/*
 * Builds the app's table-of-contents index from bundled JSON and the home-screen database.
 * Construction first resets the guideline, subject-area and tool singletons. After an update from
 * modular build 600 or lower, it wipes the database tables in a background task; otherwise it goes
 * on at once. Both paths insert tools, subject areas, guidelines and extra icons into the database
 * and delete each JSON source once its insert reports new data. The rows are then read back into a
 * per-guideline node list and two hash tables keyed by HTML file name. The tables are published in
 * static fields and, unless fromNB is set, all three results go to the activity through its
 * callback.
 */
package com.lorvetix.bb_modules.toc.main_toc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelinesInfoBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaHomeViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaTOCViewBehaviour;
import com.lorvetix.bb_modules.home.home_screen_association.subject_area.SubjectAreaViewItem;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.ExtraIconItem;
import com.lorvetix.bb_modules.home.home_screen_association.tools_and_extra.GuidelinesExtraIconsBehaviour;
import com.lorvetix.bb_modules.toc.guideline_toc.TreeViewNode;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.GuidelineTOCItemDesign;
import com.lorvetix.behavior.appbehavior.ToolInfo;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dataholders.ToolsHandler;
import com.lorvetix.supporting_modules.guideline_update.DownloadedFileManager;
import com.lorvetix.supporting_modules.library.LibraryBehavior;
import com.lorvetix.supporting_modules.library.congress_manager.WebserviceHolder;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Set;

public class DynamicTocLoader {

    /**
     * Exists only while ClearDataBase runs: it is created in onPreExecute and dismissed in
     * onPostExecute.
     */
    private ProgressDialog progressdialog;
    /**
     * Set to true only when insertDataInDataBase deletes tools.json or guidelinesTOC.json. Nothing
     * here sets them back to false, so they stay true for the rest of the process.
     */
    private static boolean isGuidelineTocDeleted, isToolsFileDeleted;

    /**
     * These strings fill the type column and prefix the folder-config row IDs; for example, a tool
     * with ID 7 gets the row ID "Tool_7".
     */
    public static final String GUIDELINE_FOLDER_ITEM = "GuidelineFolder";
    public static final String GUIDELINE_ITEM = "Guideline";
    public static final String TOOL_ITEM = "Tool";
    public static final String EXTRA_ITEM = "Extra";
    public static final String CUSTUM_FRAGMENT_ITEM = "CustumFragment";
    public static final String SUBJECT_AREA_ITEM = "SubjectArea";
    public static final String GL_TEXT_COLOR = "glTextColor";

    private MultilevelTreeView<TocDataItemNode> tocTree;
    /**
     * The activity passed to a constructor, cast to the callback interface. Construction throws
     * ClassCastException if the activity does not implement it.
     */
    private final onAsynchTaskConcluded objonAsynchTaskConcluded;
    private Activity context;
    /**
     * Holds one node per guideline row, in database order. It is recreated at the start of every
     * load.
     */
    private ArrayList<TocDataNode> allGlToc;
    private WebserviceHolder webserviceHolder;
    private GuidelinesInfoBehaviour glInfoViewBehaviour;
    private SubjectAreaTOCViewBehaviour subAreaTOCviewBehaviour;
    private LibraryBehavior behavior;
    private TocItem tocitem;

    private final TemporaryDataManager tempdataManager;
    /**
     * When true, the load still runs and fills the static tables, but the activity callback is
     * skipped.
     */
    private boolean fromNB;
    /**
     * Tool entries keyed by HTML page, filled by getToolDataModelDB.
     */
    private Hashtable indexToolHash;
    /**
     * Chapter entries keyed by HTML file name, filled by generateTocHashTable.
     */
    private Hashtable indexTocHash;

    /**
     * Static copies of the latest tables, so other classes can read them without holding a loader.
     * Each commitTocState overwrites them, and they are null until the first load commits.
     */
    private static Hashtable indexTOCHashMap; // index TOC Hash
    private static Hashtable indexToolHashMap;

    /**
     * The whole load runs inside the constructor. On the direct path, the callback has already
     * fired when the constructor returns. On the clearing path, it fires later on the main thread
     * from onPostExecute.
     */
    public DynamicTocLoader(Activity context,TemporaryDataManager tempdataManager)
    {

        this.context=context;

        Constants.setItemsInSinglePage(context);
        this.tempdataManager=tempdataManager;
        this.context=context;
        Constants.setItemsInSinglePage(context);

        this.objonAsynchTaskConcluded=(onAsynchTaskConcluded)context;
        DynamicTocAsync();
    }



    /**
     * Runs the same load but creates its own TemporaryDataManager and honours fromNB. The other
     * constructor leaves fromNB false, so it always calls back.
     */
    public DynamicTocLoader(Activity context,boolean fromNB) {
        this.fromNB = fromNB;
        this.context = context;
        Constants.setItemsInSinglePage(context);
        tempdataManager=new TemporaryDataManager(this.context);
        Constants.setItemsInSinglePage(this.context);
        this.objonAsynchTaskConcluded = (onAsynchTaskConcluded) context;
        DynamicTocAsync();
    }


    /**
     * Receives the guideline node list, the TOC table and the tool table, in that order. The
     * tables passed are the objects in the static fields at that moment; a later load replaces the
     * fields but not the references already handed out.
     */
    public interface  onAsynchTaskConcluded
    {
        public void onAsychCompleted(ArrayList<TocDataNode> allData, Hashtable indexTocHash, Hashtable indexToolHash);
    }



    /**
     * Returns null before any load has committed.
     */
    public static Hashtable getIndexTOCItemHashMap()
    {
        return indexTOCHashMap;
    }

    public static Hashtable getIndexToolItemHashMap()
    {
        return indexToolHashMap;
    }

    public static boolean isGuidelineTocDeleted()
    {
        return isGuidelineTocDeleted;
    }

    public static boolean isToolsFileDeleted()
    {
        return isToolsFileDeleted;
    }

    private void DynamicTocAsync()
    {
        // A fresh list is used so that a repeated load does not append to the previous guidelines.
        allGlToc=new ArrayList<TocDataNode>();
        // Each singleton is reset before reuse so that it rereads its data for this load. The
        // fresh guideline and subject-area instances are kept for the insert methods, which fetch
        // them again if they are still null.
        if(SubjectAreaTOCViewBehaviour.getInstance(context) != null)
        {
            SubjectAreaTOCViewBehaviour.reset();
            subAreaTOCviewBehaviour = SubjectAreaTOCViewBehaviour.getInstance(context);
        }
        if(GuidelinesInfoBehaviour.getInstance(context) != null)
        {
            GuidelinesInfoBehaviour.reset();
            glInfoViewBehaviour = GuidelinesInfoBehaviour.getInstance(context);
        }
        if(ToolsHandler.getInstance(context) != null)
        {
            ToolsHandler.reset();
        }


        // Only an update arriving with modular build number 600 or lower wipes and rebuilds the
        // tables. That path is asynchronous, so insert and commit happen later in onPostExecute.
        // For example, an update at build 612 keeps the existing rows and only clears the update
        // table.
        if (AppInfoManager.getInstance(context).hasAppUpdated() && AppInfoManager.getInstance(context).getModularBuildUpdateNumber() <= 600) {
            new ClearDataBase().execute();
        } else {
            if (AppInfoManager.getInstance(context).hasAppUpdated()) {
                HomeScreenDatabaseHandler.getInstance(context).clearUpdateTableData();
            }
            // commitTocState must come after insertDataInDataBase because it reads back the rows
            // written there.
            insertDataInDataBase();
            commitTocState();
        }

    }

    /**
     * Sets download status 1 for the guidelines whose CMS IDs were saved before the tables were
     * wiped, skipping any now marked deleted. A null or empty set does nothing.
     */
    private void setPreDownloadedGuidelineStatus() {
        Set<String> preDownloadedGuidelineList = AppInfoManager.getInstance(context).getPreDownloadedGuidelineList();
        if (preDownloadedGuidelineList != null && preDownloadedGuidelineList.size() > 0) {
            for (String guidelineCMSID : preDownloadedGuidelineList) {
                if (!HomeScreenDatabaseHandler.getInstance(context).getGuidelineItemFromCMSID(guidelineCMSID).isDeleted())
                    HomeScreenDatabaseHandler.getInstance(context).updateGuidelineDownloadStatusByCMSID(guidelineCMSID, 1);
            }
        }
    }

    /**
     * "EN" and "DE" pick their own string; any other code, such as "FR", falls back to English.
     */
    private String getPleaseWaitMsg(String appLanguage) {
        String pleaseWaitMessage;
        if (appLanguage.equals("EN")) {
            pleaseWaitMessage = context.getResources().getString(R.string.EN_please_wait);
        } else if (appLanguage.equals("DE")) {
            pleaseWaitMessage = context.getResources().getString(R.string.DE_please_wait);
        } else {
            pleaseWaitMessage = context.getResources().getString(R.string.EN_please_wait);
        }
        return pleaseWaitMessage;
    }

    /**
     * Clears the folder-config, tool, guideline and update tables off the main thread while a
     * non-cancellable dialog blocks the UI.
     */
    private class ClearDataBase extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected Boolean doInBackground(Void... params) {
            HomeScreenDatabaseHandler.getInstance(context).clearGuidelineFolderConfigTableData();
            HomeScreenDatabaseHandler.getInstance(context).clearToolTableData();
            HomeScreenDatabaseHandler.getInstance(context).clearGuidelineTableData();
            HomeScreenDatabaseHandler.getInstance(context).clearUpdateTableData();
            return true;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the main thread before doInBackground, so the migration and the
            // saving of downloaded IDs below happen while the old rows still exist.
            progressdialog = ProgressDialog.show(context, "", getPleaseWaitMsg(AppInfoManager.getInstance(context).getCurrentLanguage()));
            progressdialog.setCancelable(false);
            // For two specific package names, previous version codes 1–17 and 1–14 respectively
            // get their downloaded folder and file IDs remapped from a mapping file. A previous
            // code of 0 skips this.
            if(context.getPackageName().contains("com.bbi.deutschen_gesellschaft_verdauungs_stoffwechselkrankheiten")
                    && AppInfoManager.getInstance(context).getPreviousAppVesionCode() > 0 && AppInfoManager.getInstance(context).getPreviousAppVesionCode() <= 17) {
                new DownloadedFileManager(context).updateGuidelineIDInFolderAndFileFromMappingFile("DGVS");
            }else if(context.getPackageName().contains("com.bbi.european_heart_rhythm_association_keymessages")
                    && AppInfoManager.getInstance(context).getPreviousAppVesionCode() > 0 && AppInfoManager.getInstance(context).getPreviousAppVesionCode() <= 14) {
                new DownloadedFileManager(context).updateGuidelineIDInFolderAndFileFromMappingFile("ehra");
                // The downloaded guideline CMS IDs are saved now, before the guideline table is
                // cleared, so that setPreDownloadedGuidelineStatus can restore them after the
                // reinsert.
                AppInfoManager.getInstance(context).setPreDownloadedGuidelines(HomeScreenDatabaseHandler.getInstance(context).getDownloadedGuidelinesCMSID());
            }
        }
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // doInBackground always returns true, so the rebuild always runs here on the main
            // thread. setPreDownloadedGuidelineStatus must follow insertDataInDataBase because it
            // updates rows inserted there.
            if (result) {
                insertDataInDataBase();
                setPreDownloadedGuidelineStatus();
                commitTocState();
            }
            // The dialog is dismissed whatever the result.
            progressdialog.dismiss();

        }
    }

    /**
     * The tool table is built first, then the nodes, then the TOC table, because
     * generateTocHashTable walks the allGlToc list that getTocDataModelDB fills. The tool table is
     * null when the database returns no tool list.
     */
    private void commitTocState() {

        indexToolHash = getToolDataModelDB();
        getTocDataModelDB();
        indexTocHash = generateTocHashTable();
        indexTOCHashMap=indexTocHash; // static Index TOC Hash
        indexToolHashMap=indexToolHash;

        if (!fromNB)
        objonAsynchTaskConcluded.onAsychCompleted(allGlToc, indexTOCHashMap, indexToolHashMap);
    }

    /**
     * Keys each tool's TocItem by its HTML page, with ggpar holding the tool's index in the
     * database list and glIndex set to 1. A repeated page keeps only the later tool. When the
     * database gives no list, the method returns null rather than an empty table.
     */
    private Hashtable getToolDataModelDB()
    {
        indexToolHash = new Hashtable();
        ArrayList<ToolInfo> toolInfoArrayList = HomeScreenDatabaseHandler.getInstance(context).getAllTools();
        if (toolInfoArrayList != null) {
            int totalToolItems = toolInfoArrayList.size();
            for (int i = 0; i < totalToolItems; i++) {
                ToolInfo toolInfo = toolInfoArrayList.get(i);
                tocitem = new TocItem();
                tocitem.isblocked = toolInfo.isBlocked();
                tocitem.isDownloaded = toolInfo.isDownloaded();
                tocitem.isDeleted = toolInfo.isDelete();
                tocitem.ggpar = i;
                tocitem.lastbarHeader = toolInfo.getNameTree();

                tocitem.glIndex = 1;// 1 marks the entry as a tool

                indexToolHash.put(toolInfo.getHtmlPage(), tocitem);

            }
            return indexToolHash;
        } else {
            return null;
        }
    }

    /**
     * Appends one TocDataNode per database guideline, with guidelineStaticNo set to its list
     * index. Errors while building the design or sticker are logged, and the node is still added.
     */
    private void getTocDataModelDB() {
        int guidelinePosition;
        TocDataNode glTocNode;
        ArrayList<GuidelineItem> guidelineItemArrayList = HomeScreenDatabaseHandler.getInstance(context).getAllTOCGuidelines();
        for (int i = 0, size = guidelineItemArrayList.size(); i < size; i++) {
            GuidelineItem guidelineItem = guidelineItemArrayList.get(i);
            guidelinePosition = i;
            glTocNode = new TocDataNode();
            glTocNode.nodeType = 1;
            glTocNode.guidelineID = guidelineItem.getGuidelineID();
            glTocNode.glBitmap = DrawableManager.getGuidelineFolderDrawableBitmapPath((AppCompatActivity) context, glTocNode.guidelineID, guidelineItem.iconName, "hdpi", new MainActivity());
            glTocNode.isselected = false;
            glTocNode.isblocked = guidelineItem.isBlocked();
            glTocNode.isdownlodedonstartup = guidelineItem.isDownloaded();
            glTocNode.setGuidelineStaticNo(guidelinePosition);
            glTocNode.setGuidelineName(guidelineItem.getProductName());
            glTocNode.isFolder = guidelineItem.isFolderView();
            glTocNode.isdownloaded = guidelineItem.isDownloaded;
            glTocNode.guidelineIndentifier = guidelineItem.getCMSUniqueKey();

            try {
                GuidelineTOCItemDesign guidelineTocDatamodel = new GuidelineTOCItemDesign(context, guidelineItem.getGuidelineID());
                guidelineTocDatamodel.setDownloaded(guidelineItem.isDownloaded());
                glTocNode.setGuidelineTOCItemDesign(guidelineTocDatamodel); // setting data in TCO Item Node
                // Only guidelines not yet downloaded get a sticker colour, which is chosen by
                // their position.
                if (!glTocNode.isdownloaded)
                    glTocNode.permanentglStickerColor = DrawableManager.getGuidelineSticker(guidelinePosition);
            } catch (Exception ex) {
                LogCatManager.printLog(ex);
            }
            // A chapter tree is parsed from the guideline's JSON file only when the guideline is
            // neither blocked nor deleted; other guidelines get no parsed tree here.
            if (!glTocNode.isblocked && !guidelineItem.isDeleted()) {
                String filePath = Constants.getTOCTreeFilePath((AppCompatActivity) context, guidelineItem.getGuidelineID());
                glTocNode.chapterTreeView = JsonTocParser.getTocNumFromJSonFile(filePath);
            }
            allGlToc.add(glTocNode);
        }
    }



    /**
     * Flattens the chapter list of every non-blocked guideline into one table keyed by HTML file
     * name. Each TocItem records the guideline number, the four tree levels shifted by
     * givePositiveValue, the chapter name and the guideline's list index. A file name that appears
     * in two guidelines keeps the later entry.
     */
    private Hashtable generateTocHashTable() {
        int  gltotalSize;
        String htmlkey = null;
        gltotalSize=allGlToc.size();

        indexTocHash=new Hashtable();
        for(int i=0;i<gltotalSize;i++)
        {
            TocDataNode tocDataNode=allGlToc.get(i);

            if(!tocDataNode.isblocked)
            {
                int countSize=tocDataNode.chapterTreeView.getLastClickedChildernList().size();

                for(int g=0;g<countSize;g++)
                {
                    TreeViewNode node= tocDataNode.chapterTreeView.getLastClickedChildernList().get(g);

                    // shift non-zero tree positions down by one; entries are keyed by their HTML file name

                    tocitem=new TocItem();
                    tocitem.setData(tocDataNode.guidelineStaticNo,
                            givePositiveValue(node.getGrandParent()),
                            givePositiveValue(node.getParent()),
                            givePositiveValue(node.getChild()),
                            givePositiveValue(node.getGrandChild()),
                            node.getNameTreeItem(), i,
                            tocDataNode.permanentglStickerColor,
                            tocDataNode.glBitmap, tocDataNode.isblocked
                    );

                    htmlkey=node.getHtmlfileNameItem();
                    indexTocHash.put(htmlkey, tocitem);
                }
            }}return indexTocHash;
    }

    /**
     * Maps 0 to 0 and any other value v to v-1. For example, 3 gives 2 and -1 gives -2, while both
     * 1 and 0 give 0.
     */
    private int givePositiveValue(int theValue)
    {
        if(theValue!=0)
        {
            return theValue-1;

        }else{
            return theValue;
        }
    }

    /**
     * Tools are inserted first because insertGuidelinesData reads tool rows through getToolsFromGL
     * to build folder entries. Each JSON file is removed only when its insert reports true;
     * otherwise it stays and is read again on the next load.
     */
    private synchronized void insertDataInDataBase() {
        if (insertToolsData()) {

            // delete the JSON file after successful insertion
            File fileName = new File(Constants.getJsonFilesPath((AppCompatActivity) context) + "/Tools/tools.json");
            if (fileName.exists()) {
                boolean isFileDelete = fileName.delete();
                if (isFileDelete) {
                    System.out.print("delete status=");
                    isToolsFileDeleted = true;
                }
            }
        }

        // Subject areas are inserted only when the subject-area view is enabled; otherwise
        // subjectAreasTOC.json is left in place.
        if (SubjectAreaHomeViewBehaviour.getInstance(context).isSAViewEnable()) {
            if (insertSubjectAreasData()) {
                File deletedfile = new File(Constants.getJsonFilesPath((AppCompatActivity) context) + "/subjectAreasTOC.json");
                if (deletedfile.exists()) {
                    if (deletedfile.delete()) {
                        System.out.print("delete status=");
                    }
                }
            }
        }

        if (insertGuidelinesData()) {
            File deletedfile = new File(Constants.getJsonFilesPath((AppCompatActivity) context) + "/guidelinesTOC.json");
            if (deletedfile.exists()) {
                if (deletedfile.delete()) {
                    System.out.print("delete status=");
                    isGuidelineTocDeleted = true;
                }
            }
        }

        if (insertGLFolderExtraIconData()) {
            File deletedfile = new File(Constants.getJsonFilesPath((AppCompatActivity) context) + "/extraLinksTOC.json");
            if (deletedfile.exists()) {
                if (deletedfile.delete()) {
                    System.out.print("delete status=");
                }
            }
        }
    }

    /**
     * Adds a library-view folder row "Extra_i" for each non-leaf child of tocTree node "0", using
     * the child's CMS ID. It returns the result of the last such add and requires tocTree to be
     * set before it is called.
     */
    private boolean insertdata() {
        if (AppInfoManager.getInstance(context).hasAppUpdated()) {
            HomeScreenDatabaseHandler.getInstance(context).clearGuidelineFolderConfigTableExtraIconData();
        }
        boolean isNew = false;
        ArrayList children = tocTree.get("0").getChildren();
        if (children.size() > 0) {
            for (int i = 0; i < children.size(); i++) {
                TocDataItemNode tocDataItemNode = (TocDataItemNode) children.get(i);
                if (!tocDataItemNode.isLeafNode()) {
                    isNew = HomeScreenDatabaseHandler.getInstance(context).addGuidelineFolderConfig(EXTRA_ITEM + "_" + i, tocDataItemNode.getCmsID(), tocDataItemNode.getTocNameTree(), null, null, 0, true, Constants.VIEWID_LIBRARY, tocDataItemNode.getCmsID(), null, 0);
                }
            }
        }
        return isNew;
    }

    /**
     * Adds each non-null tool from ToolsHandler's list to the tool table. When that add succeeds
     * and the tool is not deleted, it also adds a "Tool_<id>" folder-config row. isNew is
     * overwritten for each tool, so the result follows the last non-null tool: if tools A and B
     * are inserted and C is rejected, it returns false.
     */
    private boolean insertToolsData() {
        boolean isNew = false;
        ToolsHandler toolsHandlerInstance = ToolsHandler.getInstance(context);
        if (toolsHandlerInstance != null) {
            ArrayList<ToolInfo> tools = toolsHandlerInstance.getListFromJson();
            if (tools != null && tools.size() > 0) {
                for (int i = 0, size = tools.size(); i < size; i++) {
                    ToolInfo toolInfo = tools.get(i);
                    if (toolInfo != null) {
                        boolean isInserted = HomeScreenDatabaseHandler.getInstance(context).addTool(toolInfo.getId(), toolInfo.getGuidelineID(), toolInfo.getNameTree(), toolInfo.getNumTree(), toolInfo.getHtmlPage(), toolInfo.getInteractiveTypeIcon(), toolInfo.getPositionOnHomeScreen(), toolInfo.getPositionOnTOC(), toolInfo.isDownloaded(), true, toolInfo.isBlocked(), toolInfo.isDelete(), toolInfo.isHasPdf(), toolInfo.getEmailTool(), toolInfo.getIcon(), toolInfo.isFree(), toolInfo.getgAName());
                        isNew = isInserted;
                        if (isInserted){
                            if (!toolInfo.isDelete()) {
                                boolean isFolderTableUpdated = HomeScreenDatabaseHandler.getInstance(context).addGuidelineFolderConfig(TOOL_ITEM + "_" + toolInfo.getId(), toolInfo.getGuidelineID(), toolInfo.getNameTree(), toolInfo.getIcon(), TOOL_ITEM, toolInfo.getPositionOnHomeScreen(), toolInfo.isDownloaded(), -1, null, toolInfo.getgAName(),0);
                                if (isFolderTableUpdated) {
                                    isNew = true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isNew;

    }

    /**
     * Uses the same overwrite pattern, so the result reflects only the last non-null subject area.
     */
    private boolean insertSubjectAreasData() {
        boolean isNew = false;
        if (subAreaTOCviewBehaviour == null) {
            subAreaTOCviewBehaviour = SubjectAreaTOCViewBehaviour.getInstance(context);
        }

        // The raw array length guards the loop, but the loop bound comes from the parsed item
        // list.
        if (subAreaTOCviewBehaviour.getArrSubjectAreasItem() != null && subAreaTOCviewBehaviour.getArrSubjectAreasItem().length() > 0) {
            for (int i = 0; i < subAreaTOCviewBehaviour.getSubjectAreasItemList().size(); i++) {
                SubjectAreaViewItem subjectAreaViewItem = subAreaTOCviewBehaviour.getSubjectAreasItemList().get(i);
                if (subjectAreaViewItem != null) {
                    boolean isInserted = HomeScreenDatabaseHandler.getInstance(context).addSubjectArea(subjectAreaViewItem.getSubjectAreaID(), subjectAreaViewItem.getSubjectName(), subjectAreaViewItem.getPositionOnHomeScreen()
                            , subjectAreaViewItem.getPositionOnTOC(), subjectAreaViewItem.isDownloaded(), true, subjectAreaViewItem.isFolderView(), subjectAreaViewItem.isLandingPageView(), subjectAreaViewItem.isBlocked(), subjectAreaViewItem.isFree(), false, subjectAreaViewItem.isDeleted(), subjectAreaViewItem.getViewID(), subjectAreaViewItem.getExtraParameter(), subjectAreaViewItem.getIconName(), subjectAreaViewItem.getGoogleAnalyticsName(),subjectAreaViewItem.objInteractiveTools);
                    isNew = isInserted;
                }
            }
        }
        return isNew;
    }

    /**
     * Rewrites the guideline-to-subject-area link table, then inserts each guideline. Unlike the
     * tool and extra inserts, isNew stays true once any guideline is inserted.
     */
    private boolean insertGuidelinesData() {
        boolean isNew = false;
        if (glInfoViewBehaviour == null) {
            glInfoViewBehaviour = GuidelinesInfoBehaviour.getInstance(context);
        }

        if (glInfoViewBehaviour.getArrProductsListItem() != null && glInfoViewBehaviour.getArrProductsListItem().length() > 0) {
            HomeScreenDatabaseHandler.getInstance(context).clearGLandSAIdTableData();// as we are storing static data so we need to clear previous values
            ArrayList<GuidelinesInfoBehaviour.GuidelineAndSubjectAreaId> attachedSubjectAreaList = glInfoViewBehaviour.getGuidelineAndSubjectAreaIds();
            for (GuidelinesInfoBehaviour.GuidelineAndSubjectAreaId guidelineAndSubjectAreaId : attachedSubjectAreaList) {
                HomeScreenDatabaseHandler.getInstance(context).addSubjectAreaAndGuidelineId(guidelineAndSubjectAreaId.glId, guidelineAndSubjectAreaId.saId);
            }
            // The loop bound is the raw array length while the items come from productsItemList,
            // so the two must have the same length.
            for (int i = 0; i < glInfoViewBehaviour.getArrProductsListItem().length(); i++) {
                GuidelineItem guidelineItem = glInfoViewBehaviour.productsItemList.get(i);
                if (guidelineItem != null) {
                    boolean isInserted = HomeScreenDatabaseHandler.getInstance(context).addGuideline(guidelineItem.getGuidelineID(), guidelineItem.getProductName(), guidelineItem.getLogName(), guidelineItem.getAbbrName(), guidelineItem.getPositionOnHomeScreen(), guidelineItem.getPositionOnTOC(), guidelineItem.getLiteraturePage(), guidelineItem.isDownloaded(), true, guidelineItem.isFolderView(), guidelineItem.isLandingPageView(), guidelineItem.isBlocked(), guidelineItem.isFree(), false, guidelineItem.isDeleted(), guidelineItem.getCMSUniqueKey(), guidelineItem.viewID, guidelineItem.extraParameter, guidelineItem.iconName, guidelineItem.getLanguage(), guidelineItem.getGoogleAnalyticsName(), guidelineItem.getSubjectAreaID(), guidelineItem.objInteractiveTools);
                    if (isInserted) {
                        isNew = true;
                        // Only inserted guidelines with a TOC position of 0 or more get folder
                        // rows. When guideline icons are shown in folder view, a "Guideline_<id>"
                        // row is added first, and the guideline's tools are added only if that row
                        // was added.
                        if (guidelineItem.getPositionOnTOC() >= 0) {
                            if (!GuidelineHomeViewBehaviour.getInstance(context).isShowGuidelineIconOnFolderView())
                            {
                                insertToolsInGLFolderConfigData(guidelineItem.getGuidelineID());
                            } else {
                                boolean isFolderTableUpdated = HomeScreenDatabaseHandler.getInstance(context).addGuidelineFolderConfig(GUIDELINE_ITEM + "_" + guidelineItem.getGuidelineID(), guidelineItem.getGuidelineID(), guidelineItem.getProductName(), "guideline_icon", GUIDELINE_ITEM, 0, true, guidelineItem.getViewID(), guidelineItem.getExtraParameter(), guidelineItem.getGoogleAnalyticsName(),0);
                                if (isFolderTableUpdated) {
                                    insertToolsInGLFolderConfigData(guidelineItem.getGuidelineID());
                                }
                            }
                        }
                    }
                }
            }
        }
        return isNew;
    }

    /**
     * Adds a "Tool_<id>" folder row with view ID -1 for each of the guideline's tools in the tool
     * table, ignoring the results. It depends on insertToolsData having already run.
     */
    private void insertToolsInGLFolderConfigData(String gudelineid) {
        ArrayList<ToolInfo> toolInfos = HomeScreenDatabaseHandler.getInstance(context).getToolsFromGL(gudelineid);
        ToolInfo toolInfo;
        if (toolInfos != null && toolInfos.size() > 0) {
            for (int i = 0, size = toolInfos.size(); i < size; i++) {
                toolInfo = toolInfos.get(i);
                HomeScreenDatabaseHandler.getInstance(context).addGuidelineFolderConfig(TOOL_ITEM + "_" + toolInfo.getId(), toolInfo.getGuidelineID(), toolInfo.getNameTree(), toolInfo.getIcon(), TOOL_ITEM, toolInfo.getPositionOnHomeScreen(), toolInfo.isDownloaded(), -1, null, toolInfo.getgAName(),0);
            }
        }

    }


    /**
     * After an app update, the old extra-icon rows are cleared before re-adding. The result is
     * that of the last extra item's insert, and an empty list gives false.
     */
    private boolean insertGLFolderExtraIconData() {
        if (AppInfoManager.getInstance(context).hasAppUpdated()) {
            HomeScreenDatabaseHandler.getInstance(context).clearGuidelineFolderConfigTableExtraIconData();
        }
        boolean isNew = false;
        ArrayList<ExtraIconItem> extraItemList = GuidelinesExtraIconsBehaviour.getInstance(context).getExtraItemList();
        if (extraItemList != null && extraItemList.size() > 0) {
            for (int i = 0; i < extraItemList.size(); i++) {
                ExtraIconItem extraIconItem = extraItemList.get(i);
                boolean isInserted = HomeScreenDatabaseHandler.getInstance(context).addGuidelineFolderConfig(EXTRA_ITEM + "_" + extraIconItem.getId(), extraIconItem.getGuidelineID(), extraIconItem.getName(), extraIconItem.getIcon(), EXTRA_ITEM, extraIconItem.getPositionOnHome(), extraIconItem.isDownloaded(), extraIconItem.getViewID(), extraIconItem.getExtraParameter(), extraIconItem.getGoogleAnalyticsLogName(),0);
                isNew = isInserted;
            }
        }
        return isNew;
    }


}
