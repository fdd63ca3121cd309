package com.lorvetix.bb_modules.newstool;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.core.content.ContextCompat;

import com.lorvetix.app_start_modules.user_guide_tutorial.UserGuideBehaviour;
import com.lorvetix.behavior.appbehavior.Behavior;
import com.lorvetix.behavior.appbehavior.CommonStringBehavior;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.labormedizin_pocket.DialogWrapper;
import com.lorvetix.labormedizin_pocket.R;
import com.lorvetix.supporting_modules.utils.network.NetworkManager;
import com.lorvetix.supporting_modules.utils.network.VideoDownloaderService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;

/**
 * Plays a news video passed by Intent extras. If the device file exists it is played from there;
 * otherwise, with a connection, the server link is streamed while VideoDownloaderService saves the
 * file to the device path. NewsDataBaseHandler keeps, per news ID, whether that download is
 * running or finished, so only one download is started. The progress bar follows the download, and
 * playback errors keep the furthest position reached. VideoLoadTask is a separate HTTP download
 * that retries itself on failure and stores the final path when it succeeds.
 */
public class VideoPlayer extends Activity implements View.OnClickListener {

    private String vidServerPath, vidDevicePath;
    private NetworkManager networkManager;
    private ProgressBar probardownloadProgress;
    private VideoView vidView;
    private Button btnFertig;
    /**
     * Resume position in milliseconds, as given by MediaPlayer; 0 means play from the start.
     */
    private int playerPosition;
    private VideoLoadTask videoLoadTask;
    private FileOutputStream fOut;
    private InputStream input;
    /**
     * Bytes written so far by VideoLoadTask, divided by filesize to get the progress percentage.
     */
    private int byteCount;
    private String videoNewsID;
    private HttpURLConnection urlConnection;
    private AndroidHttpClient client;
    private ProgressDialog pDialog;
    /**
     * no_internet is the limit checked on connection loss (below 100 means give up and retry), and
     * downloadResponse is the last HTTP status code seen.
     */
    private int no_internet, downloadResponse;
    /**
     * isliveconnection is refreshed only by checkConnection; mobileconnectionallowed gates it.
     */
    private boolean isliveconnection, mobileconnectionallowed;
    /**
     * Content-Length of the current download, used as the denominator for progress.
     */
    private long filesize;
    private NewsDataBaseHandler newsDataBaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        probardownloadProgress = (ProgressBar) findViewById(R.id.pbarVDProgress);
        vidView = (VideoView) findViewById(R.id.myVideo);
        vidServerPath = getIntent().getStringExtra("video_download_path_link");
        vidDevicePath = getIntent().getStringExtra("video_device_path");
        videoNewsID = getIntent().getStringExtra("video_news_id");
        // Falls back to the blue progress drawable when the Intent carries no drawable resource.
        int resource = getIntent().getIntExtra("video_progress_drawable", R.drawable.blue_pro_bar);
        probardownloadProgress.setProgressDrawable(ContextCompat.getDrawable(this, resource));
        btnFertig = (Button) findViewById(R.id.btnFertig);

        btnFertig.setText(CommonStringBehavior.getInstance().getDoneButtonTitle());
        try {
            // Only the first parsed colour is applied; on a JSONException the button keeps its
            // default text colour.
            int[] colors = Behavior.getColors(UserGuideBehaviour.getInstance(getApplicationContext()).getDoneButtonTextColor());
            if (colors != null && colors.length > 0)
                btnFertig.setTextColor(colors[0]);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With 10 below the limit of 100, every lost-connection branch in VideoLoadTask returns
        // false, so onPostExecute starts a new attempt.
        no_internet = 10;
        mobileconnectionallowed = true;

        ContextThemeWrapper themeForDefaultDialog = DialogWrapper.getThemeForDefaultDialog(this);
        pDialog = new ProgressDialog(themeForDefaultDialog);
        newsDataBaseHandler = new NewsDataBaseHandler(this);
        networkManager = new NetworkManager(getApplicationContext());

        initiateViews();
    }

