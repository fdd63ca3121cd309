/*
 * Runs one guideline download request on screen and records its outcome in the home-screen
 * database. The item list and options come from the fragment arguments. Each item is recorded as
 * pending, free storage is checked, and the list goes to GuidelineDownloaderService with a
 * ResultReceiver. Service callbacks update the progress UI through setDownloadUI and logStatus,
 * retry on some failure codes up to RETRY times, report an error through a one-time dialog, or
 * mark finished items as downloaded and close. cancelDownload is the usual way out: it notifies
 * the host and removes the fragment while it is in front, and otherwise defers that to onResume.
 * While the screen is resumed, a broadcast receiver watches connectivity, and a delayed check
 * raises an error if the internet stays down.
 */
package com.lorvetix.supporting_modules.get_more_view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvetix.bb_modules.login.LoginPrefrencesHandler;
import com.lorvetix.behavior.appbehavior.AppCommonUI;
import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.behavior.appbehavior.ResourceNotFoundOrCorruptException;
import com.lorvetix.labormedizin_pocket.ContinueButtonListener;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.labormedizin_pocket.SplashScreenFragment;
import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.MessageAlertDialog;
import com.lorvetix.supporting_modules.guideline_update.DownloadedFileManager;
import com.lorvetix.supporting_modules.user_account.InitMathodsInterface;
import com.lorvetix.supporting_modules.utils.network.GuidelineDownloaderService;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.tablet_view.AppViewType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * The host activity must implement ContinueButtonListener, because both onAttach overloads cast to
 * it. The arguments must carry GUIDELINE_DOWNLOAD_ITEM_LIST, because setInitConfig reads it
 * without a null check.
 */
