package com.lorvetix.supporting_modules.utils.network;

import android.app.Activity;
import android.app.IntentService;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lorvetix.behavior.appbehavior.AppInfoManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.DataBase.home.HomeScreenDatabaseHandler;
import com.lorvetix.supporting_modules.get_more_view.DownloadItem;
import com.lorvetix.supporting_modules.guideline_update.DownloadedFileManager;
import com.lorvetix.supporting_modules.update.ContentUpdateManager;
import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Runs guideline downloads one after another on the IntentService worker thread. Progress and
 * results go back through the ResultReceiver passed in the intent, and the static stopDownload
 * flag is polled between steps so a running download can be ended from outside.
 */
public class GuidelineDownloaderService extends IntentService {

    /*
   download response and report codes reported by service to calling activity
    */
    // permanent failure in download- return/report this code
    public static final int RESULT_CODE_FAILURE = 3; 
    // token to stop downloading
    public static boolean stopDownload = false; 
    public static final int MAX_DELAY = 20; 
    //server is busy. Tell user to wait & try later and return with this
    public static final int RESULT_CODE_D_RESPONSE = 2; 
    // log status messages to UI
    public static final int RESULT_CODE_LOG_STATUS = 6; 
    // provide message text
    private static final int RESULT_CODE_MESSAGE = 4; 
    // stop showing progress & making graphics invisible
    private static final int RESULT_CODE_QUIT_PROGRESS = 5; 
    // display mode of a progress update
    public static final String RESULT_RESPONSE_MODE = "mode"; 
    // status of task
    public static final String RESULT_RESPONSE_TASK_STATE = "taskState"; 
    public static final String RESULT_RESPONSE_DOWNLOAD_MESSAGE = "message"; 
    public static final String RESULT_INTERNET_STATUS = "internetStatus"; 
    public static final String CONTENT_UPDATE = "content_update";
    public static final String RESULT_RESPONSE_DOWNLOADED_BYTES = "downloadedBytes"; 
    public static final String RESULT_RESPONSE_FILE_SIZE = "fileSize"; 
    // the growing index of guideline in item to download
    public static int itemToDownload = 0; 
    //  Download is successful
    public static final int RESULT_CODE_SUCCESS = 1; 
    private static final String ARGUMENT_RESULT_RECEIVER = "resultReceiver"; 
    private static final String ARGUMENT_SOURCE_URL = "sourceUrl"; 
    private static final String ARGUMENT_TARGET_PATH = "destinationFilePath"; 
    private static final String ARGUMENT_DOWNLOAD_TYPE = "downloadType"; 
    private static final String ARGUMENT_DOWNLOAD_ITEM_LIST = "itemList"; 
    // maintain logs
    private final boolean maintainLog = true; 
    // the url for doing this task
    private String urlString; 
    private String deviceDestinationFilePath; 
    private ResultReceiver receiver; 
    // the url for doing this task
    URL url; 
    // to track progress of download task
    private int byteCount; 
    private long filesize; 
    private InputStream inputt; 
    private HttpURLConnection urlConnection; 
    private FileOutputStream fOut; 
    private int taskState; 
    private int responseStatus; 
    // to track exceptions
    private String exception = "empty"; 
    private String downloadviewMessage; 
    private ArrayList<DownloadItem> downloadItemList; 
    // type of download
    private int downloadType; 
    // to track connectivity
    private NetworkInfo nwInfo; 
    private ConnectivityManager mConnectivityManager; 
    private boolean isliveconnection; 
    private WifiManager wifiManager; 
    private boolean isContentUpdate; 
    //code to denote response from server on download request
    private int downloadResponse; 
    // to track number of retry instances
    private int no_retry_instances; 
    // number of retries
    private static final int RETRY = 10; 
    // denotes number of instances, the serve is unavailable
    int no_internet; 

    /**
     * mandatory constructor
     */
    public GuidelineDownloaderService() {
        super("GuidelineDownloader");
    }//end of public constructor

