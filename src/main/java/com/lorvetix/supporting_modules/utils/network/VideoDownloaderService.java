/*
 * Downloads a file on an IntentService worker thread, resuming earlier partial downloads with an
 * HTTP Range request, and reports progress and a final state through a ResultReceiver carried in
 * the start intent. startAction packs the URL, target path and receiver into extras;
 * onHandleIntent unpacks them, runs downloadVideo and then sends one result bundle. Bytes go to
 * the target path plus ".obb", which is renamed by stripping ".obb" once the stream ends.
 * Connectivity is checked before connecting, after the response and before each chunk is written.
 * Progress counters and the state code live in fields shared by these steps.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.ResultReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class VideoDownloaderService extends IntentService {
    public static final String RESPONSE_DOWNLOAD_TASK_STATE = "downloadTaskState";
    public static final String RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS = "targetFileDownloadProgress";
    public static final int RESPONSE_DOWNLOAD_RESULT = 100;
    public static final int RESPONSE_DOWNLOAD_PROGRESS = 101;
    private static final String ARGUMENT_FILE_URL = "sourceFileUrl";
    private static final String RESPONSE_TARGET_FILE = "targetFilePath";
    private static final String ARGUMENT_TARGET_FILE = "targetFilePath";
    private static final String ARGUMENT_RESUTL_RECIEVER = "resultReceiver";
    /**
     * Final state sent to the receiver: 0 by default, 90 after connectivity loss, 500 after an I/O
     * failure; reset to 0 after each intent.
     */
    private int taskState;
    /**
     * publishProgress and publishResponse call this without a null check, so startAction must be
     * given a non-null receiver.
     */
    private ResultReceiver receiver;
    private InputStream input;
    private FileOutputStream fOut;
    private HttpURLConnection urlConnection;
    /**
     * Written by checkConnection and read right after each call instead of being returned.
     */
    private boolean isliveconnection;
    private int downloadResponse;
    private int no_internet;
    /**
     * Counts bytes written in this run only, starting at zero even when resuming, so progress is
     * measured against the response, not the whole file.
     */
    private long byteCount;
    /**
     * Content-Length of the current response and the progress denominator; on a 206 reply it is
     * the size of the remaining range, e.g. a 4000-byte partial file of a 10000-byte video gives
     * 6000.
     */
    private long filesize;

    public VideoDownloaderService() {
        // The name labels the IntentService worker thread.
        super("ImageDownloader");
    }

    /*
     * Starts the service to download the file at the given URL to the target path
     */
    public static void startAction(Context context, String imageURL, String targetImagePath, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, VideoDownloaderService.class);
        Bundle args = new Bundle();
        args.putString(ARGUMENT_FILE_URL, imageURL);
        args.putString(ARGUMENT_TARGET_FILE, targetImagePath);
        args.putParcelable(ARGUMENT_RESUTL_RECIEVER, resultReceiver);
        intent.putExtras(args);
        // IntentService handles queued intents one at a time, so a second call waits until the
        // first download ends.
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String fileURL = intent.getStringExtra(ARGUMENT_FILE_URL);
        String targetFile = intent.getStringExtra(ARGUMENT_TARGET_FILE);
        receiver = intent.getParcelableExtra(ARGUMENT_RESUTL_RECIEVER);
        // The boolean result is dropped; the caller learns the outcome only from taskState in the
        // bundle sent next.
        downloadVideo(fileURL, targetFile);
        // The path is sent as null, so the receiver has only the state code to go on.
        publishResponse(null);
        // Reset after reporting because the service instance and its fields carry over to the next
        // queued intent; filesize is not reset here.
        byteCount = 0;
        taskState = 0;
    }

    private Boolean downloadVideo(String fileURL,
                                  String targetFile) {
        Boolean result = false;
        try {
            try {
                // partial download is kept in a ".obb" file and renamed once complete
                File fileRef = new File(targetFile + ".obb");
                URL url = new URL(fileURL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // An existing partial file means a resume: a 4000-byte ".obb" sends "Range:
                // bytes=4000-".
                if (fileRef.exists()) {
                    connection.setRequestProperty("Range", "bytes=" + fileRef.length() + "-");
                } else {
                    // Missing parent directories are created first so createNewFile can succeed.
                    if (!fileRef.getParentFile().exists()) {
                        fileRef.getParentFile().mkdirs();
                    }
                    fileRef.createNewFile();
                }
                checkConnection();
                if (isliveconnection) {
                    connection.connect();
                    downloadResponse = connection.getResponseCode();
                    checkConnection();
                    // Only 200 (full body) and 206 (requested range) continue; any other code
                    // returns false with taskState left as it was.
                    if (downloadResponse != HttpURLConnection.HTTP_OK && downloadResponse != HttpURLConnection.HTTP_PARTIAL) {
                        return result;
                    }
                    if (isliveconnection) {
                        String filesize_ = connection.getHeaderField("Content-Length");
                        // Without Content-Length there is no progress denominator, so the download
                        // is abandoned.
                        if (filesize_ != null) {
                            checkConnection();
                            if (isliveconnection) {
                                // A non-numeric header throws NumberFormatException, which skips
                                // the IOException handler and reaches the outer catch.
                                filesize = Long.parseLong(filesize_);
                                input = connection.getInputStream();
                                // Data moves in 1024-byte chunks; each chunk costs a connectivity
                                // check and a progress message.
                                byte[] buffer = new byte[1024];
                                int bufferLength = 0;
                                try {
                                    // Append mode on a 206 answer keeps the bytes already saved by
                                    // an earlier interrupted attempt.
                                    fOut = new FileOutputStream(fileRef, downloadResponse == HttpURLConnection.HTTP_PARTIAL);
                                    while ((bufferLength = input.read(buffer)) != -1) {
                                        // On loss, writing stops, state 90 is reported and the
                                        // partial ".obb" stays on disk for a later Range resume.
                                        checkConnection();
                                        if (isliveconnection) {
                                            fOut.write(buffer, 0, bufferLength);
                                            byteCount += bufferLength;
                                            publishProgress();
                                            fOut.flush();
                                        } else {
                                            taskState = 90;
                                            publishProgress();
                                            if (no_internet < 100) {
                                                destroyDownloadTools();
                                                return false;
                                            }
                                            return true;
                                        }
                                    }
                                } catch (Exception e) {
                                    // A read or write failure inside the loop reports state 500
                                    // and returns false; the finally block still runs.
                                    destroyDownloadTools();
                                    taskState = 500;
                                    publishProgress();
                                    return false;
                                } finally {
                                    if (input != null) {
                                        input.close();
                                    }
                                    if (fOut != null) {
                                        fOut.flush();
                                        fOut.close();
                                    }
                                }
                                // Reached when read returns -1; for example /videos/a.mp4.obb
                                // becomes /videos/a.mp4.
                                File Final_f = new File(fileRef.getPath().replace(".obb", ""));
                                fileRef.renameTo(Final_f);
                                return true;
                            } else {
                                taskState = 90;
                                publishProgress();
                                if (no_internet < 100) {
                                    destroyDownloadTools();
                                } else return true;
                            }
                        } else {
                            destroyDownloadTools();
                            return result;
                        }
                    } else {
                        taskState = 90;
                        publishProgress();
                        if (no_internet < 100) {
                            destroyDownloadTools();
                        } else return true;
                    }
                } else {
                    // Offline before connecting: state 90 is reported without opening the
                    // connection.
                    taskState = 90;
                    publishProgress();
                    if (no_internet < 100) {
                        destroyDownloadTools();
                    } else return true;
                }
            } catch (IOException e) {
                // Failures while building the URL, creating the file, connecting or closing
                // streams end here with state 500.
                destroyDownloadTools();
                taskState = 500;
                e.printStackTrace();
            }
        } catch (Exception e2) {
            // Other runtime failures, e.g. a target path without a parent directory where
            // getParentFile returns null, return false with taskState unchanged.
            destroyDownloadTools();
            e2.printStackTrace();
        }
        // Offline branches that do not return early fall through to this false.
        return false;
    }

    private void publishProgress() {
        // Float percentage of the current response, e.g. 512000 of 2048000 bytes gives 25.0; when
        // filesize is 0 the float division yields NaN or Infinity instead of throwing.
        float progress = byteCount * 100.0F / filesize;
        Bundle output = new Bundle();
        output.putFloat(RESPONSE_TARGET_FILE_DOWNLOAD_PROGRESS,
                progress);
        receiver.send(RESPONSE_DOWNLOAD_PROGRESS, output);
        System.out.println(String.valueOf(progress));
    }

    /**
     * Sent once per intent under RESPONSE_DOWNLOAD_RESULT, so the receiver tells it apart from
     * progress messages by result code.
     */
    private void publishResponse(String targetFilePath) {
        Bundle output = new Bundle();
        output.putInt(RESPONSE_DOWNLOAD_TASK_STATE, taskState);
        output.putString(RESPONSE_TARGET_FILE, targetFilePath);
        receiver.send(RESPONSE_DOWNLOAD_RESULT,
                output);
    }

    /**
     * Only Wi-Fi and mobile networks count as live, so an active Ethernet network reads as
     * offline.
     */
    private void checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) this
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starting from false means any branch that matches no network type leaves the service
        // offline.
        isliveconnection = false;
        if (cm == null) {

            isliveconnection = false;

        } else {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {

                    isliveconnection = networkInfo.isConnected();

                } else {
                    if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                        isliveconnection = networkInfo.isConnected();

                    }
                }
            } else {

                isliveconnection = false;

            }
        }
    }

    /**
     * Called on failure and offline paths before they return: flushes and closes fOut, catching
     * its IOException, and clears a 200 or 206 response code to 0.
     */
    private void destroyDownloadTools() {
        if (urlConnection != null) {
            urlConnection.disconnect();
        }
        urlConnection = null;
        if (input != null) {
            input = null;
        }
        if (downloadResponse == HttpURLConnection.HTTP_OK
                || downloadResponse == HttpURLConnection.HTTP_PARTIAL) {

            downloadResponse = 0;
        }
        if (fOut != null) {
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
