/*
 * Downloads every pending update archive, one after another, then unzips each one into the app's
 * resource folder. onCreateView loads the pending updates and checks free storage on a separate
 * thread. That check posts one of three runnables to the UI thread, and the download path acquires
 * a wake lock, creates the shared HTTP client and starts one ResourceDownloadManager task. Each
 * task downloads the item at itemToDownload into a fixed .obb file, resuming with a Range header
 * when part of the file already exists. onPostExecute then reads the shared taskState to retry,
 * move to the next item or end through cancelDownload, which restarts the app. A connectivity
 * receiver can also start a new task when a connection comes back after a no-connection state.
 */
package com.lorvetix.supporting_modules.guideline_update;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.ContinueButtonListener;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.SplashScreenFragment;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.get_more_view.DownloadViewBehaviour;
import com.lorvetix.supporting_modules.modules.OnLoadFragment;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * All download state lives in fields because a new AsyncTask is built for every attempt and every
 * item, and counters such as instances, itemToDownload and no_internet must carry over between
 * tasks.
 */
public class UpdateDownloadManager extends Fragment {

    /********
     * UI Variables
     *******/
    String tag = "BASE_APP_GUIDELINES";
    /**
     * ONLY_PROGRESS hides llDownloadView and shows status text in a ProgressDialog. WHOLE_VIEW
     * shows and styles the full panel. The value is read from the DOWNLOAD_VIEW_TYPE argument, and
     * ONLY_PROGRESS is the default.
     */
    public static final int VIEW_TYPE_ONLY_PROGRESS = 0;
    public static final int VIEW_TYPE_WHOLE_VIEW = 1;
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";

    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final String CONTENT_DOWNLOAD_URL = "content_download_url";
    public static final String CONTENT_DOWNLOAD_URL_LIST = "content_download_url_list";
    /**
     * After a successful download the .obb suffix is removed from the output path and this
     * extension is appended, so the path passed to the unzip matches the renamed file.
     */
    public static final String contentExtension = ".zip";
    /**
     * analyseSDCard compares free bytes with this value strictly: exactly 52428800 free bytes
     * cancels, and one byte more starts the download.
     */
    private static final long minimumSize = 52428800; // 50 MB
    int progressViewType = VIEW_TYPE_ONLY_PROGRESS;
    private int downloadviewType;

    private LinearLayout llDownloadView;
    private ProgressDialog progressdialog;

    private TextView textViewInternet;
    private DownloadedFileManager fileManager;
    private DownloadViewBehaviour contentUpdateBehavior;

    private WifiManager wifiManager;
    private int no_internet = 0;

    private TextView txtDownloadState;
    private TextView txtDCDatasize, txtDCName, txtDCDataTran, txtDPercentage;

    private TextView txtFilesCount;

    /**
     * Holds the HTTP reason phrase or an exception message, and logStatus shows it for the 83, 84
     * and 85 outcomes.
     */
    private String exception = "empty";
    private AndroidHttpClient client;
    private HttpGet httpgetRequest;
    private HttpResponse downloadResponse;
    private FileOutputStream fOut;
    private File output;
    private InputStream inputt;
    /**
     * Counts task restarts made by onPostExecute after a false result and by pollNetworkState
     * after reconnecting. It is compared with MAX_RETRIES and reset only in resetDownload.
     */
    private int instances = 0;
    /**
     * With instances starting at 0, a false result still starts a new task while fewer than 150
     * restarts have happened. The failure after that ends the download.
     */
    private static final int MAX_RETRIES = 150;
    /**
     * retry() is the only place that increments no_retry_instances, so it sleeps at most 10 times
     * in total across every item and task.
     */
    private static final int RETRY = 10;
    /**
     * The value is in seconds; retry() multiplies it by 1000 and sleeps 20000 ms.
     */
    private static final int MAX_DELAY = 20;
    private int no_retry_instances;
    private ConnectivityManager mConnectivityManager;
    private NetworkInfo nwInfo;
    private boolean isliveconnection;
    private ResourceDownloadManager resourceDownloadManager;
    private String url;
    /**
     * Set from Content-Length. For a resumed 206 response the length already on disk is added, so
     * it always means the size of the whole file.
     */
    private long filesize;
    private String datatransferred, datasize, downloadingchapter;
    /**
     * Percentage from 0 to 100, computed in setDownloadUI only for WHOLE_VIEW and displayed by
     * logStatus.
     */
    private float progress;
    private ArrayList<UpdateItem> contentUpdateItemList;
    /**
     * Index into contentUpdateItemList for the item the next task downloads. onPostExecute
     * advances it after a finished item.
     */
    private int itemToDownload;

