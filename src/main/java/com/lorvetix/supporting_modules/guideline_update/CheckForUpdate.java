/*
 * Checks a server-hosted list of content updates, records the ones that apply to this build in the
 * home-screen database, and leads the user through prompts that end in a download fragment.
 * Constructing the object starts the CheckForUpdates background task at once. That task fetches
 * content_update_status.json, filters entries by allowed build version and release time, keeps the
 * popup texts in fields, and reports whether undownloaded updates remain. Its result chooses
 * between the update popup and a status message, and the popup leads through login and
 * cellular-data prompts to startDownloading. A flag in TemporaryDataManager, set when a download
 * starts, makes the next check show a download-complete message once.
 */
package com.lorvetix.supporting_modules.guideline_update;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.bb_modules.home.home_screen_association.common.guidelines_pdf_manager.GuidelinesPDFManagerBehaviour;
import com.lorvetix.bb_modules.login.acc_login.ACCLoginActivity;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.DialogWrapper;
import com.lorvetix.labormedizin_pocket.MainActivity;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.adbanner.AdBannerBehaviour;
import com.lorvetix.supporting_modules.adbanner.AdBannerFragment;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.get_more_view.DownloadItem;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;
import com.lorvetix.supporting_modules.get_more_view.GuidelineDownloadManager;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.tablet_view.AppViewType;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance runs one check, because CheckForUpdates is executed only from the constructor, so
 * the counter and the text fields start empty for every check.
 */
public class CheckForUpdate {


    /**
     * Must be an AppCompatActivity that also implements OnLoadFragment, because the constructor
     * casts the same object to both; its fragment manager hosts every dialog and the download
     * fragment.
     */
    private final AppCompatActivity activity;
    /**
     * Popup texts come from the updateAvailable object of matching entries, and when several
     * entries carry one, the last entry processed wins. optString yields an empty string for a
     * missing key, so these stay null only when no matching entry has updateAvailable.
     */
    private String singleItemHeader;
    private String multiItemHeader;
    private String singleItemMessageBodyFormat;
    private String multiItemMessageBodyFormat;
    private String positiveButton;
    private String dismissButton;
    /**
     * When true, the update descriptions are shown in reverse database order.
     */
    private boolean reverseList;
    /**
     * With enable set, the popup lists at most minimumItemCount descriptions; for example, a count
     * of 2 with five pending updates shows only the first two.
     */
    private boolean minimumItemEnable;
    private int minimumItemCount;
    private final NetworkManager networkManager;
    /**
     * Key-value store for the flags basePathChanged, changedModularVersion, loginStatus,
     * loginNotRequired and content_update_status; reads here sit between connectDB and closeDB.
     */
    private TemporaryDataManager tempdataManager;
    private final Context context;
    /**
     * Shown in onPreExecute and dismissed in onPostExecute; it cannot be cancelled, so the user
     * waits for the check to finish.
     */
    private ProgressDialog progressdialog;
    /**
     * Prefix for the status-file and zip URLs; the language name is appended directly after it, so
     * it must end with a separator.
     */
    private final String contentUpdateBasePathOnBucket;
    /**
     * True for a user-started check; it makes onPostExecute show a message even when nothing is
     * pending, and makes startDownloading set the completion flag.
     */
    private final boolean isMaualUpdate;
    /**
     * Receives home-screen navigation; it is set from the activity argument, not from the
     * constructor's OnLoadFragment parameter.
     */
    private final OnLoadFragment onloadfragment;
    private int lastRequestCode;
    private final CommonStringBehavior appCommonString;
    /**
     * Holds the constructor's OnLoadFragment parameter, which is kept apart from onloadfragment
     * above.
     */
    private OnLoadFragment onLoadFragment;
    /**
     * Counts matching entries that carry an updateAvailable object; a value above 1 selects the
     * multi-item texts, and the value replaces <update-count> in the header.
     */
    private int updateForThisBuildCount;
    private AppInfoManager appInfoManager;
    /**
     * Descriptions of undownloaded updates, filled in doInBackground and read later on the UI
     * thread by showNewContentUpdatePopup.
     */
    private ArrayList<String> updateText;

    /**
     * Decides whether a guideline_content entry is added to the update table. For any other ID,
     * the answer is what the database reports for the ID without its last extension; for example,
     * "cardio.v2" is looked up as "cardio".
     */
    private boolean isGuidelineUpdateDownloadNeeded(String updateID) {
        // update IDs starting with "getMore_" or without an extension always need downloading.
        if (!updateID.startsWith("getMore_") && updateID.contains(".")) {
            String updateZipFileName = updateID.substring(0, updateID.lastIndexOf("."));
            return HomeScreenDatabaseHandler.getInstance(context).isGuidelineDownloaded(updateZipFileName);
        } else {
            return true;
        }
    }

