package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import android.content.Context;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.guideline.GuidelineItem;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * GuidelinePDFManager manages the pdfs url received from API for adding in Guideline section of App
 */
public class GuidelinePDFManager implements OnPDFsReceivedListener {

    public final static String GUIDELINE_PDF_MANAGER = "GUIDELINE PDF MANAGER";
    public final static String PDF_ITEM = "PDF_ITEM";
    /**
     * Key for the guideline id in the request data.
     */
    public static final String GL_ID = "gl_id";

    /**
     * keys for different functions and terms
     */
    private static final String USER_DATA = "user_data";
    private static final String COUNTER = "counter";
    private static String DOWNLOADED_PDF_NAME;

    /**
     * Instances of Application Context and helper classes
     */
    private Context context;
    private HomeScreenDatabaseHandler databaseHandler;
    private TemporaryDataManager temporaryDataManager;
    private GuidelinesPDFManagerBehaviour guidelinesPDFManagerBehaviour;
    private OnLoadFragment onLoadFragment;

    public GuidelinePDFManager(Context context, OnLoadFragment onLoadFragment) {
        this.context = context;
        databaseHandler = HomeScreenDatabaseHandler.getInstance(context);
        temporaryDataManager = new TemporaryDataManager(context);
        guidelinesPDFManagerBehaviour = GuidelinesPDFManagerBehaviour.getInstance(context);
        this.onLoadFragment = onLoadFragment;
    }

    /**
     * Check the List if it is non empty or null, then insert the pdfLIst to Database.
     * In case of null or empty list delete all downloaded PDF.
     *
     * @param pdfListSA     PDF list to be inserted to database.
     * @param pdfListGl     PDF list to be inserted to database.
     * @param isSubjectArea "SA" when the response contains subject area pdfs.
     */

    @Override
    public void pdfListFromApi(ArrayList<PDFItem> pdfListSA, ArrayList<PDFItem> pdfListGl, String isSubjectArea) {
        // isSubjectArea must not be null; the async caller passes "" when the response has no
        // subject area block, which takes the guideline-only branch.
        if (isSubjectArea.equals("SA")) {
            // Subject area branch: a non-empty subject area list rebuilds both the subject area
            // and guideline tables, then clears the launch flag and loads fragment 1 directly from
            // here.
            if (pdfListSA != null && pdfListSA.size() > 0) {
                insertPDFsToSubjectAreaDatabase(pdfListSA);
                // Runs before insertPDFsToGuidelineDatabase because it reads each guideline's
                // previous html active status from the PDF table, which that insert clears and
                // rewrites.
                notificationOnGuideline(pdfListGl);
                insertPDFsToGuidelineDatabase(pdfListGl);
                // Deprecated files are compared against both lists together, on one thread.
                ArrayList<PDFItem> allPdfs = new ArrayList<>(pdfListSA);
                allPdfs.addAll(pdfListGl);
                checkAndDeleteDeprecatedPDF(allPdfs);
                MainActivity.setAppLaunch(false);
                onLoadFragment.onLoadFragment(Constants.VIEWID_HOME);
            } else {
                Log.d(GUIDELINE_PDF_MANAGER, "Pdf List empty");
                databaseHandler.clearAllGuidelinesPDF();
                databaseHandler.deleteAllPdfsFromSubjectArea();
                deleteAllDeprecatedPDF();
            }
        } else {
            if (pdfListGl != null && pdfListGl.size() > 0) {
                // The guideline PDF table is only rewritten when the folder config insert reports
                // success; otherwise the old rows stay.
                if (!insertPDFsToFolderView(pdfListGl)) {
                    Log.d(GUIDELINE_PDF_MANAGER, "GuidelineFolderConfig Failed for PDF Manager");
                } else {
                    checkAndDeleteDeprecatedPDF(pdfListGl);
                    insertPDFsToGuidelineDatabase(pdfListGl);
                }
            } else {
                Log.d(GUIDELINE_PDF_MANAGER, "Pdf List empty");
                databaseHandler.deleteAllPdfsFromGuidelineFolderConfig();
                databaseHandler.clearAllGuidelinesPDF();
                deleteAllDeprecatedPDF();
            }
        }
    }

    /**
     * This method will fetch all PDFs url list from server.
     */
    public void fetchPDFList() {
        // Both holders are built now, so the guideline id list is read from the database at this
        // point, not when the task runs.
        new GuidelinesPDFManagerAsync(this,
                configureServiceHolderForGuidelinesPDF(),
                configureServiceHolderForGlobalCounter(), temporaryDataManager, onLoadFragment)
                .execute();
    }

