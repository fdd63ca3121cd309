/*
 * Sends Firebase Analytics events and screen views, gated by an on/off flag kept in the
 * "SettingPreference" store. Each click-event overload drops the call when the label is null,
 * empty or the text "null". It then checks isOn(), builds a Bundle of lower-cased parameters and
 * adds the screen name when it appears in FIREBASE_SCREEN_NAMES_FOR_EVENTS. Finally it calls
 * logEvent and writes the values to logcat. Screen loads follow the same gate through
 * setCurrentScreen.
 */
package com.lorvetix.bb_modules.google_analytics;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.lorvetix.behavior.appbehavior.Constants;
import com.lorvetix.supporting_modules.utils.io.TemporaryDataManager;

import java.util.Arrays;

/**
 * Utility to handle Firebase analytics. Provides methods to log events and screen views.
 */
public class FirebaseAnalyticsTracker {

    private String TAG = "FirebaseLogs";

    public static Integer[] FIREBASE_SCREEN_NAMES = {5, 3,
            9, 4, 6, 1015, 10, 5001,
            5002, 5003, 13, 14, 16, 23, 8, 12
    };

    public static Integer[] FIREBASE_INFOVIEW_EVENT_NAMES = {1000, 1001, 1002, 21, 1036, 16};

    private FirebaseAnalytics mFirebaseAnalytics;
    private final Activity activity;
    private static final String ACTIVE_STATUS = "FirebaseAnalyticsActive";
    private final TemporaryDataManager temporaryDataManager;

    public FirebaseAnalyticsTracker(Activity activity) {
        this.activity = activity;
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
        // The flag lives in persistent preferences rather than a field, so every tracker built on
        // the same store shares one on/off state.
        temporaryDataManager = new TemporaryDataManager(activity, "SettingPreference");
    }

    /**
     * Writes and commits the flag at once, so the new state holds for later isOn() checks.
     */
    public void On() {
        temporaryDataManager.setBoolean(ACTIVE_STATUS, true);
        temporaryDataManager.commit();
    }

    /**
     * Lets a caller set the flag from a single boolean, such as a settings toggle.
     */
    public void On(boolean b) {
        if(b)
            On();
        else
            off();
    }

    private void off() {
        temporaryDataManager.setBoolean(ACTIVE_STATUS, false);
        temporaryDataManager.commit();
    }

    /**
     * Read from the store on every logging call, so a toggle takes effect without rebuilding the
     * tracker.
     */
    public boolean isOn() {
        return temporaryDataManager.getBoolean(ACTIVE_STATUS);
    }

