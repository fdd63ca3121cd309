// Stand-in for PRDownloader's com.downloader.PRDownloader (not served by any registry here):
// downloads a URL to a file on a background thread.
package com.downloader;

import android.content.Context;

public class PRDownloader {

    /** Nothing to set up: each download runs on its own thread. */
    public static void initialize(Context context) {
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }
}
