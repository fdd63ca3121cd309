/*
 * Builds the video manager's row styling, delete dialog and web service settings from the app's
 * behaviour JSON, and serves the video list for a guideline. getVideoList first filters the list
 * stored on the device. A non-empty result goes to the callback at once; an empty one is held back
 * while the server can still be asked. When the web service is enabled and the network is up,
 * FetchVideoListFromServer requests a counter in the background, then compares it with the count
 * stored in TemporaryDataManager under "video_manager" and downloads a fresh list only when they
 * differ. The list, the server counter and the progress dialog are instance fields shared by these
 * steps.
 */
package com.lorvetix.extra_modules.video_list;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.HeaderBehavior;
import com.lorvetix.behavior.appbehavior.MessageDialog;
import com.lorvetix.behavior.appbehavior.MessageDialogBehavior;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.behavior.viewBehavior.TextViewBehavior;
import com.lorvetix.behavior.viewBehavior.ViewBehavior;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.network.GeneralisedWebServiceSoap;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.WebServiceInfoHolder;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.PropertyInfo;

/**
 * This is a singleton class that contains the behaviour settings of the video manager.
 */

public class VideoManagerBehavior extends HeaderBehavior {

    /**
     * Key of this module's object in both BehaviouralAppModuleExtraObject and
     * NewRequirementsBehaviouralAppModules, and the section name handed to HeaderBehavior.
     */
    private static final String VIDEO_MANAGER = "VideoManager";

    private static final String VIDEO_LIST_ITEMS = "listItems";
    private static final String TEXT_COLOR_DURING_DOWNLOADING = "textColorDuringDownloadingVideo";
    private static final String TEXT_COLOR_FOR_NOT_DOWNLOADED = "textColorForNotDownloaded";
    private static final String DOWNLOAD_ICON = "downloadIcon";
    private static final String VIDEO_DOWNLOADING_ICON = "videoIconDuringDownload";
    private static final String VIDEO_AVAIL_ICON = "videoAvailIcon";
    private static final String VIDEO_NOT_AVAIL_ICON = "videoNotAvailIcon";
    private static final String DELETE_ICON = "deleteIcon";
    private static final String DELETE_VIDEO_DIALOG = "deleteVideoDialog";
    private static final String VIDEOS_UPTO_DATE = "videosUpToDateMessage";
    private static final String NEXT_ICON = "nextArrowIcon";
    /**
     * JSON key of the counter, used both in the request payload built by getCounterForUpdates and
     * in the server's response.
     */
    public static final String COUNTER = "counter";
    /**
     * Name of the single SOAP parameter that carries the JSON payload.
     */
    public static final String USER_DATA = "user_data";
    public static final String GET_METHOD_NAME = "getVideosMethodName";
    public static final String SOAP_ACTION = "soapAction";
    public static final String URL = "url";
    public static final String NAMESPACE = "Namespace";
    public static final String VIDEOS_URL = "videosURL";
    public static final String COUNTER_CHECK_WEB_SERVICE = "counterCheckWebService";
    /**
     * Key of the array of video entries in the stored list file.
     */
    public static final String ALL_VIDEOS = "All_Videos";


    //variables for json objects for webservices
    public static final String VIDEOS_UP_TO_DATE_MESSAGE = "videosUpToDateMessage";
    /**
     * Key of the section in NewRequirementsBehaviouralAppModules that holds the enable flag, the
     * up-to-date message and both web service definitions.
     */
    private static final String VIDEO_LIST_FROM_WEBSERVICE = "videoListFromWebservice";
    public static final String WEB_SERVICES = "webServices";
    public static final String ENABLE = "enable";
    //set when the server counter differs from the stored one
    public static boolean anyUpdatesOnserver;
    /**
     * Created lazily by getInstance and cleared by reset.
     */
    private static VideoManagerBehavior instance;
    private static final String VIDEO_ITEM_DISCRIPTION = "description";

