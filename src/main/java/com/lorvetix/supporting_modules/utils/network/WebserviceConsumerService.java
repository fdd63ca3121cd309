/*
 * Moves a REST call off the caller's thread. startRESTAction packs the URL, the parameter and the
 * receiver into an Intent under the private ARGUMENT_* keys. onHandleIntent reads them back under
 * the same keys on the IntentService worker thread, joins the URL, fetches it through
 * RestWebServicesManager and reports to the receiver. IntentService queues intents and handles
 * them one at a time, so two calls never run at once.
 */
package com.lorvetix.supporting_modules.utils.network;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.lorvetix.supporting_modules.utils.io.LogCatManager;

/**
 * Calls a REST web service (the URL with the parameter appended) off the UI thread and answers
 * the given ResultReceiver: RESULT_OK with the response text under EXTRA_RESULT_JSON, or
 * RESULT_FAILED with FAILED_REASON_* under EXTRA_FAILED_REASON.
 */
public class WebserviceConsumerService extends IntentService {
    /**
     * These codes go to ResultReceiver.send. They are not Activity.RESULT_OK (-1), so a receiver
     * must compare against these constants.
     */
    public static final int RESULT_OK = 1;
    public static final int RESULT_FAILED = 0;
    public static final String EXTRA_RESULT_JSON = "com.bbi.utils.network.result.json";
    public static final String EXTRA_FAILED_REASON = "com.bbi.utils.network.extra.failed.reason";
    /**
     * Reason codes start at 1. A success bundle carries no reason, so Bundle.getInt on it returns
     * the default 0, which matches no reason.
     */
    public static final int FAILED_REASON_NO_INTERNET = 1;
    public static final int FAILED_REASON_NO_DATA = 2;
    public static final int FAILED_REASON_EMPTY_URL = 3;
    private static final String ARGUMENT_URL = "com.bbi.utils.network.extra.url";
    private static final String ARGUMENT_PARAMETER = "com.bbi.utils.network.extra.parameter";
    private static final String ARGUMENT_RESULT_RECEIVER = "com.bbi.utils.network.extra.receiver";

    public WebserviceConsumerService() {
        // The name labels the IntentService worker thread.
        super("WebserviceConsumer");
    }

    /**
     * Starts the service to call the REST web service at url + parameter (a null parameter adds
     * nothing).
     */
    public static void startRESTAction(Context context, ResultReceiver resultReceiver, String url, String parameter) {
        Intent intent = new Intent(context, WebserviceConsumerService.class);
        intent.putExtra(ARGUMENT_URL, url);
        intent.putExtra(ARGUMENT_PARAMETER, parameter);
        intent.putExtra(ARGUMENT_RESULT_RECEIVER, resultReceiver);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(ARGUMENT_URL);
        String parameter = intent.getStringExtra(ARGUMENT_PARAMETER);
        ResultReceiver receiver = intent.getParcelableExtra(ARGUMENT_RESULT_RECEIVER);
        // A null parameter leaves the URL as it is; otherwise the parameter is appended verbatim,
        // e.g. "items/" + "7" gives "items/7".
        if (url != null && parameter != null) {
            url = url + parameter;
        }
        Bundle output = new Bundle();
        // The code starts as failed and becomes RESULT_OK only after getResponse returns and its
        // text is stored, so each caught exception reports RESULT_FAILED.
        int resultCode = RESULT_FAILED;
        try {
            output.putString(EXTRA_RESULT_JSON, new RestWebServicesManager(this).getResponse(url));
            resultCode = RESULT_OK;
        } catch (NoInternetConnectionException e) {
            output.putInt(EXTRA_FAILED_REASON, FAILED_REASON_NO_INTERNET);
        } catch (NoDataReceivedException e) {
            LogCatManager.printLog(e.toString());
            output.putInt(EXTRA_FAILED_REASON, FAILED_REASON_NO_DATA);
        } catch (EmptyUrlException e) {
            output.putInt(EXTRA_FAILED_REASON, FAILED_REASON_EMPTY_URL);
        }
        // With no receiver the request still runs, but its result is dropped.
        if (receiver != null) {
            receiver.send(resultCode, output);
        }
    }
}