    private void initiateViews() {
        try {
            // set a basic media controller to the video view
            MediaController mediaController = new MediaController(this);
            // The progress bar is hidden when the video is already on the device, since there is
            // no download to follow.
            if (vidDevicePath != null && new File(vidDevicePath).exists()) {
                probardownloadProgress.setVisibility(View.GONE);
            } else {
                probardownloadProgress.setVisibility(View.VISIBLE);
            }
            mediaController.setAnchorView(vidView);
            vidView.setMediaController(mediaController);

        } catch (Exception e) {
        }

        vidView.requestFocus();
        // When the player is ready it dismisses the dialog and starts; a saved position above 0 is
        // resumed with a seek.
        vidView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                pDialog.dismiss();
                vidView.start();
                if (playerPosition == 0) {
                    // Start video when its ready
                    mp.start();
                } else {
                    // Continue video from the saved position
                    vidView.seekTo(playerPosition);
                }
            }
        });
        vidView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The position is stored before finish so the value matches the point where
                // playback ended.
                playerPosition = mp.getCurrentPosition();
                finish();
            }
        });
        // Keeps the larger of the saved and current positions; returning true marks the error as
        // handled, so the completion listener, and with it finish, is not called.
        vidView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                int currentPosition= mediaPlayer.getCurrentPosition();
                playerPosition=playerPosition>currentPosition?playerPosition:currentPosition;

                return true;
            }
        });
        client = AndroidHttpClient.newInstance("Android", VideoPlayer.this);

        // Playback order: the device file if present, else the stream from the server if a
        // connection is reported, else a blocking notice.
        if (new File(vidDevicePath).exists()) {
            playVideoWithNewData(vidDevicePath);
        } else {
            // isliveconnection is still false here unless checkConnection has run, so in practice
            // NetworkManager decides.
            if (isliveconnection || networkManager.isConnectedToInternet()) {
                playVideoWithNewData(vidServerPath);
                // The database flag keeps a second player instance from starting another download
                // for the same news ID while one is in progress.
                if (!newsDataBaseHandler.isVideoDownloading(videoNewsID)) {
                    newsDataBaseHandler.setVideoDownloading(videoNewsID);
                    // The ResultReceiver's Handler is made on the UI thread, so the progress bar
                    // and database updates in the callback run there.
                    VideoDownloaderService.startAction(VideoPlayer.this,vidServerPath,vidDevicePath,new ResultReceiver(new Handler()){
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            if (resultCode == VideoDownloaderService.RESPONSE_DOWNLOAD_RESULT) {
                                probardownloadProgress.setVisibility(View.GONE);
                                newsDataBaseHandler.setVideoDownloaded(videoNewsID);

                            } else if (resultCode == VideoDownloaderService.RESPONSE_DOWNLOAD_PROGRESS) {
                                // Progress comes as a float percentage and is cut to an int for
                                // the bar.
                                float progress = resultData.getFloat("targetFileDownloadProgress");

                                probardownloadProgress.setProgress((int) progress);
                            }
                            super.onReceiveResult(resultCode, resultData);
                        }
                    });
                }
            } else {
                showPopUp();
            }
        }
        btnFertig.setOnClickListener(this);
    }

    /**
     * Not cancelable, so the only way out is OK, which cancels any running task and closes the
     * player.
     */
    private void showPopUp() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(VideoPlayer.this);
        alertDialog.setCancelable(false);
        alertDialog.setMessage(CommonStringBehavior.getInstance().getInternetConnErrorMsg());
        alertDialog.setPositiveButton(CommonStringBehavior.getInstance().getOkButtonTitle(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (videoLoadTask != null) {
                    videoLoadTask.cancel(true);
                }
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Posts to the UI thread so it can be called from any thread; if flushing the open output
     * stream throws, the exception is logged and the path is not set.
     */
    private void playVideoWithNewData(final String videoPath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (fOut != null) {
                        fOut.flush();
                    }
                    vidView.setVideoPath(videoPath);
                    vidView.start();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * isliveconnection is true only on an active, connected mobile network while
     * mobileconnectionallowed is set; a missing manager, no active network or any other network
     * type gives false.
     */
    private void checkConnection() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            isliveconnection = false;
        } else {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            isliveconnection = networkInfo != null
                    && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE
                    && mobileconnectionallowed && networkInfo.isConnected();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnFertig) {
            if (videoLoadTask != null) {
                videoLoadTask.cancel(true);
            }
            finish();
        }
    }

    /**
     * Cancelling in onStop stops a running download at its next isCancelled check once the player
     * is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (videoLoadTask != null) {
            videoLoadTask.cancel(true);
        }
    }

    /**
     * Downloads the video to "<newsID>.obb", then renames it to .mp4. Only a 200 answer, the whole
     * file, is taken, so it overwrites a partial file left by an earlier attempt.
     */
    private class VideoLoadTask extends AsyncTask<String, Integer, Boolean> {

        File tempVideoFile;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String vidServerPath = params[0];
                URL url = new URL(vidServerPath);
                try {
                    // Target is the video folder plus "<newsID>.obb"; an existing file sends a
                    // Range request from its current length, otherwise parent folders and an empty
                    // file are created.
                    File newFile = new File(Constants.getNewsToolViewVideoPath(getApplication().getApplicationContext()) + File.separator + videoNewsID + ".obb");
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    if (newFile.exists()) {
                        urlConnection.setRequestProperty("Range", "bytes=" + newFile.length() + "-");
                    } else {
                        if (!newFile.getParentFile().exists()) {
                            newFile.getParentFile().mkdirs();
                        }
                        newFile.createNewFile();
                    }
                    // Connectivity is checked before connecting, after connecting and again before
                    // reading, and each check can stop the task.
                    checkConnection();
                    if (isliveconnection) {
                        urlConnection.connect();
                        checkConnection();
                        downloadResponse = urlConnection.getResponseCode();
                        // Any status other than 200 returns false at once, which makes
                        // onPostExecute start another attempt.
                        if (downloadResponse == HttpURLConnection.HTTP_OK) {
                            if (isliveconnection) {
                                String length = urlConnection.getHeaderField("Content-Length");
                                if (length != null) {
                                    checkConnection();

                                    if (isliveconnection) {

                                        // A non-numeric Content-Length throws here and is caught
                                        // by the outer handler, which cleans up and returns false.
                                        filesize = Long.parseLong(length);

                                        input = urlConnection.getInputStream();
                                        byte data[] = new byte[1024];
                                        int count;
                                        try {
                                            fOut = new FileOutputStream(newFile);

                                            // Reads up to 1024 bytes at a time; after each chunk
                                            // it checks connectivity, writes, counts the bytes,
                                            // posts progress and then checks for cancellation
                                            // before flushing.
                                            while ((count = input.read(data)) != -1) {
                                                checkConnection();

                                                if (isliveconnection) {

                                                    fOut.write(data, 0, count);
                                                    byteCount += count;
                                                    // Only code 0 changes the bar in onProgressUpdate;
                                                    // codes 90 and 500 post an update that is ignored
                                                    // there.
                                                    publishProgress(0);
                                                    if (isCancelled()) {
                                                        break;
                                                    } else {

                                                        fOut.flush();
                                                    }
                                                } else {
                                                    publishProgress(90);
                                                    if (no_internet < 100) {
                                                        destroyDownloadTools();
                                                        return false;
                                                    } else {
                                                        return true;
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            destroyDownloadTools();
                                            publishProgress(500);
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
                                        // "<newsID>.obb" becomes "<newsID>.mp4", but vidDevicePath
                                        // keeps the .obb path; onPostExecute swaps the extension
                                        // when it stores the path.
                                        newFile.renameTo(new File(newFile.getPath().replace(".obb", "") + ".mp4"));
                                        vidDevicePath = newFile.getPath();
                                        return true;
                                    } else {
                                        publishProgress(90);
                                        if (no_internet < 100) {
                                            destroyDownloadTools();
                                            return false;
                                        } else {
                                            return true;
                                        }
                                    }
                                } else {
                                    destroyDownloadTools();
                                    return false;
                                }

                            } else {
                                publishProgress(90);
                                if (no_internet < 100) {
                                    destroyDownloadTools();
                                    return false;
                                } else {
                                    return true;
                                }
                            }
                        } else {
                            return false;
                        }
                    } else {
                        publishProgress(90);

                        if (no_internet < 100) {
                            destroyDownloadTools();
                            return false;
                        } else {
                            return true;
                        }
                    }
                } catch (IOException e) {
                    destroyDownloadTools();
                    e.printStackTrace();
                    return false;
                }
            } catch (Exception e) {
                destroyDownloadTools();
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Percentage of bytes written out of Content-Length; for example 512 of 2048 bytes
            // gives 25.
            if (values[0] == 0) {
                float pro = byteCount * 100.0F / filesize;
                probardownloadProgress.setProgress((int) pro);
                System.out.println(String.valueOf(pro));
            }

        }

        /**
         * Disconnects and drops the connection and input references, clears a stored 200 status
         * and closes the output stream, logging a close error.
         */
        private void destroyDownloadTools() {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            urlConnection = null;
            if (input != null) {
                input = null;
            }
            if (downloadResponse == HttpURLConnection.HTTP_OK) {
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

        /**
         * A false result starts a fresh task with the server link; true saves the .mp4 path for
         * this news ID in the database.
         */
        @Override
        protected void onPostExecute(Boolean aBoolean) {
            if (!aBoolean) {
                videoLoadTask = new VideoLoadTask();
                videoLoadTask.execute(vidServerPath);
            } else {
                new NewsDataBaseHandler(getApplicationContext()).updateNewsVideoDownloadedPath(videoNewsID, vidDevicePath.replace(".obb", ".mp4"));

            }
        }
    }


}