    /**
     * Turns each undownloaded update in the database into a DownloadItem, then hands the list to a
     * GuidelineDownloadManager fragment that replaces the activity content.
     */
    private void startDownloading() {
        Bundle bundle = new Bundle();

        GuidelineDownloadManager downloadmanager = new GuidelineDownloadManager();
        ArrayList<DownloadItem> downloaditemlist = new ArrayList<>();
        DownloadItem downloaditem;
        // Reads the pending rows again instead of using the list built in doInBackground, so rows
        // left undownloaded by earlier checks are included too.
        ArrayList<UpdateItem> updateItems = HomeScreenDatabaseHandler.getInstance(context).getUndownloadedUpdates();
        // The context must be an Activity here, or the cast throws ClassCastException.
        Constants.downloadingContext = (Activity) context;
        for (int i = 0; i < updateItems.size(); i++) {

            downloaditem = new DownloadItem();
            downloaditem.setIsDownloaded(false);
            downloaditem.guidelineName = updateItems.get(i).updateText;
            downloaditem.setUpdateID(updateItems.get(i).updateID);
            downloaditem.onlineDataDownloadPath = updateItems.get(i).zipPath;
            downloaditemlist.add(downloaditem);
        }
        // The download fragment receives the items in the opposite of database order.
        Collections.reverse(downloaditemlist);
        bundle.putParcelableArrayList("guideline_download_item_list", downloaditemlist);
        bundle.putString("device_destination_file_path", Constants.getBaseResoursePath(context));
        // Passes view type 0 when downloads run in the background and 1 otherwise.
        if (DownloadViewBehaviour.getInstance(context).isDownloadingOnBackground()) {
            bundle.putInt("download_view_type", 0);
        } else {
            bundle.putInt("download_view_type", 1);
        }
        bundle.putString("download_view_user_message", appCommonString.getPleaseWaitMsg());
        bundle.putBoolean("content_update", true);
        downloadmanager.setArguments(bundle);
        if (AppViewType.getInstance(activity).isTabletModeActivated()) {
            // commitAllowingStateLoss lets the replacement go through even after the activity
            // state has been saved, where a plain commit would throw IllegalStateException.
            activity.getFragmentManager().beginTransaction().replace(android.R.id.content, downloadmanager).commitAllowingStateLoss();
        } else {
            activity.getFragmentManager().beginTransaction().replace(android.R.id.content, downloadmanager).commitAllowingStateLoss();
        }

        // Setting the flag makes the next check show the data-downloaded message once and then
        // clear it.
        if (isMaualUpdate || DownloadViewBehaviour.getInstance(context).isShowPopupAfterBackgroundUpdateCompleted())
            setContentUpdateStatus(true);
    }

