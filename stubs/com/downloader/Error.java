// Stand-in for PRDownloader's com.downloader.Error: handed to onError when a download failed
// (an error status from the server, or a failed connection or file).
package com.downloader;

/**
 * Unlike PRDownloader's, it tells no server error from a connection error.
 */
public class Error {
}