    /**
     * Set when cancelDownload runs while the fragment is not in front. onResume sees it and runs
     * cancelDownload again, so the restart happens visibly.
     */
    private boolean isCancelDownloading;
    private NetworkMonitor networkMonitor;

    private ProgressBar pbarDProgress;
    private Activity mActivity;

    /**********/

    /**********************
     *      Life cycle functions
     ***********************/
    /**
     * Inflates the download view, loads the pending updates and starts analysing the storage.
     */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Fallback for when neither onAttach variant has set mActivity yet.
        if(mActivity == null)
            mActivity = Constants.downloadingContext;
        View view = inflater.inflate(R.layout.download_view_manager, container, false);
        // Setting any click listener, even null, makes the root view clickable, so touches are
        // consumed here instead of reaching views underneath.
        view.setOnClickListener(null);
        SplashScreenFragment.fullScreen(getActivity());
        // A null or empty list makes the first task finish at once with state 101.
        contentUpdateItemList = HomeScreenDatabaseHandler.getInstance(mActivity).getUndownloadedUpdates();

        // getArguments() must not be null. A missing key falls back to VIEW_TYPE_ONLY_PROGRESS.
        downloadviewType = getArguments().getInt(DOWNLOAD_VIEW_TYPE, VIEW_TYPE_ONLY_PROGRESS);
        getArguments().getString(DOWNLOAD_VIEW_USER_MESSAGE);
        // setDownloadUI switches on this value to choose a decimal comma for "DE".
        appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();
        initializeViews(view);

        // This dialog stays up until the runnable posted by analyseSDCard calls quitProgress.
        showProgress(CommonStringBehavior.getInstance().getAnalyseSDCardMessage());
        // The storage check runs off the UI thread. Its outcome is handed back with runOnUiThread
        // because the runnables touch the dialog and start the AsyncTask.
        Thread analyse = new Thread() {
            @Override
            public void run() {
                analyseSDCard();
            }
        };
        analyse.start();