public class GuidelineDownloadManager extends Fragment implements InitMathodsInterface {
    public static final String DOWNLOAD_VIEW_TYPE = "download_view_type";
    public static final String GUIDELINE_DOWNLOAD_ITEM_LIST = "guideline_download_item_list";
    /**
     * It has the same value as VIEW_TYPE_WHOLE_VIEW, so passing it as DOWNLOAD_VIEW_TYPE selects
     * the full progress layout.
     */
    public static final int DOWNLOAD_FROM_GETMORE = 1;
    private final boolean maintainLog = true;
    public static final String CONTENT_UPDATE = "content_update";
    public static final String DOWNLOAD_VIEW_USER_MESSAGE = "download_view_user_message";
    public static final int MAX_RETRIES = 100;
    public static final String DEVICE_DESTINATION_FILE_PATH = "device_destination_file_path";
    public static final int VIEW_TYPE_WHOLE_VIEW = 1;
    public final static String isRequstedGuidelineDownloadedKey = "isRequstedGuidelineDownloaded";
    /**
     * This is the default view type when the argument is missing. It hides the detailed layout,
     * and logStatus reports through a progress dialog instead.
     */
    private static final int DOWNLOAD_FROM_UPDATE = 0;
    /**
     * This is the limit for the instances counter. Failure cases 504 and 90 restart the download
     * until the counter reaches it. instances is only ever incremented, so the limit covers every
     * retry in this fragment's life, not each failure separately.
     */
    private static final int RETRY = 10;
    /**
     * 52428800 bytes is 50 × 1024 × 1024. analyseSDCard starts the download only when the
     * available bytes are strictly greater than this.
     */
    private static final long minimumSize = 52428800;
    private static final int MAX_DELAY = 10000;
    private static final String onlineContentZipUrl = "";
    private static TextView txtFilesCount;
    LoginPrefrencesHandler loginPrefrencesHandler;
    /**
     * Retry counter checked against RETRY before each automatic restart.
     */
    private int instances;
    private int downloadViewType;
    private LinearLayout llDownloadView;
    private DownloadViewBehaviour downloadViewBehaviour;
    private TextView textDownloadState;
    private ProgressBar downloadingProgressBar;
    private TextView textDownloadingDataName;
    private TextView textDownloadedDataPercentage;
    private TextView textCurrentTransferData;
    private TextView textTotalDataSize;
    private TextView textViewInternet;
    private ImageView imgInternet;
    private boolean internetStatus;
    private DownloadedFileManager fileManager;
    /**
     * Counts calls to onDownloadError. A dialog can be shown only while it is still zero.
     */
    private int popupCount;
    private ProgressDialog progressDialog;
    private TemporaryDataManager temporaryDataManager;
    private LoginPrefrencesHandler loginInfoManager;
    /**
     * Values from downloadingChapter through dataSize are written by setDownloadUI and only
     * rendered later by logStatus.
     */
    private String downloadingChapter;
    private float progress;
    private String dataTransferred;
    private String dataSize;
    private String appLanguage;
    private String deviceDestinationFilePath;
    private Activity mActivity;
    /**
     * Filled from the arguments. startDownloading reverses it in place before each hand-off to the
     * service.
     */
    private ArrayList<DownloadItem> downloadItemList;
    private NetworkManager networkManager;
    private NetworkMonitor networkMonitor;
    /**
     * Set when cancelDownload runs while the fragment is not in front. onResume then repeats the
     * cancellation.
     */
    private boolean isCancelDownloading;
    /**
     * Guards startDownloading so only one service start is outstanding. The retry branches
     * decrement it before starting again.
     */
    private int poolSize;
    /**
     * True between onResume and onPause. It decides whether cancelDownload removes the fragment at
     * once and whether error dialogs may appear.
     */
    private boolean isInFront;
    private boolean isContentUpdate;
    private ContinueButtonListener continueClickListener;
    /**
     * Set by restartApp so the delayed connectivity check in registerNetworkMonitor does not raise
     * an error afterwards.
     */
    private boolean isAppRestarted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAppRestarted = false;
        this.mActivity = getActivity();
        // Resets the service's static counter, which logStatus subtracts from the list size to
        // show the file count.
        GuidelineDownloaderService.itemToDownload = 0;
        this.fileManager = new DownloadedFileManager(mActivity);

    }

    @Override
    public void onResume() {
        super.onResume();
        registerNetworkMonitor();
        isInFront = true;
        SplashScreenFragment.fullScreen(getActivity());
        // isInFront is already true at this point, so the deferred cancelDownload removes the
        // fragment instead of deferring again.
        if (isCancelDownloading)
            cancelDownload();
    }

    @Override
    public void onStart() {
        super.onStart();
        SplashScreenFragment.fullScreen(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
        // Falls back to the shared downloading context when the fragment has no activity yet.
        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        // Phones are locked to portrait; tablets keep their orientation.
        if (!AppViewType.getInstance(getActivity().getApplicationContext()).isTablet(getActivity()))
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        View view = inflater.inflate(R.layout.download_view_manager, container,
                false);
        SplashScreenFragment.fullScreen(getActivity());
        // Setting even a null click listener makes the root clickable, so touches are consumed
        // here rather than reaching views behind the fragment.
        view.setOnClickListener(null);
        // The order matters: init binds llDownloadView, which setInitConfig then shows or hides.
        // setInitConfig also starts the download through analyseSDCard.
        init(view);
        setDrawConfig();
        setInitConfig();
        setEvents();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = getActivity();
        continueClickListener = (ContinueButtonListener) activity;

    }

    @Override
    public void onAttach(Context context) {
        // In the platform Fragment, super.onAttach(context) also calls onAttach(Activity) when
        // hosted by an activity, so both overloads can run. They set the same two fields.
        super.onAttach(context);
        mActivity = getActivity();
        continueClickListener = (ContinueButtonListener) context;
    }

    @Override
    public void init(View view) {

        try {
            downloadViewBehaviour = new DownloadViewBehaviour(getActivity());
        } catch (ResourceNotFoundOrCorruptException e) {
            e.printStackTrace();
        }
        llDownloadView = (LinearLayout) view.findViewById(R.id.llDownloadView);
        // Only the first colour of the configured background array is used.
        llDownloadView.setBackgroundColor(downloadViewBehaviour.getDownloadViewBackgroundColor()[0]);

        RelativeLayout top = (RelativeLayout) view.findViewById(R.id.rl_downloadViewTopBar);
        TextView txtHeader = (TextView) view.findViewById(R.id.txtHeader);
        downloadViewBehaviour.getHeaderTextBehavior().apply(getActivity(), top, txtHeader);
        // The app name may contain HTML markup. API 24 and later take the legacy mode flag, and
        // older releases use the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtHeader.setText(Html.fromHtml(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtHeader.setText(Html.fromHtml(AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppName()));
        }
        textDownloadState = (TextView) view.findViewById(R.id.txtDownload);
        downloadViewBehaviour.getStatusTextBehavior().apply(getActivity(), textDownloadState);
        textDownloadingDataName = (TextView) view.findViewById(R.id.txtDCName);
        downloadViewBehaviour.getDownloadingContentTextBehaviour().apply(getActivity(), textDownloadingDataName);
        textDownloadedDataPercentage = (TextView) view.findViewById(R.id.txtDTPercentage);
        downloadViewBehaviour.getProgressBarTextViewBehaviour().apply(getActivity(), textDownloadedDataPercentage);
        downloadingProgressBar = (ProgressBar) view.findViewById(R.id.pbarDProgress);
        // The progress and secondaryProgress layers get the same progress colour through SRC_IN.
        // The background layer is tinted only when a background colour is configured.
        LayerDrawable layerDrawable = (LayerDrawable) ContextCompat.getDrawable(mActivity, R.drawable.pro_bar);
        ClipDrawable d1 = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.secondaryProgress);
        d1.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        ClipDrawable d2 = (ClipDrawable) layerDrawable.findDrawableByLayerId(android.R.id.progress);
        d2.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarProgressColor(), PorterDuff.Mode.SRC_IN);
        Drawable d3 = layerDrawable.findDrawableByLayerId(android.R.id.background);
        if (downloadViewBehaviour.getDownloadingProgressBarBackgroundColor() != null)
            d3.setColorFilter(downloadViewBehaviour.getDownloadingProgressBarBackgroundColor()[0], PorterDuff.Mode.SRC_IN);
        downloadingProgressBar.setProgressDrawable(layerDrawable);


        TextView txtCurrentDataTransferHeader = (TextView) view.findViewById(R.id.txtCurrentDataTransferHeader);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(getActivity(), txtCurrentDataTransferHeader);
        textCurrentTransferData = (TextView) view.findViewById(R.id.txtCurrentDataTransferredSize);
        downloadViewBehaviour.getCurrentSizeTextBehavior().apply(getActivity(), textCurrentTransferData);
        TextView txtTotalDataTransferHeader = (TextView) view.findViewById(R.id.txtTotalDataTransferHeader);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(getActivity(), txtTotalDataTransferHeader);
        textTotalDataSize = (TextView) view.findViewById(R.id.txtTotalDataTransferSize);
        downloadViewBehaviour.getTotalSizeTextBehavior().apply(getActivity(), textTotalDataSize);
        Button btnPause = (Button) view.findViewById(R.id.btnPause);
        btnPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDownload();
            }
        });
        Button btnDownloadCancel = (Button) view.findViewById(R.id.btnDownloadCancel);
        // Cancel and pause both go through stopDownload, so they behave identically.
        btnDownloadCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopDownload();
            }
        });
        TextView textViewInternetHeader = (TextView) view.findViewById(R.id.txtInternetConectionHeader);
        downloadViewBehaviour.getInternetTextBehavior().apply(getActivity(), textViewInternetHeader);
        textViewInternet = (TextView) view.findViewById(R.id.txtInternet);
        downloadViewBehaviour.getInternetTextBehavior().apply(getActivity(), textViewInternet);

        // This fixed text stays until logStatus receives the exact "No Internet Connection"
        // status.
        textViewInternet.setText("Available");

        TextView textViewFilesHeader = (TextView) view.findViewById(R.id.txtTotalFiles);
        txtFilesCount = (TextView) view.findViewById(R.id.txtFilesCount);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(getActivity(), txtFilesCount);
        downloadViewBehaviour.getTotalFileTextBehavior().apply(getActivity(), textViewFilesHeader);


    }

    @Override
    public void setDrawConfig() {

    }

    @Override
    public void setInitConfig() {

        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        networkManager = new NetworkManager(mActivity);

        Bundle args = getArguments();
        // Unchecked cast. A missing arguments bundle or list makes the loop below throw.
        downloadItemList = (ArrayList<DownloadItem>) args.getSerializable(GUIDELINE_DOWNLOAD_ITEM_LIST);

        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        for (int i = 0; i < downloadItemList.size(); i++) {
            // Each guideline ID is stored as pending. installDownloadedGuideline removes it once
            // that item reports downloaded.
            HomeScreenDatabaseHandler.getInstance(mActivity).addTempDownloadedGuideline(String.valueOf(downloadItemList.get(i).guidelineID));
        }
        if (temporaryDataManager == null)
            temporaryDataManager = new TemporaryDataManager(this.mActivity);
        temporaryDataManager.connectDB();
        // The flag stays true until a success or default D_RESPONSE result clears it. The connect
        // and close calls bracket every write to this store.
        temporaryDataManager.setBoolean(isRequstedGuidelineDownloadedKey, true);
        temporaryDataManager.closeDB();

        // DOWNLOAD_FROM_UPDATE is used when the argument is absent.
        downloadViewType = args.getInt(DOWNLOAD_VIEW_TYPE, DOWNLOAD_FROM_UPDATE);
        isContentUpdate = args.getBoolean(CONTENT_UPDATE);
        deviceDestinationFilePath = args.getString(DEVICE_DESTINATION_FILE_PATH);
        appLanguage = AppInfoManager.getInstance(mActivity).getCurrentLanguage();
        // View types other than 0 and 1 leave the layout's visibility unchanged.
        if (downloadViewType == DOWNLOAD_FROM_UPDATE)
            llDownloadView.setVisibility(View.GONE);
        else if (downloadViewType == VIEW_TYPE_WHOLE_VIEW)
            llDownloadView.setVisibility(View.VISIBLE);
        analyseSDCard();

    }

    private void analyseSDCard() {

        showProgress(R.string.analyse_sd_card);
        if (fileManager.isHavingSDCard()) {
            if (fileManager.getAvailableBytes() > minimumSize) {
                startDownloading();
            } else {
                cancelDownload();
            }
        }
        quitProgress();
    }

    @Override
    public void setEvents() {

    }

    private void logStatus(String status) {
        String progressOfTotal = "";
        // This is an exact, case-insensitive match against the text setDownloadUI sends for mode
        // 90. It is the only place that changes the internet label.
        if (status.equalsIgnoreCase("No Internet Connection")) {
            progressOfTotal = "Not Available";
            textViewInternet.setText(progressOfTotal);
        }
        // Update mode shows only the status text. It reuses the open dialog or opens a new one,
        // and relies on progressDialog having been created by analyseSDCard.
        if (downloadViewType == DOWNLOAD_FROM_UPDATE) {
            if (progressDialog.isShowing())
                progressDialog.setMessage(status);
            else
                showProgress(status);
        } else if (downloadViewType == VIEW_TYPE_WHOLE_VIEW) {
            // A negative or NaN progress skips the percentage. For example, 37.456 is shown as
            // "37.46%", and the bar is set to 37 by truncation.
            if (progress >= 0) {
                DecimalFormat percentFormat = new DecimalFormat("##.##");
                progressOfTotal = percentFormat.format(progress) + "%";
                textDownloadedDataPercentage.setText(progressOfTotal);
                downloadingProgressBar.setProgress((int) progress);
            }

            textDownloadState.setText(status);
            textDownloadState.setVisibility(View.VISIBLE);
            if (progress >= 0) {
                DecimalFormat percentFormat = new DecimalFormat("##.##");
                progressOfTotal = percentFormat.format(progress) + "%";
                textDownloadedDataPercentage.setText(progressOfTotal);
                downloadingProgressBar.setProgress((int) progress);
            }
            System.out.println("progress:- " + progress + "  statustext:- " + progressOfTotal);
            textCurrentTransferData.setText(dataTransferred);
            textTotalDataSize.setText(dataSize);
            textDownloadingDataName.setText(downloadingChapter);
            textDownloadingDataName.setVisibility(View.VISIBLE);
            // The files count is the list size minus the service's itemToDownload counter. For
            // example, 5 items with a counter of 2 show "3".
            txtFilesCount.setText("" + (downloadItemList.size() - GuidelineDownloaderService.itemToDownload));

        }
    }


    private void startDownloading() {

        // poolSize goes from 0 to 1 here, so further calls do nothing until a retry branch lowers
        // it again.
        if (poolSize < 1) {
            poolSize += 1;
            if (mActivity == null)
                mActivity = Constants.downloadingContext;
            // The reversal runs on every accepted start, so each retry hands the list to the
            // service in the opposite order from the previous attempt.
            Collections.reverse(downloadItemList);
            // new Handler() binds to the calling thread's looper. The callers here run on the main
            // thread, so onReceiveResult may touch views directly.
            GuidelineDownloaderService.startAction(mActivity, onlineContentZipUrl, deviceDestinationFilePath, downloadViewType, downloadItemList, new ResultReceiver(new Handler()) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    // Refreshed on each result. It becomes null once the fragment is detached, and
                    // later methods then fall back to Constants.downloadingContext.
                    mActivity = getActivity();
                    int fromCase;
                    switch (resultCode) {
                        // Result code 6 carries progress. The key "fileSize" holds the total byte
                        // count that setDownloadUI uses as the divisor.
                        case GuidelineDownloaderService.RESULT_CODE_LOG_STATUS:
                            // progress update from the download service
                            String progress = resultData.getString("message");
                            long downloadedBytes = resultData.getLong("downloadedBytes");
                            int taskState = resultData.getInt("taskState");
                            long fileSize = resultData.getLong("fileSize");
                            int netWorkStatus = resultData.getInt("mode");
                            boolean internetStatus = resultData.getBoolean("internetStatus");
                            // getString in setDownloadUI throws IllegalStateException when the
                            // fragment is no longer attached, so late progress results are
                            // dropped.
                            try {
                                logStatus("Downloading...");
                                setDownloadUI(downloadedBytes, netWorkStatus, progress, fileSize, internetStatus);
                            } catch (IllegalStateException ignored) {
                            }
                            // The state value 84 ends the screen after the UI has been updated.
                            if (taskState == 84) {
                                cancelDownload();
                            }
                            break;
                        case GuidelineDownloaderService.RESULT_CODE_FAILURE:
                            fromCase = resultData.getInt("from_case", 0);
                            switch (fromCase) {
                                case 504:
                                    logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
                                    // Lowering poolSize first lets startDownloading pass its
                                    // guard. For example, 1 becomes 0 here and is raised back to 1
                                    // by the restart.
                                    if (poolSize > 0)
                                        poolSize -= 1;
                                    if (networkManager.isConnectedToInternet()) {
                                        if (instances < RETRY) {
                                            instances += 1;
                                            startDownloading();
                                        } else {
                                            cancelDownload();
                                            // Under 504 the error dialog is requested only once the
                                            // retries are used up. Because popupCount only grows, only
                                            // the first such call can show a dialog.
                                            onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                                        }
                                    } else {
                                        // Offline, there is no retry here. NetworkMonitor restarts
                                        // the download when Wi-Fi connects, and the delayed check
                                        // in registerNetworkMonitor raises an error if the
                                        // connection is still down after 10 s.
                                        registerNetworkMonitor();
                                    }
                                    break;
                                case 505:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;
                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                    break;
                                case 200:
                                    // This fixed text is longer than one character, so
                                    // onDownloadError can show it as a dialog.
                                    onDownloadError(resultData, "cancel download by user");
                                    break;
                                case 400:
                                    // Code 400 records the downloaded items but does not close the
                                    // screen.
                                    installDownloadedGuideline(resultData);
                                    break;
                                case 84:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                // This behaves like 504, except that after the retries are used up
                                // it reports the error without calling cancelDownload first. The
                                // dialog's buttons cancel afterwards.
                                case 90:
                                    logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
                                    if (poolSize > 0)
                                        poolSize -= 1;
                                    if (networkManager.isConnectedToInternet()) {
                                        if (instances < RETRY) {
                                            instances += 1;
                                            startDownloading();
                                        } else
                                            onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                                    } else {
                                        registerNetworkMonitor();
                                    }
                                    break;
                                default:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                                    break;
                            }
                            mActivity = getActivity();

                            break;
                        case GuidelineDownloaderService.RESULT_CODE_D_RESPONSE:
                            fromCase = resultData.getInt("from_case", 0);

                            switch (fromCase) {
                                case 404:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardNotAvailableMsg());
                                    break;
                                case 505:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                case 405:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getSdCardIsFullMsg());
                                    break;
                                case 84:
                                    onDownloadError(resultData, CommonStringBehavior.getInstance().getConnectionTimeOutMsg());
                                    break;
                                default:
                                    // Any other code installs the items, clears the pending flag,
                                    // and closes the screen. With a null bundle, only the close
                                    // happens.
                                    if (resultData != null) {
                                        installDownloadedGuideline(resultData);
                                        temporaryDataManager.connectDB();
                                        temporaryDataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                        temporaryDataManager.closeDB();
                                    }

                                    mActivity = getActivity();
                                    cancelDownload();

                                    break;
                            }
                            break;
                        case GuidelineDownloaderService.RESULT_CODE_SUCCESS:
                            // Same handling as the default D_RESPONSE branch: record the
                            // downloaded items, clear the pending flag, then close the screen.
                            if (resultData != null) {
                                installDownloadedGuideline(resultData);
                                temporaryDataManager.connectDB();
                                temporaryDataManager.setBoolean(isRequstedGuidelineDownloadedKey, false);
                                temporaryDataManager.closeDB();
                            }

                            mActivity = getActivity();
                            cancelDownload();
                            break;
                        default:

                            // Unknown result codes close the screen. An IllegalStateException from
                            // cancelDownload, such as a commit after state was saved, is
                            // swallowed.
                            try {
                                cancelDownload();
                            } catch (IllegalStateException ignored) {
                            }
                            break;
                    }
                }
            }, isContentUpdate);
        }
    }

    /**
     * Only modes -2, 3, -1, 90 and 0 change anything, and other values are ignored. Mode 0 also
     * stores the chapter name and, in the full view, the sizes and percentage. In every mode the
     * UI text is written by logStatus.
     */
    private void setDownloadUI(long size, int status, String downloadingChapter, long fileSize, boolean internetStatus) {

        switch (status) {
            case -2:
                logStatus(CommonStringBehavior.getInstance().getServerConnectingStatusMessage());
                break;
            case 3:
                logStatus(getString(R.string.verifying_data));
                break;
            case -1:
                logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
                break;
            case 90:
                logStatus("No Internet Connection");
                break;
            case 0:
                this.downloadingChapter = downloadingChapter;

                if (downloadViewType == VIEW_TYPE_WHOLE_VIEW) {
                    // Sizes are converted with 1024 × 1024. For example, 15728640 of 62914560
                    // bytes gives "15.00 MB" of "60.00 MB" and a progress of 25.0.
                    dataTransferred = String.format(Locale.ENGLISH,
                            "%.2f", ((float) size / (1024f * 1024f)))
                            + " MB";
                    dataSize = String.format(Locale.ENGLISH,
                            "%.2f", ((float) fileSize / (1024f * 1024f)))
                            + " MB";
                    int index = -1;
                    // A null appLanguage makes this switch throw NullPointerException. Languages
                    // other than EN and DE keep index -1, and with it the dot.
                    switch (appLanguage) {
                        case "EN":
                            index = 0;
                            break;
                        case "DE":
                            index = 1;
                            break;
                    }
                    switch (index) {
                        case 1:
                            // For DE, the decimal dot becomes a comma, so "15.00 MB" is shown as
                            // "15,00 MB".
                            dataTransferred = dataTransferred.replace(".", ",");
                            dataSize = dataSize.replace(".", ",");
                            break;
                    }
                    // A fileSize of zero yields NaN or Infinity. NaN fails the progress >= 0
                    // checks in logStatus, so the percentage keeps its last value.
                    progress = ((float) size * 100) / (float) fileSize;
                    this.internetStatus = internetStatus;
                }
                this.logStatus(getString(R.string.downloading_status));
                break;
        }
    }

    private void stopDownload() {
        // The static flag is read by the service. It also stops NetworkMonitor from restarting the
        // download when Wi-Fi reconnects.
        GuidelineDownloaderService.stopDownload = true;

        // The status is shown before cancelDownload removes the fragment.
        logStatus("Cancelling Download");
        cancelDownload();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        quitProgress();
        SplashScreenFragment.disableFullScreen(getActivity());
    }

    /**
     * Synchronized on the fragment, like installDownloadedGuideline. Many result paths can call
     * it, so it may run more than once.
     */
    private synchronized void cancelDownload() {
        if (mActivity == null)
            mActivity = Constants.downloadingContext;

        SplashScreenFragment.disableFullScreen(getActivity());
        unregisterNetWorkMonitor();
        if (isInFront) {
            // The host is told to continue before the fragment removes itself.
            continueClickListener.onContinueButtonListener();
            getFragmentManager().beginTransaction().remove(this).commit();
        } else {
            // The removal waits until onResume, which checks this flag.
            isCancelDownloading = true;
        }

    }

    /**
     * Reads the list from the result bundle rather than the field, because the service's copy
     * carries each item's downloaded state. A null bundle, as from the timeout dialog, changes
     * nothing.
     */
    private synchronized void installDownloadedGuideline(Bundle resultData) {


        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        if (resultData != null) {

            ArrayList<DownloadItem> downloadItemList;
            downloadItemList = (ArrayList<DownloadItem>) resultData.getSerializable(GuidelineDownloadManager.GUIDELINE_DOWNLOAD_ITEM_LIST);
            if (downloadItemList != null) {
                int size = downloadItemList.size();
                for (int i = 0; i < size; i++) {
                    if (downloadItemList.get(i).isDownloaded()) {

                        HomeScreenDatabaseHandler.getInstance(mActivity).updateGuidelineDownloadStatus(downloadItemList.get(i).guidelineID, 1);
                        // The folder key is the guideline ID with a fixed prefix. For example, ID
                        // 12 becomes "Guideline_12".
                        HomeScreenDatabaseHandler.getInstance(mActivity).updateGuidelineFolderDownloadStatus("Guideline_" +
                                downloadItemList.get(i).guidelineID, 1);

                        if (downloadViewBehaviour.isShowGuidelineOnFirstPositionAfterDownloading()) {
                            // Every guideline is shifted down first and the new one is then set to
                            // 0, so it alone takes the first home position.
                            HomeScreenDatabaseHandler.getInstance(mActivity).increaseGuidelineHomePositionByOne();
                            HomeScreenDatabaseHandler.getInstance(mActivity).updateGuidelineHomePosition(downloadItemList.get(i).guidelineID, 0);
                        }
                        HomeScreenDatabaseHandler.getInstance(mActivity).removeTempDownloadedGuideline(downloadItemList.get(i).guidelineID);
                    }
                }
            }
            // Runs whenever a bundle is present, even when it holds no item list.
            Constants.clearBehaviorStaticData();
        }
    }

    /**
     * Builds year, month and day as one digit string. Day and month are padded to two digits, so 5
     * and 3 become "05" and "03". The year is not padded. The parameters take day before month.
     */
    private String giveLogDate(int currentYear, int currentDay, int currentMonth) {
        String day = String.valueOf(currentDay);
        String month = String.valueOf(currentMonth);
        String year = String.valueOf(currentYear);
        day = currentDay < 10 ? ("0" + day) : day;
        month = currentMonth < 10 ? ("0" + month) : month;
        return year + month + day;
    }

    private String getAppCorrentVersion() {
        return AppCommonUI.getInstance(getActivity()).getGeneralInformation().getAppVersion();
    }

    void restartApp() {
        // Set before anything else so the pending delayed check in registerNetworkMonitor stays
        // silent.
        isAppRestarted = true;
        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        unregisterNetWorkMonitor();
        // The app's own launch intent restarts it from its entry activity.
        Intent intent = mActivity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(mActivity.getBaseContext().getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mActivity.startActivity(intent);
    }

    private void registerNetworkMonitor() {
        // The receiver instance is reused until unregisterNetWorkMonitor clears it.
        if (networkMonitor == null)
            networkMonitor = new NetworkMonitor();
        if (mActivity == null)
            mActivity = Constants.downloadingContext;
        // Listens for both general connectivity changes and Wi-Fi network state. NetworkMonitor
        // handles the two actions differently.
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mActivity.registerReceiver(networkMonitor, intentFilter);
        // After MAX_DELAY (10 s) without internet, the monitor is dropped and an error is shown if
        // the screen is still in front. The synchronized block locks the Runnable itself, so it
        // does not exclude the fragment's synchronized methods, and its UI calls are posted to the
        // main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                synchronized (this) {
                    try {
                        Thread.sleep(MAX_DELAY);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Evaluated on the main thread after the delay, so views and dialogs
                            // can be touched here.
                            if (!isAppRestarted && !networkManager.isConnectedToInternet()) {
                                unregisterNetWorkMonitor();
                                if (isInFront) {
                                    onDownloadError(null, CommonStringBehavior.getInstance().getInternetConnErrorMsg());
                                }
                            }
                        }
                    });
                }
            }
        }).start();
    }

    private void unregisterNetWorkMonitor() {
        if (networkMonitor != null) {
            mActivity.unregisterReceiver(networkMonitor);
            // Cleared after unregistering, so repeated calls do nothing.
            networkMonitor = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cleared first, so any later cancelDownload defers the removal instead of committing a
        // transaction while paused.
        isInFront = false;
        unregisterNetWorkMonitor();
    }

    private void showProgress(int message) {
        // Each call replaces the field with a newly shown dialog, so quitProgress dismisses only
        // the latest one.
        progressDialog = ProgressDialog.show(mActivity, "", getString(message));
    }

    private void showProgress(String message) {
        progressDialog = ProgressDialog.show(mActivity, "", message);
    }

    private void quitProgress() {
        // Safe against a missing dialog and against one that is already closed.
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    private void onDownloadError(Bundle resultData, String... message) {
        // A final copy is made so both dialog callbacks can hand the same bundle to
        // installDownloadedGuideline.
        final Bundle data = resultData;

        // Only the first message is used. Both the confirm and the cancel action record whatever
        // the bundle reports as downloaded and then close the screen.
        final MessageAlertDialog msgDialog = new MessageAlertDialog(message[0], new Callback<Boolean, Object>() {

            @Override
            public Boolean callback(Object... params) {
                installDownloadedGuideline(data);
                cancelDownload();
                return true;
            }
        });
        msgDialog.setPositiveButton(true);
        msgDialog.setCancelCallback(new Callback() {
            @Override
            public Object callback(Object[] params) {
                installDownloadedGuideline(data);
                cancelDownload();
                return true;
            }
        });
        System.out.println("dialog openAdSlider");
        // The dialog counts as closed when there is no fragment manager, no fragment tagged
        // "downloadDialog1", or that fragment is not visible.
        boolean isDialogClosed = getFragmentManager() == null || getFragmentManager().findFragmentByTag("downloadDialog1") == null ||
                !getFragmentManager().findFragmentByTag("downloadDialog1").isVisible();

        // If this first in-front call cannot show a dialog (one already open, or a message of at
        // most one character), the screen is closed directly.
        if (isInFront && popupCount < 1) {
            if (isDialogClosed && message[0].length() > 1) {
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                msgDialog.show(fragmentTransaction, "downloadDialog1", true);
            } else {
                cancelDownload();
            }
        }
        // Counted even when the fragment is not in front, so an error while paused uses up the
        // single chance to show a dialog.
        popupCount++;
    }


    /**
     * Inner, non-static class: it reads and changes the fragment's fields and calls its methods
     * directly.
     */
    public class NetworkMonitor extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                // The poolSize guard in startDownloading keeps a reconnect from starting a second
                // download while one is outstanding.
                if ((!GuidelineDownloaderService.stopDownload) && networkInfo.isConnected()) {
                    startDownloading();
                }
            } else {
                // Every connectivity-action broadcast is treated as a loss of connection, whether
                // the network came up or went down.
                internetStatus = false;
                logStatus(CommonStringBehavior.getInstance().getServerConnectingWaitingMessage());
            }
        }
    }
}