    /**
     * called from the UI threads in Activity, Receiver or any other thread that has access to the main thread of UI
     *
     * @param activity                          the UI thread to begin with
     * @param sourceUrl                         the source link of source data
     * @param destinationFilePath               the destination path of source data on device
     * @param downloadType                      the type of download
     * @param guidelineDownloadItems            the list of guidelines to be downloaded
     * @param resultReceiver                    the receiver of the download results
     * @param is_triggered_by_content_udpates
     */
       public static void startAction(Activity activity, String sourceUrl, String destinationFilePath, int downloadType, ArrayList<DownloadItem> guidelineDownloadItems, ResultReceiver resultReceiver, boolean is_triggered_by_content_udpates) {
        if (activity == null) {
            // Without an Activity the shared downloading context from Constants is used to start
            // the service. That context must be set before this point.
            activity = Constants.downloadingContext;
        }
        Intent intent = new Intent(activity, GuidelineDownloaderService.class);

        intent.putExtra(ARGUMENT_RESULT_RECEIVER, resultReceiver);
        intent.putExtra(ARGUMENT_SOURCE_URL, sourceUrl);
        intent.putExtra(ARGUMENT_TARGET_PATH, destinationFilePath);
        intent.putExtra(ARGUMENT_DOWNLOAD_TYPE, downloadType);
        intent.putExtra(ARGUMENT_DOWNLOAD_ITEM_LIST, guidelineDownloadItems);
        intent.putExtra(CONTENT_UPDATE, is_triggered_by_content_udpates);

        activity.startService(intent);
    }//end of static def startAction

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // get all the parameters
        receiver = workIntent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        urlString = workIntent.getStringExtra(ARGUMENT_SOURCE_URL);
        deviceDestinationFilePath = workIntent.getStringExtra(ARGUMENT_TARGET_PATH);
        // An intent without a download type yields -1, which matches neither type-specific branch.
        downloadType = workIntent.getIntExtra(ARGUMENT_DOWNLOAD_TYPE, -1);
        downloadItemList = (ArrayList<DownloadItem>) workIntent.getSerializableExtra(ARGUMENT_DOWNLOAD_ITEM_LIST);
        isContentUpdate = workIntent.getBooleanExtra(CONTENT_UPDATE, false);
        // The stop flag is cleared at the start of each intent, so a stop request only affects
        // downloads already running.
        stopDownload = false;
        onPostExecute(doInBackground());
    }//end of protected def onHandleIntent

    protected void onCancelled() {
        destroyDownloadTools();
    }//end of protected def onCancelled

    private Boolean doInBackground(Void... arg0) {
        // Mode -1 is sent before any state is reset, telling the UI that processing of the current
        // item is about to start.
        onProgressUpdate(-1, itemToDownload);
        onPreExecute();
        if ((downloadItemList != null)) {
            if ((downloadItemList.size() > 0)) {
                // itemToDownload is static, so it carries over between intents and picks which
                // entry of the list is fetched. The list must therefore hold more than
                // itemToDownload entries.
                urlString = downloadItemList.get(itemToDownload).onlineDataDownloadPath;
                try {
                    url = new URL(urlString);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                LogCatManager.printLog(urlString);
                if (downloadType == 1) {
                    downloadviewMessage = downloadItemList.get(itemToDownload).guidelineName;
                }
                checkConnection();
                startDownload();
                boolean resume_Download = false;
                exception = "";
                File objectFile = null;
                try {
                    // Checking for internet availability
                    if (isliveconnection) {
                        urlConnection = (HttpURLConnection) url.openConnection();
                        urlConnection.setRequestMethod("GET");
                        // The partial download lives in the app's external files directory, named
                        // by the guideline id with an .obb ending. That name is what lets a later
                        // attempt find and resume it.
                        objectFile = new File(this.getExternalFilesDir("") + File.separator + downloadItemList.get(itemToDownload).guidelineID + ".obb");
                        if (objectFile.exists()) {
                            // A partial file from an earlier attempt is kept, and only the bytes
                            // from its current length onward are requested. A 206 answer is
                            // appended to the file; a 200 answer (the whole file) overwrites it.
                            urlConnection.addRequestProperty("Range", "bytes=" + objectFile.length() + "-");
                            urlConnection.addRequestProperty("Keep-Alive", "timeout=3, max=3");
                            resume_Download = true;
                        } else {
                            // An empty file is created up front, so the file exists for the output
                            // stream and for the later rename even when no data arrives.
                            objectFile.createNewFile();
                        }
                        onProgressUpdate(0);
                        checkConnection();
                        // preparing for download and saving into device
                        if (isliveconnection) {
                            urlConnection.connect();
                            downloadResponse = urlConnection.getResponseCode();
                            checkConnection();
                            if (downloadResponse == HttpURLConnection.HTTP_PARTIAL || downloadResponse == HttpURLConnection.HTTP_OK) {

                                if (isliveconnection) {
                                    // Without a Content-Length the total size is unknown and
                                    // progress cannot be shown. Such a reply is treated as failed
                                    // with state 502 and counted as one retry.
                                    String contentLength = urlConnection.getHeaderField("Content-Length");
                                    if (contentLength != null) {
                                        filesize = Long.parseLong(contentLength);
                                    } else {
                                        destroyDownloadTools();
                                        taskState = 502;
                                        onProgressUpdate(2);
                                        if (no_retry_instances < RETRY) {
                                            retry();
                                        }
                                        return false;
                                    }
                                    // A reported size of 0 or 1 byte is treated as no usable data
                                    // and ends with state 501.
                                    if (filesize > 1) {
                                        checkConnection();
                                        if (isliveconnection) {
                                            // downloading data until it is completed
                                            inputt = urlConnection.getInputStream();
                                            byteCount = 0;
                                            int read;
                                            if (resume_Download && downloadResponse == HttpURLConnection.HTTP_PARTIAL) {
                                                // The stream is opened in append mode so the resumed
                                                // bytes follow the ones already saved in the .obb
                                                // file.
                                                fOut = new FileOutputStream(objectFile, true);
                                                // On a resumed download the Content-Length of the
                                                // partial reply covers only the bytes still to come,
                                                // so the bytes already on disk are added to it. For
                                                // example, 400 bytes on disk and a Content-Length of
                                                // 600 give a filesize of 1000, and byteCount starts
                                                // at 400.
                                                filesize = filesize + objectFile.length();
                                                byteCount = byteCount + (int) objectFile.length();
                                            } else {
                                                fOut = new FileOutputStream(objectFile);
                                            }
                                            byte[] buffer = new byte[1024];
                                            // The stop flag is checked once before the first read,
                                            // so a stop requested during connection setup writes
                                            // no data.
                                            if (stopDownload) {
                                                taskState = 400;
                                                return false;
                                            } else {
                                                checkConnection();
                                                if (isliveconnection) {
                                                    read = inputt.read(buffer);
                                                } else {
                                                    destroyDownloadTools();
                                                    taskState = 90;
                                                    onProgressUpdate(90);
                                                    if (no_retry_instances < RETRY) {
                                                        retry();
                                                    }
                                                    return false;
                                                }
                                            }

                                            // The first chunk is read before the loop. Inside the
                                            // loop the order is: stop check, end-of-stream check,
                                            // write, progress report, connectivity check and then
                                            // the next read. A stop breaks out, and the code after
                                            // the try turns that into state 400.
                                            do {
                                                if (stopDownload) {
                                                    break;
                                                }
                                                if (read == -1) {
                                                    break;
                                                }
                                                fOut.write(buffer, 0, read);
                                                byteCount += read;
                                                onProgressUpdate(0);
                                                checkConnection();
                                                // The connection is checked after every 1024-byte
                                                // chunk. Losing it mid-file leaves the partial .obb
                                                // in place, so the next attempt can resume it with a
                                                // Range request.
                                                if (isliveconnection) {
                                                    read = inputt.read(buffer, 0,
                                                            1024);
                                                } else {
                                                    destroyDownloadTools();
                                                    taskState = 90;
                                                    onProgressUpdate(90);
                                                    if (no_retry_instances < RETRY) {
                                                        retry();
                                                    }
                                                    return false;
                                                }

                                            } while (true);
                                            fOut.flush();
                                            fOut.close();
                                       } else {
                                            destroyDownloadTools();
                                            taskState = 90;
                                            onProgressUpdate(90);
                                            if (no_retry_instances < RETRY) {
                                                retry();
                                            }
                                            return false;
                                        }
                                    } else {
                                        destroyDownloadTools();
                                        taskState = 501;
                                        onProgressUpdate(2);
                                        if (no_retry_instances < RETRY) {
                                            retry();
                                        }
                                        return false;
                                    }
                                } else {
                                    destroyDownloadTools();
                                    taskState = 90;
                                    onProgressUpdate(90);
                                    // A lost connection ends this item as failed unless
                                    // no_internet has reached 100.
                                    return (no_internet >= 100);
                                }
                            } else {

                                // This branch is reached only for response codes other than 200
                                // and 206, so it yields false.
                                return (downloadResponse == HttpURLConnection.HTTP_OK | downloadResponse == HttpURLConnection.HTTP_PARTIAL);
                            }
                        } else {
                            destroyDownloadTools();
                            taskState = 90;
                            onProgressUpdate(90);
                            return (no_internet >= 100);
                        }
                    } else {
                        destroyDownloadTools();
                        taskState = 90;
                        downloadviewMessage = "No Internet Connection";
                        onProgressUpdate(90);
                        if (no_retry_instances < RETRY) {
                            retry();
                        }
                        return false;
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    taskState = 504;
                    return false;
                } catch (ProtocolException e) {
                    e.printStackTrace();
                    taskState = 504;
                    return false;
                } catch (IOException e) {
                    e.printStackTrace();
                    taskState = 504;
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    // unexpected error, can't complete download
                    exception = e.getMessage();
                    destroyDownloadTools();
                    taskState = 504;
                    return false;
                } finally {
                    destroyDownloadTools();
                }
                // A normal end of the try block comes here. Only a stop request turns the result
                // into state 400.
                if (stopDownload) {
                    taskState = 400;
                    return false;
                } else {
                    destroyDownloadTools();
                    taskState = 100;

                    if (objectFile != null) {
                        // The finished .obb is renamed to .zip before unpacking. The same .zip
                        // path is then rebuilt from the old path, because the File object still
                        // holds the .obb name after the rename.
                        objectFile.renameTo(new File(objectFile.getPath().replace(".obb", "") + ".zip"));

                        DownloadedFileManager dfm = new DownloadedFileManager(getApplicationContext());
                        String decompressed_guideline_path = objectFile.getPath().replace(".obb", "");
                        decompressed_guideline_path += ".zip";

                        // The guideline is only marked downloaded and installed when unpacking
                        // succeeds. Either way the archive is deleted afterwards, and a failed
                        // unpack reports task state 95.
                        if (dfm.unzipGuidelineData(decompressed_guideline_path, deviceDestinationFilePath)) {
                            downloadItemList.get(GuidelineDownloaderService.itemToDownload).setIsDownloaded(true);

                            installdownloadedGuideline(downloadItemList.get(GuidelineDownloaderService.itemToDownload).guidelineID);
                            new File(decompressed_guideline_path).delete();
                        } else {
                            downloadItemList.get(GuidelineDownloaderService.itemToDownload).setIsDownloaded(false);
                            taskState = 95;
                            new File(decompressed_guideline_path).delete();
                            return false;
                        }
                    }

                    return true;
                }
            } else {
                taskState = 101;
                return true;
            }//end else
        } else {
            taskState = 101;
            return true;
        }//end else
    }//end of protected def doInBackground

    /**
     * to reset parameters for download
     */
    private void startDownload() {
        resetDownload();
    }//end of protected def startDownload

    /**
     * To install the downloaded guideline
     *
     * @param guidelineID id of the downloaded guideline
     */
    private void installdownloadedGuideline(String guidelineID) {
        HomeScreenDatabaseHandler.getInstance(this.getApplicationContext()).updateGuidelineDownloadStatus(String.valueOf(guidelineID), 1);
        HomeScreenDatabaseHandler.getInstance(this.getApplicationContext()).removeTempDownloadedGuideline(String.valueOf(guidelineID));
    }//end of private def installdownloadedGuideline

    /**
     * called to indicate end of task
     *
     * @param result
     */
    private void onPostExecute(Boolean result) {
        try {
            // Any output stream still open from an interrupted read is flushed and closed before
            // the result is reported.
            if (fOut != null) {
                fOut.flush();
            }//end if
            if (fOut != null) {
                fOut.close();
            }//end if
        } catch (IOException e) {
            e.printStackTrace();
        }//end catch
        // On failure a pending stop request is reported as 400, taking precedence over whatever
        // taskState was recorded.
        if (!result) {

            if (stopDownload) {
                sendDownloadFailed(400);
            } else {
                sendDownloadFailed(taskState);
            }
        } else {
            destroyDownloadTools();
            switch (taskState) {

                case 90:
                    sendDownloadFailed(taskState);
                    break;
                case 505:
                    sendDResponse(taskState);
                    break;
                case 100:
                    logStatus(downloadItemList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    Calendar c1 = Calendar.getInstance();
                    // Calendar months count from 0, so 1 is added and the stored date reads
                    // day/month/year.
                    String updatedates = c1.get(Calendar.DAY_OF_MONTH) + "/" + (c1.get(Calendar.MONTH) + 1) + "/" + c1.get(Calendar.YEAR);
                    HomeScreenDatabaseHandler.getInstance(Constants.downloadingContext).changeUpdateDownloadStatus(downloadItemList.get(itemToDownload).getUpdateID(), updatedates);
                    if (itemToDownload < downloadItemList.size() - 1) {
                        itemToDownload++;
                        // The next item is handled by calling doInBackground again with the index
                        // moved forward. Each finished item (state 100) therefore starts the next
                        // one until the last index in the list is reached.
                        onPostExecute(doInBackground());
                    } else {
                        logStatus(getString(R.string.data_downloaded));
                        sendDSuccess(taskState);
                    }

                    break;
                case 101:
                    logStatus(getString(R.string.data_downloaded));
                    sendDSuccess(taskState);
                    break;
                case 82:
                    // Once the list is exhausted, state 82 falls through to report success for the
                    // last item.
                    if (itemToDownload < downloadItemList.size() - 1) {
                        itemToDownload++;
                        onPostExecute(doInBackground());
                        break;
                    }
                    logStatus(downloadItemList.get(itemToDownload).guidelineName + " " + getString(R.string.data_downloaded));
                    sendDSuccess(taskState);
                    break;
                case 84:
                    logStatus(exception);
                    sendDResponse(taskState);
                    break;
                case 83:
                    logStatus(exception);
                    giveMessage(getString(R.string.server_busy_message));
                    sendDResponse(taskState);
                    break;
                case 85:
                    logStatus(exception);
                    giveMessage(getString(R.string.server_busy_message));
                    sendDResponse(taskState);
                    break;
            }
        }//end else
        // The update date is set whenever the index points at the last entry. Because of the
        // recursive calls this also happens again as each earlier call returns.
        if (downloadItemList != null && (downloadItemList.size() - 1) == itemToDownload) {
            ContentUpdateManager cum = new ContentUpdateManager(Constants.downloadingContext);
            cum.setCurrentUpdateDate();

        }
    }//end of protected def onPostExecute

    /**
     * To pass message to the UI about a download action
     *
     * @param message the text message to be conveyed
     */
    private void giveMessage(String message) {
        Bundle bundle = new Bundle();
        bundle.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);
        receiver.send(RESULT_CODE_MESSAGE, bundle);
    }//end of void giveMessage

    private void quitProgress() {
        receiver.send(RESULT_CODE_QUIT_PROGRESS, null);
    }//end of void quitProgress

    /**
     * To log the status of task
     *
     * @param message the status text
     */
    private void logStatus(String message) {
        // Status text is not sent to the UI while a content update runs, so background updates
        // stay silent.
        if (!isContentUpdate) {
            Bundle bundle = new Bundle();

            bundle.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);

            // task state codes:
            //1) 100 for complete,
            //2) 95 for error,
            //3) 90 for disconnected,
            //4) 0 for running
            bundle.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
            // Status messages use the same result code as progress updates, told apart by the
            // bundle contents.
            receiver.send(RESULT_CODE_LOG_STATUS, bundle);
        }//end if
    }//end of protected def logStatus

    /**
     * @param downloadedBytes value indicating progress of download
     * @param mode  display mode of the progress update
     * @param message message to show
     */
    private void setDownloadUI(long downloadedBytes, int mode, String message) {
        // to log the status on UI
        Bundle bundle = new Bundle();

        bundle.putString(RESULT_RESPONSE_DOWNLOAD_MESSAGE, message);

// task state codes:
        //1)100 for complete,
        //2) 95 for error,
        //3) 90 for disconnected,
        //4) 0 for running
        bundle.putInt(RESULT_RESPONSE_TASK_STATE, taskState);
        bundle.putLong(RESULT_RESPONSE_DOWNLOADED_BYTES, downloadedBytes);
        bundle.putLong(RESULT_RESPONSE_FILE_SIZE, filesize);

        bundle.putInt(RESULT_RESPONSE_MODE, mode);
        bundle.putBoolean(RESULT_INTERNET_STATUS, isliveconnection);
        receiver.send(RESULT_CODE_LOG_STATUS, bundle);
    }//end of protected def setDownloadUI

    /**
     * prepares the state before a download
     */
    private void onPreExecute() {
        //indicate download going on.
        resetDownload();
        taskState = 0;
        responseStatus = 0;
    }//end of protected def onPreExecute

    /**
     * to reset parameters for download
     */
    private void resetDownload() {
        responseStatus = 0;
        taskState = 0;
    }//end of private def resetDownload

    /**
     * @param values value to update
     */
    private void onProgressUpdate(Integer... values) {
        // to log the status on UI   
        setDownloadUI(byteCount, values[0], downloadviewMessage);
    }//end of protected def onProgressUpdate

    /**
     * to send result to a delivery class that implements handleMessage
     */
    private void sendDSuccess(int case0) {
        // to log the status on UI
        Bundle bundle = new Bundle(); 
        // Success, response and failure bundles all carry the current item list under the same
        // key, so the receiver can read each item's download state.
        bundle.putParcelableArrayList("guideline_download_item_list", downloadItemList);
        bundle.putString("latest_version_data_update", (downloadItemList == null || downloadItemList.isEmpty()) ? null : downloadItemList.get(itemToDownload).onlineDataDownloadPath);
        receiver.send(RESULT_CODE_SUCCESS, bundle);
    }//end of protected def sendDSuccess

    /**
     * sending response to delivery class that implements handleMessage
     *
     * @param case0 case value corresponding to cause of failure
     */
    private void sendDResponse(int case0) {
        // to log the status on UI
        Bundle bundle = new Bundle(); 
        bundle.putParcelableArrayList("guideline_download_item_list", downloadItemList);
        bundle.putInt("from_case", case0);
        receiver.send(RESULT_CODE_D_RESPONSE, bundle);
    }//end of protected def sendDResponse

 /**
     * ending download as no instances left to download
     */
    private void sendDownloadFailed(int case0) {
        // to log the status on UI
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("guideline_download_item_list", downloadItemList);
        bundle.putInt("from_case", case0);
        receiver.send(RESULT_CODE_FAILURE, bundle);
    }//end of protected def sendDownloadFailed

  private void destroyDownloadTools() {
        try {
            // to destroy http connection if any
            if (urlConnection != null) {
                urlConnection.disconnect();
            }// end if
            urlConnection = null;
            // to release the input stream if any
            if (inputt != null) {
                // Only the reference to the input stream is dropped here; disconnecting the
                // connection above releases it.
                inputt = null;
            }// end if
            // A 206 code is cleared once the tools are released, so a later call does not see a
            // stale partial response.
            if (downloadResponse == HttpURLConnection.HTTP_PARTIAL)
                downloadResponse = -1;
            if (fOut != null) {
                try {
                    fOut.flush();
                    fOut.close();
                } catch (IOException e) {
                    LogCatManager.printLog(e);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // to close activity in case of error
            sendDownloadFailed(200);
        }
    }//end of protected def destroyDownloadTools

    /**
     * check for change in connectivity state
     */
  private void checkConnection() {
        // While a stop is pending, only the state is set to 400 and isliveconnection keeps its
        // last value.
        if (stopDownload) {
            taskState = 400;
        } else {
            isConnectionAvailable();
        }
    }//end of protected def checkConnection

  /*
   * To check if internet connection is available
   */
  private void isConnectionAvailable() {
        if (stopDownload) {
            taskState = 400;
        } else {
            NetworkManager manager = new NetworkManager(getApplicationContext());
            // A connection counts as live over Wi-Fi, or over mobile data only when the app
            // setting allows downloading over cellular.
            isliveconnection = (manager.isInternetConnectedThroughWifi() ||
                    (manager.isInternetConnectedThroughMobile() && AppInfoManager.getInstance(getApplicationContext()).canDownloadOverCellular()));

        }
    }//end of protected def isconnectionAvailable

    /**
     * to retry download in case of error
     */
  private void retry() {
        // Only the attempt count is raised here. Callers call this while the count is below RETRY
        // (10).
        no_retry_instances++;
    }//end of private def retry

}