    /**
     * Configure the service holder for making API call to get the PDF list from server.
     *
     * @return service holder to call api
     */
    private WebServiceInfoHolder configureServiceHolderForGuidelinesPDF() {
        // Sends every downloaded guideline id with counter 0, as a JSON array string.
        String dataInArrayForm = listOfDownloadedGLs();
        PropertyInfo userData = new PropertyInfo();
        userData.setName(USER_DATA);
        userData.setValue(dataInArrayForm);
        userData.setType(String.class);
        ArrayList<PropertyInfo> propertyList = new ArrayList<>();
        propertyList.add(userData);

        return new WebServiceInfoHolder(guidelinesPDFManagerBehaviour.getUrl(),
                guidelinesPDFManagerBehaviour.getMethodName(),
                guidelinesPDFManagerBehaviour.getNamespace(),
                guidelinesPDFManagerBehaviour.getSoapAction(), propertyList);
    }

    /**
     * Configure the service holder for making API call to get the Global Counter for Guideline Pdf list from server.
     *
     * @return service holder to call api
     */
    private WebServiceInfoHolder configureServiceHolderForGlobalCounter() {


        // The global counter request always sends counter "0"; the server reply, not this value,
        // decides whether the list is refetched.
        JSONObject counter = new JSONObject();
        try {
            // put with a String key and String value does not fail here, so the catch only logs.
            counter.put(COUNTER, String.valueOf(0));
        } catch (JSONException e) {
            LogCatManager.printLog(e);
        }
        PropertyInfo userData = new PropertyInfo();
        userData.setName(USER_DATA);
        userData.setValue(counter.toString());
        userData.setType(String.class);
        ArrayList<PropertyInfo> propertyList = new ArrayList<>();
        propertyList.add(userData);

        return new WebServiceInfoHolder(guidelinesPDFManagerBehaviour.getUrlForGlobalCounter(),
                guidelinesPDFManagerBehaviour.getMethodNameForGlobalCounter(),
                guidelinesPDFManagerBehaviour.getNamespaceForGlobalCounter(),
                guidelinesPDFManagerBehaviour.getSoapActionForGlobalCounter(), propertyList);
    }

