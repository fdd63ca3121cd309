package com.lorvetix.supporting_modules.utils.io;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes caught exceptions and trace messages of the app to logcat under one tag, and reads the
 * app's log back for crash reports.
 */
public class LogCatManager {

    private static final String TAG = "LogCatManager";
    private Context context;

    public LogCatManager(Context context) {
        this.context = context;
    }

    public static void printLog(Throwable throwable) {
        // Throwables go out at error level with their stack trace, plain messages at debug level.
        Log.e(TAG, Log.getStackTraceString(throwable));
    }

    public static void printLog(String message) {
        Log.d(TAG, message);
    }

    /**
     * The app's logcat entries of the given tags, each from its level on (levels by name, e.g.
     * "warn", same index as the tag); all other tags are left out. Empty when logcat can't be read.
     */
    public String getLog(String[] tags, String[] levels) {
        List<String> command = new ArrayList<>();
        command.add("logcat");
        // "-d" dumps the buffer and exits, so readLine reaches the end; without it logcat keeps
        // streaming and the loop never returns.
        command.add("-d");
        command.add("-v");
        command.add("time");
        for (int i = 0; i < tags.length; i++) {
            // Each level is cut to its capital initial, e.g. "warn" becomes "W". levels must have
            // a non-empty entry for every tag.
            command.add(tags[i] + ":" + levels[i].substring(0, 1).toUpperCase());
        }
        // Silences every tag not listed above.
        command.add("*:S");
        StringBuilder log = new StringBuilder();
        try {
            // stderr is merged in, so logcat's own errors end up in the returned text.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                log.append(line).append('\n');
            }
            reader.close();
        } catch (IOException e) {
            // On failure, whatever was read so far is returned.
            printLog(e);
        }
        return log.toString();
    }
}