    /**
     * Last list filtered for the requested guideline. getVideoList sets it and the fault branch of
     * getCounterForUpdates replaces it. The task's onPostExecute reads it to decide on the
     * up-to-date message and the empty-list callback.
     */
    private ArrayList<VideoManagerListAdapter.VideoManagerListNode> list;
    private NetworkManager networkManager;
    /**
     * Counter last reported by the server. The result receiver in getCounterForUpdates writes it,
     * and onPostExecute compares it with the stored count. It starts at 0 and keeps its previous
     * value when a response carries no data.
     */
    private int videoCounter;
    private TemporaryDataManager temporaryDataManager;
    /**
     * Created anew by each FetchVideoListFromServer, shown only when a download starts, and handed
     * on to the downloader.
     */
    private ProgressDialog progressDialog;
    /**
     * Read from the enable flag; when false, getVideoList delivers only the stored list and never
     * starts the server check.
     */
    private boolean webserviceSupported;
    private String videosUptoDate;
    private WebserviceDetailsHolder webserviceDetailsHolder;
    private MessageDialog deleteVideoDialog;


    private VideoManagerListItem listItem;

    // Private constructor prevents instantiation from other classes
    private VideoManagerBehavior(Context context) throws ResourceNotFoundOrCorruptException {
        // Registers the module name with HeaderBehavior before the JSON below is read.
        super(context, Constants.BehaviouralAppModuleExtraObject, VIDEO_MANAGER);
        try {
            this.temporaryDataManager = new TemporaryDataManager(context);
            JSONObject videoManagerJson = Constants.BehaviouralAppModuleExtraObject.getJSONObject(VIDEO_MANAGER);
            JSONObject listJson = videoManagerJson.getJSONObject(VIDEO_LIST_ITEMS);
            // Every lookup except the next icon uses a getter that throws JSONException on a
            // missing key, so an incomplete listItems section fails construction.
            listItem = new VideoManagerListItem(
                    new ViewBehavior(context, listJson),
                    new TextViewBehavior(context, listJson.getJSONObject("title")),
                    new TextViewBehavior(context, listJson.getJSONObject(VIDEO_ITEM_DISCRIPTION)),
                    listJson.getString(DOWNLOAD_ICON),
                    new String[]{listJson.getString(VIDEO_DOWNLOADING_ICON),
                            listJson.getString(VIDEO_AVAIL_ICON),
                            listJson.getString(VIDEO_NOT_AVAIL_ICON)},
                    listJson.getString(DELETE_ICON),
                    listJson.optString(NEXT_ICON));

            // Each colour entry is an array; only the first colour that getColors returns for it
            // is kept.
            listItem.setTitleColorDuringDownloading(getColors(listJson.getJSONObject("title").getJSONArray(TEXT_COLOR_DURING_DOWNLOADING))[0]);
            listItem.setTitleColorForNotDownloaded(getColors(listJson.getJSONObject("title").getJSONArray(TEXT_COLOR_FOR_NOT_DOWNLOADED))[0]);
            listItem.setDescriptionColorDuringDownloading(getColors(listJson.getJSONObject(VIDEO_ITEM_DISCRIPTION).getJSONArray(TEXT_COLOR_DURING_DOWNLOADING))[0]);
            listItem.setDescriptionColorForNotDownloaded(getColors(listJson.getJSONObject(VIDEO_ITEM_DISCRIPTION).getJSONArray(TEXT_COLOR_FOR_NOT_DOWNLOADED))[0]);
            listItem.setDownloadingProgressColor(getColors(listJson.getJSONArray("circularProgressColor"))[0]);

            deleteVideoDialog = MessageDialogBehavior.init(context, videoManagerJson.getJSONObject(DELETE_VIDEO_DIALOG));

            // The web service settings come from a different config object than the styling above.
            JSONObject videoListJson = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(VIDEO_MANAGER).getJSONObject(VIDEO_LIST_FROM_WEBSERVICE);
            webserviceSupported = videoListJson.getBoolean(ENABLE);
            videosUptoDate = videoListJson.getString(VIDEOS_UP_TO_DATE_MESSAGE);

            JSONObject WebServicesJson = videoListJson.getJSONObject(WEB_SERVICES);
            JSONObject counterCheckWebserviceJson = WebServicesJson.getJSONObject(COUNTER_CHECK_WEB_SERVICE);
            JSONObject videosUrlJson = WebServicesJson.getJSONObject(VIDEOS_URL);
            // Four values describe the counter-check SOAP call; only the URL is taken from the
            // videosURL object.
            webserviceDetailsHolder = new WebserviceDetailsHolder(counterCheckWebserviceJson.getString(SOAP_ACTION), counterCheckWebserviceJson.getString(GET_METHOD_NAME), counterCheckWebserviceJson.getString(URL), counterCheckWebserviceJson.getString(NAMESPACE), videosUrlJson.getString(URL));
            originalTitle = Constants.BehaviouralAppModuleExtraObject.getJSONObject(VIDEO_MANAGER).getString("title");

        } catch (JSONException e) {
            e.printStackTrace();
            // Any missing or mistyped key surfaces as ResourceNotFoundOrCorruptException, which
            // getInstance rethrows unchecked.
            throw new ResourceNotFoundOrCorruptException(e.getMessage());
        }
    }

