package com.lorvetix.supporting_modules.user_account;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.JSONReader;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

class UserAccountBehavioralFile {

    private static final String WEB_SERVICE_URL = "webServiceUrl";

    private static JSONObject instance;

    /**
     * The context must be an AppCompatActivity for the path lookup, or the cast throws. The parsed
     * JSON is cached for the whole process, so later contexts are ignored.
     */
    public static JSONObject getInstance(Context activity) {

        try {
            if (instance == null) {
                instance = JSONReader.readJsonFileToObject(Constants.getUABehavioralFilePath((AppCompatActivity) activity));
            }
        } catch (IOException | JSONException e) {
            throw new RuntimeException(e.getMessage());
        }
        return instance;
    }

    /**
     * The "webServiceUrl" of the loaded file, or defaultUrl while no file is loaded or it names
     * none. The screens load the file before they make any request.
     */
    static String getWebServiceUrl(String defaultUrl) {
        return instance == null ? defaultUrl : instance.optString(WEB_SERVICE_URL, defaultUrl);
    }

    /**
     * This reset is an instance method that clears the static cache, so it needs an object even
     * though the class is used statically.
     */
    public void reset() {
        instance = null;
    }

}