    /**
     * Create a array of all downloaded guidelines and return it.
     *
     * @return the array representation of String.
     */
    private String listOfDownloadedGLs() {
        // Empty database gives "[]". Example: ids 3 and 7 give
        // [{"gl_id":3,"counter":0},{"gl_id":7,"counter":0}].
        JSONArray data = new JSONArray();
        ArrayList<GuidelineItem> guidelineItems = databaseHandler.getAllDownloadedGuidelines();
        for (int i = 0; i < guidelineItems.size(); i++) {
            JSONObject userData = new JSONObject();
            try {
                userData.put(GL_ID, guidelineItems.get(i).getGuidelineID());
                userData.put(COUNTER, 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            data.put(userData);
        }
        return data.toString();
    }

    /**
     * Insert data into the database and return the flag that data is inserted successfully or not.
     *
     * @param pdfList of objects to insert in database.
     * @return status that data is inserted or not.
     */
    private synchronized boolean insertPDFsToFolderView(ArrayList<PDFItem> pdfList) {
        // Clears all folder config rows first, so the table mirrors the server list exactly.
        databaseHandler.deleteAllPdfsFromGuidelineFolderConfig();
        // Holds only the result of the last insert; false for an empty list, and earlier failures
        // are not reflected.
        boolean inserted = false;
        for (int i = 0; i < pdfList.size(); i++) {
            PDFItem currentItem = pdfList.get(i);
            int isDownloaded = 0;
            String packageNameForUnZipping = "";
            String filePathForDownloadedFileUnZipping = "";
            // Guideline ids with a "GL" prefix are used as they are; bare ids get "GL" added, so
            // both map to one folder name.
            if (String.valueOf(currentItem.getGuidelineID()).contains("GL")) {
                // The context must be an AppCompatActivity or this cast throws.
                packageNameForUnZipping = Constants.getGuidelinePDFFilePath((AppCompatActivity) context) + currentItem.getGuidelineID();
            } else {
                packageNameForUnZipping = Constants.getGuidelinePDFFilePath((AppCompatActivity) context) + "GL" + currentItem.getGuidelineID();
            }

            // Only http(s) URLs update the file name. Otherwise the static value from the previous
            // item, or null on the first, is reused.
            if (currentItem.getPdfURL().startsWith("https") || currentItem.getPdfURL().startsWith("http")) {
                int lastIndexOfnormal = currentItem.getPdfURL().lastIndexOf('/');
                // substring keeps the leading '/', e.g. ".../docs/a.pdf" gives "/a.pdf", so the
                // path ends up with a doubled separator.
                DOWNLOADED_PDF_NAME = currentItem.getPdfURL().substring(lastIndexOfnormal);
            }
            filePathForDownloadedFileUnZipping = packageNameForUnZipping + File.separator + DOWNLOADED_PDF_NAME;
            if (new File(filePathForDownloadedFileUnZipping).exists()) {
                // Note the inverted encoding: 0 means the file exists, 1 means it is missing.
                isDownloaded = 0; // when pdf is downloaded
            } else {
                isDownloaded = 1; // when pdf is not downloaded
            }
            // Row key is PDF_ITEM_<guidelineId>_<pdfType>, so two items sharing id and type
            // produce the same key.
            inserted = databaseHandler.addGuidelineFolderConfig(PDF_ITEM + "_" + currentItem.getGuidelineID() + "_" + currentItem.getPdfType(), String.valueOf(currentItem.getGuidelineID()), currentItem.getPdfName(),
                    "guideline_pdf", PDF_ITEM, 100, true, Constants.VIEWID_PDF_MANAGER, currentItem.getPdfURL(), "GuidelinesPDF_" + currentItem.getPdfName(), isDownloaded);
        }

        return inserted;
    }

    /**
     * This will set notification dot on guideline items.
     *
     * @param pdfList for getting notification dot status from server and setting on the guideline items
     */

    private synchronized void notificationOnGuideline(ArrayList<PDFItem> pdfList) {
        // Each lookup re-queries getPDFDetailsByID; the stored row is the previous server state,
        // before this response is saved.
        for (int i = 0; i < pdfList.size(); i++) {
            if (databaseHandler.getPDFDetailsByID(String.valueOf(pdfList.get(i).getGuidelineID())) != null) {
                // Dot rule: stored 0 and server 1 turns the dot on; server 0 always turns it off;
                // stored 1 and server 1 keeps the current dot; unknown guideline gets no dot.
                if (databaseHandler.getPDFDetailsByID(String.valueOf(pdfList.get(i).getGuidelineID())).getHtmlActiveStatus() == 0) { // if htmlactive status in database is 0
                    if (pdfList.get(i).getHtmlActiveStatus() == 1) { // if server htmlActive is 1 then show dot
                        databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 1); // Set Notification Dot on for this guideline
                    } else {  // if server html active status is 0 then dont show dot
                        databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 0);
                    }
                } else { // First Check server htmlActiveStatus
                    if (pdfList.get(i).getHtmlActiveStatus() == 0) {
                        databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 0);
                    } else { // server htmlActiveStatus is 1, keep the current notification dot state
                        if (databaseHandler.isNotificationDotEnabledForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID)) == 1) { // Notification dot is 1
                            databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 1); // Set Notification Dot on for this guideline
                        } else { // Notification dot is 0
                            databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 0); // dont Set Notification Dot on for this guideline
                        }

                    }
                }
            } else {
                databaseHandler.setNotificationDotForGuidelineItem("Guideline_" + String.valueOf(pdfList.get(i).guidelineID), 0); // dont Set Notification Dot on for this guideline
            }
        }
    }

    /**
     * Insert data into the database and return the flag that data is inserted successfully or not.
     *
     * @param pdfList of objects to insert in database.
     * @return status that data is inserted or not.
     */
    private synchronized boolean insertPDFsToSubjectAreaDatabase(ArrayList<PDFItem> pdfList) {
        // Removes all subject area rows before inserting, so only the current server list remains.
        databaseHandler.deleteAllPdfsFromSubjectArea();
        boolean inserted = false;
        for (int i = 0; i < pdfList.size(); i++) {
            PDFItem currentItem = pdfList.get(i);
            int isDownloaded = 0;
            String packageNameForUnZipping = "";
            String filePathForDownloadedFileUnZipping = "";

            // Subject area files sit in "SA"+id folders under the same base path as the guideline
            // folders.
            packageNameForUnZipping = Constants.getGuidelinePDFFilePath((AppCompatActivity) context) + "SA" + currentItem.getSubjectAreaID();

            if (currentItem.getPdfURL().startsWith("https") || currentItem.getPdfURL().startsWith("http")) {
                int lastIndexOfnormal = currentItem.getPdfURL().lastIndexOf('/');
                DOWNLOADED_PDF_NAME = currentItem.getPdfURL().substring(lastIndexOfnormal);
            }
            filePathForDownloadedFileUnZipping = packageNameForUnZipping + File.separator + DOWNLOADED_PDF_NAME;
            if (new File(filePathForDownloadedFileUnZipping).exists()) {
                isDownloaded = 0; // when pdf is downloaded
            } else {
                isDownloaded = 1; // when pdf is not downloaded
            }
            inserted = databaseHandler.addSubjectAreasPDF(currentItem.getSubjectAreaID(), isDownloaded, currentItem.getPdfName(),
                    currentItem.getPdfURL(), currentItem.getPositionOnToc());
        }
        return inserted;
    }

    /**
     * Insert data into the database and return the flag that data is inserted successfully or not.
     *
     * @param pdfList of objects to insert in database.
     * @return status that data is inserted or not.
     */
    private synchronized boolean insertPDFsToGuidelineDatabase(ArrayList<PDFItem> pdfList) {
        // Clears the table after the notification pass has read its previous rows.
        databaseHandler.clearAllGuidelinesPDF();
        boolean inserted = false;
        for (int i = 0; i < pdfList.size(); i++) {
            PDFItem currentItem = pdfList.get(i);
            inserted = databaseHandler.addGuidelinesPDF(currentItem.getCmsID(),
                    currentItem.getGuidelineID(), currentItem.htmlActiveStatus, currentItem.getGuidelineCounter(), currentItem.getPdfType(), currentItem.getPdfName(), currentItem.getPdfURL(), currentItem.getPositionOnToc());
        }
        return inserted;
    }


    /**
     * Collects the previously downloaded pdf files below the given folder, walking sub folders recursively,
     * and hands the files of each folder to the callback.
     *
     * @param file         folder to search.
     * @param fileCallback receives the list of downloaded files.
     */
    private void getAllDownloadedFiles(File file, Callback<Void, ArrayList<String>> fileCallback) {

        // listFiles returns null for a missing or unreadable folder; the callback then still gets
        // an empty list.
        File[] files = file.listFiles();
        ArrayList<String> downloadedFiles = new ArrayList<>();
        if (files != null) {
            for (File file1 : files) {
                if (!file1.isDirectory()) {
                    downloadedFiles.add(file1.getAbsolutePath());
                    Log.d(GUIDELINE_PDF_MANAGER, "Downloaded PDFs " + file1.getAbsolutePath());
                } else {
                    // The callback fires once per folder, children before the parent, each time
                    // with that folder's files only.
                    getAllDownloadedFiles(file1, fileCallback);
                }
            }
        }
        fileCallback.callback(downloadedFiles);
    }

    /**
     * Execute through recursion and delete all Previously downloaded pdf of guidelines and subject area which are not in the list which is fetched from server.
     */
    private void checkAndDeleteDeprecatedPDF(final ArrayList<PDFItem> listFromServer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (listFromServer != null && listFromServer.size() > 0) {
                    // Arrays let the anonymous callback change these values.
                    final boolean[] downloadedFileDeleted = {true};
                    final String[] pdfName = new String[1];
                    getAllDownloadedFiles(new File(Constants.getGuidelinePDFFilePath((AppCompatActivity) context)), new Callback<Void, ArrayList<String>>() {
                        @Override
                        public Void callback(ArrayList<String>... elements) {
                            ArrayList<String> downloadedFiles = elements[0];
                            // Resetting here only happens once per folder, not per file, so after
                            // one match later files in that folder are never deleted.
                            downloadedFileDeleted[0] = true;
                            if (downloadedFiles != null) {
                                for (int i = 0; i < downloadedFiles.size(); i++) {
                                    for (int j = 0; j < listFromServer.size(); j++) {
                                        int lastIndexOf = listFromServer.get(j).getPdfURL().lastIndexOf('/');
                                        // Unlike the insert methods, +1 drops the '/', giving just
                                        // the file name; matching is by name suffix only.
                                        pdfName[0] = listFromServer.get(j).getPdfURL().substring(lastIndexOf + 1);
                                        if (downloadedFiles.get(i).endsWith(pdfName[0])) downloadedFileDeleted[0] = false; // Downloaded file has file to not be deleted.
                                    }
                                    if (downloadedFileDeleted[0]) {
                                        Log.d(GUIDELINE_PDF_MANAGER, " Deleted PDFs " + downloadedFiles.get(i));
                                        new File(downloadedFiles.get(i)).delete(); // it will delete the file previously downloaded
                                    }
                                }
                            }
                            return null;
                        }
                    });
                }
            }
        }).

                start();
    }


    /**
     * Execute through recursion and delete all Previously downloaded pdf of guidelines and subject area.
     */
    private void deleteAllDeprecatedPDF() {
        // Deletes every file below the PDF base folder on a background thread; folders are left.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getAllDownloadedFiles(new File(Constants.getGuidelinePDFFilePath((AppCompatActivity) context)), new Callback<Void, ArrayList<String>>() {
                    @Override
                    public Void callback(ArrayList<String>... elements) {
                        ArrayList<String> downloadedFiles = elements[0];
                        if (downloadedFiles != null) {
                            for (int i = 0; i < downloadedFiles.size(); i++) {    // there is no pdfs in the server so delete all the pdf.
                                Log.d(GUIDELINE_PDF_MANAGER, " Deleted PDFs " + downloadedFiles.get(i));
                                new File(downloadedFiles.get(i)).delete(); // it will delete the file previously downloaded
                            }
                        }
                        return null;
                    }
                });
            }
        }).start();
    }
}
