package com.lorvetix.supporting_modules.utils.io;

import android.util.Log;

/**
 * Writes caught exceptions and trace messages of the app to logcat under one tag.
 */
public class LogCatManager {

    private static final String TAG = "LogCatManager";

    public static void printLog(Throwable throwable) {
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }
}
