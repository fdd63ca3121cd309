/*
 * Describes what a click opens: an integer id plus optional string extras, or, for the name-based
 * constructor, one extraSets string. The static init methods read an object holding 'id' and
 * 'extra', where 'extra' may be an array or a single string. They return null instead of throwing
 * when that object or its integer id is missing.
 */
package com.lorvetix.behavior.appbehavior;

import org.json.JSONException;
import org.json.JSONObject;

public class Target {

    /**
     * JSON keys read by the init methods.
     */
    private static final String ID = "id";
    private static final String EXTRA = "extra";
    private static final String TARGET = "target";
    private static final String ANDROID = "android";
    private static final String ONCLICK = "onClick";


    public static final String NUM_TREE = "numtree";
    public static final String LINK = "link";
    public static final String HOME_ICON_POSITION = "homeIconPosition";
    public static final String MESSAGE = "message";

    private String extraSets;
    private int id;
    /**
     * null means there are no extras; otherwise it holds one or more strings.
     */
    private String[] extras;

    /**
     * An extra of length 0 leaves extras null, so callers see no extras rather than one blank
     * entry; any other value becomes a one-element array.
     */
    public Target(int _id, String extra) {
        id = _id;

        if (extra.length() == 0)
            extras = null;
        else {
            extras = new String[1];
            extras[0] = extra;
        }
    }

    /**
     * Copies the id and shares the same extras array with source; extraSets is not copied and
     * stays null.
     */
    public Target(Target source) {
        id = source.id;
        extras = source.extras;
    }

    /**
     * Names are matched ignoring case; an unrecognised name leaves id at its default 0 and extras
     * null, with only extraSets set.
     */
    public Target(String tabname, String extraSet) {
        if (tabname.equalsIgnoreCase("pdf")) {
            id = Constants.UTIL_PDF_FILE_OPEN;
        } else if (tabname.equalsIgnoreCase("web")) {
            id = Constants.UTIL_EXTERNAL_LINK;
        }else if (tabname.equalsIgnoreCase("toc")) {
            id = Constants.VIEWID_TOC;
        } else if (tabname.equalsIgnoreCase("content")) {
            id = Constants.VIEWID_CONTENT;
        } else if (tabname.equalsIgnoreCase("search")) {
            id = Constants.VIEWID_SEARCH;
        } else if (tabname.equalsIgnoreCase("notesview")) {
            id = Constants.VIEWID_NOTE;
        } else if (tabname.equalsIgnoreCase("bookmarkview")) {
            id = Constants.VIEWID_BOOKMARK;
        } else if (tabname.equalsIgnoreCase("infoview")) {
            id = Constants.VIEWID_INFOVIEW;
        } else if (tabname.equalsIgnoreCase("newstool")) {
            id = Constants.VIEWID_NEWSTOOL;
        }else if (tabname.equalsIgnoreCase("bbtool")) {
            id = Constants.VIEWID_BBAPPS;
        }

        extraSets = extraSet;

    }

    public String getExtraSets() {
        return extraSets;
    }

    public void setExtraSets(String extraSets) {
        this.extraSets = extraSets;
    }

    private Target(int _id, String[] _extras) {
        id = _id;
        extras = _extras;
    }

    /**
     * An 'extra' array is passed to Behavior.getStrings. Otherwise optString gives the single
     * extra, or an empty string when it is absent, which the constructor turns into null extras. A
     * missing or non-integer 'id' throws inside the try, and the method returns null.
     */
    public static Target init(JSONObject json) {
        JSONObject obj = json.optJSONObject(TARGET);

        if (obj != null) {
            try {
                if (obj.optJSONArray(EXTRA) != null)
                    return new Target(
                            obj.getInt(ID),
                            Behavior.getStrings(obj.optJSONArray(EXTRA)));
                else
                    return new Target(obj.getInt(ID), obj.optString(EXTRA));

            } catch (JSONException e) {
            }
        }

        return null;
    }

    /**
     * Same parsing as init(JSONObject), but the nested object is looked up under the caller's key.
     */
    public static Target init(JSONObject json, String key) {
        JSONObject obj = json.optJSONObject(key);

        if (obj != null) {
            try {
                if (obj.optJSONArray(EXTRA) != null)
                    return new Target(obj.getInt(ID),
                            Behavior.getStrings(obj.optJSONArray(EXTRA)));
                else
                    return new Target(obj.getInt(ID), obj.optString(EXTRA));

            } catch (JSONException e) {
            }
        }

        return null;
    }

    public static Target initForAndroid(JSONObject json) {
        // Falls back to the given object itself when it has no onClick/android entry
        JSONObject obj = json;
        try {
            obj = json.getJSONObject(ONCLICK).getJSONObject(ANDROID);
        } catch (JSONException e) {
        }

        // From here parsing matches init, so a missing id yields null.
        if (obj != null) {
            try {
                if (obj.optJSONArray(EXTRA) != null)
                    return new Target(obj.getInt(ID),
                            Behavior.getStrings(obj.optJSONArray(EXTRA)));
                else
                    return new Target(obj.getInt(ID), obj.optString(EXTRA));

            } catch (JSONException e) {
            }
        }

        return null;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String[] getExtras() {
        return extras;
    }

    public void setExtras(String[] extras) {
        this.extras = extras;
    }
}
