/*
 * Static entry points that start background network work for the caller's screen: list fetches go
 * through WebserviceConsumerService.startRESTAction and PDF fetches through
 * FileDownloaderService.startAction. Results come back asynchronously through the given
 * ResultReceiver, not as return values, so each method returns as soon as the work is handed off.
 */
package com.lorvetix.supporting_modules.stiko_webservices;

import android.app.Activity;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.network.FileDownloaderService;
import com.lorvetix.supporting_modules.utils.network.WebserviceConsumerService;

public class StikoWebserviceManager {

    public static void fetchFAQList(String ws_url, String module_code, String language_id,
                                      Activity activity, ResultReceiver serviceHandler) {
        // The fourth argument is module_code and language_id joined with no separator, so "ab"
        // plus "12" gives "ab12".
        WebserviceConsumerService.startRESTAction(activity, serviceHandler, ws_url, module_code + language_id);
    }

    public static void fetchFachInfoList(String ws_url, String module_code, String language_id,
                                    Activity activity, ResultReceiver serviceHandler) {
        WebserviceConsumerService.startRESTAction(activity, serviceHandler, ws_url, module_code + language_id);
    }

    public static void fetchRatgeberList(String ws_url, String module_code,
                                         Activity activity, ResultReceiver serviceHandler) {
        // Unlike the FAQ and FachInfo fetches, no language id is appended here; only module_code
        // is passed on.
        WebserviceConsumerService.startRESTAction(activity, serviceHandler, ws_url, module_code);
    }

    public static void fetchRatgeberMultiTocList(String ws_url, String module_code,
                                         Activity activity, ResultReceiver serviceHandler) {
        WebserviceConsumerService.startRESTAction(activity, serviceHandler, ws_url, module_code);
    }

    public static void fetchFachInfoPdfFile(String ws_url, Activity activity, ResultReceiver serviceHandler, String material) {
        // The download URL is ws_url with the material name appended directly, so ws_url must
        // already end in whatever separator the server expects. The activity must really be an
        // AppCompatActivity, or the cast throws ClassCastException before any download starts.
        FileDownloaderService.startAction(activity, ws_url + material, Constants.getFachInfoPDFFilePath((AppCompatActivity) activity, material), serviceHandler);

    }

    public static void fetchRatgeberPdfFile(String ws_url, Activity activity, ResultReceiver serviceHandler, String material) {
        // Same URL building and cast rule as the FachInfo download, but the target path comes from
        // the Ratgeber path helper.
        FileDownloaderService.startAction(activity, ws_url + material, Constants.getRatgeberPDFFilePath((AppCompatActivity) activity, material), serviceHandler);

    }

    public static void fetchNewsCount(String ws_url, String feed_last_download_time,
                                      Activity activity, ResultReceiver serviceHandler) {

        WebserviceConsumerService.startRESTAction(activity, serviceHandler, ws_url, null);
    }

}
