package com.lorvetix.supporting_modules.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the file at "sourceFileUrl" to "targetFilePath", one intent at a time. Progress goes
 * to the "resultReceiver" with code 101 ("downloadProgress" in percent), the end with code 100:
 * "targetFilePath" holds the written file, or is null when the download failed or was stopped.
 * The file is written beside the target first and moved there when complete, so a failed
 * download leaves an earlier copy as it was.
 */
public class FileDownloaderService extends IntentService {
    public static final int RESPONSE_DOWNLOAD_RESULT = 100;
    public static final int RESPONSE_DOWNLOAD_PROGRESS = 101;
    public static final String RESPONSE_TARGET_FILE = "targetFilePath";
    public static final String RESPONSE_DOWNLOAD_PROGRESS_VALUE = "downloadProgress";
    private static final String ARGUMENT_FILE_URL = "sourceFileUrl";
    private static final String ARGUMENT_TARGET_FILE = "targetFilePath";
    private static final String ARGUMENT_RESULT_RECEIVER = "resultReceiver";

    /**
     * Set to stop the running download; the next download clears it.
     */
    public static volatile boolean stopDownload = false;

    public FileDownloaderService() {
        super("FileDownloader");
    }

    /*
     * Starts the service to download the file at the given URL to the target path
     */
    public static void startAction(Context context, String fileURL, String targetFilePath, ResultReceiver resultReceiver) {
        Intent intent = new Intent(context, FileDownloaderService.class);
        intent.putExtra(ARGUMENT_FILE_URL, fileURL);
        intent.putExtra(ARGUMENT_TARGET_FILE, targetFilePath);
        intent.putExtra(ARGUMENT_RESULT_RECEIVER, resultReceiver);
        context.startService(intent);
    }

    /**
     * The last segment of the URL's path, e.g. "c.png" for "https://host/a/c.png".
     */
    public static String getFileName(String url) {
        return url.substring(url.lastIndexOf("/") + 1);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String fileURL = intent.getStringExtra(ARGUMENT_FILE_URL);
        String targetFile = intent.getStringExtra(ARGUMENT_TARGET_FILE);
        ResultReceiver receiver = intent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        stopDownload = false;
        boolean done = download(fileURL, targetFile, receiver);
        if (receiver != null) {
            Bundle output = new Bundle();
            output.putString(RESPONSE_TARGET_FILE, done ? targetFile : null);
            receiver.send(RESPONSE_DOWNLOAD_RESULT, output);
        }
    }

    private boolean download(String fileURL, String targetFile, ResultReceiver receiver) {
        File target = new File(targetFile);
        File partFile = new File(targetFile + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(fileURL).openConnection();
            connection.setReadTimeout(10 * 1000); // a stalled server fails the download instead of holding the queue
            connection.connect();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            long fileSize = connection.getContentLength();
            long byteCount = 0;
            int lastProgress = -1;
            InputStream input = connection.getInputStream();
            FileOutputStream output = new FileOutputStream(partFile);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) != -1) {
                    if (stopDownload) {
                        return false;
                    }
                    output.write(buffer, 0, read);
                    byteCount += read;
                    // Progress is known only when the server sends the length.
                    if (fileSize > 0 && receiver != null) {
                        int progress = (int) (byteCount * 100 / fileSize);
                        if (progress != lastProgress) {
                            lastProgress = progress;
                            Bundle bundle = new Bundle();
                            bundle.putInt(RESPONSE_DOWNLOAD_PROGRESS_VALUE, progress);
                            receiver.send(RESPONSE_DOWNLOAD_PROGRESS, bundle);
                        }
                    }
                }
            } finally {
                output.close();
                input.close();
            }
            return (!target.exists() || target.delete()) && partFile.renameTo(target);
        } catch (IOException e) {
            LogCatManager.printLog(e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            partFile.delete();
        }
    }
}
