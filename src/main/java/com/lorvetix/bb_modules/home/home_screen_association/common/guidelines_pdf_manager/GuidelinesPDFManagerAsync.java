/*
 * Runs the guideline PDF sync off the main thread using two SOAP calls. It first asks the server
 * for a global counter, and it requests the full PDF list only if that counter differs from the
 * one stored in TemporaryDataManager. The list response is parsed into subject-area and guideline
 * PDFItem lists, which are handed to the OnPDFsReceivedListener
 * (GuidelinePDFManager.pdfListFromApi); only after that is the new counter saved. MainActivity's
 * app-launch flag is shared with that listener to decide whether this task or the listener reloads
 * the home view.
 */
package com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GuidelinesPDFManagerAsync handles all the task after getting  the pdfs url received from API.
 */

public class GuidelinesPDFManagerAsync extends AsyncTask<Void, Void, String> {
    /**
     * Keys of the JSON carried inside the SOAP responses. RESULT names an array of guideline rows
     * in the list response, but an object holding COUNTER in the counter response.
     */
    private static final String RESULT = "Result";
    private static final String CMS_UNIQUE_ID = "cmsUniqueID";
    private static final String HTML_ACTIVE_STATUS = "htmlActiveStatus";
    private static final String PDF_URL = "pdfURL";
    private static final String GUIDELINE_ID = "guidelineID";
    private static final String POSITION_ON_TOC = "positionOnTOC";
    private static final String PDF_TYPE = "pdfType";
    private static final String SUBJECTAREA = "SubjectArea";
    private static final String GUIDELINE_PDF_NAME = "guidelinePdfName";
    private static final String SUBJECT_AREA_PDF_NAME = "subjectAreaPdfName";
    private static final String SUBJECT_AREA_ID = "subjectAreaID";
    /**
     * Passed as the last argument of every subject-area PDFItem built from the list response.
     */
    private static final int NOT_VISITED = 1;
    private static final String QUERY_CODE = "QueryCode";
    private static final String COUNTER = "counter";
    /**
     * TemporaryDataManager key holding the counter of the last list that was parsed and delivered.
     * Each fresh counter is compared against it so an unchanged list is not fetched again.
     */
    private static final String COUNTER_FOR_GUIDELINES_PDF = "global_counter_for_guidelines_pdf";

    /**
     * Instances of different classes used
     */
    private OnPDFsReceivedListener pdFsReceivedListener;
    private ArrayList<PDFItem> allGuidelinesPDFList;
    private WebServiceInfoHolder webServiceInfoHolderForPDFs;
    private WebServiceInfoHolder webServiceInfoHolderForCounter;
    private TemporaryDataManager temporaryDataManager;
    private OnLoadFragment onLoadFragment;

    /**
     * Instances of different classes used
     *
     * @param pdFsReceivedListener      callback to send pdf list to data manager after getting it from server
     * @param webServiceInfoHolder      holder to make the server call for getting the detail of pdfs
     * @param webServiceInfoHolderCount holder to make server call for global counter
     */
    GuidelinesPDFManagerAsync(OnPDFsReceivedListener pdFsReceivedListener, WebServiceInfoHolder webServiceInfoHolder, WebServiceInfoHolder webServiceInfoHolderCount, TemporaryDataManager temporaryDataManager, OnLoadFragment onLoadFragment) {
        this.pdFsReceivedListener = pdFsReceivedListener;
        this.webServiceInfoHolderForPDFs = webServiceInfoHolder;
        this.webServiceInfoHolderForCounter = webServiceInfoHolderCount;
        this.temporaryDataManager = temporaryDataManager;
        this.onLoadFragment = onLoadFragment;
    }

    /**
     * Runs on the AsyncTask worker thread. The null result is unused, because results leave
     * through the listener and a main-thread post instead.
     */
    @Override
    protected String doInBackground(Void... voids) {
        fetchAllPDFsFromServer();
        return null;
    }

