package com.lorvetix.supporting_modules.utils.io;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Reads the JSON files of the content package (behavioural files, TOC trees, lists) into
 * JSONObject / JSONArray. A missing file throws FileNotFoundException, a file that is no JSON of
 * the asked kind throws JSONException.
 */
public class JSONReader {

    public static JSONObject readJsonFileToObject(File file) throws IOException, JSONException {
        return new JSONObject(readFile(file));
    }

    public static JSONObject readJsonFileToObject(String filePath) throws IOException, JSONException {
        return readJsonFileToObject(new File(filePath));
    }

    public static JSONArray readJsonFileToArray(String filePath) throws IOException, JSONException {
        return new JSONArray(readFile(new File(filePath)));
    }

    /**
     * For files on the external storage (the downloaded content package).
     */
    public static JSONObject readExternalJsonFileToObject(String filePath) throws IOException, JSONException {
        // Same reading as the plain variant; only the path decides where the file is.
        return readJsonFileToObject(filePath);
    }

    public static JSONArray readExternalJsonFileToArray(String filePath) throws IOException, JSONException {
        return readJsonFileToArray(filePath);
    }

    /**
     * For files in the app's own files directory.
     */
    public static JSONArray readInternalJsonFileToArray(String filePath) throws IOException, JSONException {
        // Same reading as the plain variant; only the path decides where the file is.
        return readJsonFileToArray(filePath);
    }

    /**
     * Returns the file's text, or null when it cannot be read.
     */
    public String getJsonString(File file) {
        // Unlike the static readers, logs a failure and returns null instead of throwing.
        try {
            return readFile(file);
        } catch (IOException e) {
            LogCatManager.printLog(e);
            return null;
        }
    }

    private static String readFile(File file) throws IOException {
        // A missing file throws FileNotFoundException here, before the try, so there is nothing to
        // close.
        InputStream inputStream = new FileInputStream(file);
        try {
            // Decoded as UTF-8 whatever the platform's default charset is.
            Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
            StringBuilder builder = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                builder.append(buffer, 0, read);
            }
            return builder.toString();
        } finally {
            // Closing the underlying stream also releases the reader.
            inputStream.close();
        }
    }
}