        return view;
    }

    boolean glshown;
    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        // The two casts throw ClassCastException when the host activity does not implement
        // OnLoadFragment and ContinueButtonListener. The results themselves are not kept.
        mActivity = getActivity();
        OnLoadFragment event = (OnLoadFragment)activity;
        ContinueButtonListener contButLis = (ContinueButtonListener) activity;
    }

    /*****
     * Same as above, for the Context variant of the attach callback.
     *******/
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        OnLoadFragment event = (OnLoadFragment)context;
        ContinueButtonListener contButLis = (ContinueButtonListener) context;
    }

    int unZipAttempts;
    /**
     * getting cancel or fire or abort download message to start or disable download view
     */
    private final Runnable fireDownload = new Runnable() {

        @Override
        public void run() {
            // Posted when free space exceeds minimumSize. The analysing dialog is closed before
            // startDownload so its progress dialogs do not stack on it.
            quitProgress();
            startDownload();
        }

    };

    private final Runnable abortDownload = new Runnable() {

        @Override
        public void run() {
            // Posted when no SD card is reported. sendDownloadFailed ends everything through
            // cancelDownload.
            quitProgress();
            sendDownloadFailed(404);
        }

    };

    private final Runnable cancelDownload = new Runnable() {

        @Override
        public void run() {
            // Posted when the card has too little free space. It ends the same way as
            // abortDownload.
            quitProgress();
            sendDownloadFailed(405);
        }

    };

    @Override
    public void onPause() {
        super.onPause();
        // The receiver is removed while paused, so network changes are not acted on in the
        // background. onResume registers it again.
        isInFront = false;
        unregisterNetWorkMonitor();
    }

    private boolean isInFront;
    @Override
    public void onResume() {
        super.onResume();
        registerNetworkMonitor();
        isInFront = true;
        SplashScreenFragment.fullScreen(getActivity());
        // Finishes a cancel that was deferred because the fragment was in the background when it
        // happened.
        if(isCancelDownloading){
            cancelDownload();
        }
    }

    private void cancelDownload(){
        if(mActivity == null)
            mActivity = Constants.downloadingContext;
        unregisterNetWorkMonitor();
        // The partial wake lock from startDownload has no timeout, so it must be released here or
        // in onDestroy.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        // Only a visible fragment clears the static behaviour data and restarts. Otherwise the
        // flag defers this until onResume.
        if(isInFront) {
            Constants.clearBehaviorStaticData();
            restartApp();
        } else {
            isCancelDownloading = true;
        }
    }

    private void restartApp() {
        if(mActivity == null)
            mActivity = Constants.downloadingContext;
        // Uses the package's own launch intent. NEW_TASK together with CLEAR_TASK discards the
        // current task, so the app comes back fresh at its launcher screen.
        Intent intent = mActivity.getBaseContext().getPackageManager().getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the wake lock if the fragment is destroyed while a download still holds it.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        SplashScreenFragment.disableFullScreen(getActivity());
        super.onDestroy();
    }

    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each connectivity or Wi-Fi state broadcast re-checks the network, which can start a
            // new download task.
            pollNetworkState();
        }
    }

    /****
     * Hook for user messages; currently shows nothing.
     * @param msg - message
     */
    private void giveMessage(String msg) {
    }

    /**
     *
     * @param msg - string resource id of the message
     */
    public void showProgress(int msg) {
        // This overload takes a string resource id and uses getActivity(). The String overload
        // below uses mActivity.
        progressdialog = ProgressDialog.show(getActivity(), "",
                getString(msg));
    }

    /**
     *
     * @param msg - message
     */
    private void showProgress(String msg) {

        progressdialog = ProgressDialog.show(mActivity, "", msg);
    }

    /***
     * closing progress dialog
     */
    private void quitProgress() {
        // Does nothing when no dialog was ever shown or it is already dismissed, so every path can
        // call it freely.
        if (progressdialog != null) {
            if (progressdialog.isShowing()) {
                progressdialog.dismiss();
            }
        }
    }


    /**
     * Analysing SD card to start downloading function otherwise(not enough space) cancelling download.
     */
    private void analyseSDCard() {
        // Runs on the analysis thread. For example, 60 MB free is more than 50 MB, so fireDownload
        // is posted.
        fileManager = new DownloadedFileManager(getActivity());
        boolean hasSDCard = fileManager.isHavingSDCard();
        if (hasSDCard) {
            long freedata = fileManager.getAvailableBytes();
            if (freedata > minimumSize) {
                mActivity.runOnUiThread(fireDownload);
            } else
                mActivity.runOnUiThread(cancelDownload);
        } else {
            mActivity.runOnUiThread(abortDownload);
        }
    }

    /***
     * Initializing download view UI elements(file names, progress bar, pause button etc.)
     * @param contentView - View
     */
    private void initializeViews(View contentView) {

        /********************************************
         *  Initiliaze Download Viewer
		 *******************************************/
        contentUpdateBehavior = DownloadViewBehaviour.getInstance(getActivity());
        llDownloadView = (LinearLayout) contentView.findViewById(R.id.llDownloadView);


        Button btnPauseDownloading = (Button) contentView.findViewById(R.id.btnPause);

        // Cancelling the task with interruption calls onCancelled, which closes the download
        // tools. The partial .obb file stays on disk, so a later task resumes it through the Range
        // header.
        btnPauseDownloading.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pauseDownload();
            }
        });
        txtDownloadState = (TextView) contentView.findViewById(R.id.txtDownload);
        txtDCName = (TextView) contentView.findViewById(R.id.txtDCName);
        txtDCDatasize = (TextView) contentView.findViewById(R.id.txtTotalDataTransferSize);
        txtDCDataTran = (TextView) contentView.findViewById(R.id.txtCurrentDataTransferredSize);
        txtDPercentage = (TextView) contentView.findViewById(R.id.txtDTPercentage);
        pbarDProgress = (ProgressBar) contentView.findViewById(R.id.pbarDProgress);
        textViewInternet = (TextView) contentView.findViewById(R.id.txtInternet);

        // Only ONLY_PROGRESS hides the panel. Only WHOLE_VIEW applies the styling. Any other value
        // leaves the layout as inflated.
        switch (downloadviewType) {
            case VIEW_TYPE_ONLY_PROGRESS:
                llDownloadView.setVisibility(View.GONE);
                break;
            case VIEW_TYPE_WHOLE_VIEW:
                llDownloadView.setVisibility(View.VISIBLE);
                loadGuidelineDownloadview(contentView);
                break;
        }
    }

    private DownloadViewBehaviour downloadViewBehaviour;

    private void loadGuidelineDownloadview(View contentView) {
        try {
            downloadViewBehaviour = new DownloadViewBehaviour(getActivity());
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }
        // The background uses the first colour of the behaviour's colour array.
        llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);
        RelativeLayout rl_downloadViewTopBar = (RelativeLayout) contentView.findViewById(R.id.rl_downloadViewTopBar);
        TextView textViewHeader = (TextView) contentView.findViewById(R.id.txtHeader);
        downloadViewBehaviour.getHeaderTextBehavior().apply(getActivity(), textViewHeader);
        downloadViewBehaviour.getHeaderTextBehavior().apply(getActivity(), rl_downloadViewTopBar);

        // The flag-taking Html.fromHtml overload exists from API 24. Older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textViewHeader.setText(Html.fromHtml(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(),Html.FROM_HTML_MODE_LEGACY));
        } else {
            textViewHeader.setText(Html.fromHtml(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName()));
        }


        txtDownloadState.setVisibility(View.VISIBLE);
        downloadViewBehaviour.getStatusTextBehavior().apply(getActivity(), txtDownloadState);
        pbarDProgress = (ProgressBar) contentView.findViewById(R.id.pbarDProgress);
        // pro_bar must be a LayerDrawable whose progress and secondaryProgress layers are
        // ClipDrawables, otherwise these casts fail. Both layers get the same colour with SRC_IN.
        Drawable progress_drawable = ContextCompat.getDrawable(mActivity, R.drawable.pro_bar);
        ((ClipDrawable) ((LayerDrawable) progress_drawable)
                .findDrawableByLayerId(android.R.id.secondaryProgress)).setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(),
                PorterDuff.Mode.SRC_IN);
        ((ClipDrawable) ((LayerDrawable) progress_drawable)
                .findDrawableByLayerId(android.R.id.progress)).setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(),
                PorterDuff.Mode.SRC_IN);
        Drawable background_drawable = ((LayerDrawable) progress_drawable)
                .findDrawableByLayerId(android.R.id.background);
        // The track is tinted only when a background colour array is configured, and then with its
        // first entry.
        if (downloadViewBehaviour.getDownloadingProgressBarBackgroundColor() != null) {
            background_drawable.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarBackgroundColor()[0],
                    PorterDuff.Mode.SRC_IN);
        }

        pbarDProgress.setProgressDrawable(progress_drawable);
        txtDPercentage = (TextView) contentView.findViewById(R.id.txtDTPercentage);
        downloadViewBehaviour.getProgressBarTextViewBehaviour().apply(getActivity(), txtDPercentage);

        TextView textViewCurrentDataTransferHeader = (TextView) contentView.findViewById(R.id.txtCurrentDataTransferHeader);
        txtDCDataTran = (TextView) contentView.findViewById(R.id.txtCurrentDataTransferredSize);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(getActivity(), textViewCurrentDataTransferHeader, txtDCDataTran);
        txtDCDatasize = (TextView) contentView.findViewById(R.id.txtTotalDataTransferSize);
        TextView textViewTotalDataTransferHeader = (TextView) contentView.findViewById(R.id.txtTotalDataTransferHeader);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(getActivity(), textViewTotalDataTransferHeader, txtDCDatasize);
        TextView textViewInteConn = (TextView) contentView.findViewById(R.id.txtInternetConectionHeader);
        downloadViewBehaviour.getInternetTextBehavior().apply(getActivity(), textViewInteConn);
        textViewInternet = (TextView) contentView.findViewById(R.id.txtInternet);
        downloadViewBehaviour.getInternetTextBehavior().apply(getActivity(), textViewInternet);
        // Starts as "Available". logStatus switches this text on every status update from
        // isliveconnection.
        textViewInternet.setText("Available");
        textViewInternet.setGravity(Gravity.END);
        TextView txtTotalFiles = (TextView) contentView.findViewById(R.id.txtTotalFiles);
        txtFilesCount = (TextView) contentView.findViewById(R.id.txtFilesCount);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(getActivity(), txtFilesCount);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(getActivity(), txtTotalFiles);
    }

    /**********
     *
     * Download related functions
     *
     *************/
    private String appLanguage;
    /**
     * HTTP status divided by 100 with integer division, so 206 gives 2 and 404 gives 4.
     */
    private int responseStatus;
    /**
     * Outcome code shared between the background task and the UI callbacks. It is set to 81 to 85
     * by status class, 90 for no connection, 100 for a finished file, 101 for nothing to download,
     * and 500 to 505 for read failure, bad size, missing length, null response, other exception
     * and connect timeout.
     */
    private int taskState = 0;
    /**
     * Bytes of the current file counted so far, including any resumed part. It is written by the
     * background thread and read on the UI thread in onProgressUpdate.
     */
    private int byteCount;
    private PowerManager.WakeLock wakeLock;

    /**
     * Counters are reset before the receiver and task start. A partial wake lock keeps the CPU
     * running with the screen off until cancelDownload or onDestroy releases it. The client
     * created here is shared by every task that follows.
     */
    private void startDownload() {
        resetDownload();
        registerNetworkMonitor();
        PowerManager powerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, tag);
        wakeLock.acquire();

        // The client is created only here, so every retry and every next item reuses it.
        client = AndroidHttpClient.newInstance("Android", mActivity);
        resourceDownloadManager = new ResourceDownloadManager();
        resourceDownloadManager.execute();
    }

    private void registerNetworkMonitor() {
        if (networkMonitor == null) {
            networkMonitor = new NetworkMonitor();
        }
        // Covers both general connectivity changes and Wi-Fi state changes.
        IntentFilter connectionFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionFilter.addAction("android.net.wifi.STATE_CHANGE");
        mActivity.registerReceiver(networkMonitor, connectionFilter);
    }

    /**
     * Clearing the field makes a second call a no-op, so onPause and cancelDownload can both call
     * it.
     */
    private void unregisterNetWorkMonitor() {
        if (networkMonitor != null) {
            mActivity.unregisterReceiver(networkMonitor);
            networkMonitor = null;
        }
    }

    /**
     * Called only from startDownload. Retries of later items keep counting toward MAX_RETRIES, and
     * itemToDownload is not reset.
     */
    private void resetDownload() {
        instances = 0;
        responseStatus = 0;
        taskState = 0;
    }

    private void pauseDownload() {

        if (resourceDownloadManager != null) {
            resourceDownloadManager.cancel(true);
        }
    }

    public void resumeDownload() {
        resourceDownloadManager = new ResourceDownloadManager();
        resourceDownloadManager.execute();
    }

    /**
     * Runs from the receiver on the UI thread. A live connection after a task ended in state 90 or
     * 91 counts one restart, resets the state and starts a new task for the same item. It also
     * updates isliveconnection, which the copy loop reads between chunks.
     */
    private void pollNetworkState() {
        mConnectivityManager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        isliveconnection = false;
        if (mConnectivityManager != null) {
            nwInfo = mConnectivityManager.getActiveNetworkInfo();
            if (nwInfo != null) {
                if (nwInfo.isConnected()) {
                    isliveconnection = true;
                    if (taskState == 90 || taskState == 91) {
                        instances++;
                        taskState = 0;
                        resourceDownloadManager = new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    }
                } else
                    isliveconnection = false;

            } else {
                isliveconnection = false;
            }
        }
    }

    /**
     * Only refreshes isliveconnection. Unlike pollNetworkState, it never starts a task.
     */
    private void checkConnection() {
        mConnectivityManager = (ConnectivityManager) mActivity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        isliveconnection = false;
        if (mConnectivityManager != null) {
            nwInfo = mConnectivityManager.getActiveNetworkInfo();
            isliveconnection = (nwInfo != null && nwInfo.isConnected());
        }
    }


    /**
     * Each instance downloads, renames and unzips the single item at itemToDownload. An AsyncTask
     * runs only once, so every retry and every next item needs a new instance.
     */
    public class ResourceDownloadManager extends
            AsyncTask<Void, Integer, Boolean> {


        private byte[] buffer;
        private int bytesRead;

        @Override
        protected void onCancelled() {
            super.onCancelled();
            destroyDownloadTools();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // -1 makes setDownloadUI show the waiting message before any network work.
            publishProgress(new Integer[]{-1});
            if(contentUpdateItemList != null){
                if (contentUpdateItemList.size() != 0){
                    final UpdateItem item = contentUpdateItemList.get(itemToDownload);
                    if(item != null) {
                        url = item.getZipPath();
                        downloadingchapter = item.getUpdateText();
                    }
                }else {
                    // Nothing to download: the task returns true with 101, and onPostExecute shows
                    // the finished message and cancels.
                    taskState = 101;
                    return true;
                }
            }else {
                taskState = 101;
                return true;
            }

            // Only spaces are changed; for example "a b.zip" becomes "a+b.zip".
            url = encodedUrl(url);
            boolean resumedDownload = false;
            checkConnection();
            exception = "";
            try {
                // While offline, the task returns false until no_internet reaches 100, then true.
                // Both routes end in cancelDownload in onPostExecute.
                if (!isliveconnection) {
                    destroyDownloadTools();
                    taskState = 90;
                    publishProgress(new Integer[]{taskState});
                    return no_internet >= 100 ? true : false;
                }

                httpgetRequest = new HttpGet(url);

                // Every item downloads to the same file name in the app's external files
                // directory, which lets a partial file from an interrupted attempt be resumed.
                output = new File(mActivity.getExternalFilesDir("") + File.separator + "updated_content.obb");

                // The length on disk becomes the first byte requested. For example, 30 MB on disk
                // sends "bytes=31457280-".
                if (output.exists()) {
                    long fileLength = output.length();
                    resumedDownload = true;
                    httpgetRequest.addHeader("Range", "bytes=" + fileLength
                            + "-");
                } else {
                    output.createNewFile();
                }
                // -2 switches the status to the connecting message just before the request.
                publishProgress(new Integer[]{-2});
                checkConnection();
                if (!isliveconnection) {
                    destroyDownloadTools();
                    taskState = 90;
                    publishProgress(new Integer[]{taskState});

                    return no_internet >= 100 ? true : false;
                }
                downloadResponse = client.execute(httpgetRequest);

                // For a null response, state 503 is published as 2, which setDownloadUI does not
                // display. The task then sleeps 20 s if fewer than 10 sleeps have happened and
                // returns false, so onPostExecute starts another attempt.
                if (downloadResponse == null) {
                    destroyDownloadTools();
                    taskState = 503;
                    publishProgress(new Integer[]{2});
                    if (no_retry_instances < RETRY)
                        retry();
                    return false;
                }

                StatusLine statusLine = downloadResponse.getStatusLine();
                responseStatus = statusLine.getStatusCode() / 100;
                exception = statusLine.getReasonPhrase();
                // 1xx and 3xx end the task as a success with 81 or 83 and no data written. Only
                // 2xx continues to the body.
                switch (responseStatus) {
                    case 1:
                        destroyDownloadTools();
                        taskState = 81;
                        return true;
                    case 3:
                        destroyDownloadTools();
                        taskState = 83;
                        return true;
                    case 2:
                        // we can proceed !!!
                        taskState = 82;
                        break;
                    // A client error discards the partial file and clears the item's stored date
                    // with an empty string. State 84 then ends the download.
                    case 4:
                        //remove downloading file to fresh fill when download trial
                        if (output != null) {
                            output.delete();
                        }
                        //reset the download status of this update
                        HomeScreenDatabaseHandler.getInstance(mActivity).changeUpdateDownloadStatus(contentUpdateItemList.get(itemToDownload).getUpdateID(),"");
                        destroyDownloadTools();
                        taskState = 84;

                        return true;
                    // A server error returns 85, so onPostExecute logs the reason and cancels
                    // instead of retrying.
                    case 5:
                        // 5xx server error !!!
                        destroyDownloadTools();
                        taskState = 85;
                        return true;
                }
                checkConnection();
                if (!isliveconnection) {
                    destroyDownloadTools();

                    taskState = 90;

                    publishProgress(new Integer[]{taskState});

                    return no_internet >= 100 ? true : false;
                }
                // For a 206 response this is the length of the remaining part, not of the whole
                // file.
                Header header = downloadResponse.getFirstHeader("Content-Length");

                if (header == null) {
                    destroyDownloadTools();
                    taskState = 502;
                    publishProgress(new Integer[]{2});
                    if (no_retry_instances < RETRY)
                        retry();
                    return false;
                }

                // A value that is not a number throws NumberFormatException. The outer catch turns
                // that into state 504 and a retry.
                filesize = Long.parseLong(header.getValue());

                // A length of 0 or 1 is rejected as invalid with state 501, and the task waits and
                // retries.
                if (filesize <= 1) {
                    destroyDownloadTools();
                    taskState = 501;
                    publishProgress(new Integer[]{2});
                    if (no_retry_instances < RETRY)
                        retry();
                    return false;
                }

                checkConnection();
                if (!isliveconnection) {
                    destroyDownloadTools();
                    taskState = 90;

                    publishProgress(new Integer[]{taskState});

                    return no_internet >= 100 ? true : false;
                }


                inputt = downloadResponse.getEntity().getContent();

                byteCount = 0;

                // Resumed downloads answered with 206 append; a 200 (the whole file) overwrites.
                // Total size and counted bytes both include what is already on disk. Example: 30 MB
                // on disk plus a Content-Length of 20 MB gives filesize 50 MB and byteCount 30 MB,
                // so progress starts at 60%.
                if (resumedDownload && statusLine.getStatusCode() == 206) {
                    // Appending keeps the bytes already on disk. The else branch truncates the
                    // file, so a server that ignores the Range header overwrites the partial data.
                    fOut = new FileOutputStream(output, true);

                    filesize += output.length();
                    byteCount += output.length();
                } else {
                    fOut = new FileOutputStream(output);
                }
                // A 4 KB buffer. Each chunk publishes 0, so the UI reads the current byteCount.
                buffer = new byte[4 * 1024];
                bytesRead = -1;

                try {
                    checkConnection();
                    // checkConnection runs once before the loop. Inside it, isliveconnection
                    // changes only when pollNetworkState runs from the receiver.
                    while ((bytesRead = inputt.read(buffer)) != -1) {

                        if (!isliveconnection) {
                            destroyDownloadTools();
                            taskState = 90;

                            publishProgress(new Integer[]{taskState});
                            return no_internet >= 100 ? true : false;
                        }


                        fOut.write(buffer, 0, bytesRead);

                        byteCount = byteCount + bytesRead;

                        publishProgress(new Integer[]{0});
                    }
                    fOut.flush();
                    fOut.close();

                } catch (Exception e) {
                    // A read or write failure returns false with 500, and the partial file is
                    // kept, so the next attempt resumes from its length.
                    destroyDownloadTools();
                    taskState = 500;
                    publishProgress(new Integer[]{taskState});
                    return false;
                }
                destroyDownloadTools();
            } catch (ConnectTimeoutException e1) {
                // A connect timeout counts as a final outcome: true with 505 makes onPostExecute
                // cancel instead of retrying.
                taskState = 505;
                destroyDownloadTools();
                return true;
            } catch (Exception e1) {
                exception = e1.getMessage();
                destroyDownloadTools();
                // Any other failure returns false with 504 and is retried while instances is below
                // MAX_RETRIES.
                taskState = 504;
                return false;
            } finally {
                // Runs after every return inside the try, so destroyDownloadTools is often called
                // twice for one task.
                destroyDownloadTools();
            }
            //renaming final file
            taskState = 100;
            // For example, ".../updated_content.obb" becomes ".../updated_content.zip". The output
            // field still points at the .obb path afterwards.
            output.renameTo(new File(output.getPath().replace(".obb","") + ".zip"));
            //Unzip module data file into the base resource path
            boolean isfileUnzipped = fileManager.unzipStartData(output.getPath().replace(".obb","") +contentExtension, Constants.getBaseResoursePath(getActivity()));
            // A failed unzip returns false, so onPostExecute starts the same item again. The
            // renamed .zip is deleted by the unzip, and because the .obb is gone the next task
            // downloads from the beginning.
            if (!isfileUnzipped) {
                return false;
            } else {
                //delete the downloaded file if it is still there
                if (output.exists())
                    output.delete();
                return true;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (!result) {
                // A false result restarts the same item right away unless the state is 90. After
                // 150 restarts the download is ended.
                if (instances < MAX_RETRIES) {

                    if (taskState != 90) {

                        instances = instances + 1;

                        resourceDownloadManager = new ResourceDownloadManager();
                        resourceDownloadManager.execute();
                    } else {
                        cancelDownload();
                    }
                } else {
                    giveMessage(CommonStringBehavior.getInstance().getServerBusyMessage());
                    sendDownloadFailed(505);
                    return;
                }
            } else { // result true

                // A true result always closes the tools first. States without a case below, such
                // as 81, stop here with no further task.
                destroyDownloadTools();
                switch (taskState) {

                    // The list was empty or null, so nothing was downloaded. The finished message
                    // is shown and the app restarts.
                    case 101:

                        quitProgress();
                        logStatus(CommonStringBehavior.getInstance().getDataDownloadedMessage());

                        cancelDownload();
                        break;
                    case 505:

                        cancelDownload();
                        break;
                    case 90:

                        cancelDownload();
                        break;
                    // A redirect is not followed. Its reason phrase is shown and the download
                    // ends.
                    case 83:

                        logStatus(exception);

                        giveMessage(CommonStringBehavior.getInstance().getServerBusyMessage());

                        cancelDownload();
                        break;
                    case 82:

                        quitProgress(); // next URL
                        if (itemToDownload < contentUpdateItemList.size() - 1) {
                            itemToDownload++;
                            resourceDownloadManager = new ResourceDownloadManager();
                            resourceDownloadManager.execute();
                            return;
                        } else {
                            logStatus(CommonStringBehavior.getInstance().getDataDownloadedMessage());

                            cancelDownload();
                        }
                        break;
                    // Calendar.MONTH counts from 0, so March (2) is stored as 3. Day and month are
                    // not zero-padded.
                    case 100: {
                        quitProgress();
                        final Calendar calendar = Calendar.getInstance();
                        final int year = calendar.get(Calendar.YEAR);
                        final int month = calendar.get(Calendar.MONTH)+1;
                        final int day = calendar.get(Calendar.DATE);

                        final String date = day + "/" + month +"/" + year;
                        //mark this update as downloaded on the current date
                        HomeScreenDatabaseHandler.getInstance(mActivity).changeUpdateDownloadStatus(contentUpdateItemList.get(itemToDownload).getUpdateID(),date);
                        // A new task is started for the next item. After the last item the
                        // finished message is shown and cancelDownload restarts the app.
                        if (itemToDownload < contentUpdateItemList.size() - 1) {
                            itemToDownload++;
                            resourceDownloadManager = new ResourceDownloadManager();
                            resourceDownloadManager.execute();
                        } else {
                            quitProgress();
                            logStatus(CommonStringBehavior.getInstance().getDataDownloadedMessage());
                            cancelDownload();
                        }
                        break;
                    }
                    // Client error: the partial file and stored date were already cleared in the
                    // task, and the reason phrase is shown before ending.
                    case 84:

                        logStatus(exception);
                        cancelDownload();
                        break;
                    case 85:

                        logStatus(exception);
                        giveMessage(CommonStringBehavior.getInstance().getServerBusyMessage());

                        cancelDownload();
                        break;
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, so a new task never starts from the
            // previous task's state.
            taskState = 0;
            responseStatus = 0;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // byteCount is read when the update runs on the UI thread, so it can be ahead of the
            // chunk that published it.
            setDownloadUI(byteCount, values[0]);
        }

    }


    /**
     * Sleeps on the calling thread, which is the AsyncTask's background thread, so the task's
     * result is delayed by 20 s per call.
     */
    private void retry() {
        no_retry_instances = no_retry_instances + 1;
        try {
            long delay = MAX_DELAY * 1000;
            Thread.sleep(delay);

        } catch (InterruptedException e) {
            LogCatManager.printLog(e);
        }
    }


    /**
     * Aborts the request and drops the references to the response and its stream. The file stream
     * is flushed and closed, and an IOException is only logged, so repeated calls are harmless.
     */
    private void destroyDownloadTools() {
        if (httpgetRequest != null) {
            httpgetRequest.abort();
        }
        httpgetRequest = null;

        if (inputt != null) {
            inputt = null;
        }

        if (downloadResponse != null) {
            downloadResponse = null;
        }

        if (fOut != null) {
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                LogCatManager.printLog(e);
            }
        }
    }


    /**
     * The error code does not affect the outcome: every call ends in cancelDownload.
     */
    private void sendDownloadFailed(int errorCode) {
        cancelDownload();
    }

    /**
     * cleaning file data
     */
    public void cleanData() {
        // Deletes whatever file the last task set as output, normally the partial .obb file.
        if (output != null) {
            output.delete();
        }
    }

    private String encodedUrl(String url) {
        return url.replace(" ", "+");
    }

    /**
     * Runs on the UI thread from progress updates and onPostExecute. ONLY_PROGRESS reuses the
     * showing dialog or opens a new one. WHOLE_VIEW refreshes every panel field from the values
     * setDownloadUI last computed.
     */
    private void logStatus(final String status) {

        if (!isliveconnection)
            textViewInternet.setText("Not Available");
        else
            textViewInternet.setText("Available");

        switch (downloadviewType) {
            case VIEW_TYPE_ONLY_PROGRESS:
                if(progressdialog.isShowing())
                    progressdialog.setMessage(status);
                else
                    showProgress(status);
                break;
            case VIEW_TYPE_WHOLE_VIEW:
                // Rounded to whole percent, so 59.6 shows as "60%".
                String progress1 = String.format(
                        Locale.ENGLISH, "%.0f", progress);
                txtDPercentage.setText(String.format(
                        Locale.ENGLISH, "%s%%", progress1));
                pbarDProgress.setProgress((int) progress);
                txtDownloadState.setText(status);
                txtDownloadState.setVisibility(View.VISIBLE);
                txtDPercentage.setText(String.format(
                        Locale.ENGLISH, "%s%%", progress1));
                txtDCDataTran.setText(datatransferred);
                txtDCDatasize.setText(datasize);
                txtDCName.setText(downloadingchapter);
                pbarDProgress.setProgress((int) progress);
                // Counts the current item as remaining: 5 items at index 2 shows "3".
                String filescount = "" + (contentUpdateItemList.size() - itemToDownload);
                txtFilesCount.setText(filescount);
                break;
        }
    }

    /**
     * Updates the status texts; message is 0 for progress, -1/-2 while connecting,
     * 3 while waiting and 90 when no connection is available.
     */
    private void setDownloadUI(final int byteRead, final int message) {
        // For 0 in WHOLE_VIEW, 31457280 of 52428800 bytes gives "30.00 MB", "50.00 MB" and 60%,
        // shown as "30,00 MB" when the language is "DE". ONLY_PROGRESS shows only the item name.
        switch (message) {
            case 0:
                if (downloadviewType == VIEW_TYPE_WHOLE_VIEW) {
                    datatransferred = String.format(Locale.ENGLISH, "%s MB",
                            String.format(Locale.ENGLISH, "%.2f", byteRead / (1024f*1024f)));
                    datasize = String.format(Locale.ENGLISH, "%s MB",
                            String.format(Locale.ENGLISH, "%.2f", filesize / (1024f*1024f)));
                    switch (appLanguage) {
                        case "DE":
                            datatransferred = datatransferred.replace(".", ",");
                            datasize = datasize.replace(".", ",");
                            break;
                        case "EN":
                            break;
                    }
                    progress = (byteRead * 100f) / filesize;
                }
                logStatus(downloadingchapter);
                break;

            case -1:
                logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
                break;

            case -2:
                logStatus(CommonStringBehavior.getInstance().getServerConnectingStatusMessage());
                break;

            case 3:
                logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
                break;

            // Each no-connection update adds one. Once the count reaches 100, the task's offline
            // checks return true instead of false.
            case 90:
                logStatus(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                no_internet++;
                break;
        }
    }

}
