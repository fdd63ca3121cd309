/*
 * Checks a remote status file for a newer app version and reads congress manager settings from the
 * app's module configuration. The constructor builds a WebserviceHolder and an enable flag from
 * that configuration. checkAppUpdateStatus runs CheckForUpdates, which shows a progress dialog and
 * downloads the status JSON into the app files folder off the main thread. It then compares the
 * file's appCurrentVersion with the installed version name and shows a dialog when the online one
 * is higher. isUpdate is a separate throttle that stores the minute of the last allowed check in
 * TemporaryDataManager.
 */
package com.lorvetix.supporting_modules.app_update;

import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.bb_modules.toc.main_toc.TocDataItemNode;
import com.lorvetix.bb_modules.toc.toclib.toc_list_lib.MultilevelTreeView;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppUpdateStatusBehaviour;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.email_handler.MailManager;
import com.lorvetix.supporting_modules.library.LibraryBehavior;
import com.lorvetix.supporting_modules.library.congress_manager.WebserviceHolder;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.GregorianCalendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckForAppUpdate  {
    /**
     * Serves as the dialog host, the source of the files folder and the package lookup.
     */
    private final AppCompatActivity context;
    private final AppUpdateStatusBehaviour appUpdateStatusBeh;
    private final NetworkManager networkManager;
    private final TemporaryDataManager tempdataManager;
    private final CommonStringBehavior appCommonString;
    private final AppCommonUI appCommonUI;
    private String onlineAppVersion;

    private void setOnlineAppVersion(String onlineAppVersion) {
        this.onlineAppVersion = onlineAppVersion;
    }

    /**
     * Filled by the callback in checkcongressupdate when the server load succeeds.
     */
    private MultilevelTreeView<TocDataItemNode> tocTree;

    LibraryBehavior behavior;

    private static final String CONGRESS_MANAGER = "congressManager";
    private static final String ENABLE = "enable";
    private static final String RESOURCE = "resource";
    private static final String COUNTER_CHECK_WEB_SERVICE = "counterCheckWebService";
    private static final String SOAP_ACTION = "soapAction";
    private static final String GET_METHOD_NAME = "getVideosMethodName";
    private static final String URL = "url";
    private static final String NAMESPACE = "Namespace";
    private static final String COUNTER = "counter";
    private static final String USER_DATA = "user_data";
    private WebserviceHolder webserviceHolder;
    /**
     * Read once from the configuration's enable key and returned by isCongressManagerEnabled.
     */
    private boolean congressManagerEnabled;
    private int videoCounter;

    /**
     * Each getJSONObject, getBoolean and getString call throws JSONException when its key is
     * missing or has the wrong type, so construction fails rather than leaving a partial holder.
     * The counter check object's own url goes to WebserviceHolder ahead of the namespace, and the
     * resource object's url is passed last.
     */
    public CheckForAppUpdate(AppCompatActivity context) throws JSONException {
        this.context = context;
        this.appUpdateStatusBeh = AppUpdateStatusBehaviour.getInstance();
        this.networkManager = new NetworkManager(this.context);
        this.tempdataManager = new TemporaryDataManager(this.context);
        this.appCommonString = CommonStringBehavior.getInstance();
        this.appCommonUI = AppCommonUI.getInstance(context);

        JSONObject congressManagerObject = Constants.NewRequirementsBehaviouralAppModules.getJSONObject(CONGRESS_MANAGER);
        congressManagerEnabled = congressManagerObject.getBoolean(ENABLE);

        JSONObject resourceObject = congressManagerObject.getJSONObject(RESOURCE);
        JSONObject counterCheckObject = resourceObject.getJSONObject(COUNTER_CHECK_WEB_SERVICE);

        webserviceHolder = new WebserviceHolder(counterCheckObject.getString(SOAP_ACTION), counterCheckObject.getString(GET_METHOD_NAME), counterCheckObject.getString(URL), counterCheckObject.getString(NAMESPACE), resourceObject.getString(URL));
    }

    /*
        Downloads the app update status file in the background and
        offers the update if a newer version is available
     */
    public void checkAppUpdateStatus(){
        new CheckForUpdates().execute();
    }

    /*
        Loads the congress manager data from the server when online
     */
    public void checkcongressupdate(){
        // Offline, nothing is loaded and tocTree keeps its previous value.
        if(networkManager.isConnected()) {
            behavior = LibraryBehavior.getInstance(context);

                behavior.loadFromServer(new Callback<Void, Boolean>() {
                    @Override
                    public Void callback(Boolean... objects) {
                        // objects[0] carries the server load result; on true the CongressManager
                        // table of contents is reloaded.
                        if (objects[0]) {
                            tocTree = LibraryBehavior.getInstance(context).loadDataToc("CongressManager");
                        }
                        return null;
                    }
                });

        }
    }

    /**
     * Rebuilds the calendar from year through minute so seconds and milliseconds are zero, giving
     * a time on a whole minute.
     */
    private GregorianCalendar getTodaysDateAndTime() {
        GregorianCalendar dateAndTime = new GregorianCalendar();

        dateAndTime = new GregorianCalendar(dateAndTime.get(GregorianCalendar.YEAR),
                dateAndTime.get(GregorianCalendar.MONTH),
                dateAndTime.get(GregorianCalendar.DAY_OF_MONTH),
                dateAndTime.get(GregorianCalendar.HOUR_OF_DAY),
                dateAndTime.get(GregorianCalendar.MINUTE));

        return dateAndTime;
    }

    private int getCurrentTime() {
        GregorianCalendar todaysDateAndTime =  getTodaysDateAndTime();
        // Minutes since the epoch; dividing by 60000 keeps the count small enough for an int.
        return (int) (todaysDateAndTime.getTimeInMillis() / 60000);
    }

    /**
     * Converts the configured days and hours to minutes; for example, 1 day and 6 hours gives (24
     * + 6) * 60 = 1800.
     */
    private int getTimeInterval() {
        return ((appUpdateStatusBeh.getDurationDays() * 24) + appUpdateStatusBeh.getDurationHours()) * 60;
    }

    private void saveCurrentUpdateTime(int currentTime) {
        // Opens and closes the store around each access, so no connection is held between calls.
        tempdataManager.connectDB();
        tempdataManager.setInt("currentTime", currentTime);
        tempdataManager.closeDB();
    }

    private int getLastUpdateTime() {
        tempdataManager.connectDB();
        int currentTime = tempdataManager.getInt("currentTime");
        tempdataManager.closeDB();
        return currentTime;
    }

    /**
     * Returns true only when checks are enabled and strictly more minutes than the interval have
     * passed, and it then records the current minute, so later calls return false until another
     * interval passes. Example: last 1000, now 2900 and interval 1800 give 1900 > 1800, so the
     * result is true and 2900 is saved; exactly 1800 minutes gives false.
     */
    public boolean isUpdate() {
        if (appUpdateStatusBeh.isCheckAppUpdate()) {
            int currentTime = getCurrentTime();
            int lastUpdateTime = getLastUpdateTime();
            if (currentTime - lastUpdateTime > getTimeInterval()) {
                saveCurrentUpdateTime(currentTime);
                return true;
            }
        }
        return false;
    }


    /*
        Returns the version name of the installed app
     */

    private String getAppCorrentVersion() {

        try {
            // versionName comes from the installed package; the NameNotFoundException path returns
            // null, which makes the caller skip the comparison.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns a negative, zero or positive result like Integer.compare. Missing parts count as 0,
     * so "1.2" equals "1.2.0"; "2.0" against "1.9.9" stops at the first part because 2 > 1. A part
     * that is not a whole number throws NumberFormatException, which onPostExecute catches.
     */
    private int compareVersions(String first, String second) {
        String[] firstParts = first.trim().split("\\.");
        String[] secondParts = second.trim().split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int a = i < firstParts.length ? Integer.parseInt(firstParts[i].trim()) : 0;
            int b = i < secondParts.length ? Integer.parseInt(secondParts[i].trim()) : 0;
            if (a != b) {
                return Integer.compare(a, b);
            }
        }
        return 0;
    }

    private void showAppAlertPopup() {

        // The first callback belongs to the positive button: online it starts MailManager's rate
        // flow, offline it shows the connection error. The second callback, for the negative
        // button, does nothing.
        final MessageAlertDialog dialog = new MessageAlertDialog(appUpdateStatusBeh.getAppAlertUpdateMessge(), new Callback() {
            public Object callback(Object... objects) {
                if(networkManager.isConnected()){
                    new MailManager(context).rateFunction();
                }else{
                    showInternetErrorMsgDialog();
                }

                return null;
            }
        },
                new Callback() {
                    public Object callback(Object... objects) {

                        return null;
                    }
                }
        );
        dialog.setPositiveButtonText(appCommonString.getYesButtonTitle());
        dialog.setNegativeButtonText(appCommonString.getNoButtonTitle());
        FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
        // The connection error dialog uses the same tag.
        dialog.show(transaction, "guidelineNotDownloaded", true);
    }

    private void showInternetErrorMsgDialog() {
        final MessageAlertDialog dialog = new MessageAlertDialog(appCommonString.getInternetConnErrorMsg(),

            new Callback() {

                public Object callback(Object... objects) {

                    return null;
                }
            }
        );
        dialog.setPositiveButtonText(appCommonString.getOkButtonTitle());

        FragmentTransaction transaction = context.getFragmentManager().beginTransaction();
        dialog.show(transaction, "guidelineNotDownloaded", true);
    }

    /**
     * onPreExecute and onPostExecute run on the main thread and doInBackground runs on a worker
     * thread, so all dialog work stays out of doInBackground.
     */
    private class CheckForUpdates extends AsyncTask<Void, Void, Boolean> {

        private ProgressDialog progressdialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressdialog = ProgressDialog.show(context, ""
                    , getPleaseWaitMsg(appCommonUI.getGeneralInformation().getLanguage()));
            // The dialog is not cancelable, so the user waits until onPostExecute dismisses it.
            progressdialog.setCancelable(false);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Dismissed on both outcomes; the file is read only when the download returned true.
            progressdialog.dismiss();
            if(result){
                try {
                    JSONObject jsonObject = JSONReader.readJsonFileToObject(context.getFilesDir().getPath() + File.separator + "app_update_status.json");
                    // optString returns "" for a missing key, which the isEmpty test below
                    // rejects, so no dialog appears.
                    String appVersionName = jsonObject.optString("appCurrentVersion");
                    if(appVersionName != null) {
                        setOnlineAppVersion(appVersionName);
                        // Versions compare part by part as whole numbers, so "1.10" is higher
                        // than "1.9" and any number of parts is accepted.
                        String currentVersion = getAppCorrentVersion();
                        if(!appVersionName.isEmpty() && currentVersion != null
                                && compareVersions(appVersionName, currentVersion) > 0){
                            showAppAlertPopup();
                        }
                    }
                } catch (IOException | JSONException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }


        /**
         * Returns false when offline or when any IOException occurs while connecting or copying,
         * and returns true only after the whole body is written.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {


            try {
                if(networkManager.isConnected()) {

                    URL url = new URL(appUpdateStatusBeh.getFileServerPath());
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.connect();

                    // download the file
                    InputStream input = new BufferedInputStream(url.openStream());
                    // Each successful download overwrites any earlier app_update_status.json in
                    // the files folder, which onPostExecute then reads.
                    OutputStream output = new FileOutputStream(context.getFilesDir().getPath() + File.separator + "app_update_status.json");

                    byte data[] = new byte[1024];

                    int count;
                    // Copies in 1024-byte chunks; count is the number of bytes actually read, so a
                    // short last chunk is written without padding.
                    while ((count = input.read(data)) != -1) {
                        // writing data to file
                        output.write(data, 0, count);
                    }

                    output.close();
                    input.close();
                    return true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    /**
     * Every branch loads R.string.please_wait, so the text follows the app's resource localization
     * rather than the language argument; a null language would throw NullPointerException at
     * equals.
     */
    private String getPleaseWaitMsg(String language) {
        String pleaseWaitMsg = "";
        if(language.equals("EN")){
            pleaseWaitMsg =  context.getResources().getString(R.string.please_wait);
        }else if(language.equals("DE")){
            pleaseWaitMsg =  context.getResources().getString(R.string.please_wait);
        }else{
            pleaseWaitMsg =  context.getResources().getString(R.string.please_wait);
        }
        return pleaseWaitMsg;
    }

    /**
     * Fixed at construction from the configuration.
     */
    public boolean isCongressManagerEnabled() {
        return congressManagerEnabled;
    }

}