    /**
     * Fetch global counter from server for guidelines pdf. If there is change in count, then update pdfs list
     * from server otherwise pdfs list is not updated.
     * When counter is changed,  it will delete all old pdfs and will insert new pdfs in guidelines pdf table.
     */
    private void fetchAllPDFsFromServer() {
        // Everything below happens inside the counter callback, which getGlobalCounterForUpdates
        // invokes only for an OK result with a non-null bundle. Any other failure ends the sync
        // without touching the stored counter or the home view.
        getGlobalCounterForUpdates(webServiceInfoHolderForCounter, new Callback<Void, Integer>() {
            @Override
            public Void callback(Integer... elements) {
                final int counter = elements[0];
                temporaryDataManager.connectDB();
                // Example: a server counter of 7 with a stored 7 skips the list request, while a
                // stored 5 triggers it. A counter response that failed to parse arrives as 0 and
                // is compared the same way.
                if (counter != temporaryDataManager.getInt(COUNTER_FOR_GUIDELINES_PDF)) {
                    // Set before the list request. The listener's subject-area branch clears this
                    // flag after loading home itself, so the check further down posts a home load
                    // only while the flag is still set.
                    MainActivity.setAppLaunch(true);
                    GeneralisedWebServiceSoap.fetchWebService(webServiceInfoHolderForPDFs, new ResultReceiver(null) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            super.onReceiveResult(resultCode, resultData);
                            if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                                if (resultData != null) {
                                    String response = resultData.getString("Response");
                                    ArrayList<PDFItem> pdfListFromServerSA = null;
                                    ArrayList<PDFItem> pdfListFromServer = null;
                                    if (response != null) {
                                        try {
                                            JSONObject root = new JSONObject(response);
                                            // QueryCode is read as a string here and parsed,
                                            // whereas the counter response reads it with getInt.
                                            // Any code other than 200 delivers nothing and leaves
                                            // the stored counter as it is.
                                            int queryCode = Integer.parseInt(root.getString(QUERY_CODE));
                                            if (queryCode == 200) {
                                                JSONArray resultArraySA = null;
                                                JSONArray jsonArraySA = null;
                                                // Without a SubjectArea key, isSubjectArea stays
                                                // empty and so does the SA list, which sends the
                                                // listener down its guideline-folder branch. With
                                                // the key present but an empty array, the listener
                                                // clears both PDF tables and deletes all downloaded
                                                // files.
                                                boolean subjectAreaFlag = root.has(SUBJECTAREA);
                                                String isSubjectArea = "";
                                                pdfListFromServerSA = new ArrayList<>();
                                                if (subjectAreaFlag) {
                                                    isSubjectArea = "SA";
                                                    jsonArraySA = root.getJSONArray(SUBJECTAREA);
                                                    for (int i = 0; i < jsonArraySA.length(); i++) {
                                                        pdfListFromServerSA.add(new PDFItem(jsonArraySA.getJSONObject(i).getString(SUBJECT_AREA_ID),
                                                                jsonArraySA.getJSONObject(i).getString(SUBJECT_AREA_PDF_NAME),
                                                                jsonArraySA.getJSONObject(i).getString(PDF_URL),
                                                                jsonArraySA.getJSONObject(i).getInt(POSITION_ON_TOC),
                                                                NOT_VISITED));
                                                    }
                                                }
                                                pdfListFromServer = new ArrayList<>();
                                                resultArraySA = root.getJSONArray(RESULT);
                                                for (int j = 0; j < resultArraySA.length(); j++) {
                                                    // guidelineID and htmlActiveStatus are required
                                                    // through getInt and throw JSONException when
                                                    // missing. The other fields fall back to 0 or an
                                                    // empty string through optInt and optString.
                                                    pdfListFromServer.add(new PDFItem(resultArraySA.getJSONObject(j).getString(CMS_UNIQUE_ID), resultArraySA.getJSONObject(j).getInt(GUIDELINE_ID), resultArraySA.getJSONObject(j).getInt(HTML_ACTIVE_STATUS), resultArraySA.getJSONObject(j).optInt("guidelineCounter"), resultArraySA.getJSONObject(j).optString(PDF_TYPE), resultArraySA.getJSONObject(j).optString(GUIDELINE_PDF_NAME), resultArraySA.getJSONObject(j).optString(PDF_URL), resultArraySA.getJSONObject(j).optInt(POSITION_ON_TOC)));
                                                }
                                                // Delivered before the counter is stored, so a
                                                // JSONException anywhere in parsing skips both
                                                // steps, and the next run fetches the list again.
                                                pdFsReceivedListener.pdfListFromApi(pdfListFromServerSA, pdfListFromServer, isSubjectArea);   // deliver the pdf list in callback
                                                // Reopens its own connection instead of relying on
                                                // the outer one, which the enclosing callback closes
                                                // once the request call returns.
                                                temporaryDataManager.connectDB();
                                                temporaryDataManager.setInt(COUNTER_FOR_GUIDELINES_PDF, counter);    // Set the counter to be retrieved for comparison for future
                                                temporaryDataManager.closeDB();
                                            }
                                        } catch (JSONException e) {
                                            // A parse failure is only printed, and the stored
                                            // counter stays unchanged.
                                            e.printStackTrace();
                                        }
                                    }
                                    Log.d(GuidelinePDFManager.GUIDELINE_PDF_MANAGER, response);
                                }
                            }
                        }
                    });
                }
                temporaryDataManager.closeDB();
                if (MainActivity.getAppLaunch()) {
                    MainActivity.setAppLaunch(false);
                    // onLoadFragment is posted to the main looper because this callback runs on
                    // the worker thread or on whichever thread delivered the SOAP result.
                    new Handler(Looper.getMainLooper())
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    onLoadFragment.onLoadFragment(Constants.VIEWID_HOME);
                                }
                            });
                }
                return null;
            }
        });
    }

    /**
     * Get the counter from server for get the update status of GUIDELINES pdfs from server.
     * if counter is different than old counter then update pdfs from server.
     *
     * @param webServiceInfoHolder holder for calling the api.
     * @param getGlobalCounter     receives the counter from server.
     */
    private void getGlobalCounterForUpdates(WebServiceInfoHolder webServiceInfoHolder, final Callback<Void, Integer> getGlobalCounter) {
        // A ResultReceiver built with a null Handler runs onReceiveResult directly on the thread
        // that sends the result.
        GeneralisedWebServiceSoap.fetchWebService(webServiceInfoHolder, new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                // Defaults to 0, so a null response or a failed parse still reports a counter of 0
                // rather than skipping the callback.
                int counter = 0;
                if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                    if (resultData != null) {
                        String response = resultData.getString("Response");
                        if (response != null) {
                            try {
                                JSONObject root = new JSONObject(response);
                                int queryCode = root.getInt(QUERY_CODE);
                                if (queryCode == 200) {
                                    JSONObject resultObjectHM = root.getJSONObject(RESULT);
                                    // The counter is read as a string inside the Result object and
                                    // parsed. For example, a Result of {"counter":"7"} yields 7.
                                    counter = Integer.parseInt(resultObjectHM.getString(COUNTER));
                                }
                            } catch (Exception e) {
                                // Also covers a NumberFormatException from a non-numeric counter,
                                // since Exception is caught here rather than only JSONException.
                                counter = 0;
                            }
                        }
                        // Never reached when resultCode is not OK or the bundle is null, so in
                        // those cases no counter is reported at all.
                        getGlobalCounter.callback(counter);
                    }
                }
            }
        });
    }
}
