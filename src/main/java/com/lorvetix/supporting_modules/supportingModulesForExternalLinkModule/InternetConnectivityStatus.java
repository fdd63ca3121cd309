package com.lorvetix.supporting_modules.supportingModulesForExternalLinkModule;

import android.os.AsyncTask;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Tells whether the device has a network to reach the link web service on: true when a network
 * interface other than loopback is up.
 */
public class InternetConnectivityStatus extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected Boolean doInBackground(Void... voids) {
        try {
            // Being up says nothing of reaching the service. An error while listing the
            // interfaces, such as a null list, gives false.
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (networkInterface.isUp() && !networkInterface.isLoopback()) {
                    return true;
                }
            }
        } catch (Exception e) {
            LogCatManager.printLog(e);
        }
        return false;
    }
}
