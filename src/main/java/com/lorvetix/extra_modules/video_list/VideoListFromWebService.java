/*
 * Downloads the video manager JSON to its fixed local path through FileDownloaderService, parses
 * that file and hands the list for one guideline to the caller's callback. The result arrives in a
 * ResultReceiver whose Handler belongs to the thread that called downloadVideoListFromServer.
 * After parsing, the counter is stored through TemporaryDataManager and the progress dialog is
 * cancelled. The full list from the same JSON then drives a background thread that deletes saved
 * video files not named in it. The fields overallList and temporaryDataManager are rewritten on
 * each result.
 */
package com.lorvetix.extra_modules.video_list;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.labormedizin_pocket.TemporaryDataManager;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.dialog.Callback;
import com.lorvetix.supporting_modules.dialog.ProgressDialog;
import com.lorvetix.supporting_modules.utils.io.JSONReader;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFromWebService {
    private AppCompatActivity appCompatActivity;
    private TemporaryDataManager temporaryDataManager;
    private ArrayList<VideoManagerListAdapter.VideoManagerListNode> overallList;

    public VideoListFromWebService(AppCompatActivity app) {
        appCompatActivity = app;
    }

    /**
     * videoCounterValue is the value persisted under "video_manager". progressDialog is cancelled
     * on success and on IO or JSON errors, but the callback is called only when parsing succeeds.
     */
    public void downloadVideoListFromServer(String videoUrl, final Callback<Void, ArrayList<VideoManagerListAdapter.VideoManagerListNode>> callback, final String guidelineID, final ProgressDialog progressDialog, final int videoCounterValue) {
        // Receive download results into handler
        ResultReceiver resultReceiver = new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                // A result with any other code only reaches super.onReceiveResult, and the dialog
                // stays open.
                if (resultCode == FileDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                    String filePath = resultData.getString("targetFilePath");
                    JSONObject videoObject;
                    try {
                        // The JSON is read from the configured target path, not from
                        // targetFilePath in the bundle, so when the bundle has no path the file
                        // already at that location is parsed.
                        String jsonFilePath = Constants.getVideoManagerListJsonFilePath(appCompatActivity);
                        videoObject = JSONReader.readJsonFileToObject(jsonFilePath);

                        // The caller receives the list filtered for guidelineID before the counter
                        // write and the dialog cancel.
                        callback.callback(VideoManagerBehavior.getInstance(appCompatActivity).videoListForIndividualGuideline(videoObject, guidelineID));

                        temporaryDataManager = new TemporaryDataManager(appCompatActivity);
                        temporaryDataManager.connectDB();
                        // Stores the counter under "video_manager" only after a successful download
                        // (a failed one has no path; the earlier list stays) and parse, so a failed
                        // download or parse leaves the old value.
                        if (filePath != null) {
                            temporaryDataManager.setInt("video_manager", videoCounterValue);
                        }
                        temporaryDataManager.closeDB();
                        progressDialog.cancel();
                        // The same JSON is parsed again with a null guideline ID; this list, not
                        // the one given to the callback, is what saved files are checked against.
                        overallList = VideoManagerBehavior.getInstance(appCompatActivity).videoListForIndividualGuideline(videoObject, null);
                        checkForDeletedVideos(overallList);

                    } catch (IOException e) {
                        // On a read or parse failure the callback is skipped and the counter is
                        // not written; only the dialog is closed.
                        e.printStackTrace();
                        progressDialog.cancel();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }


                    if (filePath != null) {
                        Log.d("File Path", filePath);
                    }
                }
                super.onReceiveResult(resultCode, resultData);
            }
        };
        FileDownloaderService.startAction(appCompatActivity, videoUrl,
                Constants.getVideoManagerListJsonFilePath(appCompatActivity), resultReceiver);
    }

    /**
     * Runs on a new thread so that directory listing and deletes stay off the thread that received
     * the result; a null or empty list deletes nothing.
     */
    private void checkForDeletedVideos(final ArrayList<VideoManagerListAdapter.VideoManagerListNode> overallList) {
        Thread archiveJsonDownloadThread = new Thread(new Runnable() {
            public void run() {
                if (overallList != null && overallList.size() > 0) {
                    String savedVideoPath = Constants.getVideoManagerViewVideoPath(appCompatActivity);
                    File savedVideofile = new File(savedVideoPath);
                    // listFiles returns null when the folder does not exist or is not a directory,
                    // which skips the scan.
                    File[] videoFileArray = savedVideofile.listFiles();
                    int play;
                    if (videoFileArray != null) {
                        Log.d("Download Video Files", "Size: " + (videoFileArray.length));
                        /**
                         * For Loop for all saved Files
                         */
                        for (int index = 0; index < videoFileArray.length; index++) {
                            /**
                             *  Initailly set the flag "play" one
                             */
                            play = 1;
                            Log.d("Files", "FileName:" + videoFileArray[index].getName());
                            /**
                             * For Loop for current video List(server)
                             */
                            for (int fileListIndex = 0; fileListIndex < overallList.size(); fileListIndex++) {
                                /**
                                 * If saved file name is matched with any of server file name set flag zero
                                 */
                                if (videoFileArray[index].toString().equals(savedVideoPath +
                                        File.separator + overallList.get(fileListIndex).getVideoFileName())) {
                                    // Reached when the saved file's full path equals the saved
                                    // video folder, a separator and a node's file name; for
                                    // example, "folder/a.mp4" matches a node named "a.mp4". The
                                    // loop does not break, so later nodes are still compared.
                                    play = 0;
                                }
                            }
                            if (play != 0) {
                                /**
                                 * Flag is one then it means file was deleted from server and we should delete from from local storage
                                 */
                                Log.d("File(Video Manager)", " : " + videoFileArray[index] + " deleted");
                                File videoDeleteFile = new File(videoFileArray[index].toString());
                                // The boolean result of delete is not read, so the log line above
                                // appears whether or not the file was removed.
                                videoDeleteFile.delete();
                            }
                        }
                    }
                }
            }
        });
        archiveJsonDownloadThread.start();
    }
}
