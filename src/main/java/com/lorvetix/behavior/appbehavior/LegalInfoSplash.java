/*
 * Reads the optional legal-info splash settings from a table-of-contents JSON object. These are an
 * enable flag, a duration and two offsets given in seconds, and a map from each GL number to its
 * legal HTML page. init returns null when the block is absent, and the time getters convert the
 * stored seconds to milliseconds.
 */
package com.lorvetix.behavior.appbehavior;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegalInfoSplash extends Behavior {
    private static final String LEGAL_INFO_SPLASH = "legalInfoSplash";
    private static final String ENABLE = "enable";
    private static final String DURATION = "duration";
    private static final String START_OFF_SET = "startOffset";
    private static final String END_OFF_SET = "endOffSet";
    private static final String LIST_OF_GLS = "listOfGLs";
    private static final String GL_NO = "glNo";
    private static final String HTML_PAGE = "htmlPage";

    private boolean enable;
    private int duration;
    private int startOffSet;
    private int endOffSet;
    private HashMap<String, String> glLegalPageList;

    private LegalInfoSplash(boolean enable, int duration, int startOffSet, int endOffSet, HashMap<String, String> glLegalPageList) {
        this.enable = enable;
        this.duration = duration;
        this.startOffSet = startOffSet;
        this.endOffSet = endOffSet;
        this.glLegalPageList = glLegalPageList;
    }

    /**
     * Returns null when "legalInfoSplash" is missing. Once the block is present, listOfGLs, each
     * entry's glNo and htmlPage, enable, duration, startOffset and endOffSet are all required, and
     * any missing one throws JSONException to the caller.
     */
    public static LegalInfoSplash init(JSONObject tocViewObj) throws JSONException {
        LegalInfoSplash legalInfoSplash = null;

        JSONObject legalSplash = tocViewObj.optJSONObject(LEGAL_INFO_SPLASH);
        if(legalSplash!=null){
            HashMap<String, String> glLegalPageList = new HashMap<>();
            JSONArray glJsonArray = legalSplash.getJSONArray(LIST_OF_GLS);
            for (int i = 0; i < glJsonArray.length(); i++) {
                // A repeated glNo overwrites the earlier page, so the last entry in the array
                // wins.
                glLegalPageList.put(glJsonArray.getJSONObject(i).getString(GL_NO),glJsonArray.getJSONObject(i).getString(HTML_PAGE));
            }
            legalInfoSplash = new LegalInfoSplash( legalSplash.getBoolean(ENABLE), legalSplash.getInt(DURATION),legalSplash.getInt(START_OFF_SET),legalSplash.getInt(END_OFF_SET),glLegalPageList);
        }
        return legalInfoSplash;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * The duration of splash screen, in milliseconds.
     */
    public int getDuration() {
        // Stored as seconds, so a configured duration of 3 returns 3000.
        return duration * 1000;
    }

    public void setDuration(int duration) {
        // Takes seconds, matching what init stores; getDuration multiplies on read.
        this.duration = duration;
    }

    /**
     * The start offset, in milliseconds.
     */
    public int getStartOffSet() {
        return startOffSet * 1000;
    }

    public void setStartOffSet(int startOffSet) {
        // Takes seconds, like setDuration; getStartOffSet returns the value times 1000.
        this.startOffSet = startOffSet;
    }

    /**
     * The end offset, in milliseconds.
     */
    public int getEndOffSet() {
        return endOffSet * 1000;
    }

    public void setEndOffSet(int endOffSet) {
        this.endOffSet = endOffSet;
    }

    /**
     * Maps each GL number to its legal html page.
     */
    public HashMap<String, String> getGlLegalPageList() {
        return glLegalPageList;
    }

    public void setGlLegalPageList(HashMap<String, String> glLegalPageList) {
        this.glLegalPageList = glLegalPageList;
    }
}