    /**
     * Looks for an exact string match of the build version in the array, so ["6.40","6.50"] with
     * "6.50" gives true while "6.5" gives false. An empty array gives false, and so does a
     * JSONException while reading.
     */
    private boolean isAllowedForModulesBuildNumber(JSONArray BuildJsonArray, String ModularBuildVersionNumber) {
        try {
            for (int i = 0; i < BuildJsonArray.length(); i++) {
                if (ModularBuildVersionNumber.equals(BuildJsonArray.getString(i)))
                    return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /**
     * Returns true only when the current time, cut to the minute, is strictly after the given
     * time. For an update at 10:00 GMT, a check at 10:00:45 gives false and one at 10:01 gives
     * true. Text that Date(String) cannot parse throws, is caught, and also gives false.
     */
    public boolean isTimeForUpdate(String updateAvailableProperty) {
        boolean timeForUpdate = false;
        try {
            // A fixed US date-time form without seconds, which Date(String) reads back in any
            // device locale. Both dates are rounded this way, which keeps the comparison
            // consistent.
            DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy HH:mm", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

            // format for updateTime (from JSON).
            String updatationDate = dateFormat.format(new Date(updateAvailableProperty));
            // get today's date.
            Date date = new Date();
            String currentDate = dateFormat.format(date);
            // convert to date.
            Date convertedCurrentDate = new Date(currentDate);
            Date convertedUpdatationDate = new Date(updatationDate);
            if (convertedCurrentDate.after(convertedUpdatationDate))
                timeForUpdate = true;

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return timeForUpdate;
    }

    /**
     * Converts a date from the device's local timezone to GMT.
     *
     * @param d the local date.
     * @return the date shifted to GMT.
     */
    private Date cvtToGmt(Date d) {
        TimeZone tz = TimeZone.getDefault();
        // Subtracting the raw offset gives GMT for standard time; for example, at UTC+1, 12:00
        // local becomes 11:00.
        Date ret = new Date(d.getTime() - tz.getRawOffset());
        // if we are now in DST, back off by the delta. Note that we are checking the GMT date, this is the KEY.
        if (tz.inDaylightTime(ret)) {
            // If the shifted instant still lies in daylight time after the DST saving is also
            // removed, that further shift is kept; at UTC+1 with one hour of DST, 12:00 local in
            // summer becomes 10:00.
            Date dstDate = new Date(ret.getTime() - tz.getDSTSavings());
            // check to make sure we have not crossed back into standard time this results in an ambiguous time out of the DST but we don't care.
            if (tz.inDaylightTime(dstDate))
                ret = dstDate;
        }
        return ret;
    }

    /**
     * Runs the network and JSON work off the UI thread, while onPreExecute and onPostExecute run
     * on the UI thread and handle the progress dialog and popups.
     */
    class CheckForUpdates extends AsyncTask<Void, Void, Boolean> {

        /**
         * Rows still undownloaded after this check; doInBackground returns true only if this list
         * is non-empty.
         */
        private ArrayList<UpdateItem> contentUpdateItemList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads appInfoManager, so the constructor must set it before calling execute.
            progressdialog = ProgressDialog.show(context, "", getPleaseWaitMsg(appInfoManager.getCurrentLanguage()));
            progressdialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Void... params) {

            // Any JSONException or IOException ends the check with false, and entries already
            // added to the database stay there.
            try {
                //type = guideline_content or content
                //download content_update_status.json from the bucket.
                String content_update_status_Url = String.format("%1$s%2$s/content_update_status.json", contentUpdateBasePathOnBucket,
                        Constants.LANGUAGE_NAME);
                tempdataManager.connectDB();
                // When basePathChanged is set, the status file comes from the local base path of
                // DownloadViewBehaviour instead of the bucket; the zip paths below follow the same
                // choice. With base B/ and language EN, the URL is
                // B/EN/content_update_status.json.
                if (tempdataManager.getBoolean("basePathChanged")) {
                    content_update_status_Url = String.format("%1$s%2$s/content_update_status.json", DownloadViewBehaviour.getInstance(context).getBasePathLocal(), Constants.LANGUAGE_NAME);
                }
                URL url = new URL(content_update_status_Url);

                HttpURLConnection c = (HttpURLConnection) url.openConnection();
                c.connect();

                // download the file
                InputStream input = new BufferedInputStream(url.openStream());
                // Overwrites the stored copy in the app's files directory on every run.
                OutputStream output = new FileOutputStream(context.getFilesDir().getPath() + File.separator + "content_update_status.json");

                byte data[] = new byte[1024];
                int count;
                // Copies 1024-byte chunks and checks connectivity after each one. If the
                // connection is lost, both streams are closed and false is returned, leaving a
                // partial file that the next run overwrites.
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                    //checking the internet connection durng downloading
                    if (!checkForInternetConnection()) {
                        output.close();
                        input.close();
                        return false;
                    }
                }

                output.close();
                input.close();
                //access the content_update_status.json from storage which copied from bucket after downloading it.
                JSONArray jsonContetUpdateArray = JSONReader.readInternalJsonFileToArray(context.getFilesDir().getPath() + File.separator + "content_update_status.json");
                JSONArray allowedModularBuildVersion;
                int jsonLength = jsonContetUpdateArray.length();

                contentUpdateItemList = new ArrayList<>();
                updateText = new ArrayList<>();

                // Each entry must carry allowedModulesBuildVersions.android; a missing key throws
                // JSONException, which ends the loop and returns false.
                for (int i = 0; i < jsonLength; i++) {

                    allowedModularBuildVersion = jsonContetUpdateArray.getJSONObject(i).getJSONObject("allowedModulesBuildVersions").getJSONArray(
                            "android");
                    // A non-empty changedModularVersion in the store is matched against the entry;
                    // otherwise the fixed string 6.50 is used, and both branches then take the
                    // same steps.
                    if (tempdataManager.getString("changedModularVersion") != null
                            && !tempdataManager.getString("changedModularVersion").equals("")) {

                        if (isAllowedForModulesBuildNumber(allowedModularBuildVersion, tempdataManager.getString("changedModularVersion"))) {

                            // A missing or empty updateTime makes the entry due now, and a
                            // JSONException on that key is logged and leaves this default.
                            boolean isTimeForUpdate = true; // default = true
                            try {
                                if (!jsonContetUpdateArray.getJSONObject(i).getString("updateTime").isEmpty()) {
                                    isTimeForUpdate = isTimeForUpdate(jsonContetUpdateArray.getJSONObject(i).getString("updateTime"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isTimeForUpdate) {
                                JSONObject updateAvailable = jsonContetUpdateArray.getJSONObject(i).optJSONObject("updateAvailable");
                                // Only entries that have updateAvailable overwrite the popup texts
                                // and add to updateForThisBuildCount; a missing minimumItem turns
                                // the cap off, giving enable false and count 0.
                                if (updateAvailable != null) {
                                    singleItemHeader = updateAvailable.optString("singleItemHeader");
                                    multiItemHeader = updateAvailable.optString("multiItemHeader");
                                    singleItemMessageBodyFormat = updateAvailable.optString("singleItemMessageBodyFormat");
                                    multiItemMessageBodyFormat = updateAvailable.optString("multiItemMessageBodyFormat");
                                    positiveButton = updateAvailable.optString("positiveButton");
                                    dismissButton = updateAvailable.optString("dismissButton");
                                    reverseList = updateAvailable.optBoolean("reverseList");
                                    JSONObject minimumItem = updateAvailable.optJSONObject("minimumItem");
                                    if (minimumItem == null) minimumItem = new JSONObject();
                                    minimumItemEnable = minimumItem.optBoolean("enable");
                                    minimumItemCount = minimumItem.optInt("count");
                                    updateForThisBuildCount++;
                                }

                                String strUpdateID = jsonContetUpdateArray.getJSONObject(i).getString("updateID");
                                String updateType = jsonContetUpdateArray.getJSONObject(i).getString("updateType");

                                //typ = "content" || "guideline_content")
                                if (updateType.equalsIgnoreCase("guideline_content")) {
                                    if (isGuidelineUpdateDownloadNeeded(strUpdateID)) {
                                        // The zip path is the base, the language, a slash, the ID
                                        // and .zip; for example, base B/, language EN and ID
                                        // cardio_1 give B/EN/cardio_1.zip.
                                        String downloadedPath = "";
                                        if (tempdataManager.getBoolean("basePathChanged")) {
                                            downloadedPath = String.format("%1$s%2$s/", DownloadViewBehaviour.getInstance(context).getBasePathLocal(), Constants
                                                    .LANGUAGE_NAME) + strUpdateID + ".zip";
                                        } else {
                                            downloadedPath = String.format("%1$s%2$s/", contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) +
                                                    strUpdateID + ".zip";
                                        }
                                        HomeScreenDatabaseHandler.getInstance(context)
                                                .addUpdate(strUpdateID, jsonContetUpdateArray.getJSONObject(i).getString("updateText"), updateType, jsonContetUpdateArray.getJSONObject(i).getString("updateDescription"),
                                                        jsonContetUpdateArray.getJSONObject(i).getString("updateDate"), "", downloadedPath,
                                                        false);
                                    }
                                } else {
                                    String downloadedPath = "";
                                    if (tempdataManager.getBoolean("basePathChanged")) {
                                        downloadedPath = String.format("%1$s%2$s/", DownloadViewBehaviour.getInstance(context).getBasePathLocal(), Constants
                                                .LANGUAGE_NAME) + strUpdateID + ".zip";
                                    } else {
                                        downloadedPath = String.format("%1$s%2$s/", contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) +
                                                strUpdateID + ".zip";
                                    }
                                    //typ = "content" || "guideline_content")
                                    HomeScreenDatabaseHandler.getInstance(context)
                                            .addUpdate(strUpdateID, jsonContetUpdateArray.getJSONObject(i).getString("updateText"), updateType, jsonContetUpdateArray.getJSONObject(i).getString("updateDescription"),
                                                    jsonContetUpdateArray.getJSONObject(i).getString("updateDate"), "", downloadedPath, false);
                                }
                            }
                        }
                    } else {

                        // Takes the same steps as the branch above, but matches against the
                        // literal version string instead of the stored one.
                        if (isAllowedForModulesBuildNumber(allowedModularBuildVersion, "6.50")) {

                            boolean isTimeForUpdate = true; // default = true
                            try {
                                if (!jsonContetUpdateArray.getJSONObject(i).getString("updateTime").isEmpty()) {
                                    isTimeForUpdate = isTimeForUpdate(jsonContetUpdateArray.getJSONObject(i).getString("updateTime"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            if (isTimeForUpdate) {
                                JSONObject updateAvailable = jsonContetUpdateArray.getJSONObject(i).optJSONObject("updateAvailable");
                                if (updateAvailable != null) {
                                    singleItemHeader = updateAvailable.optString("singleItemHeader");
                                    multiItemHeader = updateAvailable.optString("multiItemHeader");
                                    singleItemMessageBodyFormat = updateAvailable.optString("singleItemMessageBodyFormat");
                                    multiItemMessageBodyFormat = updateAvailable.optString("multiItemMessageBodyFormat");
                                    positiveButton = updateAvailable.optString("positiveButton");
                                    dismissButton = updateAvailable.optString("dismissButton");
                                    reverseList = updateAvailable.optBoolean("reverseList");
                                    JSONObject minimumItem = updateAvailable.optJSONObject("minimumItem");
                                    if (minimumItem == null) minimumItem = new JSONObject();
                                    minimumItemEnable = minimumItem.optBoolean("enable");
                                    minimumItemCount = minimumItem.optInt("count");
                                    updateForThisBuildCount++;
                                }

                                String strUpdateID = jsonContetUpdateArray.getJSONObject(i).getString("updateID");
                                String updateType = jsonContetUpdateArray.getJSONObject(i).getString("updateType");

                                //typ = "content" || "guideline_content")
                                if (updateType.equalsIgnoreCase("guideline_content")) {
                                    if (isGuidelineUpdateDownloadNeeded(strUpdateID)) {
                                        String downloadedPath = "";
                                        if (tempdataManager.getBoolean("basePathChanged")) {
                                            downloadedPath = String.format("%1$s%2$s/", DownloadViewBehaviour.getInstance(context).getBasePathLocal(), Constants
                                                    .LANGUAGE_NAME) + strUpdateID + ".zip";
                                        } else {
                                            downloadedPath = String.format("%1$s%2$s/", contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) +
                                                    strUpdateID + ".zip";
                                        }
                                        HomeScreenDatabaseHandler.getInstance(context)
                                                .addUpdate(strUpdateID, jsonContetUpdateArray.getJSONObject(i).getString("updateText"), updateType, jsonContetUpdateArray.getJSONObject(i).getString("updateDescription"),
                                                        jsonContetUpdateArray.getJSONObject(i).getString("updateDate"), "", downloadedPath,
                                                        false);
                                    }
                                } else {
                                    String downloadedPath = "";
                                    if (tempdataManager.getBoolean("basePathChanged")) {
                                        downloadedPath = String.format("%1$s%2$s/", DownloadViewBehaviour.getInstance(context).getBasePathLocal(), Constants
                                                .LANGUAGE_NAME) + strUpdateID + ".zip";
                                    } else {
                                        downloadedPath = String.format("%1$s%2$s/", contentUpdateBasePathOnBucket, Constants.LANGUAGE_NAME) +
                                                strUpdateID + ".zip";
                                    }
                                    //typ = "content" || "guideline_content")
                                    HomeScreenDatabaseHandler.getInstance(context)
                                            .addUpdate(strUpdateID, jsonContetUpdateArray.getJSONObject(i).getString("updateText"), updateType, jsonContetUpdateArray.getJSONObject(i).getString("updateDescription"),
                                                    jsonContetUpdateArray.getJSONObject(i).getString("updateDate"), "", downloadedPath, false);
                                }
                            }
                        }
                    }
                }

                // The result comes from the database rather than from the entries just read, so
                // pending rows from earlier checks also make it true; each row's description
                // becomes a line of the popup body.
                contentUpdateItemList = HomeScreenDatabaseHandler.getInstance(context).getUndownloadedUpdates();
                if (contentUpdateItemList != null && contentUpdateItemList.size() > 0) {
                    for (UpdateItem updateItem : contentUpdateItemList) {
                        updateText.add(updateItem.getUpdateDescription());
                    }
                    return true;
                } else
                    return false;

            } catch (JSONException e) {
                LogCatManager.printLog(e);
            } catch (IOException e) {
                LogCatManager.printLog(e);
            }
            // Reached only after one of the exceptions above has been logged.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean isUpdateAvailable) {
            super.onPostExecute(isUpdateAvailable);
            // The dialog is dismissed first on every path, before one outcome is chosen: an
            // internet error, the update popup, a status message, or the home view.
            progressdialog.dismiss();

            //check Internet is enable or not while getting data.
            if (checkForInternetConnection()) {
                //show the update popup if updates are available.
                if (isUpdateAvailable) {
                    // A second check with a fresh NetworkManager; if it fails, the same status
                    // messages as in the no-update case are used.
                    NetworkManager networkManager = new NetworkManager(context);
                    if (networkManager.isConnectedToInternet()) {
                        showNewContentUpdatePopup();
                    } else {
                        lastRequestCode = 480;
                        if (isMaualUpdate || DownloadViewBehaviour.getInstance(context).isShowPopupAfterBackgroundUpdateCompleted()) {
                            // A set flag means a download was started after an earlier check; its
                            // message is shown once and the flag is then cleared.
                            if (getContentUpdateStatus()) {
                                showOkButtonPopUp(CommonStringBehavior.getInstance().getDataDownloadedMessage());
                                setContentUpdateStatus(false);
                            } else {
                                showOkButtonPopUp(CommonStringBehavior.getInstance().getNoUpdateAvailabale());
                            }
                        }
                    }
                } else {
                    lastRequestCode = 480;
                    if (isMaualUpdate || DownloadViewBehaviour.getInstance(context).isShowPopupAfterBackgroundUpdateCompleted()) {
                        if (getContentUpdateStatus()) {
                            showOkButtonPopUp(CommonStringBehavior.getInstance().getDataDownloadedMessage());
                            setContentUpdateStatus(false);
                        } else {
                            showOkButtonPopUp(CommonStringBehavior.getInstance().getNoUpdateAvailabale());
                        }
                    } else {
                        // For an automatic check that shows no popup, the home view is loaded
                        // unless PDF is enabled on the subject area.
                        if (!GuidelinesPDFManagerBehaviour.getInstance(context).isPdfEnableOnSubjectArea()) {
                            onloadfragment.onLoadFragment(Constants.VIEWID_HOME, 1015);
                        }
                    }
                }
            } else {
                showOkButtonPopUp(appCommonString.getInternetConnErrorMsg());
            }
        }
    }

    /**
     * Returns true only when login before download is enabled and the store shows neither
     * loginStatus nor loginNotRequired; the store is closed on both paths that open it.
     */
    private boolean checkForLogin() {
        if (DownloadViewBehaviour.getInstance(context).isShowLoginBeforeDownload()) {
            tempdataManager.connectDB();
            if (!tempdataManager.getBoolean("loginStatus") &&
                    !tempdataManager.getBoolean("loginNotRequired")) {
                tempdataManager.closeDB();
                return true;
            } else {
                tempdataManager.closeDB();
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The login result is delivered to the activity with SHOW_CONTENT_UPDATE_LOGIN_REQUEST, and no
     * code here continues the download after login.
     */
    private void showLogin() {
        Intent intent = new Intent(context, ACCLoginActivity.class);
        activity.startActivityForResult(intent, Constants.SHOW_CONTENT_UPDATE_LOGIN_REQUEST);
    }

    /**
     * Returns true when the guideline-availability popup is enabled and at least one undownloaded
     * guideline update exists.
     */
    private boolean checkForGuidelineAlert() {
        if (DownloadViewBehaviour.getInstance(context).isShowPopupForGuidelinesAvailable()) {
            if (HomeScreenDatabaseHandler.getInstance(context).getUndownloadedGuidelineUpdates().size() > 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Shows the number of pending guideline updates. Yes goes to login or straight to
     * startDownloading, skipping the cellular-data prompts, while no only records the request
     * code.
     */
    private void showGuidelineDownloadAlert() {
        ArrayList<UpdateItem> updateItemsGuidelines = HomeScreenDatabaseHandler.getInstance(context).getUndownloadedGuidelineUpdates();

        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();
        MessageAlertDialog dialog = new MessageAlertDialog(updateItemsGuidelines.size() + " " + commonStringBehavior.getNewGuidelineAvailableMessage(), new Callback() {

            @Override
            public Object callback(Object... args) {
                if (checkForLogin()) {
                    showLogin();
                } else {
                    startDownloading();
                }
                return null;
            }
        }, new Callback() {

            @Override
            public Object callback(Object... args) {

                lastRequestCode = 480;
                return null;
            }
        });

        dialog.setTitle(AppCommonUI.getInstance(context).getGeneralInformation().getAppName());
        dialog.setPositiveButtonText(commonStringBehavior.getYesButtonTitle());
        dialog.setNegativeButtonText(commonStringBehavior.getNoButtonTitle());
        dialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }


    private void showNewContentUpdatePopup() {

        String messageHeader;
        String messageBody;
        // The header and body are chosen by count: with two or more counted entries the multi-item
        // texts are used, and with one or none the single-item texts.
        if (updateForThisBuildCount > 1) {
            messageHeader = multiItemHeader;
            messageBody = multiItemMessageBodyFormat;
        } else {
            messageHeader = singleItemHeader;
            messageBody = singleItemMessageBodyFormat;
        }
        if (messageHeader != null) {
            // The placeholder is removed and the count is put in front; for example,
            // "<update-count>new updates" with a count of 3 becomes "3 new updates".
            if (messageHeader.contains("<update-count>")) {
                messageHeader = messageHeader.replace("<update-count>", "");
                messageHeader = String.valueOf(updateForThisBuildCount).concat(" " + messageHeader);
            }
        }
        StringBuilder messageBodyString = new StringBuilder();
        // Reverses the shared list in place, so the order of updateText changes for any later
        // reader.
        if (reverseList)
            Collections.reverse(updateText);
        // With server texts, the body lists one description per line up to the cap; without them,
        // it falls back to the pending count plus the app's generic message.
        if (messageHeader != null) {
            for (int i = 0; i < updateText.size(); ++i) {
                if (minimumItemEnable && i >= minimumItemCount) break;
                messageBodyString.append(updateText.get(i));
                messageBodyString.append(System.getProperty("line.separator"));
            }
        } else {
            messageBodyString.append(updateText.size() + " " + appCommonString.getNewUpdateAvailableMessage());
        }
        // These are null only when no matching entry had updateAvailable, and an empty server
        // string is kept as it is.
        if (positiveButton == null)
            positiveButton = appCommonString.getYesButtonTitle();
        if (dismissButton == null)
            dismissButton = appCommonString.getNoButtonTitle();
        // The body format text is appended after the list as it is, with no placeholders filled
        // in.
        messageBodyString.append(messageBody == null ? "" : messageBody);
        MessageAlertDialog dialog = new MessageAlertDialog(messageBodyString.toString(), new Callback() {

            @Override
            public Object callback(Object... args) {
                // Yes goes through login when it is required, and otherwise through the Wi-Fi and
                // cellular checks before the download starts.
                if (checkForLogin()) {
                    showLogin();
                } else {
                    checkForCellularDataSwitch();
                }
                return null;
            }
        }, new Callback() {

            @Override
            public Object callback(Object... args) {

                // No clears the pending deep link and, when banners are enabled, requests the ad
                // banner fragment with empty arguments, without leaving the current view.
                lastRequestCode = 480;
                MainActivity.executeDeepLink = false;
                if (AdBannerBehaviour.getInstance().isEnable()) {
                    AdBannerFragment.getInstance(true, "", "", "", context);
                }
                return null;
            }
        });

        // When there is no server header, the dialog gets no title.
        if (messageHeader != null) {
            dialog.setTitle(messageHeader);
        }
        dialog.setPositiveButtonText(positiveButton);
        dialog.setNegativeButtonText(dismissButton);
        dialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * On Wi-Fi the download starts at once. On any other connection the user must accept the usage
     * warning, and must first accept the access prompt if cellular downloads were never allowed.
     */
    private void checkForCellularDataSwitch() {
        // if the mobile connection is WIFI
        if (networkManager.isInternetConnectedThroughWifi()) {
            startDownloading();
        } else if (!appInfoManager.canDownloadOverCellular()) {

            final MessageAlertDialog dialogCellularAccess = new MessageAlertDialog(appCommonString.getCellularDataAccessMessage(),
                    new Callback() {

                        @Override
                        public Object callback(Object... args) {
                            // Accepting stores the permission, so later checks skip this prompt
                            // and go straight to the usage warning.
                            appInfoManager.setDownloadOverCellular(true);
                            cellularDataUsageWarning();
                            return null;
                        }
                    }, new Callback() {

                @Override
                public Object callback(Object... args) {

                    lastRequestCode = 480;
                    MainActivity.executeDeepLink = false;
                    if (AdBannerBehaviour.getInstance().isEnable()) {
                        AdBannerFragment.getInstance(true, "", "", "", context);
                    }
                    // Unlike a dismissal of the update popup, cancelling here also returns to the
                    // home view.
                    onloadfragment.onLoadFragment(Constants.VIEWID_HOME, 1015);
                    return null;
                }
            });

            dialogCellularAccess.setTitle(appCommonString.getCellularDataAccessTitle());
            dialogCellularAccess.setPositiveButtonText(appCommonString.getCellularDataAccessProceed());
            dialogCellularAccess.setNegativeButtonText(appCommonString.getCellularDataAccessCancel());
            dialogCellularAccess.show(activity.getFragmentManager().beginTransaction(), "", true);
        } else {
            cellularDataUsageWarning();
        }
    }

    /**
     * The last confirmation before a download over mobile data; cancelling returns to the home
     * view.
     */
    private void cellularDataUsageWarning() {
        final MessageAlertDialog dialogCellularAccess = new MessageAlertDialog(
                appCommonString.getCellularDataUsageMessage(),
                new Callback() {

                    @Override
                    public Object callback(Object... args) {
                        startDownloading();
                        return null;
                    }
                }, new Callback() {

            @Override
            public Object callback(Object... args) {

                lastRequestCode = 480;
                MainActivity.executeDeepLink = false;
                if (AdBannerBehaviour.getInstance().isEnable()) {
                    AdBannerFragment.getInstance(true, "", "", "", context);
                }
                onloadfragment.onLoadFragment(Constants.VIEWID_HOME, 1015);
                return null;
            }
        });

        dialogCellularAccess.setTitle(appCommonString.getCellularDataUsageTitle());
        dialogCellularAccess.setPositiveButtonText(appCommonString.getCellularDataUsageProceed());
        dialogCellularAccess.setNegativeButtonText(appCommonString.getCellularDataUsageCancel());
        dialogCellularAccess.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * A generic form of the update prompt, with the pending count as the message and the app name
     * as the title; yes starts the download without login or cellular checks.
     */
    private void showNoOfUpdatePopup() {
        ArrayList<UpdateItem> updateItems = HomeScreenDatabaseHandler.getInstance(context).getUndownloadedUpdates();
        CommonStringBehavior commonStringBehavior = CommonStringBehavior.getInstance();

        MessageAlertDialog dialog = new MessageAlertDialog(updateItems.size() + " " + commonStringBehavior.getNewUpdateAvailableMessage(), new Callback() {

            @Override
            public Object callback(Object... args) {
                startDownloading();
                return null;
            }
        }, new Callback() {

            @Override
            public Object callback(Object... args) {

                lastRequestCode = 480;
                return null;
            }
        });

        dialog.setTitle(AppCommonUI.getInstance(context).getGeneralInformation().getAppName());
        dialog.setPositiveButtonText(commonStringBehavior.getYesButtonTitle());
        dialog.setNegativeButtonText(commonStringBehavior.getNoButtonTitle());
        dialog.show(activity.getFragmentManager().beginTransaction(), "", true);
    }

    /**
     * Constructor.
     */
    public CheckForUpdate(Context activityContext, Activity fragmentManagerActivity, TemporaryDataManager tempdataManager, NetworkManager networkManager,
                          String contentUpdateBasePathOnBucket, boolean isMaualUpdate, OnLoadFragment onloadfragment) {
        this.networkManager = networkManager;
        this.tempdataManager = tempdataManager;
        // The same Activity argument serves as AppCompatActivity and as OnLoadFragment, so it must
        // be both or these casts throw ClassCastException.
        this.activity = (AppCompatActivity) fragmentManagerActivity;
        this.context = activityContext;
        this.onloadfragment = (OnLoadFragment) fragmentManagerActivity;
        this.contentUpdateBasePathOnBucket = contentUpdateBasePathOnBucket;
        this.onLoadFragment = onloadfragment;
        DialogWrapper.getThemeForDefaultDialog(activityContext);
        this.appCommonString = CommonStringBehavior.getInstance();
        this.isMaualUpdate = isMaualUpdate;
        this.appInfoManager = AppInfoManager.getInstance(context);
        // The check starts as soon as the object is built, so construction must happen on the UI
        // thread and only after every field the task reads has been set.
        new CheckForUpdates().execute();
    }

    /**
     * returns the please-wait message for the language.
     */
    private String getPleaseWaitMsg(String langName) {
        String pleaseWaitMsg = null;

        // The match is exact and case-sensitive, so "en" also gets the English default, while a
        // null language would throw NullPointerException.
        if (langName.equals("EN")) {
            pleaseWaitMsg = context.getResources().getString(R.string.EN_please_wait);
        } else if (langName.equals("DE")) {
            pleaseWaitMsg = context.getResources().getString(R.string.DE_please_wait);
        } else
            // return default
            pleaseWaitMsg = context.getResources().getString(R.string.EN_please_wait);

        return pleaseWaitMsg;
    }

    /*
         * returns true if the device is connected to Internet
         */
    private boolean checkForInternetConnection() {

        // Delegates to the injected NetworkManager; it is called after each downloaded chunk and
        // again in onPostExecute.
        if (networkManager.isConnectedToInternet()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * A one-button message whose OK callback does nothing but return.
     */
    private void showOkButtonPopUp(String message) {
        final MessageAlertDialog dlgOnlyOKButton = new MessageAlertDialog(message, new Callback() {

            @Override
            public Object callback(Object... args) {
                return null;
            }

        });
        dlgOnlyOKButton.setPositiveButton(true);
        dlgOnlyOKButton.setPositiveButtonText(appCommonString.getOkButtonTitle());
        dlgOnlyOKButton.show(activity.getFragmentManager().beginTransaction(), "dialog", true);
    }


    /**
     * Returns the content update status flag.
     *
     * @return
     */
    private boolean getContentUpdateStatus() {
        // The flag is set by startDownloading and cleared once the completion message has been
        // shown; the store is opened and closed around the read.
        tempdataManager.connectDB();
        boolean status = tempdataManager.getBoolean("content_update_status");
        tempdataManager.closeDB();
        return status;
    }

    /**
     * Stores the content update status flag.
     *
     * @param value
     */
    private void setContentUpdateStatus(boolean value) {
        // Opens and closes the store around the write.
        tempdataManager.connectDB();
        tempdataManager.setBoolean("content_update_status", value);
        tempdataManager.closeDB();
    }

}