    /**
     * Builds the instance on the first call and returns that same instance afterwards, ignoring
     * later contexts. A construction failure is rethrown as RuntimeException and leaves instance
     * null, so the next call tries again.
     */
    public static VideoManagerBehavior getInstance(Context context) {
        if (instance == null)
            try {
                instance = new VideoManagerBehavior(context);
            } catch (ResourceNotFoundOrCorruptException e) {
                throw new RuntimeException(e);
            }
        return instance;
    }

    /**
     * Drops the cached instance so the next getInstance call rebuilds it from the current
     * configuration objects.
     */
    public static void reset() {
        instance = null;
    }

    /**
     * Header title read from the VideoManager section during construction.
     */
    private final String originalTitle;

    /**
     * Delivers the list for guidelineId to callback; a null or empty guidelineId selects every
     * stored video. With a non-empty stored list the callback runs at once, and the same callback
     * is also handed to any later download.
     */
    public void getVideoList(final AppCompatActivity appCompatActivity, final String guidelineId, final boolean manualUpdate, final com.lorvetix.supporting_modules.dialog.Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>> callback) {
        // Replaced on every call; the task reads this field later to recheck connectivity.
        networkManager = new NetworkManager(appCompatActivity);
        //get the internal stored list
        JSONObject listFromDevice = loadListFromDevice(appCompatActivity);
        list = videoListForIndividualGuideline(listFromDevice, guidelineId);
        // An empty stored list is not delivered yet when the server can be asked, so the caller
        // waits for the task's outcome instead.
        if (list.isEmpty()) {
            if (webserviceSupported) {
                final Handler networkCheckHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // A value of 1 starts the fetch; any other value shows the no-connection
                        // popup, because there is nothing stored to fall back on.
                        if (msg.what == 1) {

                            new FetchVideoListFromServer(appCompatActivity, guidelineId, manualUpdate, callback).execute();
                        } else
                            showNoInternetConnectionPopUp(appCompatActivity);
                    }
                };
                // The availability check takes 2000 as its second argument and reports its answer
                // later through the handler.
                networkManager.isNetworkAvailable(networkCheckHandler, 2000);
            } else
                callback.callback(list);

        } else {

            // The stored list is delivered right away, and the server check below runs only as a
            // background refresh.
            callback.callback(list);
            if (webserviceSupported) {
                final Handler networkCheckHandler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // Unlike the empty-list branch, a failed check here shows no popup because
                        // the stored list was already delivered.
                        if (msg.what == 1) {
                            new FetchVideoListFromServer(appCompatActivity, guidelineId, manualUpdate, callback).execute();
                        }
                    }
                };
                networkManager.isNetworkAvailable(networkCheckHandler, 2000);
            }
        }
    }

    /**
     * Runs the counter request off the UI thread. On the UI thread it then either downloads a new
     * list, reports that the videos are current, or delivers an empty list.
     */
    private class FetchVideoListFromServer extends AsyncTask<Void, Void, Void> {
        String guidelineId;
        AppCompatActivity appCompatActivity;
        com.lorvetix.supporting_modules.dialog.Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>> callback;
        boolean manualUpdate;

        FetchVideoListFromServer(AppCompatActivity appCompatActivity, String guidelineId, boolean manualUpdate, final com.lorvetix.supporting_modules.dialog.Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>> callback) {
            this.appCompatActivity = appCompatActivity;
            this.guidelineId = guidelineId;
            this.callback = callback;
            this.manualUpdate = manualUpdate;
            // Overwrites the shared dialog field; onPostExecute shows it only when a download
            // starts.
            progressDialog = new ProgressDialog(appCompatActivity,
                    0, "", CommonStringBehavior.getInstance().getPleaseWaitMsg());
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Fills videoCounter through the result receiver; onPostExecute compares whatever
            // value the field holds when it runs.
            getCounterForUpdates(webserviceDetailsHolder, appCompatActivity, guidelineId, callback);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Opens the database to read the stored count; the database is closed at the end of
            // this method.
            temporaryDataManager.connectDB();
            int count = temporaryDataManager.getInt("video_manager");
            // Example: a stored count of 3 and a server counter of 4 start a download. Equal
            // counts never download, even on a manual update.
            if (videoCounter != count) {
                anyUpdatesOnserver = true;
                if (networkManager.isConnectedToInternet()) {
                    progressDialog.show();
                    // The server counter is passed to the downloader together with the shared
                    // callback and dialog.
                    new VideoListFromWebService(appCompatActivity).downloadVideoListFromServer(webserviceDetailsHolder.getVideosUrl(), callback, guidelineId, progressDialog, videoCounter);
                } else {
                    showNoInternetConnectionPopUp(appCompatActivity);
                }
            } else {
                // Only a manual update reports the outcome when nothing changed; an automatic
                // check shows nothing.
                if (manualUpdate) {
                    anyUpdatesOnserver = false;
                    if (networkManager.isConnectedToInternet()) {
                        // The up-to-date message is skipped for an empty list, which is delivered
                        // just below instead.
                        if (list.size() > 0) {
                            MessageAlertDialog messagePage = new MessageAlertDialog();
                            messagePage.setMessage(videosUptoDate);
                            messagePage.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
                            messagePage.show(appCompatActivity.getFragmentManager().beginTransaction(), CommonStringBehavior.getInstance().getNoUpdateAvailabale(), true);
                        }
                    } else {
                        showNoInternetConnectionPopUp(appCompatActivity);
                    }
                }
                // Delivers the empty list that getVideoList held back, so the caller still gets an
                // answer when the server has nothing new.
                if (list.size() == 0)
                    callback.callback(list);
            }
            temporaryDataManager.closeDB();
        }
    }

    /**
     * Sends a JSON payload with counter "0" as the single user_data string parameter to the
     * counter-check SOAP method. The answer is handled by a ResultReceiver created without a
     * handler, so onReceiveResult runs on whichever thread sends the result.
     */
    private void getCounterForUpdates(final WebserviceDetailsHolder webserviceDetailsHolder, final AppCompatActivity appCompatActivity, final String guidelineId, final com.lorvetix.supporting_modules.dialog.Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>> callback) {
        JSONObject counter = new JSONObject();
        try {
            // The key is a non-null constant and the value a string; the catch only satisfies the
            // checked exception.
            counter.put(COUNTER, String.valueOf(0));
        } catch (JSONException e) {
        }
        //build the parameter passed to the soap method
        PropertyInfo propertyInfo_to_be_passed = new PropertyInfo();
        propertyInfo_to_be_passed.setName(USER_DATA);
        propertyInfo_to_be_passed.setValue(counter.toString());
        propertyInfo_to_be_passed.setType(String.class);
        ArrayList<PropertyInfo> infos = new ArrayList<>();
        infos.add(propertyInfo_to_be_passed);
        //ask the server for the current video counter
        GeneralisedWebServiceSoap.fetchWebService(new WebServiceInfoHolder(webserviceDetailsHolder.getCounterUrl(), webserviceDetailsHolder.getGetVideosMethodName(), webserviceDetailsHolder.getNameSpace(), webserviceDetailsHolder.getSoapAction(), infos), new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode,
                                           Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);
                if (resultCode == GeneralisedWebServiceSoap.RESPONSE_OK) {
                    if (resultData != null) {
                        // A missing bundle or Response string leaves videoCounter unchanged.
                        String response = resultData.getString("Response");
                        if (response != null) {
                            try {
                                // Example: a response of {"counter":"7"} sets videoCounter to 7.
                                JSONObject object = new JSONObject(response);
                                if (object.getString(COUNTER) != null)
                                    videoCounter = Integer.parseInt(object.getString(COUNTER));
                            } catch (Exception e) {
                                // Any parse failure, such as a missing counter key or a
                                // non-numeric value like "abc", sets the counter to 1.
                                videoCounter = 1;
                            }
                        }
                    }
                } else if (resultCode == GeneralisedWebServiceSoap.RESPONSE_FAULT && list.isEmpty()) {
                    // Only a stored list that getVideoList held back is delivered here, on the UI
                    // thread.
                    JSONObject fullListObject;
                    try {
                        // Re-reads the stored file rather than reusing the list field, then
                        // filters it for the same guideline.
                        fullListObject = JSONReader.readExternalJsonFileToObject(Constants.getVideoManagerListJsonFilePath(appCompatActivity));
                        list = videoListForIndividualGuideline(fullListObject, guidelineId);
                        appCompatActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.callback(list);
                            }
                        });
                    } catch (IOException e) {
                        // A read or parse failure here leaves the callback uncalled.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    public VideoManagerListItem getListItem() {

        return listItem;
    }

    public MessageDialog getDeleteVideoDialog() {
        return deleteVideoDialog;
    }

    /**
     * Reads the whole stored list file. On an I/O or JSON error it returns an empty object, which
     * videoListForIndividualGuideline turns into an empty list.
     */
    public JSONObject loadListFromDevice(AppCompatActivity appCompatActivity) {

        JSONObject listFromDevice = new JSONObject();
        try {
            listFromDevice = JSONReader.readExternalJsonFileToObject(Constants.getVideoManagerListJsonFilePath(appCompatActivity));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return listFromDevice;
    }

    /**
     * Parses each All_Videos entry into a node and keeps it when guidelineId is null or empty, or
     * when it equals the node's guideline id. Example: entries with ids a, b, a and guidelineId a
     * give two nodes. A missing array or a malformed entry stops parsing and returns the nodes
     * collected so far, which may be none.
     */
    public ArrayList<VideoManagerListAdapter.VideoManagerListNode> videoListForIndividualGuideline(JSONObject fullList, String guidelineId) {
        ArrayList<VideoManagerListAdapter.VideoManagerListNode> list = new ArrayList<>();
        try {
            JSONArray array = fullList.getJSONArray(ALL_VIDEOS);
            if (array != null && array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    VideoManagerListAdapter.VideoManagerListNode node = VideoManagerListAdapter.VideoManagerListNode.init(array.getJSONObject(i));
                    if (guidelineId != null && guidelineId.length() > 0) {
                        if (node.getGuidelineId().equals(guidelineId))
                            list.add(node);
                    } else
                        list.add(node);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Shows the shared no-connection message with an OK button whose callback does nothing; the
     * dialog tag is empty.
     */
    private void showNoInternetConnectionPopUp(AppCompatActivity appCompatActivity) {
        MessageAlertDialog messagePage = new MessageAlertDialog(CommonStringBehavior.getInstance().getInternetConnErrorMsg(), new com.lorvetix.supporting_modules.dialog.Callback() {
            @Override
            public Object callback(Object... objects) {
                return null;
            }
        });
        messagePage.setPositiveButtonText(CommonStringBehavior.getInstance().getOkButtonTitle());
        messagePage.show(appCompatActivity.getFragmentManager().beginTransaction(), "", true);
    }

    public String getOriginalTitle() {
        return originalTitle;
    }


    /**
     * Styling for one row of the video list. The colours stay 0 until their setters run, and the
     * outer constructor calls all five.
     */
    public static class VideoManagerListItem {
        final ViewBehavior backgroundBehavior;
        final TextViewBehavior titleBehavior, descriptionBehavior;
        /**
         * nextIcon is read with optString, so it is the only icon that may be missing from the
         * config.
         */
        private final String downloadicon, deleteIcon, nextIcon;
        /**
         * Fixed order: downloading, available, not available, matching the three getters below.
         */
        private final String[] videoIcon;
        private int titleColorDuringDownloading, downloadingProgressColor;
        private int titleColorForNotDownloaded;
        private int descriptionColorForNotDownloaded;
        private int descriptionColorDuringDownloading;


        public VideoManagerListItem(ViewBehavior backgroundBehavior, TextViewBehavior titleBehavior, TextViewBehavior descriptionBehavior, String downloadicon, String[] videoIcon, String deleteIcon, String nextIcon) {
            this.backgroundBehavior = backgroundBehavior;
            this.titleBehavior = titleBehavior;
            this.descriptionBehavior = descriptionBehavior;
            this.downloadicon = downloadicon;
            this.videoIcon = videoIcon;
            this.deleteIcon = deleteIcon;
            this.nextIcon = nextIcon;
        }

        public int getDownloadingProgressColor() {
            return downloadingProgressColor;
        }

        public void setDownloadingProgressColor(int downloadingProgressColor) {
            this.downloadingProgressColor = downloadingProgressColor;
        }

        public int getTitleColorForNotDownloaded() {
            return titleColorForNotDownloaded;
        }

        public void setTitleColorForNotDownloaded(int titleColorForNotDownloaded) {
            this.titleColorForNotDownloaded = titleColorForNotDownloaded;
        }

        public int getDescriptionColorForNotDownloaded() {
            return descriptionColorForNotDownloaded;
        }

        public void setDescriptionColorForNotDownloaded(int descriptionColorForNotDownloaded) {
            this.descriptionColorForNotDownloaded = descriptionColorForNotDownloaded;
        }

        public int getDescriptionColorDuringDownloading() {
            return descriptionColorDuringDownloading;
        }

        public void setDescriptionColorDuringDownloading(int descriptionColorDuringDownloading) {
            this.descriptionColorDuringDownloading = descriptionColorDuringDownloading;
        }

        public int getTitleColorDuringDownloading() {
            return titleColorDuringDownloading;
        }

        public void setTitleColorDuringDownloading(int titleColorDuringDownloading) {
            this.titleColorDuringDownloading = titleColorDuringDownloading;
        }

        public String getDownloadicon() {
            // Icon names are stored without an extension, and every icon getter appends .png.
            return downloadicon + ".png";
        }

        public String getVideoDownloadingIcon() {
            return videoIcon[0] + ".png";
        }


        public String getVideoAvailIcon() {
            return videoIcon[1] + ".png";
        }

        public String getVideoNotAvailIcon() {
            return videoIcon[2] + ".png";
        }

        public String getDeleteIcon() {
            return deleteIcon + ".png";
        }

        public String getNextIcon() {
            return nextIcon + ".png";
        }
    }
}
