// Stand-in for PRDownloader's com.downloader.OnDownloadListener: the result of a download.
package com.downloader;

public interface OnDownloadListener {
    void onDownloadComplete();

    void onError(Error error);
}