    public void catchOnClickEvent(String category, String action, String label) {
        boolean status=true;
        // The match is case-insensitive, so "NULL" is also dropped, and no event is sent.
        if(label==null || label.isEmpty() || label.equalsIgnoreCase("null")){
            status=false;
        }
        if(status) {
            if (isOn()) {
                Bundle params = new Bundle();
                // "search_term" keeps the action exactly as given, and "guideline_name" is only
                // lower-cased. Any other category also has each whitespace character replaced, so
                // "Font Size" becomes "font_size".
                if (category.equals("search_term")) {
                    params.putString(category, action);
                } else if (category.equalsIgnoreCase("guideline_name")) {
                    action = action.toLowerCase();
                    params.putString(category, action);
                } else {
                    action = action.toLowerCase().replaceAll("\\s", "_");
                    params.putString(category, action);
                }
                // The match against the list is exact and case-sensitive. "bookmarks" adds the
                // screen parameter, but "Bookmarks" does not. The label itself is used unchanged
                // as the event name here.
                if (Arrays.asList(FIREBASE_SCREEN_NAMES_FOR_EVENTS).contains(label)) {
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, label);
                }
                mFirebaseAnalytics.logEvent(label, params);
                Log.d(TAG, "Event :- " + label + " Param :- " + action);
            }
        }
    }

    public void catchOnClickEvent(String category, String action, String label, Long value) {

    }

    /**
     * Unlike the four-argument form, the screen check uses the separate screen argument. The event
     * name is the label after normalisation.
     */
    public void catchOnClickEvent(String category, String action, String genreKey, String genre, String key3,
            String value3, String key4, String value4, String label, String screen) {
        boolean status=true;
        if(label==null || label.isEmpty() || label.equalsIgnoreCase("null")){
            status=false;
        }
        if(status) {
            if (isOn()) {
                Bundle params = new Bundle();
                action = action.toLowerCase();
                params.putString(category, action);
                genre = genre.toLowerCase();
                params.putString(genreKey, genre);
                params.putString(key3, value3);
                params.putString(key4, value4);
                // "Add Note" is logged as event "add_note", while value3 and value4 go into the
                // Bundle unchanged.
                label = label.toLowerCase().replaceAll("\\s", "_");
                if (Arrays.asList(FIREBASE_SCREEN_NAMES_FOR_EVENTS).contains(screen)) {
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
                }
                mFirebaseAnalytics.logEvent(label, params);
                Log.d(TAG, "Event :- " + label + " Param1:- " + action);
                Log.d(TAG, "Event :- " + label + " Param2:- " + genre);
                Log.d(TAG, "Event :- " + label + " Param3:- " + value3);
                Log.d(TAG, "Event :- " + label + " Param4:- " + value4);
            }
        }
    }


    /**
     * Same flow as the ten-argument form, with a fifth key/value pair. Here value4 is normalised
     * and value5 is not.
     */
    public void catchOnClickEvent(String category, String action, String genreKey, String genre, String key3,
            String value3, String key4, String value4, String key5, String value5, String label, String screen) {
        boolean status=true;
        if(label==null || label.isEmpty() || label.equalsIgnoreCase("null")){
            status=false;
        }
        if(status) {
            if (isOn()) {
                Bundle params = new Bundle();

                action = action.toLowerCase();
                params.putString(category, action);
                genre = genre.toLowerCase();
                params.putString(genreKey, genre);
                params.putString(key3, value3);
                // "Large Text" becomes "large_text" before it is stored under key4.
                value4 = value4.toLowerCase().replaceAll("\\s", "_");
                params.putString(key4, value4);
                params.putString(key5, value5);
                label = label.toLowerCase().replaceAll("\\s", "_");
                if (Arrays.asList(FIREBASE_SCREEN_NAMES_FOR_EVENTS).contains(screen)) {
                    params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screen);
                }
                mFirebaseAnalytics.logEvent(label, params);
                Log.d(TAG, "Event :- " + label + " Param1:- " + action);
                Log.d(TAG, "Event :- " + label + " Param2:- " + genre);
                Log.d(TAG, "Event :- " + label + " Param3:- " + value3);
                Log.d(TAG, "Event :- " + label + " Param4:- " + value4);
                Log.d(TAG, "Event :- " + label + " Param5:- " + value5);

            }
        }
    }
    /**
     * Reports the loading of a screen, if the name is valid and tracking is on.
     *
     * @param NGBCodeID the screen name
     */
    public void catchOnLoadedViewScreen(String NGBCodeID) {
        // Normalisation happens only after the name passes validation. "Home Screen" is reported
        // as "home_screen", and only when tracking is on.
        if (Constants.isValidLogName(NGBCodeID)) {
            NGBCodeID = NGBCodeID.toLowerCase();
            NGBCodeID = NGBCodeID.replaceAll("\\s", "_");
            if (isOn()) {
                mFirebaseAnalytics.setCurrentScreen(activity, NGBCodeID, null /* class override */);
                Log.d(TAG, "Screen Name :- " + NGBCodeID);
            }
        }
    }

    public void catchOnLoadedContentPageReport(String NGBCodeID) {
    }

    public void catchOnClickScreenAndClickEvent(String category, String action, String categoryID, Long label, String screen) {
    }

    /**
     * Exact, case-sensitive names. The mixed-case entries match only when the caller passes that
     * same casing.
     */
    public static String[] FIREBASE_SCREEN_NAMES_FOR_EVENTS = {"HtmlLoadView","bookmarks", "notes", "search", "font_feature",
            "content_update", "backup", "outbound_link", "abbreviation", "sponsor","TocViewController"};

}
