package com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule;

import android.os.AsyncTask;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * Tells whether the link web service can be reached, by opening a connection to its host; true
 * only when the connection succeeds within the time out.
 */
public class InternetConnectivityStatus extends AsyncTask<Void, Void, Boolean> {

    private static final int CONNECTION_TIMEOUT = 5000;

    @Override
    protected Boolean doInBackground(Void... voids) {
        Socket socket = new Socket();
        try {
            URL url = new URL(GetSharableLinkFromWebService.LINK_WEB_SERVICE_URL);
            int port = url.getPort() != -1 ? url.getPort() : url.getDefaultPort();
            socket.connect(new InetSocketAddress(url.getHost(), port), CONNECTION_TIMEOUT);
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            try {
                socket.close();
            } catch (Exception ignored) {
            }
        }
    }
}
