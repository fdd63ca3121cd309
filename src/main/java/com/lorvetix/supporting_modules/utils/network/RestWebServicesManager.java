/*
 * Fetches resources over HTTP GET. getRemoteFileStream opens a connection with connect and read
 * timeouts and returns the body stream only for a 200 status. getResponse first checks the URL and
 * connectivity, then reads that stream fully as UTF-8 text. Each of its failures comes out as one
 * of its own exceptions.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls REST web services and remote files over HTTP(S) GET.
 */
public class RestWebServicesManager {

    /**
     * Milliseconds, used for both the connect and the read timeout.
     */
    private static final int CONNECTION_TIMEOUT = 15000;
    private final Context context;

    public RestWebServicesManager(Context context) {
        this.context = context;
    }

    /**
     * Opens the remote file; a status other than 200 throws IOException.
     */
    public InputStream getRemoteFileStream(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(CONNECTION_TIMEOUT);
        connection.setReadTimeout(CONNECTION_TIMEOUT);
        // This call sends the request, so both timeouts must be set before it.
        int responseCode = connection.getResponseCode();
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // The caller gets no stream on this path, so the connection is released here before
            // throwing.
            connection.disconnect();
            throw new IOException("HTTP " + responseCode + " for " + url);
        }
        return connection.getInputStream();
    }

    /**
     * The response text of the service at the given URL, read as UTF-8.
     */
    public String getResponse(String url) throws EmptyUrlException, NoInternetConnectionException,
            NoDataReceivedException {
        if (url == null || url.trim().length() == 0) {
            throw new EmptyUrlException();
        }
        // Checked before connecting, so an offline device fails at once instead of waiting for the
        // timeout.
        if (!new NetworkManager(context).isConnectedToInternet()) {
            throw new NoInternetConnectionException();
        }
        try {
            InputStream inputStream = getRemoteFileStream(url);
            try {
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                String response = outputStream.toString("UTF-8");
                // An empty body counts as a failure, the same as a read error.
                if (response.length() == 0) {
                    throw new NoDataReceivedException();
                }
                return response;
            } finally {
                inputStream.close();
            }
        } catch (IOException e) {
            // Any IOException, including the non-200 status thrown by getRemoteFileStream, reaches
            // the caller as NoDataReceivedException carrying that exception's text.
            throw new NoDataReceivedException(e.toString());
        }
    }
}
